/*
 * Splash screen that waits for a network connection before sending the user on. onStart registers
 * NetworkReceiver for CONNECTIVITY_ACTION, and onStop unregisters it. When connected, the receiver
 * opens StartActivity if the stored login flag is false and RegistrationActivity otherwise, then
 * finishes this screen. When offline, it shows a no-internet dialog and replaces it on each later
 * broadcast. A Realm instance opened in onCreate is closed in onDestroy.
 */
package app.frontline.update;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.frontline.CommonUtlites;
import app.frontline.R;
import app.frontline.StartActivity;
import app.frontline.databinding.ActivitySplashBinding;
import app.frontline.update.models.Server;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getCanonicalName();
    ActivitySplashBinding mBinding = null;
    String currentVersion, latestVersion;
    /**
     * These references are created when the activity object is constructed, before onCreate runs;
     * mConstantsRef points at the "Constants" child of the database root.
     */
    DatabaseReference mRootRef = FirebaseDatabase.getInstance().getReference();
    final DatabaseReference mConstantsRef = mRootRef.child("Constants");
    public Realm onionDBPublic;
    public List<Server> serverList;
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    private boolean shouldRetryFetchOnInternetConnected = false;
    private UserPreferences cache;
    private void getCurrentVersion(){
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo =  pm.getPackageInfo(this.getPackageName(),0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        // Each getDefaultInstance must be matched by a close, which onDestroy does.
        onionDBPublic = Realm.getDefaultInstance();
        serverList = new ArrayList<>();
        cache = UserPreferences.getInstance(this);
    }

    /**
     * Returns true only when there is an active, connected or connecting network and the mobile or
     * Wi-Fi network is itself connected or connecting. For example, an active network of another
     * type, with neither mobile nor Wi-Fi up, gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if( ni != null && ni.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // && binds tighter than ||, so this is (mobile up) || (Wi-Fi up).
            if( mobile != null && mobile.isConnectedOrConnecting() || (wifi != null && wifi.isConnectedOrConnecting())) return true;
            else return false;
        } else
            return false;
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Registered on every onStart and paired with unregisterReceiver in onStop, so the
        // receiver is never registered twice.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
        // The offline dialog goes with the screen; the sticky broadcast after onStart shows it again.
        if (networkReceiver.dialog != null)
            networkReceiver.dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onionDBPublic.close();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * Holds the connectivity state seen in the most recent broadcast.
         */
        boolean hasInternet = false;
        private Dialog dialog = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected()){
                hasInternet = true;
                // Clears any offline dialog still showing before leaving this screen.
                if(dialog != null)
                    dialog.cancel();

                // A false login flag routes to StartActivity and a true one to
                // RegistrationActivity. finish() removes the splash from the back stack, so Back
                // does not return to it.
                if(!UserPreferences.getInstance(SplashActivity.this).getBoolean(UserPreferences.PREF_USER_IS_LOGIN, false))
                {
                    Intent i = new Intent(SplashActivity.this, StartActivity.class);
                    startActivity(i);
                    finish();

                } else {
                    Intent i = new Intent(SplashActivity.this, RegistrationActivity.class);
                    startActivity(i);
                    finish();
                }

            }else {

                hasInternet = false;
                // The previous dialog is cancelled before a new one is made, so repeated offline
                // broadcasts never stack dialogs; only the newest is kept in the field.
                if(dialog != null)
                    dialog.cancel();

                dialog = CommonUtlites.getDialog(SplashActivity.this, R.layout.dialog_internet_connection);
                dialog.show();
            }
        }
    }
}
