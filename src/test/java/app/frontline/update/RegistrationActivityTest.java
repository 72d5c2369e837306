/*
 * Covers the main screen's behaviour outside the connect flow. This includes the header texts, the
 * login redirect, the offline dialog, the drawer and popup links, logout and D-pad focus. It also
 * covers server sync and latency, notifications and network info. loggedIn stores a logged-in user
 * and a cached Frankfurt server, builds the activity and idles the main looper. nextActivity reads
 * the next recorded start as a class name or, for a link, as its data URI. network fakes a
 * connectivity change. The promotion and expiry tests build the activity again to check that each
 * notification appears only once.
 */
package app.frontline.update;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.TestSupport;
import app.frontline.update.models.Server;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private Application app;
    private UserPreferences cache;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        cache = UserPreferences.getInstance(app);
    }

    private RegistrationActivity loggedIn() {
        cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        cache.saveString(UserPreferences.PREF_USER_NAME, "alice");
        cache.saveString(UserPreferences.PREF_PASSWORD, "secret1");
        // saveServer stores the server object that storeServer returns, so the header can show
        // Frankfurt and its flag.
        cache.saveServer(TestSupport.storeServer("127.0.0.3", "Frankfurt", R.drawable.flag_de, true));
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Idling runs the work the activity posted during setup before any test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A link intent carries no component, so its data string is returned. The method returns
        // null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network and then broadcasts CONNECTIVITY_ACTION. The activity sees the
        // change only when the broadcast is delivered, which the idle does.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsVersionUserAndCachedServer() {
        RegistrationActivity activity = loggedIn();
        assertEquals("Version 1.0.2", ((TextView) activity.findViewById(R.id.txtvvevrsion)).getText().toString());
        assertEquals("alice", ((TextView) activity.findViewById(R.id.txtusername)).getText().toString());
        assertEquals("Frankfurt", ((TextView) activity.findViewById(R.id.serverName)).getText().toString());
        ImageView flag = activity.findViewById(R.id.serverImage);
        assertEquals(R.drawable.flag_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notLoggedInGoesToLogin() {
        // Only create is called, so the redirect to login and the finish must both happen in
        // onCreate.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).create().get();
        assertEquals(ActivityLogin.class.getName(), nextActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDialogShowsAndGoesWhenNetworkReturns() {
        loggedIn();
        network(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        network(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensClosesAndLinksToPolicies() {
        RegistrationActivity activity = loggedIn();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.imgmenu).performClick();
        // settle lets the drawer animation finish before isDrawerOpen is read.
        TestSupport.settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.findViewById(R.id.imgclose).performClick();
        TestSupport.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        activity.findViewById(R.id.llPrivacy).performClick();
        assertEquals("https://www.service.example/policy/privacy", nextActivity());
        activity.findViewById(R.id.llcondition).performClick();
        assertEquals("https://www.service.example/policy/terms", nextActivity());
    }

    @Test
    public void logoutAsksAndYesLogsOut() {
        RegistrationActivity activity = loggedIn();
        activity.findViewById(R.id.txtLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog and leaves the login flag set.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cache.getBoolean(UserPreferences.PREF_USER_IS_LOGIN, false));

        activity.findViewById(R.id.txtLogout).performClick();
        // "Yes" must clear the login flag, start the login screen and finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertFalse(cache.getBoolean(UserPreferences.PREF_USER_IS_LOGIN, true));
        assertEquals(ActivityLogin.class.getName(), nextActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupMenuHasTheSameLinks() {
        RegistrationActivity activity = loggedIn();
        ConnectFragment fragment = (ConnectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // show() opens the popup held in mpopup, which repeats the user name and the drawer's
        // links.
        fragment.show();
        PopupWindow popup = fragment.mpopup;
        assertTrue(popup.isShowing());
        assertEquals("alice", ((TextView) popup.getContentView().findViewById(R.id.txtusername)).getText().toString());
        popup.getContentView().findViewById(R.id.llcondition).performClick();
        assertEquals("https://www.service.example/policy/terms", nextActivity());
        popup.getContentView().findViewById(R.id.imgclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void dpadMovesFocusAndBackClosesDrawer() {
        RegistrationActivity activity = loggedIn();
        // onKeyUp is called directly with key-up events. Right moves focus to the best-location
        // button, left moves it back to the connect button, and up moves it to the menu button.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(activity.findViewById(R.id.btnBestLocation).isFocused());
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.findViewById(R.id.ivConnectDesConnect).isFocused());
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(activity.findViewById(R.id.imgmenu).isFocused());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.imgmenu).performClick();
        TestSupport.settle(activity);
        // The first back press only closes the open drawer and does not move the task.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // With the drawer closed, back moves the task to the background instead of finishing it.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void startSyncsPanelServersAndChecksLatency() throws Exception {
        TestSupport.storeServer("127.0.0.9", "Gone", 0, true);
        TestSupport.storeServer("127.0.0.4", "Singapore", 0, true);
        RegistrationActivity activity = loggedIn();
        final Realm realm = Realm.getDefaultInstance();
        TestSupport.waitFor("the latency check", () -> realm.where(Server.class).equalTo("IsSelected", false).findAll().size() == 3
                && realm.where(Server.class).equalTo("CFId", "127.0.0.2").findFirst().isReachable()
                && realm.where(Server.class).equalTo("CFId", "127.0.0.3").findFirst().isReachable()
                && !realm.where(Server.class).equalTo("CFId", "127.0.0.4").findFirst().isReachable());
        assertNull(realm.where(Server.class).equalTo("CFId", "127.0.0.9").findFirst());
        Server newYork = realm.where(Server.class).equalTo("CFId", "127.0.0.2").findFirst();
        assertEquals("New York", newYork.getServerName());
        // New York was never stored by the test, so the sync must have created it with the panel's
        // name and flag.
        assertEquals(R.drawable.flag_us, newYork.getFlagID());
        assertEquals(3, activity.serverList.size());
    }

    @Test
    public void serverFromTheArgumentsShowsAsTheServerNotTheStatus() {
        cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        // The stored icon is Singapore's flag. The serverId argument must put the name into
        // serverName and not into the status label.
        cache.saveInteger(UserPreferences.PREF_SERVER_ICON, R.drawable.flag_sg);
        TestSupport.storeServer("127.0.0.4", "Singapore", R.drawable.flag_sg, true);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConnectFragment fragment = new ConnectFragment();
        Bundle args = new Bundle();
        args.putString("serverId", "127.0.0.4");
        fragment.setArguments(args);
        activity.openFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Singapore", ((TextView) activity.findViewById(R.id.serverName)).getText().toString());
        assertFalse("Singapore".equals(((TextView) activity.findViewById(R.id.tvStatus)).getText().toString()));
    }

    @Test
    public void connectedNotificationOpensTheMainScreen() {
        RegistrationActivity activity = loggedIn();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing existing notifications first makes sure that get(0) is the notification
        // createNotification posts.
        nm.cancelAll();
        activity.createNotification(null);
        Intent opens = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(RegistrationActivity.class.getName(), opens.getComponent().getClassName());
        // The content intent must reopen RegistrationActivity with the "connected" message extra.
        assertEquals("connected", opens.getStringExtra("msg"));
    }

    @Test
    public void loadNetworkInfoStoresWhereTheUserIs() throws Exception {
        loggedIn();
        // Waits until the longitude is non-empty, and then expects every other location field to
        // be filled as well.
        TestSupport.waitFor("network info", () -> !cache.getString(UserPreferences.USER_LON, "").isEmpty());
        assertEquals("127.0.0.1", cache.getString(UserPreferences.USER_IP, ""));
        assertEquals("Loopback Networks", cache.getString(UserPreferences.PREF_NETWORK_INFO, ""));
        assertEquals("Localland", cache.getString(UserPreferences.USER_COUNTRY, ""));
        assertEquals("Home Region", cache.getString(UserPreferences.USER_STATE, ""));
        assertEquals("Localhost City", cache.getString(UserPreferences.USER_CITY, ""));
        assertEquals("51.5074", cache.getString(UserPreferences.USER_LAT, ""));
        assertEquals("-0.1278", cache.getString(UserPreferences.USER_LON, ""));
    }

    private List<String> channels() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> ids = new ArrayList<>();
        // The shadow returns channels as plain objects, so each one is cast before its id is read.
        for (Object channel : shadowOf(nm).getNotificationChannels()) ids.add(((NotificationChannel) channel).getId());
        return ids;
    }

    @Test
    public void promotionsShowOnce() throws Exception {
        loggedIn();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor("both promotions", () -> channels().contains("1") && channels().contains("2"));
        // Notification 0 must carry the "New location" title in its extras.
        assertEquals("New location", shadowOf(nm).getNotification(0).extras.getString("android.title"));

        nm.cancelAll();
        Robolectric.buildActivity(RegistrationActivity.class).setup();
        // The second activity gets 1.5 s and an idle to post anything it would. No notification
        // may appear, so each promotion shows only once.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    private void expiringIn(int days) {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, days);
        // Formats the date as MM/dd/yyyy with zero-padded month and day. Calendar months start at
        // 0, hence the +1.
        String date = String.format(Locale.US, "%02d/%02d/%d", expiry.get(Calendar.MONTH) + 1, expiry.get(Calendar.DAY_OF_MONTH), expiry.get(Calendar.YEAR));
        cache.saveString(UserPreferences.PREF_EXPIRY_DATE, date);
        // Stores both the date string and its parsed milliseconds, the same pair the login screen
        // stores.
        cache.saveLong(UserPreferences.PREF_EXPIRY_TIME_STMP, java.util.Date.parse(date));
    }

    @Test
    public void expiryReminderOnlyWithinThreeDaysAndOnce() {
        expiringIn(10);
        loggedIn();
        // Ten days ahead is outside the reminder window, so no reminder channel may exist.
        assertFalse(channels().contains("my_channel_01"));

        expiringIn(2);
        Robolectric.buildActivity(RegistrationActivity.class).setup();
        assertTrue(channels().contains("my_channel_01"));
        // Showing the reminder also sets Expiry_Notification.
        assertTrue(cache.getBoolean(UserPreferences.Expiry_Notification, false));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.deleteNotificationChannel("my_channel_01");
        // After the channel is deleted, a new build must not recreate it, because the stored flag
        // marks the reminder as already shown.
        Robolectric.buildActivity(RegistrationActivity.class).setup();
        assertFalse(channels().contains("my_channel_01"));
    }
}
