/*
 * The abstract binding type for dialog_confirm. It exposes the message TextView and the two action
 * ImageViews as public final fields, which the implementation's constructor fills. The static
 * inflate methods create the layout with its binding, and the bind methods wrap a root that is
 * already inflated. Both use DataBindingUtil's default component unless one is passed. No
 * listeners or text are set here, so callers wire the icons and fill the message themselves.
 */
package app.frontline.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.frontline.R;

/**
 * Base binding for dialog_confirm: its message and its two action icons.
 */
public abstract class DialogConfirmBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final ImageView ivCancel;
    @NonNull
    public final TextView txtMessage;
    /**
     * The three views come from the implementation's mapBindings array in this parameter order;
     * they are held as given.
     */
    protected DialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivAction
        , ImageView ivCancel
        , TextView txtMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAction = ivAction;
        this.ivCancel = ivCancel;
        this.txtMessage = txtMessage;
    }
    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.dialog_confirm; when root is null, the new view gets no layout params
        // from a parent.
        return (DialogConfirmBinding)ViewDataBinding.<DialogConfirmBinding>inflateInternal(inflater, R.layout.dialog_confirm, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogConfirmBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Finds the binding by the dialog_confirm layout id, so the view should be that layout's
        // root.
        return (DialogConfirmBinding)bind(bindingComponent, view, R.layout.dialog_confirm);
    }
}
