package app.frontline.update;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.TestSupport;
import app.frontline.VpnProfile;
import app.frontline.api.GrantPermissionsActivity;
import app.frontline.core.OpenVpnService;
import app.frontline.core.ProfileManager;
import app.frontline.fragments.FeedbackFragment;
import app.frontline.update.models.Server;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting through the main screen, with Robolectric in the system's place: the test runs the
 * permission screen and hands the service the start it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {

    private Application app;
    private UserPreferences cache;
    /**
     * One service instance serves both as the bound service and as the target of every start that
     * pump delivers, so binding and starting share its state. tearDown destroys it.
     */
    private ServiceController<OpenVpnService> vpn;
    private RegistrationActivity activity;
    /**
     * Incremented before each delivered start, so the first start gets id 1 and each later start
     * gets a new id.
     */
    private int startId;
    /**
     * Obtained when the test object is built, before setUp runs. Every query here and in server()
     * goes through this instance.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        cache = UserPreferences.getInstance(app);
        vpn = Robolectric.buildService(OpenVpnService.class).create();
        // The binder comes from the service's own onBind, so an activity that binds to
        // OpenVpnService receives this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class),
                vpn.get().onBind(new Intent(app, OpenVpnService.class)));
        cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        cache.saveString(UserPreferences.PREF_USER_NAME, "alice");
        // These are the credentials the login test accepts, so the account behind the connect flow
        // counts as active.
        cache.saveString(UserPreferences.PREF_PASSWORD, "secret1");
    }

    @After
    public void tearDown() {
        vpn.destroy();
    }

    /** Starts the main screen once the panel's servers are stored and checked, New York selected. */
    private void mainScreen() throws Exception {
        TestSupport.storePanelServers(true);
        select("127.0.0.2");
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        TestSupport.waitFor("the latency check", () -> !server("127.0.0.4").isReachable());
        Thread.sleep(300);
    }

    private Server server(String ip) {
        // findFirst returns null when no server has that id, and callers dereference the result
        // directly.
        return realm.where(Server.class).equalTo("CFId", ip).findFirst();
    }

    private void select(final String ip) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Marks only the server with the matching CFId as selected and clears every other
                // one.
                for (Server s : r.where(Server.class).findAll()) s.setSelected(s.getCFId().equals(ip));
            }
        });
        // The cache is written after the transaction commits, so it stores the server as it now
        // stands.
        cache.saveServer(server(ip));
    }

    /**
     * Plays the system's and the user's part: runs each permission screen the app started, grants
     * the consent it asks for, and hands the service the start that follows (binds are not starts).
     */
    private void pump() {
        Intent next;
        // Drains every recorded activity start. Any start that is not a permission screen is
        // discarded.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && GrantPermissionsActivity.class.getName().equals(next.getComponent().getClassName())) {
                GrantPermissionsActivity grant = Robolectric.buildActivity(GrantPermissionsActivity.class, next).create().get();
                // RESULT_OK stands for the user accepting the system's VPN consent prompt.
                shadowOf(grant).receiveResult(shadowOf(grant).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // Only intents with the UUID extra are delivered to startCommand, so each profile
            // start is handled once.
            if (next.hasExtra("app.frontline.UUID")) vpn.withIntent(next).startCommand(0, ++startId);
        }
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString();
    }

    private void connectButton() {
        activity.findViewById(R.id.ivConnectDesConnect).performClick();
    }

    private void waitForStatus(final String status) throws Exception {
        TestSupport.waitFor(status, () -> {
            // Consent and the service start happen only after the app reacts, possibly over
            // several rounds, so each poll pumps before it reads the status.
            pump();
            return status.equals(status());
        });
    }

    @Test
    public void connectShowsTrafficAndDisconnectStops() throws Exception {
        mainScreen();
        connectButton();
        // The status must change synchronously on the tap, before any pumping.
        assertEquals("Connecting...", status());
        // peek leaves the intent queued for pump. Its UUID extra names the profile created for the
        // selected server.
        Intent grant = shadowOf(app).peekNextStartedActivity();
        VpnProfile profile = ProfileManager.get(grant.getStringExtra("app.frontline.UUID"));
        assertEquals("New York", profile.mName);
        assertEquals("127.0.0.2", profile.mServerIp);

        waitForStatus("Connected");
        assertTrue(cache.getBoolean(UserPreferences.PREF_IS_CONNECTED, false));
        // The first successful connect must raise the stored profile-add count to exactly 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(FeedbackFragment.PREF_PROFILE_ADD_COUNT, 0));
        // Waits until neither speed label starts with "0 ", which means traffic was counted in
        // both directions.
        TestSupport.waitFor("traffic", () -> !((TextView) activity.findViewById(R.id.tvDownloadSpeed)).getText().toString().startsWith("0 ")
                && !((TextView) activity.findViewById(R.id.tvUploadSpeed)).getText().toString().startsWith("0 "));
        // The session timer must still be inside its first minute, formatted as hh:mm:ss.
        assertTrue(((TextView) activity.findViewById(R.id.sessiontym)).getText().toString().matches("00:00:\\d\\d"));

        // The second tap disconnects at once, so the status and service state are asserted with no
        // wait.
        connectButton();
        assertEquals("Disconnected", status());
        assertEquals(OpenVpnService.STATE_DISCONNECTED, vpn.get().getConnectionState());
        assertFalse(cache.getBoolean(UserPreferences.PREF_IS_CONNECTED, true));
    }

    @Test
    public void tapWhileConnectingCancels() throws Exception {
        mainScreen();
        connectButton();
        // A single pump grants consent and delivers the start, so the service is mid-connection
        // when the next tap arrives.
        pump();
        connectButton();
        assertEquals("Disconnected", status());
        assertEquals(OpenVpnService.STATE_DISCONNECTED, vpn.get().getConnectionState());
        // After the cancel, a third tap must start connecting again rather than stay stuck.
        connectButton();
        assertEquals("Connecting...", status());
    }

    private RecyclerView openSheet() throws Exception {
        activity.findViewById(R.id.btnBestLocation).performClick();
        ConnectFragment fragment = (ConnectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        final RecyclerView list = fragment.bottomSheetDialog.findViewById(R.id.recommendedloclist);
        // The sheet's list fills asynchronously, so the test waits for an adapter and three
        // laid-out rows.
        TestSupport.waitFor("the sheet's list", () -> list.getAdapter() != null && list.getChildCount() == 3);
        return list;
    }

    private int drawable(View row, int id) {
        // getCreatedFromResId returns the resource the drawable came from, so flags and signal
        // icons compare by resource id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sheetListsThePanelServersWithSelectionAndSignal() throws Exception {
        mainScreen();
        RecyclerView list = openSheet();
        View newYork = list.getChildAt(0);
        View singapore = list.getChildAt(2);
        assertEquals("New York", ((TextView) newYork.findViewById(R.id.rcountrynamebox)).getText().toString());
        assertEquals(R.drawable.flag_us, drawable(newYork, R.id.rcountryimg));
        assertTrue(((RadioButton) newYork.findViewById(R.id.checkBox)).isChecked());
        assertFalse(((RadioButton) singapore.findViewById(R.id.checkBox)).isChecked());
        assertEquals(R.drawable.flag_sg, drawable(singapore, R.id.rcountryimg));
        // New York's signal can be any level except 0, but the third row must show
        // signal_active_0.
        assertTrue(drawable(newYork, R.id.ivLetancy) != R.drawable.signal_active_0);
        assertEquals(R.drawable.signal_active_0, drawable(singapore, R.id.ivLetancy));
    }

    @Test
    public void pickingAServerInTheSheetReconnectsToIt() throws Exception {
        mainScreen();
        connectButton();
        waitForStatus("Connected");

        RecyclerView list = openSheet();
        BottomSheetDialog sheet = ((ConnectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).bottomSheetDialog;
        TestSupport.tap(list, 1);

        assertFalse(sheet.isShowing());
        assertEquals("127.0.0.3", cache.getServer().getCFId());
        assertEquals(1, realm.where(Server.class).equalTo("IsSelected", true).findAll().size());
        assertTrue(server("127.0.0.3").getIsSelected());
        waitForStatus("Connected");
        assertEquals("127.0.0.3", ProfileManager.getProfileByName("Frankfurt").mServerIp);
    }

    @Test
    public void refusedServerFailsOverToTheNextOne() throws Exception {
        mainScreen();
        server("127.0.0.4").setReachable(true);
        select("127.0.0.4");
        connectButton();
        waitForStatus("Connected");
        assertEquals("127.0.0.2", cache.getServer().getCFId());
        assertEquals("127.0.0.4", realm.where(Server.class).equalTo("IsConnectionfail", true).findFirst().getCFId());
        assertEquals("New York", ((TextView) activity.findViewById(R.id.serverName)).getText().toString());
    }

    @Test
    public void connectWithNoServerAtAllEndsDisconnected() throws Exception {
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The test waits for the sync before deleting, so the panel's servers are removed too.
        // Clearing SERVER_ID then leaves no cached server.
        TestSupport.waitFor("the panel's servers", () -> realm.where(Server.class).findAll().size() == 3);
        for (Server stored : realm.where(Server.class).findAll()) stored.deleteFromRealm();
        cache.saveString(UserPreferences.SERVER_ID, "");
        connectButton();
        // The test waits for this exact message, which is shown when there is no server to connect
        // to.
        TestSupport.waitFor("the panel's answer", () -> "Connection interrupted, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Disconnected", status());
    }

    private void everyServerFails() throws Exception {
        mainScreen();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                server("127.0.0.2").setConnectionfail(true);
                server("127.0.0.3").setConnectionfail(true);
                server("127.0.0.4").setReachable(true);
            }
        });
        select("127.0.0.4");
        connectButton();
        // Pumps on every poll, and ignores any toast beginning with "Rooted", until another toast
        // gives the final answer.
        TestSupport.waitFor("the panel's answer", () -> {
            pump();
            return ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("Rooted");
        });
        assertEquals("Disconnected", status());
        assertEquals(OpenVpnService.STATE_DISCONNECTED, vpn.get().getConnectionState());
        assertTrue(server("127.0.0.4").getIsSelected());
    }

    @Test
    public void everyServerFailedWithAnActiveAccountAsksToTryAgain() throws Exception {
        everyServerFails();
        assertEquals("Connection interrupted, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyServerFailedWithADeactivatedAccountSaysSo() throws Exception {
        // These credentials are stored before everyServerFails runs, so the connect attempt uses
        // the second account.
        cache.saveString(UserPreferences.PREF_USER_NAME, "carol");
        cache.saveString(UserPreferences.PREF_PASSWORD, "secret3");
        everyServerFails();
        assertEquals("Your account has been deactivated.", ShadowToast.getTextOfLatestToast());
    }
}
