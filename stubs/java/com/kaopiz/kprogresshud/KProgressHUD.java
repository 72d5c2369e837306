/*
 * Plain stand-in for KProgressHUD (not served by any registry reached here). The app only
 * declares a field of this type.
 */
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
