/*
 * Runs the main VPN screen. It shows the chosen server and the connection status, lets the user
 * pick a server from a bottom sheet in portrait or from a side drawer or separate activity in
 * landscape, and starts or stops the tunnel. Server choices live in a Realm store;
 * handleNewVPNEntry connects to the row flagged as selected and falls back to
 * RemoveServerAndReconnect when that row is missing or unreachable. A VPNConnector callback feeds
 * updateUI, which refreshes the traffic counters on every update but switches the button and
 * status views only when the service state changes. getServers downloads the server list with
 * Volley, merges it into Realm, prunes rows that are gone and starts a background probe that
 * stores latency and reachability, while broadcast VPN errors trigger the same fail-over path.
 */
package app.frontline.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.frontline.Adapter.AdapterLocations;
import app.frontline.Adapter.TvServerListActivity;
import app.frontline.ApiResponse;
import app.frontline.CommonUtlites;
import app.frontline.R;
import app.frontline.RestClient;
import app.frontline.VpnProfile;
import app.frontline.api.GrantPermissionsActivity;
import app.frontline.core.FragCache;
import app.frontline.core.OpenVpnService;
import app.frontline.core.ProfileManager;
import app.frontline.core.VPNConnector;
import app.frontline.databinding.FragmentConnectBinding;
import app.frontline.fragments.AllFragment;
import app.frontline.fragments.DisplayUrlForTv;
import app.frontline.fragments.FeedbackFragment;
import app.frontline.fragments.RecyclerItemClickListener;
import app.frontline.update.models.FNotification;
import app.frontline.update.models.RecentServer;
import app.frontline.update.models.Server;
import app.frontline.update.models.States;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.widget.Toast.LENGTH_SHORT;

public class ConnectFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ConnectFragment.class.getSimpleName();
    /**
     * Adapter for the portrait bottom-sheet list; showServersList builds a new one from Realm each
     * time it runs.
     */
    public AdapterLocations recomendedAdapter;
    /**
     * Adapter for the landscape drawer list; showTVServers builds it at once but attaches it only
     * after a fixed delay.
     */
    public AdapterLocations tvAdapter;
    PopupWindow mpopup;
    /**
     * Realm instance opened in onCreate on the main thread and closed in onDestroy. Realm
     * instances are bound to the thread that opened them, so the background probe in checkLetancy
     * opens its own instead of using this one.
     */
    public Realm onionDbPublic;
    public RecyclerView recyclerViewrecomended;
    public RecyclerView recyclerViewrecomendedtv;
    KProgressHUD kProgressHUD;
    public DrawerLayout drawer;
    /**
     * Snapshot of every stored server, in Realm order. Item clicks in both pickers index into this
     * list by adapter position, so it must be the same list the visible adapter was built from.
     */
    ArrayList<Server> lstAllServers;
    ImageView closeicon;
    ImageView menuic;
    View popUpView;
    /**
     * Retrofit call held from the last makeConnection account check.
     */
    Call<ApiResponse> apiCall;
    NavigationView navigationView;
    NavigationView navigationVieww;
    Button ivConnectDesConnect;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    View bottomsheetview;
    ProgressBar progressBar;
    /**
     * Created in onViewCreated, which runs before onStart, so the instance is ready when onStart
     * registers it.
     */
    protected ErrorReceiver errorReceiver;
    private Context mContext = null;
    private String mServerName = null;
    private String mServerIp = null;
    private String mUserName = null;
    private String mPassword = null;

    private int mServerPosition = 0;
    /**
     * In-memory copy of the flag persisted under "pre_is_connected". Together with isConnecting it
     * decides whether a press of the main button starts or stops the tunnel.
     */
    private boolean isConnected = false;
    private Boolean mIsActive = false;
    private int mDaysLeft = 0;
    private int mTotalDays = 0;
    private String mUserNameFireBase = null;
    private String mPasswordFireBase = null;
    private String mUUID = null;
    /**
     * Bound into the layout through setState in onCreateView.
     */
    private States connectionStates = new States();
    /**
     * Filled on the main thread by getServers while checkLetancy walks it on a worker thread. A
     * copy-on-write list iterates over a snapshot, so the worker never throws
     * ConcurrentModificationException when the list is cleared mid-walk.
     */
    final List<Server> serverList = new CopyOnWriteArrayList<Server>();
    List<VpnProfile> allvpn = null;
    private Dialog dialog;
    boolean mSubscribedToOnion = false;
    boolean isMarkedConnected = false;
    boolean mAutoRenewEnabled = false;
    /**
     * Allows RemoveServerAndReconnect to make one extra pass when no unfailed server remains. It
     * is reset only in onCreate, so a second exhaustion within the same fragment goes straight to
     * the give-up branch.
     */
    private boolean retryConnect;


    /**
     * Starts disconnected, so a first disconnected report from updateUI is seen as no change.
     */
    protected int mConnectionState = OpenVpnService.STATE_DISCONNECTED;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onActivityCreated.
     */
    private String mDeviceId = "";
    /**
     * Static, so every instance and every callback writes to whichever binding onCreateView
     * inflated last.
     */
    public static FragmentConnectBinding mBinding;

    /**
     * True from a connect press until connected() or disconnected() runs. While it is set,
     * updateUI ignores a disconnected report, and a button press cancels the attempt instead of
     * starting another.
     */
    private boolean isConnecting = false;


    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ConnectFragment.
     */
    public static ConnectFragment newInstance() {
        // No arguments are set here, so the serverId lookup in onActivityCreated is skipped unless
        // a caller supplies arguments.
        return new ConnectFragment();
    }

    /**
     * Preference store fetched in onCreate. Almost every method reads or writes it, so nothing
     * that uses it may run before onCreate.
     */
    private UserPreferences cache;
    protected DatabaseReference rootRef;
    /** One queue for the fragment's requests, stopped when the fragment is destroyed. */
    private RequestQueue requestQueue;


    public ConnectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation, so a new fragment gets a fresh fail-over retry.
        retryConnect = false;
        mContext = getContext();
        // Default Realm for all main-thread queries and transactions in this fragment; onDestroy
        // closes it.
        onionDbPublic = Realm.getDefaultInstance();
        // Volley queue used by getServers and getNotifications; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(mContext);
        cache = UserPreferences.getInstance(getActivity());
        rootRef = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getContext() is null once the fragment is detached, and registering with a null context
        // would throw.
        if (getContext() != null) {
            // Listens for local error broadcasts only between onStart and onStop, so the fail-over
            // triggered by ErrorReceiver runs only while the screen is started.
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(errorReceiver, new IntentFilter("app.onionvpn.VPN_ERRORS"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);
        }
    }

    /**
     * Warns once per expiry window. A positive stored timestamp enables the check, and the stored
     * date string is parsed to milliseconds and passed to Util.getCountOfDays. More than 3 days
     * clears the "expiry_notification" flag; 0 to 3 days with the flag clear posts the warning and
     * sets it. For example, 5 days clears the flag, a later 2 posts the notice, and a following 1
     * posts nothing. An empty date keeps -1, so neither branch runs. The server notice fetch runs
     * either way.
     */
    private void checkNotifications() {
        String bDate = cache.getString("pre_expiry_date", "");
        long ntfExpiryTime = cache.getLong("pre_expiry_time_stmp", 0);
        int noOfDays = -1;
        if (ntfExpiryTime > 0) {

            if (!bDate.equals(""))
                noOfDays = Util.getCountOfDays("", Long.toString(Date.parse(bDate)));

            if (noOfDays > 3) {
                cache.saveBoolean("expiry_notification", false);
            }
            if (noOfDays > -1 && noOfDays <= 3) {
                if (!cache.getBoolean("expiry_notification", false)) {
                    showNotification("Your subscription will be expired on " + bDate, "Subscription Expiry", "Subscription Expired");
                    cache.saveBoolean("expiry_notification", true);
                }
            }


        }

        getNotifications();

    }

    /**
     * Fail-over path. It marks the cached server as failed, then selects and connects to the first
     * stored server not yet marked failed. If none is left, it makes one retry pass and then gives
     * up, stopping the tunnel and running the account check. It is reached from handleNewVPNEntry
     * when the selection is missing or unreachable, and from ErrorReceiver on an "Error"
     * broadcast.
     */
    private void RemoveServerAndReconnect() {
        Server cServer = cache.getServer();
        // Only a cached server with a non-empty CFId can be marked. Without a usable CFId, the
        // search below still runs.
        if (cServer != null && cServer.getCFId() != null && !cServer.getCFId().equals("")) {
            Server cServer2 = onionDbPublic.where(Server.class).equalTo("CFId", cServer.getCFId()).findFirst();
            if (cServer2 != null) {
                // Marking the row failed and deselected keeps the query below from picking the
                // same server again.
                onionDbPublic.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        cServer2.setConnectionfail(true);
                        cServer2.setSelected(false);
                        onionDbPublic.insertOrUpdate(cServer2);
                    }
                });

            }
        }
        // findFirst returns the first row in Realm order, so the fallback server follows storage
        // order, not latency.
        final Server srv = onionDbPublic.where(Server.class).equalTo("IsConnectionfail", false).findFirst();
        if (srv != null) {
            // The new choice is saved as the cached server, so a repeat pass begins by marking
            // this one failed.
            cache.saveServer(srv);
            mBinding.ivConnecting.setVisibility(VISIBLE);
            mBinding.refreshicon.setVisibility(INVISIBLE);
            mBinding.btnConnectDisconnect.setText("Connecting...");
            ivConnectDesConnect.setBackgroundResource(R.drawable.btn_vpn_connect);
            mBinding.serverName.setText(srv.getServerName());

            // handleNewVPNEntry looks for the row with IsSelected set, so the flag must be on the
            // new server before that call.
            onionDbPublic.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Server server = onionDbPublic.where(Server.class).equalTo("CFId", srv.getCFId()).findFirst();
                    if (server != null) {
                        server.setSelected(true);
                        onionDbPublic.insertOrUpdate(server);
                    }
                }
            });

            // If this server is unreachable too, handleNewVPNEntry calls back into this method.
            // Each round marks the current pick failed, so the unfailed set shrinks until a server
            // connects or none is left.
            handleNewVPNEntry();
        } else if (!retryConnect && cServer != null) {
            // Marks all rows sharing the cached CFId, not just the first one.
            RealmResults<Server> servers = onionDbPublic.where(Server.class).equalTo("CFId", cServer.getCFId()).findAll();
            for (final Server srv2 : servers) {
                onionDbPublic.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        srv2.setConnectionfail(true);
                        srv2.setSelected(false);
                        onionDbPublic.insertOrUpdate(srv2);
                    }
                });

            }
            // The flag is set before the recursive call, so the second pass cannot re-enter this
            // branch and falls into the give-up branch.
            retryConnect = true;
            RemoveServerAndReconnect();
        } else {
            // Give-up branch. The cached server is re-flagged as selected so the pickers still
            // highlight it.
            Server selServer = cServer == null ? null : onionDbPublic.where(Server.class).equalTo("CFId", cServer.getCFId()).findFirst();
            if (selServer != null) {
                onionDbPublic.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        selServer.setSelected(true);
                        onionDbPublic.insertOrUpdate(selServer);
                    }
                });
            }
            disconnected();
            // makeConnection does not open a tunnel. It checks the stored account and tells the
            // user to retry, or that the account is off.
            makeConnection();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before onStart registers it.
        errorReceiver = new ErrorReceiver();
        ivConnectDesConnect = view.findViewById(R.id.ivConnectDesConnect);
        ivConnectDesConnect.setOnClickListener(this);
        drawer = view.findViewById(R.id.drawer_layout);
        navigationView = view.findViewById(R.id.nav_view);
        // Shows the stored user name at the top of the drawer.
        String mwelcomname = cache.getString("pre_user_name", "");
        TextView welMan = view.findViewById(R.id.txtusername);
        welMan.setText(mwelcomname);
        closeicon = view.findViewById(R.id.imgclose);
        TextView txtlogout = view.findViewById(R.id.txtLogout);
        LinearLayout lnrprivacypolicy = view.findViewById(R.id.llPrivacy);
        LinearLayout llcondition = view.findViewById(R.id.llcondition);
        // Landscape layouts carry extra text links that open the policy pages inside the app
        // through DisplayUrlForTv instead of an external browser.
        if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            TextView txtprivacy = view.findViewById(R.id.txtprivacetv);

            TextView txtcondition = view.findViewById(R.id.txttemsconditiontv);
            txtcondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mbundl = new Bundle();
                            DisplayUrlForTv mdisplayurl = new DisplayUrlForTv();
                            FragmentTransaction mtransection = getActivity().getSupportFragmentManager().beginTransaction();
                            // The page address travels under the key "term"; the privacy link
                            // below uses "privacy".
                            mbundl.putString("term", "https://www.service.example/policy/terms");
                            mtransection.replace(R.id.container, mdisplayurl);
                            // Arguments are set before commit, which runs asynchronously, so they
                            // are in place when the new fragment attaches.
                            mdisplayurl.setArguments(mbundl);
                            mtransection.commit();
                        }
                    }


            );
            txtprivacy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle mbundl = new Bundle();
                            DisplayUrlForTv mdisplayurl = new DisplayUrlForTv();
                            FragmentTransaction mtransection = getActivity().getSupportFragmentManager().beginTransaction();
                            mbundl.putString("privacy", "https://www.service.example/policy/privacy");
                            mtransection.replace(R.id.container, mdisplayurl);

                            mdisplayurl.setArguments(mbundl);
                            mtransection.commit();


                        }
                    }


            );

        }
        // These rows open the pages in an external viewer through ACTION_VIEW.
        lnrprivacypolicy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.service.example/policy/privacy"));
                        startActivity(i);


                    }
                }


        );
        llcondition.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.service.example/policy/terms"));
                        startActivity(i);


                    }

                }


        );
        navigationView = view.findViewById(R.id.nav_view);
        // Second drawer, which hosts the landscape server list.
        navigationVieww = view.findViewById(R.id.nav_vieww);

        if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            // The TV list is looked up only in landscape; showTVServers relies on it and on
            // navigationVieww.
            recyclerViewrecomendedtv = navigationVieww.findViewById(R.id.recommendedloclist);
            recyclerViewrecomendedtv.addItemDecoration(new LayoutMarginDecoration(1, 10));


        }


        // Undoes the focus changes made when the menu opens: focus returns to the menu button, and
        // the main buttons become reachable again by D-pad.
        closeicon.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             drawer.closeDrawers();
                                             mBinding.imgmenu.requestFocus();
                                             mBinding.ivConnectDesConnect.setFocusable(true);
                                             mBinding.ivConnectDesConnect.setFocusableInTouchMode(true);
                                             mBinding.btnBestLocation.setFocusable(true);
                                             mBinding.btnBestLocation.setFocusableInTouchMode(true);


                                         }
                                     }


        );
        // Closes the drawer before the confirmation dialog appears.
        txtlogout.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             drawer.closeDrawers();
                                             showlogout();


                                         }
                                     }


        );
        // Initial D-pad focus goes to the menu icon. The connect text stays unfocusable so focus
        // moves between the menu and the large button.
        mBinding.imgmenu.setFocusableInTouchMode(true);
        mBinding.btnConnectDisconnect.setFocusable(false);
        mBinding.btnConnectDisconnect.setSelected(false);
        mBinding.imgmenu.setFocusable(true);
        mBinding.imgmenu.requestFocus();
        // A saved server with a non-empty CFId is displayed, and its name and IP are copied into
        // the preference keys that onActivityCreated reads next.
        final Server server = UserPreferences.getInstance(getActivity()).getServer();
        if (server != null && !server.getCFId().equals("")) {
            mBinding.serverName.setText(server.getServerName());
            mBinding.serverImage.setImageResource(server.getFlagID());
            cache.saveString("pre_server_name", server.getServerName());
            cache.saveString("pre_server_ip", server.getIp());
        }

        // Any exception from the notification check, such as an unreadable expiry date, is dropped
        // so the rest of view setup is unaffected.
        try {
            checkNotifications();
        } catch (Exception ex) {
        }


    }

    /**
     * Runs after onViewCreated. It loads saved credentials and state into fields, stores and shows
     * the version text, and may override the displayed server from arguments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        cache.saveString("pre_version_num", "1.0.2");


        mBinding.txtvvevrsion.setText("Version" + " " + cache.getString("pre_version_num", ""));
        mUUID = UserPreferences.getInstance(getActivity()).getString("pre_uuid", "");
        mUserNameFireBase = UserPreferences.getInstance(getActivity()).getString("pre_user_name_firebase", "");
        mPasswordFireBase = UserPreferences.getInstance(getActivity()).getString("pre_password_firebase", "");
        mPassword = UserPreferences.getInstance(getActivity()).getString("pre_password", "");
        mServerName = UserPreferences.getInstance(getActivity()).getString("pre_server_name", "Select Server");
        mServerIcon = UserPreferences.getInstance(getActivity()).getInteger("pre_server_icon", 0);
        mServerPosition = UserPreferences.getInstance(getActivity()).getInteger("pre_server_position", 0);
        isConnected = UserPreferences.getInstance(getActivity()).getBoolean("pre_is_connected", false);
        // Per-device identifier from the secure settings provider.
        mDeviceId = Settings.Secure.getString(
                getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String mCreatedDate = UserPreferences.getInstance(getActivity()).getString("pre_created_date", "0");
        String serverName = cache.getString("pre_server_name", "");

        // The stored name and flag are applied only when both exist; a flag of 0 is not a valid
        // resource id.
        int flagID = cache.getInteger("pre_flag", 0);
        if (!serverName.equals("") && flagID > 0) {
            mBinding.serverName.setText(serverName);
            mBinding.serverImage.setImageResource(flagID);
        }

        // When a server icon was stored and arguments carry a serverId, that server's name and
        // flag replace the display. A serverId with no matching row changes nothing.
        if (mServerIcon > 0 && getArguments() != null) {
            String serverId = getArguments().getString("serverId");
            Server server = onionDbPublic.where(Server.class).equalTo("CFId", serverId).findFirst();
            if (server != null) {
                mBinding.serverName.setText(server.getServerName());
                mBinding.serverImage.setImageResource(server.getFlagID());

            }
        }

    }

    /**
     * Each time the screen becomes visible, it redraws the cached server and refreshes its
     * preference copies. The expiry and notice checks run here only when a server is cached.
     */
    @Override
    public void onResume() {
        super.onResume();

        final Server server = cache.getServer();
        if (server != null) {
            mBinding.serverName.setText(server.getServerName());
            mBinding.serverImage.setImageResource(server.getFlagID());
            cache.saveString("pre_server_name", server.getServerName());
            cache.saveString("pre_server_ip", server.getIp());
            checkNotifications();
        }

        Util.hideSoftKeyboard(getActivity());
    }

    /**
     * Saves the text of the open dialog's entry field into FragCache, or null when there is none,
     * and dismisses the dialog so it does not outlive the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Util.hideSoftKeyboard(getActivity());
        if (mDialog != null) {
            FragCache.put("VPNProfileList", "mDialogEntry", mDialogEntry.getText().toString());
            mDialog.dismiss();
            mDialog = null;
        } else {
            FragCache.put("VPNProfileList", "mDialogEntry", null);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the connector created in onCreateView before the view goes away, since its
        // onUpdate writes into the binding.
        mConn.unbind();
        mConn.stopActiveDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue and closes the Realm instance that were opened in onCreate.
        requestQueue.stop();
        onionDbPublic.close();
    }

    /**
     * Created in onCreateView; its service field can be null, which stopVPN and disconnected both
     * check.
     */
    private VPNConnector mConn;
    private AlertDialog mDialog;
    private EditText mDialogEntry;
    /**
     * Loaded from preferences in onActivityCreated; used only as the gate for the argument-based
     * server display.
     */
    private int mServerIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every service update from the connector is routed to updateUI.
        mConn = new VPNConnector(getActivity(), false) {
            @Override
            public void onUpdate(OpenVpnService service) {
                updateUI(service);
            }
        };
        // The binding is stored in the static field that every other method reads; it must exist
        // before onViewCreated touches mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_connect, container, false);


        String mDate= cache.getString("pre_expiry_date","");




        // Opens the left drawer for D-pad use. Focus moves to the drawer's close icon, and the
        // main buttons lose focusability so focus stays inside the drawer. closeicon is assigned
        // in onViewCreated, which has run by the time a click can arrive.
        mBinding.imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            closeicon.requestFocus();
                   closeicon.setFocusableInTouchMode(true);
                 closeicon.setFocusable(true);
                drawer.openDrawer(Gravity.LEFT);

                mBinding.btnConnectDisconnect.setFocusable(false);
                mBinding.btnConnectDisconnect.setFocusableInTouchMode(false);
                mBinding.btnBestLocation.setFocusable(false);
                mBinding.btnBestLocation.setFocusableInTouchMode(false);
            }

        });


        mBinding.setState(connectionStates);
        // connecting() starts this animation, so it relies on onCreateView having run.
        rotate = AnimationUtils.loadAnimation(getContext(), R.animator.rotate_anim);


        // The picker depends on orientation: landscape starts TvServerListActivity, and portrait
        // opens the bottom sheet.
        mBinding.btnBestLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {

                    Intent i = new Intent(getContext(), TvServerListActivity.class);
                    startActivity(i);

                } else {
                    showMobileServers();
                }

            }
        });
        return mBinding.getRoot();
    }


    /**
     * Stops the bound service's tunnel without touching flags or views, unlike disconnected(). It
     * does nothing while the connector is unbound.
     */
    public void stopVPN() {

        if (mConn != null && mConn.service != null) mConn.service.stopVPN();
    }


    /**
     * Landscape picker in the right drawer. It snapshots stored servers, installs a touch handler
     * that moves the selection and connects, starts a server refresh, and attaches the adapter
     * only after a 4100 ms delay behind a spinner.
     */
    private void showTVServers() {

        // The local variable shadows the cache field inside this method.
        final UserPreferences cache = UserPreferences.getInstance(getActivity());

        lstAllServers = new ArrayList<>();
         RealmResults<Server> realmResults = onionDbPublic.where(Server.class).findAll();

        for(Server server: realmResults){
            lstAllServers.add(server);
        }

        

        // Deliberately empty; selection is handled by the touch listener added below.
        AdapterLocations.ServerClickListener serverClickListener = new AdapterLocations.ServerClickListener() {
            @Override
            public void onServerClick(String serverIp) {


            }
        };
        recyclerViewrecomendedtv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewrecomendedtv,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped row is found by CFId using the list item's IP. That works
                        // because getServers sets each server's CFId to its IP.
                        final Server oldSelected = onionDbPublic.where(Server.class).equalTo("IsSelected", true).findFirst();
                        final Server currentSelected = onionDbPublic.where(Server.class).equalTo("CFId", lstAllServers.get(position).getIp()).findFirst();
                        // Tapping the server that is already selected only closes the drawer, so
                        // the tunnel is not restarted.
                        if(oldSelected != null && oldSelected.getCFId().equals(currentSelected.getCFId())){
                            drawer.closeDrawers();
                            return;
                        }
                        // Stops the current tunnel before switching servers.
                        disconnected();
                        final Server server = lstAllServers.get(position);
                        Bundle mbundl = new Bundle();
                        FragmentTransaction mtransection = getFragmentManager().beginTransaction();
                        mbundl.putString("servername", lstAllServers.get(position).getServerName());
                        mbundl.putString("flag", lstAllServers.get(position).getFlag());
                        mbundl.putString("ServerIp", lstAllServers.get(position).getIp());

                        // The choice is saved before the connect attempt, so the fail-over path
                        // treats it as the current server.
                        cache.saveServer(server);
                        // Clears the old selected flag and sets the new one in one transaction, so
                        // handleNewVPNEntry's IsSelected query finds the tapped server.
                        onionDbPublic.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (oldSelected != null) {
                                    oldSelected.setSelected(false);
                                    onionDbPublic.insertOrUpdate(oldSelected);
                                }


                                currentSelected.setSelected(true);
                                onionDbPublic.insertOrUpdate(currentSelected);

                            }
                        });
                        handleNewVPNEntry();
                        // Remembers that the user asked for a connection.
                        cache.saveBoolean("pre_is_connected_by_user", true);
                        drawer.closeDrawers();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })

        );

        // Spinner shown in the drawer until the delayed runnable below hides it.
        ProgressBar pg = navigationVieww.findViewById(R.id.spin_kit);
        ImageView closeser = navigationVieww.findViewById(R.id.imgclosetvsrvlist);
        Wave wave = new Wave();
        pg.setIndeterminateDrawable(wave);
        closeser.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            drawer.closeDrawers();
                                        }
                                    }


        );

        // Built over the snapshot taken above; it is attached only later.
        tvAdapter = new AdapterLocations(lstAllServers, getContext(), serverClickListener, drawer,getActivity());

        RecyclerView.LayoutManager tvLayoutManager = new LinearLayoutManager(getContext());

        recyclerViewrecomendedtv.setLayoutManager(tvLayoutManager);

        // Refreshes Realm from the server. In landscape, a successful refresh does not redraw
        // anything, so this drawer shows the snapshot taken above.
        getServers();


        Handler handler = new Handler();
        navigationVieww.setBackgroundColor(getResources().getColor(R.color.lineclr));
        // Fixed 4100 ms delay before the list appears. For example, a fetch that finishes after 1
        // s still leaves the spinner up until 4.1 s.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pg.setVisibility(GONE);
                navigationVieww.setBackgroundResource(R.drawable.round_card_tv);
                recyclerViewrecomendedtv.setAdapter(tvAdapter);
            }
        }, 4100);

        // Focus moves to the drawer's close icon and off the main buttons before the right drawer
        // opens, so D-pad input starts inside the list.
        navigationVieww.setBackgroundResource(R.drawable.round_card_tv);
        mBinding.btnBestLocation.setSelected(false);
        mBinding.btnConnectDisconnect.setSelected(false);
        mBinding.btnConnectDisconnect.setFocusable(false);
        mBinding.btnConnectDisconnect.clearFocus();
        closeser.setFocusableInTouchMode(true);
        closeser.setFocusable(true);
        closeser.requestFocus();
        drawer.openDrawer(Gravity.RIGHT);
    }

    /**
     * Portrait picker. It builds a fresh bottom sheet with a visible spinner, installs the
     * selection handler, shows the sheet, and then fetches servers. A successful parse, a JSON
     * error or a network error each end in showServersList, which fills the list and hides the
     * spinner.
     */
    private void showMobileServers() {


        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);

        bottomsheetview = LayoutInflater.from(getContext()).inflate(R.layout.alldata, null);

        bottomSheetDialog.setContentView(bottomsheetview);

        // Minimum height in pixels, so the sheet has visible size while still empty.
        bottomsheetview.setMinimumHeight(100);

        progressBar = bottomSheetDialog.findViewById(R.id.spin_kit);

        Wave wave = new Wave();

        progressBar.setIndeterminateDrawable(wave);

        progressBar.setVisibility(VISIBLE);

        final UserPreferences cache = UserPreferences.getInstance(getActivity());

        recyclerViewrecomended = bottomsheetview.findViewById(R.id.recommendedloclist);
        // A tap can only arrive after showServersList has attached an adapter built from
        // lstAllServers, so the position matches that list.
        recyclerViewrecomended.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewrecomended,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final Server oldSelected = onionDbPublic.where(Server.class).equalTo("IsSelected", true).findFirst();
                        final Server currentSelected = onionDbPublic.where(Server.class).equalTo("CFId", lstAllServers.get(position).getIp()).findFirst();
                        // Re-tapping the selected server just closes the sheet.
                        if(oldSelected != null && oldSelected.getCFId().equals(currentSelected.getCFId())){
                            bottomSheetDialog.dismiss();
                            return;
                        }
                        disconnected();
                        final Server server = lstAllServers.get(position);
                        cache.saveServer(server);
                        onionDbPublic.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (oldSelected != null) {
                                    oldSelected.setSelected(false);
                                    onionDbPublic.insertOrUpdate(oldSelected);
                                }
                                currentSelected.setSelected(true);
                                onionDbPublic.insertOrUpdate(currentSelected);
                            }
                        });
                        // The sheet is dismissed before handleNewVPNEntry launches the permission
                        // activity.
                        bottomSheetDialog.dismiss();
                        handleNewVPNEntry();
                        cache.saveBoolean("pre_is_connected_by_user", true);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })

        );
        bottomSheetDialog.show();

        getServers();

    }

    /**
     * Posts a high-priority notice that opens SplashActivity when tapped. From API 26 it first
     * registers a high-importance channel and routes the notice there; older versions post without
     * a channel. It always uses notification id 0, so it replaces any earlier notice with id 0,
     * including promotions.
     */
    private void showNotification(String msg, String title, String msgSummary)


    {
if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), "notify_001");
    Intent ii = new Intent(mContext.getApplicationContext(), SplashActivity.class);
    // Request code 0 with no flags: an existing matching PendingIntent is reused as it is.
    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, ii, 0);
    NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
    bigText.bigText(msg);
    bigText.setBigContentTitle(title);
    bigText.setSummaryText(msgSummary);
    notificationBuilder.setContentIntent(pendingIntent);
    notificationBuilder.setSmallIcon(R.drawable.logo_tv);
    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(msg);
    notificationBuilder.setPriority(Notification.PRIORITY_MAX);
    notificationBuilder.setStyle(bigText);

    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String channelId = "my_channel_01";
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        notificationBuilder.setChannelId(channelId);
    }

    notificationManager.notify(0, notificationBuilder.build());
}
else
{
    NotificationManager notifManager= (NotificationManager) getActivity()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder
            (getActivity(),"my_channel_01")
            .setSmallIcon(R.drawable.icon_round)

            .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

    Intent intent = new Intent(getActivity(),
            SplashActivity.class);
    PendingIntent pendingIntent =
            PendingIntent.getActivity(getActivity(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(pendingIntent);
    notifManager.notify( 0, builder.build());
}
    }

    /**
     * Same as showNotification, except the channel id is passed in. getNotifications passes each
     * notice's id, so every promotion gets its own channel, all with the same visible name.
     * Notification id 0 is shared with the expiry warning, so a newer notice replaces the older
     * one.
     */
    private void showPromotionNotification(String chId,String msg, String title, String msgSummary) {


        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), chId);
            Intent ii = new Intent(mContext.getApplicationContext(), SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, ii, 0);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(msg);
            bigText.setBigContentTitle(title);
            bigText.setSummaryText(msgSummary);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.logo_tv);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(msg);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setStyle(bigText);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(chId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(chId);
            }

            notificationManager.notify(0, notificationBuilder.build());
        }
        else
        {
            NotificationManager notifManager= (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder
                    (getActivity(),chId)
                    .setSmallIcon(R.drawable.icon_round)

                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

            Intent intent = new Intent(getActivity(),
                    SplashActivity.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(getActivity(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            notifManager.notify( 0, builder.build());
        }
    }


    //region User Interface
    protected void updateUI(OpenVpnService service) {
        // The local variable shadows the field of the same name; the field holds the last state
        // acted on, and the comparison below uses it.
        int mConnectionState = service.getConnectionState();
        service.startActiveDialog(getActivity());
        // Defaults shown whenever the tunnel is not connected.
        String status = "0 kb/s", status1 = "0 kb/s", status2 = "00:00:00";

        if (mConnectionState == OpenVpnService.STATE_CONNECTED) {
            // Byte summaries come from the connector and the session time from the service's start
            // time, so counters show real values only while connected.
            status = mConn.getByteCountSummary();
            status1 = mConn.getByteCountSummary2();
            status2 = OpenVpnService.formatElapsedTime(service.startTime.getTime());
        }
        mBinding.tvDownloadSpeed.setText(status);
        mBinding.tvUploadSpeed.setText(status1);
        mBinding.sessiontym.setText(status2);
        // The counters above refresh on every update, but the views below change only on a state
        // change. For example, two CONNECTED reports in a row run connected() once.
        if (this.mConnectionState == mConnectionState) return;

        // A disconnected report during a connect attempt is ignored. Because the state is still
        // recorded at the end, a service that stays disconnected will not trigger disconnected()
        // on later updates.
        if (mConnectionState == OpenVpnService.STATE_DISCONNECTED && !isConnecting) {
            disconnected();
            isConnected = false;

        } else if (mConnectionState == OpenVpnService.STATE_CONNECTED) {
            // A service-reported connection is saved as user-initiated, the same as a manual pick.
            cache.saveBoolean("pre_is_connected_by_user", true);
            connected();
        } else if (mConnectionState == OpenVpnService.STATE_CONNECTING) {

            connecting();

        } else if (mConnectionState == 1) {
            // 1: authenticating
            mBinding.btnConnectDisconnect.setText(getString(R.string.authentication));
        }

        // Recorded for the next change check, whichever branch ran.
        this.mConnectionState = mConnectionState;

    }

    Animation rotate;

    /**
     * The main button has three outcomes: during an attempt it cancels, when idle it starts
     * connecting to the selected server, and when connected it disconnects.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivConnectDesConnect) {

            if ((isConnecting)) {
                disconnected();
            } else {

                if (!isConnected) {

                    isConnecting = true;

                    connecting();
                    // May end in the fail-over path instead of starting a profile when the
                    // selection is missing or unreachable.
                    handleNewVPNEntry();



                } else {
                    mBinding.refreshicon.setVisibility(INVISIBLE);
                    disconnected();
                }
            }


        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so that case yields
     * false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * True exactly when DNS resolves the host; any exception, including UnknownHostException,
     * gives false. The lookup blocks and is network I/O, so Android forbids it on the main thread.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Puts the UI into the connecting look and persists not-connected. UI exceptions are printed
     * instead of thrown, so a missing view cannot break the connect flow.
     */
    private void connecting() {
        try {

            mBinding.refreshicon.setVisibility(VISIBLE);
            isConnecting = true;
            mBinding.tvStatus.setText("Connecting...");
            ivConnectDesConnect.setBackgroundResource(R.drawable.connecting_btn);
            mBinding.refreshicon.startAnimation(rotate);
            mBinding.refreshicon.setVisibility(INVISIBLE);
            isConnected = false;
            UserPreferences.getInstance(getActivity()).saveBoolean("pre_is_connected", isConnected);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the flags before updating the views, then persists the connected state.
     */
    private void connected() {
        try {
            isConnected = true;
            isConnecting = false;
            MarkConnected();
            UserPreferences.getInstance(getActivity()).saveBoolean("pre_is_connected", isConnected);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The null check lets a late service update arrive without a binding and do nothing.
     */
    private void MarkConnected() {
        if (mBinding != null) {
            mBinding.refreshicon.clearAnimation();
            mBinding.tvStatus.setTextColor(getResources().getColor(R.color.PrimaryLightDark));
            mBinding.tvStatus.setText("Connected");

            mBinding.ivConnecting.setVisibility(GONE);
            mBinding.Sessiontimelayout.setVisibility(VISIBLE);
            mBinding.refreshicon.setVisibility(INVISIBLE);
            ivConnectDesConnect.setBackgroundResource(R.drawable.btn_vpn_connect);
        }
    }

    /**
     * Red "Disconnected" status, session-time area hidden, disconnect button background.
     */
    private void markDisconnected() {
        if (mBinding != null) {
            mBinding.refreshicon.clearAnimation();
            mBinding.tvStatus.setTextColor(getResources().getColor(R.color.redclr));
            mBinding.tvStatus.setText("Disconnected");
            mBinding.Sessiontimelayout.setVisibility(INVISIBLE);
            mBinding.refreshicon.setVisibility(INVISIBLE);
            ivConnectDesConnect.setBackgroundResource(R.drawable.btn_vpn_disconnect);
        }
    }

    /**
     * Stops the tunnel if the service is bound, clears all three state flags, persists
     * not-connected and redraws. Every server switch calls it first so the old tunnel is down
     * before the new one starts.
     */
    private void disconnected() {
        try {
            if (mConn.service != null) {
                mConn.service.stopVPN();
            }
            isMarkedConnected = false;
            isConnected = false;
            isConnecting = false;
            UserPreferences.getInstance(getActivity()).saveBoolean("pre_is_connected", isConnected);
            markDisconnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The host activity must be a RegistrationActivity; any other host throws ClassCastException
     * at the cast.
     */
    private void showBestLocation() {
        AllFragment allfrag = new AllFragment();
        ((RegistrationActivity) getActivity()).openFragment(allfrag);
        ((RegistrationActivity) getActivity()).setNavTab(R.id.navLocation);

    }

    /**
     * Re-checks the stored username and password against the login API. A successful response with
     * auth asks the user to retry; without auth, or on a non-success status or transport failure,
     * it shows a message and disconnects. Every path dismisses Util's progress dialog first.
     */
    private void makeConnection() {
        apiCall = RestClient.getInstance("https://panel.service.example/").getApiServices().requestForLoginAPI(cache.getString("pre_user_name", ""), cache.getString("pre_password", ""));

        apiCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    Util.cancelProgressDialog();
                    if (response.body().isAuth()) {
                        Util.showToastMsg(getContext(), "Connection interrupted, please try again");
                    } else {
                        Toast.makeText(getContext(), "Your account has been deactivated.", LENGTH_SHORT).show();
                        disconnected();
                    }
                } else {
                    Util.cancelProgressDialog();
                    Toast.makeText(getContext(), "User verification failed!", LENGTH_SHORT).show();
                    disconnected();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Util.cancelProgressDialog();
                Toast.makeText(getContext(), "Response failed!", LENGTH_SHORT).show();
                disconnected();

            }
        });

    }
    //endregion

    //region VPN Methods

    private void handleNewVPNEntry() {
        // Connects to the row flagged as selected. A missing row, or one whose stored reachable
        // flag is false from the last latency probe, sends control to the fail-over path instead.
        Server sel = onionDbPublic.where(Server.class).equalTo("IsSelected", true).findFirst();
        if(sel == null || !sel.isReachable()){

            RemoveServerAndReconnect();
            return;
        }
        String name = sel.getServerName();
        String ip = sel.getIp();

        // Whitespace is stripped from the IP; an IP made only of whitespace makes this method do
        // nothing, with no fail-over.
        if (!ip.replaceAll("\\s", "").equals("")) {
            ip = ip.replaceAll("\\s", "");
            FeedbackFragment.recordProfileAdd(getActivity());

            // A profile with this name is reused; otherwise one is created from the IP and name.
            // getServers clears all profiles first, so after a refresh a new profile is made here.
            VpnProfile vpnProfile = ProfileManager.getProfileByName(name);

            if (vpnProfile == null) {
                vpnProfile = ProfileManager.createWithName(ip, name);
            }
            startVPN(vpnProfile);
        }
    }

    /**
     * Launches GrantPermissionsActivity with the profile's UUID as a string extra whose key is the
     * package name plus ".UUID". This fragment does not start the service itself.
     */
    private void startVPN(VpnProfile profile) {
        Intent intent = new Intent(getActivity(), GrantPermissionsActivity.class);

        intent.putExtra(getActivity().getPackageName() + ".UUID", profile.getUUID().toString());

        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    //endregion

    @Override
    public void onDetach() {
        // Sets the support Fragment's private mChildFragmentManager field to null through
        // reflection. If the library has no such field, or access fails, the exception is rethrown
        // as a RuntimeException and detach crashes.
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Logout confirmation built by CommonUtlites. Focus enlarges the focused option's text for
     * D-pad users, "yes" logs out and "no" just closes.
     */
    private void showlogout() {
         dialog = CommonUtlites.getDialog(getContext(), R.layout.dialog_logout);

      TextView yes = dialog.findViewById(R.id.tvYes);
        TextView no = dialog.findViewById(R.id.tvNo);

        no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){

                    // setTextSize(float) uses sp, so focus grows the text from 15 to 20 sp.
                    no.setTextSize(20);
                }
                else {

                    no.setTextSize(15);
                }
            }
        });

        yes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    yes.setTextSize(20);
                }else {
                    yes.setTextSize(15);

                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back to the login screen
                cache.saveBoolean("pre_user_is_login",false);
                // The login flag is cleared before the login screen starts.
                Intent intent= new Intent(getContext(),ActivityLogin.class);
                startActivity(intent);
                getActivity().finish();
                // finish() only schedules the activity to close, so this disconnect still runs.
                disconnected();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Full-screen popup holding the same menu as the drawer, opened at the left edge. It is
     * created non-focusable, and logout dismisses it before the dialog appears.
     */
    public void show() {
        popUpView = getLayoutInflater().inflate(R.layout.fragment_popup, null);
         mpopup = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mpopup.setAnimationStyle(android.R.style.Animation_Dialog);
        mpopup.showAtLocation(popUpView, Gravity.LEFT, 0, 0);
        String mwelcomname = cache.getString("pre_user_name", "");
        TextView welMan = popUpView.findViewById(R.id.txtusername);
        welMan.setText(mwelcomname);
        ImageView closeicon = popUpView.findViewById(R.id.imgclose);
        TextView txtlogout = popUpView.findViewById(R.id.txtLogout);
        LinearLayout lnrprivacypolicy = popUpView.findViewById(R.id.llPrivacy);
        LinearLayout llcondition = popUpView.findViewById(R.id.llcondition);
        lnrprivacypolicy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.service.example/policy/privacy"));
                    startActivity(i);


                }
            }


        );
        llcondition.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://www.service.example/policy/terms"));
                                                startActivity(i);


                                            }

                                        }


        );
        closeicon.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             mpopup.dismiss();


                                         }
                                     }


        );
        txtlogout.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             mpopup.dismiss();
                                             showlogout();

                                         }
                                     }


        );
    }

    /**
     * Fetches the server list and syncs it into Realm. The response must be
     * {"data":[{"ip","name","flag"}, ...]}. A JSON error stops processing of the remaining
     * entries, and the pruning and latency check after the loop are skipped; the list still shows.
     */
    private void getServers() {

        // Every VPN profile is cleared before the refresh, so handleNewVPNEntry recreates the
        // profile for the next connection.
        ProfileManager.ClearProfiles();
        // The cached selection is read once, before the request, and compared with each entry as
        // it arrives.
        Server selectedServer = cache.getServer();

        String url = "https://panel.service.example/serverList";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Emptied so the list holds only this response's servers for pruning and
                    // probing.
                    serverList.clear();
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);

                        String HostName = obj.getString("ip");
                        if (HostName != null) {
                            String serverName = obj.getString("name");
                            // Maps the flag name to a drawable id in this package; an unknown name
                            // gives 0.
                            int flagResId = getResources().getIdentifier(obj.getString("flag"), "drawable", mContext.getPackageName());
                            final Server server = new Server(HostName, serverName, flagResId);

                            // CFId is set to the IP, so lookups elsewhere that match CFId against
                            // getIp find this row.
                            server.setCFId(HostName);
                            // Carries the stored selected and reachable flags over to the new
                            // object, so a refresh keeps the user's choice and the last probe
                            // result. Exceptions in this transaction are swallowed.
                            onionDbPublic.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    try {
                                        Server realmServer = onionDbPublic.where(Server.class).equalTo("CFId", server.getIp()).findFirst();
                                        if(realmServer != null){
                                            server.setSelected(realmServer.getIsSelected());
                                            server.setReachable(realmServer.isReachable());
                                        }
                                        onionDbPublic.insertOrUpdate(server);
                                    } catch (Exception ax) {
                                    }
                                }
                            });
                            serverList.add(server);

                            onionDbPublic.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    onionDbPublic.insertOrUpdate(server);

                                }
                            });

                            // With a cached server, its preference copy is refreshed when this
                            // entry has the same CFId. With none cached, the first stored row is
                            // flagged and cached, and this repeats for every entry.
                            if (selectedServer != null) {
                                if (selectedServer.getCFId().equals(server.getCFId())) {
                                    cache.saveServer(server);
                                }
                            } else {
                                final Server srv = onionDbPublic.where(Server.class).findFirst();
                                if (srv != null) {
                                    onionDbPublic.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            srv.setSelected(true);
                                        }
                                    });
                                    cache.saveServer(srv);
                                }
                            }

                        }
                    }
                    // drop stored servers that are no longer in the list
                    if (serverList != null && serverList.size() > 0) {
                        // An empty data array skips pruning, so stored servers survive. For
                        // example, stored A, B, C against a response of A and C deletes B.
                        RealmResults<Server> servers = onionDbPublic.where(Server.class).findAll();
                        for (final Server realmServer : servers) {
                            boolean exists = false;
                            for (Server asServer : serverList) {
                                if (realmServer.getCFId().equals(asServer.getCFId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                onionDbPublic.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Matching CFId with the IP works for the same reason as
                                        // above: CFId holds the IP.
                                        Server resServer = realm.where(Server.class).equalTo("CFId", realmServer.getIp()).findFirst();
                                        if (resServer != null) {
                                            resServer.deleteFromRealm();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Starts the background latency probe; its results reach Realm after this
                    // method returns.
                    checkLetancy();


                    // Only portrait redraws here, since the landscape list is attached by
                    // showTVServers' delayed runnable.
                    if (getResources().getConfiguration().orientation != ORIENTATION_LANDSCAPE) {
                        showServersList();//For mobile Only
                    }
                } catch (final JSONException | IOException e) {
                    e.printStackTrace();
                    showServersList();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list shows the servers already stored.
                showServersList();//For mobile only
            }
        });

        // Volley's response cache is bypassed, so each open fetches a fresh list.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array of objects with id, title and description. Entries with id 0 or less
     * are skipped. A notice is posted only if its id is not stored yet and is then stored, so each
     * id notifies once for as long as that Realm row remains. It also clears all VPN profiles and
     * serverList at the start.
     */
    private void getNotifications() {

        ProfileManager.ClearProfiles();

        String url = "https://panel.service.example/app/notifications";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    serverList.clear();
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        int id = obj.getInt("id");
                        if (id > 0) {
                            String title = obj.getString("title");
                            String description = obj.getString("description");
                            final FNotification notification = new FNotification(id, title, description);
                            onionDbPublic.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    try {

                                        FNotification resNotification = onionDbPublic.where(FNotification.class).equalTo("id", notification.getId()).findFirst();
                                        if (resNotification == null) {
                                            // The notice id becomes the channel id, giving each
                                            // promotion its own channel.
                                            showPromotionNotification(Integer.toString(notification.getId()),notification.getDescription(), notification.getTitle(),"");
                                        }
                                        onionDbPublic.insertOrUpdate(notification);


                                    } catch (Exception ax) {
                                    }
                                }
                            });

                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error redraws the server list the same way getServers' error path
                // does.
                showServersList();//For mobile only
            }
        });

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts to the UI thread and rebuilds lstAllServers and a new adapter from everything in
     * Realm, then hides the spinner. It depends on the bottom-sheet views made by
     * showMobileServers; if the fragment is detached or no sheet exists, the resulting exception
     * is swallowed.
     */
    private void showServersList() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lstAllServers = new ArrayList<>();

                    RealmResults<Server> realmResults = onionDbPublic.where(Server.class).findAll();

                    AdapterLocations.ServerClickListener serverClickListener = new AdapterLocations.ServerClickListener() {
                        @Override
                        public void onServerClick(String serverIp) {

                        }
                    };
                    for (Server sl : realmResults) {
                        lstAllServers.add(sl);
                    }


                    // This constructor takes no drawer, unlike the landscape adapter.
                    recomendedAdapter = new AdapterLocations(lstAllServers, getContext(), serverClickListener, null);

                    RecyclerView.LayoutManager srLayoutManager = new LinearLayoutManager(getContext());

                    recyclerViewrecomended.setLayoutManager(srLayoutManager);

                    bottomsheetview.setBackgroundColor(getResources().getColor(R.color.lineclr));
                    bottomsheetview.setBackgroundResource(R.drawable.rounded_card);

                    // Hiding the spinner here is what ends the loading state started by
                    // showMobileServers.
                    progressBar.setVisibility(GONE);
                    bottomsheetview.setBackgroundResource(R.drawable.rounded_card);
                    recyclerViewrecomended.setAdapter(recomendedAdapter);

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Tries a TCP connect with the given timeout; try-with-resources closes the socket either way.
     * Any IOException, timeout included, gives false. For example, a host that accepts on port 443
     * within 2000 ms gives true.
     */
    private static boolean isReachable(String addr, int openPort, int timeOutMillis) {
        // Any Open port on other machine
        // openPort =  22 - ssh, 80 or 443 - webserver, 25 - mailserver etc.
        try {
            try (Socket soc = new Socket()) {
                soc.connect(new InetSocketAddress(addr, openPort), timeOutMillis);
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Probes each listed server on a new thread, one after another. The thread opens its own Realm
     * and closes it in finally. For each server it times a connect to port 443 with a 2 s limit
     * and stores the elapsed milliseconds and the result in the matching Server and RecentServer
     * rows. A reply after 150 ms stores 150 and true; no reply stores about 2000 and false. Five
     * unreachable servers take about 10 s.
     */
    private void checkLetancy() throws IOException {
        Thread thread = new Thread() {
            public void run() {
                   Realm realm = Realm.getDefaultInstance();
                try {
                    for (final Server serverr : serverList) {

                        String hostName = serverr.getIp();
                        long startTime = System.currentTimeMillis();
                        final boolean reachable = isReachable(hostName, 443, 2000); // 2secs
                        final long timeDiff = System.currentTimeMillis() - startTime;
                        Log.i(TAG, "Name: "+serverr.getServerName()+" IP: " + hostName + " Time: "+ timeDiff + " Reachable: " + reachable);
                        // Rows are found by CFId, since the list objects are not managed by this
                        // thread's Realm.
                        final Server serverDB = realm.where(Server.class).equalTo("CFId", serverr.getCFId()).findFirst();
                        if (serverDB != null) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    serverDB.setLetancy(timeDiff);
                                    serverDB.setReachable(reachable);
                                }
                            });
                        }
                        final RecentServer recentServer  = realm.where(RecentServer.class).equalTo("CFId", serverr.getCFId()).findFirst();
                        if (recentServer != null) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    recentServer.setLetancy(timeDiff);
                                    recentServer.setReachable(reachable);
                                }
                            });
                        }



                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    realm.close();
                }
            }
        };

        thread.start();

    }

    /**
     * Fragment has no onKeyDown of its own, so this runs only if the host activity calls it. Back
     * and D-pad arrows are consumed, returning true with a toast; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("debug", "we are here");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case  KeyEvent.KEYCODE_DPAD_RIGHT: {
                Toast.makeText(getContext(),"key pressed back!",LENGTH_SHORT).show();

                Log.d("OnKey","key pressed!");
                return true;
            }
        }
        return false;
    }



    /**
     * Reacts to error broadcasts from the VPN layer. The message extra decides the action: "Error"
     * starts the fail-over to another server, and "Success" does nothing. The type extra, which
     * defaults to 2, is only logged.
     */
    protected class ErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ");

            // The action is checked again, although the receiver is registered only for this one
            // action.
            if ("app.onionvpn.VPN_ERRORS".equals(intent.getAction())) {
                int VpnErrorTYPE = intent.getIntExtra("app.onionvpn.EXTRA_TYPE", 2);
                String ErrorMsg = intent.getStringExtra("com.toofanboss.EXTRA_MESSAGE");
                Log.i(TAG, "onReceive: Handle errors: " + ErrorMsg + " TYPE: " + VpnErrorTYPE);
                switch (ErrorMsg) {
                    // A failed connection marks the current server failed and moves to the next
                    // stored one.
                    case "Error":
                        RemoveServerAndReconnect();
                        break;
                    case "Success":
                        break;
                }

            }
        }
    }
}
