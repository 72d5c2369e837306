/*
 * Main screen of the VPN client after login. It hosts swappable fragments in one container and
 * loads the server catalogue over HTTP into Realm and the cached selection. It then times a TCP
 * connect to each listed server's port 443 on a background thread and writes latency and
 * reachability back to stored Server and RecentServer rows. onCreate opens the Realm and request
 * queue that onDestroy stops and closes, and a second HTTP chain stores the public IP's
 * geolocation in UserPreferences. Between onResume and onPause a VPNConnector feeds service state
 * to updateUI, and between onStart and onStop a connectivity receiver shows or cancels an offline
 * dialog.
 */
package app.frontline.update;

import am.appwise.components.ni.NoInternetDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import app.frontline.CommonUtlites;
import app.frontline.R;
import app.frontline.core.OpenVpnService;
import app.frontline.core.ProfileManager;
import app.frontline.core.VPNConnector;
import app.frontline.update.base.BaseActivity;
import app.frontline.update.models.RecentServer;
import app.frontline.update.models.Server;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity {
    public static final String TAG = RegistrationActivity.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_IDD = "101";
    /**
     * Channel id used on Android O and later, where createNotification switches the builder to it
     * and creates the channel; the builder starts with default_notification_channel_id, which
     * stays in place on older versions.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default" ;
    /**
     * Preference store shared by the network-info, server-list and selection code; set in onCreate
     * before any request is sent, since the callbacks write to it.
     */
    private UserPreferences cache;
    protected DatabaseReference rootRef;
    /**
     * Servers from the latest successful fetch. getServers clears and fills it on the main thread
     * while checkLetancy's thread iterates it; CopyOnWriteArrayList iteration works on a snapshot
     * and does not throw ConcurrentModificationException.
     */
    public List<Server> serverList;
    /**
     * Realm for the main thread; the latency thread opens its own instance because a Realm
     * instance is bound to the thread that opened it.
     */
    public Realm onionDbPublic;
    private long backPressedTIme;
    private NotificationManager iNotificationManager;
    NoInternetDialog noInternetDialog;
    private VPNConnector mConn;
    /**
     * Last connection state recorded by updateUI, starting as disconnected.
     */
    private int mConnectionState = OpenVpnService.STATE_DISCONNECTED;
    private NetworkReceiver networkReceiver;
    /** One queue for the activity's requests, stopped when the activity is destroyed. */
    private RequestQueue requestQueue;

    /**
     * The receiver is built once per activity, so its dialog field persists across onStart/onStop
     * cycles.
     */
    public RegistrationActivity() {
        networkReceiver = new NetworkReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        cache = UserPreferences.getInstance(this);
        rootRef = FirebaseDatabase.getInstance().getReference();
        serverList = new CopyOnWriteArrayList<>();
        // Even when this branch finishes the activity, the rest of onCreate still runs, so the
        // Realm and queue are opened here and released in onDestroy either way.
        if (!UserPreferences.getInstance(this).getBoolean("pre_user_is_login", false)) {
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
        } else {
            connectFragment = ConnectFragment.newInstance();
            openFragment(connectFragment);
        }
        // Realm and queue must exist before getServers and LoadNetworkInfo, whose callbacks use
        // both.
        onionDbPublic = Realm.getDefaultInstance();
        requestQueue = Volley.newRequestQueue(this);
        CheckTrial();
        getServers();
        // Passing the launch intent through onNewIntent applies a "msg" extra from the first
        // launch the same way as one from a later relaunch.
        onNewIntent(getIntent());
        LoadNetworkInfo();
    }

    /**
     * Two chained GETs: the first returns the device's public IP as plain text, and the second
     * looks that IP up as JSON. Provider, country, region, city, IP and coordinates are saved to
     * the cache. Errors from either request are ignored, leaving previously saved values in place.
     */
    public void LoadNetworkInfo() {
// Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "http://ifconfig.me/ip",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The second request is only sent once the IP arrives, so nothing is
                        // stored when the first one fails.
                        String url = "http://ip-api.com/json/" + response;

                        // Request a string response from the provided URL.
                        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // Fields are parsed and saved one by one; a missing
                                            // key throws JSONException, which skips the remaining
                                            // saves but keeps those already written.
                                            cache.saveString("pre_network_info", new JSONObject(response).get("isp").toString());
                                            cache.saveString("user_country", new JSONObject(response).get("country").toString());
                                            cache.saveString("user_state", new JSONObject(response).get("regionName").toString());
                                            cache.saveString("user_city", new JSONObject(response).get("city").toString());
                                            cache.saveString("user_ip", new JSONObject(response).get("query").toString());
                                            cache.saveString("user_lat", new JSONObject(response).get("lat").toString());
                                            cache.saveString("user_lon", new JSONObject(response).get("lon").toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });

                        // Add the request to the RequestQueue.
                        requestQueue.add(stringRequest);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

// Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue that feeds the callbacks is stopped before the Realm they write to is closed.
        requestQueue.stop();
        onionDbPublic.close();
    }




    @Override
    protected void onResume() {
        // With an update pending, the superclass's back handling runs instead of this class's
        // override, which only moves the task to the back.
        if (UserPreferences.getInstance(this).getBoolean("pre_update_pending", false))
            super.onBackPressed();

        super.onResume();
        // A new connector is bound on every resume and unbound in onPause, so mConn is only valid
        // between the two; its onUpdate forwards service changes to updateUI.
        mConn = new VPNConnector(RegistrationActivity.this, true) {
            @Override
            public void onUpdate(OpenVpnService service) {
                updateUI(service);
            }
        };
    }
    @Override
    protected void onPause() {
        // Ends the dialog that updateUI starts through the service, then releases the binding made
        // in onResume.
        mConn.stopActiveDialog();
        mConn.unbind();
        super.onPause();
    }
    /**
     * Shows a warning toast when the system reports an empty or missing ANDROID_ID; nothing else
     * is blocked.
     */
    private void CheckTrial() {
        if (TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))) {
            Util.showToastMsg(this, "Rooted device is not allowed to use VPN. ");
        }
    }

    /**
     * Fetches the server catalogue and reconciles it with Realm. Each entry becomes a Server with
     * CFId set to its ip and keeps the selected and reachable flags of any stored row with that
     * id; stored rows absent from the new list are deleted. Latency probing starts after a
     * successful parse, and a failed request leaves the list and database untouched.
     */
    private void getServers() {
        // Profiles are cleared before the request is sent, even if it later fails.
        ProfileManager.ClearProfiles();
        // Read once before the request; the callback compares entries against this snapshot, not
        // against later cache writes.
        final Server currentServer = cache.getServer();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://panel.service.example/serverList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            serverList.clear();
                            JSONArray location = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < location.length(); ++i) {
                                JSONObject jsonObject = location.getJSONObject(i);
                                final String ip = jsonObject.getString("ip");
                                if (ip != null) {
                                    String name = jsonObject.getString("name");
                                    // Looks up a drawable by the flag name; getIdentifier gives 0
                                    // when none exists, and that 0 is passed on as the server's
                                    // position.
                                    final int position = getResources().getIdentifier(jsonObject.getString("flag"), "drawable", getPackageName());
                                    final Server server = new Server(ip, name, position);
                                    server.setCFId(ip);
                                    onionDbPublic.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            try {
                                                // Copies flags from the previously stored row so a
                                                // refresh keeps the user's selection and the last
                                                // probe result; any exception here is swallowed,
                                                // leaving that row unwritten in this transaction.
                                                Server result = onionDbPublic.where(Server.class).equalTo("CFId", server.getIp()).findFirst();
                                                if (result != null) {
                                                    server.setSelected(result.getIsSelected());
                                                    server.setReachable(result.isReachable());
                                                }
                                                onionDbPublic.insertOrUpdate(server);
                                            } catch (Exception e) {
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
                                    // With a cached server, only the entry whose CFId matches
                                    // replaces it in the cache; e.g. cache "a" and fetched
                                    // ["b","a"] skips "b" and stores the new "a". Without one, the
                                    // first stored row is marked selected and cached on each loop
                                    // pass, because currentServer stays null.
                                    if (currentServer != null) {
                                        if (currentServer.getCFId().equals(server.getCFId())) {
                                            cache.saveServer(server);
                                        }
                                    } else {
                                        Server firstRealm = onionDbPublic.where(Server.class).findFirst();
                                        if (firstRealm != null) {
                                            onionDbPublic.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    firstRealm.setSelected(true);
                                                }
                                            });

                                            cache.saveServer(firstRealm);
                                        }
                                    }
                                }
                            }



                            // Remove stored servers that are no longer in the fetched list
                            if (serverList != null && serverList.size() > 0) {
                                RealmResults<Server> serversDB = onionDbPublic.where(Server.class).findAll();
                                for(final Server realmServer : serversDB) {
                                    // The flag becomes true when the stored row's CFId appears in
                                    // the fetched list; only rows left false reach the delete
                                    // transaction.
                                    boolean willBeDeleted = false;
                                    for(Server listServer : serverList) {
                                        if(realmServer.getCFId().equals(listServer.getCFId())) {
                                            willBeDeleted = true;
                                            break;
                                        }
                                    }

                                    if(!willBeDeleted) {
                                        onionDbPublic.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // Inside the transaction the row is found again by
                                                // CFId equal to the stored server's IP.
                                                Server serverRealm = realm.where(Server.class).equalTo("CFId", realmServer.getIp()).findFirst();
                                                if (serverRealm != null) {
                                                    serverRealm.deleteFromRealm();
                                                }
                                            }
                                        });

                                    }
                                }

                            }

                          // Started after all writes have committed, so the probe thread's own
                          // Realm instance sees the new rows.
                          checkLetancy();

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley's response cache is bypassed so each launch reads the current catalogue.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * Keeps at most one offline dialog: each disconnected broadcast cancels any previous dialog
     * before showing a new one, and a connected broadcast cancels it. hasInternet mirrors the last
     * broadcast.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        boolean hasInternet = false;
        private Dialog dialog = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network counts as offline, the same as one that exists but is not
            // connected.
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                hasInternet = true;
                if (dialog != null)
                    dialog.cancel();
            } else {
                hasInternet = false;
                if (dialog != null) {
                    dialog.cancel();
                }
                this.dialog = CommonUtlites.getDialog(RegistrationActivity.this, R.layout.dialog_internet_connection);
                this.dialog.show();
            }
        }
    }

    public static void start(Context from) {
        from.startActivity(new Intent(from, RegistrationActivity.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
        // The offline dialog goes with the screen; the sticky broadcast after onStart shows it again.
        if (networkReceiver.dialog != null)
            networkReceiver.dialog.dismiss();
    }

    /**
     * Builds the same explicit intent that start() sends, for callers that add flags or extras
     * first.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RegistrationActivity.class);
    }

    /**
     * Probes every server on a new thread per call. Each probe times a TCP connect to port 443
     * with a 4-second limit and stores the elapsed milliseconds and result on the matching Server
     * and RecentServer rows. Example: a connect begun at 1000 ms that completes at 1085 ms stores
     * 85 and true, while a timeout stores about 4000 and false.
     */
    private void checkLetancy() throws IOException {
        new Thread(){
            @Override
            public void run() {
                // A Realm instance for this thread only, closed in finally even when a probe or
                // write throws.
                Realm realm = Realm.getDefaultInstance();
                try {

                    // Iterates a snapshot of serverList, so a fetch that clears or refills it
                    // meanwhile does not affect this run.
                    for(Server server : serverList) {
                        String ip = server.getIp();
                        long time = System.currentTimeMillis();
                        boolean reachable = isReachable(ip, 443, 4000);
                        time = System.currentTimeMillis() - time;

                        Log.i(TAG, "Name: "+server.getServerName()+" IP: " + ip + " Time: "+time + " Reachable: "+reachable);

                        // Rows are matched by CFId; a server with no stored or recent row is still
                        // timed, but nothing is written for it.
                        Server serverRealm = realm.where(Server.class).equalTo("CFId", server.getCFId()).findFirst();
                        if (serverRealm != null) {
                            long finalTime = time;
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    serverRealm.setLetancy(finalTime);
                                    serverRealm.setReachable(reachable);
                                }
                            });
                        }

                        RecentServer recentServerRealm = realm.where(RecentServer.class).equalTo("CFId", server.getCFId()).findFirst();
                        if (recentServerRealm != null) {
                            long finalTime = time;
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    recentServerRealm.setLetancy(finalTime);
                                    recentServerRealm.setReachable(reachable);
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                    // Any exception ends the whole loop, so servers after the failing one are not
                    // probed in this run.
                    e.printStackTrace();

                } finally {
                    realm.close();
                }
            }
        }.start();
    }
    /**
     * Returns true only if a TCP connection to the host and port completes within timeout
     * milliseconds. Refused, timed-out or unresolvable targets all surface as IOException and give
     * false, and try-with-resources closes the socket either way.
     */
    private static boolean isReachable(final String hostname, final int portNumber, final int timeout)
    {
        try (final Socket s = new Socket()) {
            final SocketAddress socketAddress = new InetSocketAddress(hostname, portNumber);
            s.connect(socketAddress, timeout);
            return true;
        } catch (final IOException e) {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }




    /**
     * Maps each bottom-navigation item to a freshly built fragment; only the home item also
     * replaces connectFragment, which disconnectVPN and onKeyUp use. An unknown item id returns
     * false, so that item is not shown as selected.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navHome:
                    connectFragment = new ConnectFragment();
                    openFragment(connectFragment);
                    return true;
                case R.id.navLocation:
                    SpinnerDialogFragment wDialog = new SpinnerDialogFragment();
                    openFragment(wDialog);
                    return true;
                case R.id.navSettings:
                    FragmentSettings settingFragment = new FragmentSettings();
                    openFragment(settingFragment);
                    return true;


            }
            return false;
        }
    };



    /**
     * Fragment shown for the home tab; disconnectVPN and onKeyUp act on whichever instance was
     * opened last. Stays null unless onCreate opens it for a logged-in user or the home tab is
     * picked.
     */
    ConnectFragment connectFragment;

    public void disconnectVPN() {
        if (connectFragment != null)
            connectFragment.stopVPN();
    }

    public void setNavTab(final int n) {
    }

    /**
     * Replaces whatever is in the container with the given fragment; commit() schedules the change
     * rather than applying it immediately.
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Called by the connector on each service update: it starts the service's active dialog
     * against this activity and records the state when it has changed.
     */
    private void updateUI(OpenVpnService service) {
        int state = service.getConnectionState();
        service.startActiveDialog(RegistrationActivity.this);
        if (mConnectionState != state){
            mConnectionState=state;

        }
    }

    /**
     * Opens the server picker on the current serverList with mode 1 and a listener that ignores
     * check changes.
     */
    private void showBestLocation() {

        SpinnerDialogFragment wDialog = SpinnerDialogFragment.getInstance(1, serverList, new SpinnerItemCheckListener() {
            @Override
            public void onCheckChange(int itemPos) {
            }
        });
        openFragment(wDialog);
        setNavTab(R.id.navLocation);

    }

    /**
     * Logs at error level and shows the same text to the user in an alert.
     */
    void complain(String message) {
        Log.e(TAG, "**** Onion Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Modal message with a single OK button that only dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("msg")) {
                String msg = extras.getString("msg");
                ConnectFragment.mBinding.tvStatus.setText(msg);

            }
        }

    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                 if(connectFragment.drawer.isDrawerOpen(Gravity.LEFT))
                connectFragment.drawer.closeDrawer(Gravity.LEFT);
                else
                    onBackPressed();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(!connectFragment.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ConnectFragment.mBinding.imgmenu.setFocusable(true);
                    ConnectFragment.mBinding.imgmenu.setFocusableInTouchMode(true);
                    ConnectFragment.mBinding.imgmenu.setClickable(true);
                    ConnectFragment.mBinding.imgmenu.requestFocus();
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(!connectFragment.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ConnectFragment.mBinding.btnBestLocation.setFocusable(true);
                    ConnectFragment.mBinding.btnBestLocation.setFocusableInTouchMode(true);
                    ConnectFragment.mBinding.btnBestLocation.setClickable(true);
                    ConnectFragment.mBinding.btnBestLocation.requestFocus();
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(!connectFragment.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ConnectFragment.mBinding.ivConnectDesConnect.setFocusable(true);
                    ConnectFragment.mBinding.ivConnectDesConnect.setFocusableInTouchMode(true);
                    ConnectFragment.mBinding.ivConnectDesConnect.setClickable(true);
                    ConnectFragment.mBinding.ivConnectDesConnect.requestFocus();
                }
                handled = true;
                break;
        }

        return handled || super.onKeyUp(keyCode, event);
    }
    /**
     * Posts a high-priority notification whose tap and action both relaunch this activity with msg
     * set to "connected". SINGLE_TOP with CLEAR_TOP delivers that intent to an existing top
     * instance through onNewIntent.
     */
    public void createNotification(View view) {

        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("msg","connected");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, default_notification_channel_id ) ;
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setContentTitle("Connected");
        builder.setContentText("Do you want to dissconnect Server");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.addAction(R.drawable.ic_launcher_background,"DissConnect",pendingIntent);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later the builder is switched to NOTIFICATION_CHANNEL_ID and that
        // channel is created; creating an existing channel again does not reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID) ;
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id is the current time cast to int, so separate calls normally post separate
        // notifications rather than replacing one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());

    }

}
