/*
 * Base binding for the login screen. It holds final references to the email and password fields,
 * an image button, the login button, a SpinKitView, several image views and two container layouts.
 * Its static factories inflate R.layout.fragment_login or wrap an inflated view. Each plain
 * overload supplies DataBindingUtil's default component and delegates to a deprecated overload,
 * which casts the ViewDataBinding result to this type. No bindable variable is declared here.
 */
package app.frontline.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.frontline.R;

import com.github.ybq.android.spinkit.SpinKitView;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout TopLayout;
    @NonNull
    public final ImageView appLogo;
    @NonNull
    public final ImageView btmimg;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final EditText edtPassword;
    @NonNull
    public final EditText edtUserEmail;
    @NonNull
    public final ImageButton ibPassword;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final LinearLayout signlayout;
    @NonNull
    public final SpinKitView spinKit;
    /**
     * Views arrive already resolved and cast; a subclass must pass them in this order, or fields
     * will point at the wrong views.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout TopLayout
        , ImageView appLogo
        , ImageView btmimg
        , Button btnLogin
        , EditText edtPassword
        , EditText edtUserEmail
        , ImageButton ibPassword
        , ImageView imageView1
        , ImageView imageView12
        , LinearLayout signlayout
        , SpinKitView spinKit
    ) {
        // _localFieldCount is passed through unchanged so the base class can size its observable
        // slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.TopLayout = TopLayout;
        this.appLogo = appLogo;
        this.btmimg = btmimg;
        this.btnLogin = btnLogin;
        this.edtPassword = edtPassword;
        this.edtUserEmail = edtUserEmail;
        this.ibPassword = ibPassword;
        this.imageView1 = imageView1;
        this.imageView12 = imageView12;
        this.signlayout = signlayout;
        this.spinKit = spinKit;
    }
    
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_login with root as parent; attachToRoot decides whether the
        // tree is added to root.
        return (FragmentLoginBinding)ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same delegation, for the overload with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with a null parent and false, so the tree comes back detached and no parent
        // supplies its layout params.
        return (FragmentLoginBinding)ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from fragment_login instead of inflating a new tree.
        return (FragmentLoginBinding)bind(bindingComponent, view, R.layout.fragment_login);
    }
}
