/*
 * Robolectric tests of SplashActivity's first routing decision, driven by the login flag in
 * UserPreferences and by the active network that network() fakes. Online, it starts StartActivity
 * and finishes when the flag is unset, and starts RegistrationActivity when the flag is set.
 * Offline, it shows a dialog and starts nothing until a later connectivity broadcast reports the
 * network back. setUp calls freshApp first, so the flag and the preference singleton that one test
 * sets do not carry into the next.
 */
package app.frontline.update;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Context;

import app.frontline.StartActivity;
import app.frontline.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // freshApp drops the UserPreferences singleton, so the getInstance call in a test builds
        // one for this run's application rather than reusing an earlier test's instance.
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the shadow ConnectivityManager's active network, then sends CONNECTIVITY_ACTION as a
     * sticky broadcast, so a receiver the activity registers afterwards still gets the latest
     * state.
     */
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void onlineAndLoggedOutGoesToStart() {
        network(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineAndLoggedInGoesToMainScreen() {
        UserPreferences.getInstance(app).saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        network(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsDialogUntilNetworkReturns() {
        network(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        // This second call is the network coming back; idling the main looper lets the activity's
        // handling of the broadcast run before the dialog and the next activity are checked.
        network(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(StartActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
