/*
 * Base type for the about-us screen's binding. It holds final references to a header text, a left
 * button and three contact rows. Its static factories either inflate the layout or attach to a
 * view that is already inflated. Each plain factory passes DataBindingUtil's default component to
 * a deprecated overload that takes an explicit component, and that overload casts the
 * ViewDataBinding result to this type.
 */
package app.frontline.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.frontline.R;

public abstract class FragmentAboutUsBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnLeft;
    @NonNull
    public final LinearLayout llEmail;
    @NonNull
    public final LinearLayout llWebSite;
    @NonNull
    public final LinearLayout llWhatsApp;
    @NonNull
    public final TextView tvHeader;
    /**
     * Subclasses pass the views already resolved and cast; _localFieldCount tells the base class
     * how many observable slots to reserve.
     */
    protected FragmentAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnLeft
        , LinearLayout llEmail
        , LinearLayout llWebSite
        , LinearLayout llWhatsApp
        , TextView tvHeader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLeft = btnLeft;
        this.llEmail = llEmail;
        this.llWebSite = llWebSite;
        this.llWhatsApp = llWhatsApp;
        this.tvHeader = tvHeader;
    }
    
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_about_us with root as parent; attachToRoot decides whether
        // the new tree is added to root, as with LayoutInflater.
        return (FragmentAboutUsBinding)ViewDataBinding.<FragmentAboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same delegation as above, for the overload with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the tree comes back detached and no parent supplies
        // its layout params.
        return (FragmentAboutUsBinding)ViewDataBinding.<FragmentAboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAboutUsBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAboutUsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view tree that was already inflated from fragment_about_us instead of inflating
        // a new one.
        return (FragmentAboutUsBinding)bind(bindingComponent, view, R.layout.fragment_about_us);
    }
}
