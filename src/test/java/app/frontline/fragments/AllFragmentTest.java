/*
 * Checks the server list fragment inside RegistrationActivity. Two servers are stored before the
 * activity starts, and a third arrives later from the panel. Each test opens a fragment through
 * openFragment and reads it back with shown(), which idles the main looper so the pending fragment
 * transaction has committed. Tapping or clicking a row must change three things: the selection
 * stored in Realm, the cached server in UserPreferences and the connected-by-user flag. It must
 * then replace the list with ConnectFragment. The spinner dialog test checks that the same list
 * appears in the first of its two pager tabs.
 */
package app.frontline.fragments;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.TestSupport;
import app.frontline.update.ConnectFragment;
import app.frontline.update.RegistrationActivity;
import app.frontline.update.SpinnerDialogFragment;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.Server;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllFragmentTest {

    private RegistrationActivity activity;
    private UserPreferences cache;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        cache = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Without the login flag the main screen sends the user to the login screen and finishes,
        // so no fragment could be opened.
        cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
        // New York is stored and marked selected, so its row must show a checked radio button.
        // Frankfurt is stored without selection.
        TestSupport.storeServer("127.0.0.2", "New York", R.drawable.flag_us, true).setSelected(true);
        TestSupport.storeServer("127.0.0.3", "Frankfurt", R.drawable.flag_de, true);
        // setup() runs the full lifecycle, and the activity starts the panel sync that the wait
        // below depends on.
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // the panel's third server joins the two stored ones
        TestSupport.waitFor("the panel's servers", () -> Realm.getDefaultInstance().where(Server.class).findAll().size() == 3);
    }

    private Fragment shown() {
        // Fragment commits are posted to the main looper. Without this idle, findFragmentById
        // could still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tapSelectsTheServerAndOpensConnectScreen() {
        activity.openFragment(new AllFragment());
        RecyclerView list = shown().getView().findViewById(R.id.recommendedloclist);
        // The panel's server makes three rows, and Frankfurt sits at index 1.
        assertEquals(3, list.getChildCount());
        assertEquals("Frankfurt", ((TextView) list.getChildAt(1).findViewById(R.id.rcountrynamebox)).getText().toString());
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());

        // TestSupport.tap hits position 1, the Frankfurt row.
        TestSupport.tap(list, 1);
        assertEquals("127.0.0.3", cache.getServer().getCFId());
        Realm realm = Realm.getDefaultInstance();
        // Exactly one server may stay selected, so selecting Frankfurt must also clear New York's
        // flag.
        assertEquals(1, realm.where(Server.class).equalTo("IsSelected", true).findAll().size());
        assertTrue(realm.where(Server.class).equalTo("CFId", "127.0.0.3").findFirst().getIsSelected());
        assertTrue(cache.getBoolean(UserPreferences.IS_CONNECTED_BY_USER, false));
        assertTrue(shown() instanceof ConnectFragment);
        assertEquals("Frankfurt", ((TextView) activity.findViewById(R.id.serverName)).getText().toString());
    }

    @Test
    public void rowClickWithoutATouchSelectsTheServerToo() {
        activity.openFragment(new AllFragment());
        RecyclerView list = shown().getView().findViewById(R.id.recommendedloclist);
        // performClick calls the row's click listener with no touch events, so selection must not
        // depend only on a touch handler.
        list.getChildAt(1).performClick();
        assertEquals("127.0.0.3", cache.getServer().getCFId());
        assertTrue(Realm.getDefaultInstance().where(Server.class).equalTo("CFId", "127.0.0.3").findFirst().getIsSelected());
        assertTrue(shown() instanceof ConnectFragment);
    }

    @Test
    public void spinnerDialogHasTwoTabsOfAllLocations() {
        activity.openFragment(new SpinnerDialogFragment());
        Fragment spinner = shown();
        ViewPager pager = spinner.getView().findViewById(R.id.viewpagerr);
        // The pager must report two tabs. The idle that follows lets the pager create its first
        // page before that page's list is read.
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recommendedloclist);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first child fragment of the dialog must be an AllFragment.
        assertTrue(spinner.getChildFragmentManager().getFragments().get(0) instanceof AllFragment);
    }
}
