/*
 * Plain stand-in for NoInternetDialog (not served by any registry reached here). The app only
 * declares a field of this type.
 */
package am.appwise.components.ni;

public class NoInternetDialog {
}
