/*
 * Stand-in for the data-binding runtime (com.android.databinding:library, whose served versions do
 * not match the generated classes here). The app has no binding adapters of its own instance, so
 * the component has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
