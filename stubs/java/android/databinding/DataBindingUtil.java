/*
 * Stand-in for the data-binding runtime's DataBindingUtil (com.android.databinding:library, whose
 * served versions do not match the generated classes here). The binding class is found from the
 * root's layout tag: "layout/fragment_connect_0" is <package>.databinding.FragmentConnectBindingImpl,
 * "layout-land/..." the ...LandImpl.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    /**
     * The library also has setDefaultComponent; this stub has no setter, so the default component
     * stays null.
     */
    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * layoutId only sets the content; the binding class comes from the root's tag, whereas the
     * library picks it by layout id through its generated mapper.
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1));
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, component);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent component) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout")) {
            throw new IllegalArgumentException("View is not a binding layout root");
        }
        String text = (String) tag;
        String folder = text.substring(0, text.indexOf('/'));
        String name = text.substring(text.indexOf('/') + 1, text.lastIndexOf('_'));
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        className.append("Binding");
        for (String qualifier : folder.split("-")) {
            if (!qualifier.equals("layout")) {
                className.append(Character.toUpperCase(qualifier.charAt(0))).append(qualifier.substring(1));
            }
        }
        className.append("Impl");
        try {
            return (T) Class.forName(className.toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }
}
