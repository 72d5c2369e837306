/*
 * Base binding for the connect screen. It exposes final references to a drawer, two navigation
 * views, connect buttons, the server row, and status, session-time and speed text views, plus one
 * bindable States value. Subclasses resolve the views and implement setState, and getState returns
 * whatever was last stored in mState. Static factories inflate R.layout.fragment_connect or wrap
 * an inflated view; the plain overloads supply DataBindingUtil's default component and delegate to
 * deprecated ones that cast the result. Two subclasses fill the same fields from differently
 * numbered view slots.
 */
package app.frontline.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.update.models.States;

public abstract class FragmentConnectBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout ConstrainLayout;
    @NonNull
    public final LinearLayout Sessiontimelayout;
    @NonNull
    public final LinearLayout StatesLayout;
    @NonNull
    public final FrameLayout btnBestLocation;
    @NonNull
    public final Button btnConnectDisconnect;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageButton imgmenu;
    @NonNull
    public final Button ivConnectDesConnect;
    @NonNull
    public final ImageView ivConnecting;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final NavigationView navView;
    /**
     * FragmentConnectBindingImpl passes null here, so this is non-null only when built by
     * FragmentConnectBindingLandImpl; check it before use.
     */
    @NonNull
    public final NavigationView navVieww;
    @NonNull
    public final ImageView refreshicon;
    @NonNull
    public final ImageView serverImage;
    @NonNull
    public final TextView serverName;
    @NonNull
    public final TextView sessiontym;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView tvDownloadSpeed;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvUploadSpeed;
    @NonNull
    public final TextView txtdwnloadicDis;
    @NonNull
    public final TextView txtuploadiconDis;
    @NonNull
    public final TextView txtvvevrsion;
    @Bindable
    protected States mState;
    /**
     * Takes every view already cast to its type; this parameter order is the contract both
     * subclasses follow when reading their slot arrays.
     */
    protected FragmentConnectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout ConstrainLayout
        , LinearLayout Sessiontimelayout
        , LinearLayout StatesLayout
        , FrameLayout btnBestLocation
        , Button btnConnectDisconnect
        , DrawerLayout drawerLayout
        , ImageView imageView10
        , ImageView imageView5
        , ImageView imageView9
        , ImageButton imgmenu
        , Button ivConnectDesConnect
        , ImageView ivConnecting
        , LinearLayout linearLayout2
        , NavigationView navView
        , NavigationView navVieww
        , ImageView refreshicon
        , ImageView serverImage
        , TextView serverName
        , TextView sessiontym
        , TextView textView12
        , TextView textView13
        , TextView textView16
        , TextView tvDownloadSpeed
        , TextView tvStatus
        , TextView tvUploadSpeed
        , TextView txtdwnloadicDis
        , TextView txtuploadiconDis
        , TextView txtvvevrsion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ConstrainLayout = ConstrainLayout;
        this.Sessiontimelayout = Sessiontimelayout;
        this.StatesLayout = StatesLayout;
        this.btnBestLocation = btnBestLocation;
        this.btnConnectDisconnect = btnConnectDisconnect;
        this.drawerLayout = drawerLayout;
        this.imageView10 = imageView10;
        this.imageView5 = imageView5;
        this.imageView9 = imageView9;
        this.imgmenu = imgmenu;
        this.ivConnectDesConnect = ivConnectDesConnect;
        this.ivConnecting = ivConnecting;
        this.linearLayout2 = linearLayout2;
        this.navView = navView;
        this.navVieww = navVieww;
        this.refreshicon = refreshicon;
        this.serverImage = serverImage;
        this.serverName = serverName;
        this.sessiontym = sessiontym;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView16 = textView16;
        this.tvDownloadSpeed = tvDownloadSpeed;
        this.tvStatus = tvStatus;
        this.tvUploadSpeed = tvUploadSpeed;
        this.txtdwnloadicDis = txtdwnloadicDis;
        this.txtuploadiconDis = txtuploadiconDis;
        this.txtvvevrsion = txtvvevrsion;
    }
    /**
     * Both subclasses implement this by storing the reference, and setVariable routes the state id
     * here.
     */
    public abstract void setState(@Nullable States State);
    @Nullable
    public States getState() {
        // Null until setState or setVariable has stored a value.
        return mState;
    }
    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_connect; with a non-null root and attachToRoot false, root
        // only supplies layout params.
        return (FragmentConnectBinding)ViewDataBinding.<FragmentConnectBinding>inflateInternal(inflater, R.layout.fragment_connect, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // Same delegation, for the overload with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach, so the tree comes back detached.
        return (FragmentConnectBinding)ViewDataBinding.<FragmentConnectBinding>inflateInternal(inflater, R.layout.fragment_connect, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentConnectBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentConnectBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from fragment_connect instead of inflating a new tree.
        return (FragmentConnectBinding)bind(bindingComponent, view, R.layout.fragment_connect);
    }
}
