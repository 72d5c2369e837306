/*
 * Declares the typed binding for the web_view_fragment layout. It holds the WebView from that
 * layout and offers static factories that either inflate the layout or wrap a view that is already
 * inflated. Each overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil's default component. Those twins cast the result of inflateInternal or bind to
 * this type.
 */
package app.frontline.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.frontline.R;

public abstract class WebViewFragmentBinding extends ViewDataBinding {
    @NonNull
    public final WebView webview;
    protected WebViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once here; the subclass passes the WebView it resolves from the layout.
        this.webview = webview;
    }
    @NonNull
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the inflated view
        // is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WebViewFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.web_view_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is detached and gets no parent layout
        // parameters.
        return (WebViewFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.web_view_fragment, null, false, component);
    }
    public static WebViewFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WebViewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding to build for the given view.
        return (WebViewFragmentBinding)bind(component, view, R.layout.web_view_fragment);
    }

}
