/*
 * The abstract binding type for item_app_spinner. It exposes an ImageView, a ConstraintLayout, a
 * TextView and a plain View as public final fields, and holds one bindable Server in mAttribute.
 * setAttribute is left abstract for the generated implementation, while getAttribute returns
 * whatever is stored in mAttribute. The static inflate and bind methods work as in the other
 * binding types, using DataBindingUtil's default component unless one is passed.
 */
package app.frontline.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.update.models.Server;

/**
 * Base binding for item_app_spinner, one spinner row bound to a Server "attribute".
 */
public abstract class ItemAppSpinnerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout linearLayout3;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final View view;
    @Bindable
    protected Server mAttribute;
    /**
     * The four views arrive from the implementation's bindings array in this parameter order.
     */
    protected ItemAppSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , ConstraintLayout linearLayout3
        , TextView textView3
        , View view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.linearLayout3 = linearLayout3;
        this.textView3 = textView3;
        this.view = view;
    }
    /**
     * The capitalized parameter name matches the layout variable; null is allowed.
     */
    public abstract void setAttribute(@Nullable Server Attribute);
    @Nullable
    public Server getAttribute() {
        // Null until setAttribute has stored a Server.
        return mAttribute;
    }
    @NonNull
    public static ItemAppSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemAppSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_app_spinner; with attachToRoot false, the row is returned
        // unattached.
        return (ItemAppSpinnerBinding)ViewDataBinding.<ItemAppSpinnerBinding>inflateInternal(inflater, R.layout.item_app_spinner, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAppSpinnerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemAppSpinnerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Finds the binding by the item_app_spinner layout id, so the view should be that layout's
        // root.
        return (ItemAppSpinnerBinding)bind(bindingComponent, view, R.layout.item_app_spinner);
    }
}
