/*
 * Robolectric tests of the main screen's landscape (TV) layout and of TvServerListActivity. Each
 * test starts from a logged-in user with three stored servers, the third of them unreachable. The
 * tests drive the screens with clicks, taps and D-pad key events, then check the results in Realm,
 * in UserPreferences and in the activities started. The helpers chain together: mainScreen builds
 * RegistrationActivity, serverList opens the server list from it and waits for its rows, and press
 * sends one key and reads back the single highlighted server.
 */
package app.frontline.Adapter;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.frontline.R;
import app.frontline.TestSupport;
import app.frontline.databinding.FragmentConnectBindingLandImpl;
import app.frontline.fragments.DisplayUrlForTv;
import app.frontline.update.ConnectFragment;
import app.frontline.update.RegistrationActivity;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.Server;

import io.realm.Realm;
import io.realm.RealmResults;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TvTest {

    private Application app;
    private UserPreferences cache;
    /**
     * Used to read back the isFocused and IsSelected flags that the activities store on Server
     * rows.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        cache = UserPreferences.getInstance(app);
        cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        TestSupport.storePanelServers(false);
    }

    private RegistrationActivity mainScreen() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void landscapeBindsTheTvLayoutAndOpensTheServerList() {
        RegistrationActivity activity = mainScreen();
        // With the land qualifier the generated landscape binding is used, and that binding
        // exposes the nav_vieww view.
        assertTrue(ConnectFragment.mBinding instanceof FragmentConnectBindingLandImpl);
        assertEquals(R.id.nav_vieww, ConnectFragment.mBinding.navVieww.getId());
        activity.findViewById(R.id.btnBestLocation).performClick();
        assertEquals(TvServerListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAndPrivacyOpenInTheApp() {
        RegistrationActivity activity = mainScreen();
        activity.findViewById(R.id.txttemsconditiontv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof DisplayUrlForTv);
        WebView web = shown.getView().findViewById(R.id.webview);
        assertEquals("https://www.service.example/policy/terms", shadowOf(web).getLastLoadedUrl());

        // A second main screen is built for the privacy link, since the first one now shows the
        // terms fragment in its container.
        RegistrationActivity again = mainScreen();
        again.findViewById(R.id.txtprivacetv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown = again.getSupportFragmentManager().findFragmentById(R.id.container);
        web = shown.getView().findViewById(R.id.webview);
        assertEquals("https://www.service.example/policy/privacy", shadowOf(web).getLastLoadedUrl());
    }

    /** The TV server list as the main screen's location button opens it. */
    private TvServerListActivity serverList() {
        mainScreen().findViewById(R.id.btnBestLocation).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        TvServerListActivity tv = Robolectric.buildActivity(TvServerListActivity.class, opened).setup().get();
        RecyclerView list = tv.findViewById(R.id.recommendedloclist);
        // The list has no adapter right after setup because it is filled later; idling 4100 ms of
        // looper time is enough for its three rows to appear.
        assertEquals(null, list.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(3, list.getChildCount());
        return tv;
    }

    private String press(TvServerListActivity tv, int keyCode) {
        tv.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Exactly one row may carry isFocused after a key press, and its CFId names the
        // highlighted server.
        RealmResults<Server> focused = realm.where(Server.class).equalTo("isFocused", true).findAll();
        assertEquals(1, focused.size());
        return focused.get(0).getCFId();
    }

    @Test
    public void dpadMovesTheHighlightAndCentreSelects() {
        TvServerListActivity tv = serverList();
        // Trace of the highlight by id: the first DOWN lands on .2, LEFT then gives .3, UP returns
        // to .2, RIGHT gives .4, and from .4 two DOWNs give .2 and then .3. So from .2, DOWN and
        // LEFT both lead to .3.
        assertEquals("127.0.0.2", press(tv, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("127.0.0.3", press(tv, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("127.0.0.2", press(tv, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("127.0.0.4", press(tv, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("127.0.0.2", press(tv, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("127.0.0.3", press(tv, KeyEvent.KEYCODE_DPAD_DOWN));

        // Pressing centre on the highlighted .3 makes it the only IsSelected row, saves it as the
        // cache's server and opens the main screen.
        tv.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        RealmResults<Server> selected = realm.where(Server.class).equalTo("IsSelected", true).findAll();
        assertEquals(1, selected.size());
        assertEquals("127.0.0.3", selected.get(0).getCFId());
        assertEquals("127.0.0.3", cache.getServer().getCFId());
        Intent next = shadowOf(tv).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void keysWaitForNoRowOnScreenAndCentreForAFocusedRow() throws Exception {
        RegistrationActivity main = mainScreen();
        // stored after the panel's list is synced, so the sync does not drop them
        TestSupport.waitFor("the panel's servers", () -> main.serverList.size() == 3);
        for (int i = 10; i < 40; i++) TestSupport.storeServer("127.0.1." + i, "Extra " + i, R.drawable.flag_us, false);
        main.findViewById(R.id.btnBestLocation).performClick();
        TvServerListActivity tv = Robolectric.buildActivity(TvServerListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Pressed right after setup, before the list has any rows, centre starts no activity,
        // while a DOWN still leaves exactly one highlighted server, .3.
        tv.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(null, shadowOf(tv).getNextStartedActivity());
        assertEquals("127.0.0.3", press(tv, KeyEvent.KEYCODE_DPAD_DOWN));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        RecyclerView list = tv.findViewById(R.id.recommendedloclist);
        // With 33 stored servers, fewer rows than that are laid out. After scrolling to position
        // 20, the UP and DOWN presses act while the rows on screen are not the first ones, and
        // press still requires exactly one highlighted server.
        assertTrue(list.getChildCount() < 33);
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        press(tv, KeyEvent.KEYCODE_DPAD_UP);
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
    }

    @Test
    public void tapOnARowSelectsIt() {
        TvServerListActivity tv = serverList();
        TestSupport.tap((RecyclerView) tv.findViewById(R.id.recommendedloclist), 2);
        assertEquals("127.0.0.4", cache.getServer().getCFId());
        assertTrue(realm.where(Server.class).equalTo("CFId", "127.0.0.4").findFirst().getIsSelected());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
    }
}
