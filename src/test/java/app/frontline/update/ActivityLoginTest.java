/*
 * Drives the login screen, opened from the start screen's intent, by filling both fields and
 * clicking login through submit. A correct password must finish the screen and start
 * RegistrationActivity. It must also store the login flag, name, password and expiry in
 * UserPreferences. A refused attempt must keep the screen open with a toast and store nothing. An
 * empty field is rejected before any request is sent, and the password button toggles masking.
 */
package app.frontline.update;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.frontline.R;
import app.frontline.StartActivity;
import app.frontline.TestSupport;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    private ActivityLogin login;
    private UserPreferences cache;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        cache = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // the login screen as the start screen opens it
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The click records an activity start. ActivityLogin is built from that exact intent, so
        // it gets whatever extras the start screen attaches.
        start.findViewById(R.id.btnStart).performClick();
        login = Robolectric.buildActivity(ActivityLogin.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private void submit(String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserEmail)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // The click validates the fields before anything else, so an empty field never shows the
        // spinner.
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void rightPasswordOpensMainScreenWithTheNameStored() throws Exception {
        submit("alice", "secret1");
        // The spinner is checked at once, before the wait, because the request answers
        // asynchronously and the spinner is shown while it runs.
        assertEquals(View.VISIBLE, login.findViewById(R.id.spinKit).getVisibility());
        // The screen finishes only after the answer arrives, so this polls until it does.
        TestSupport.waitFor("the login", () -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cache.getBoolean(UserPreferences.PREF_USER_IS_LOGIN, false));
        assertEquals("alice", cache.getString(UserPreferences.PREF_USER_NAME, ""));
        assertEquals("secret1", cache.getString(UserPreferences.PREF_PASSWORD, ""));
        String expiry = cache.getString(UserPreferences.PREF_EXPIRY_DATE, "");
        // The stored timestamp must equal Date.parse of the stored date string, which keeps the
        // two expiry fields consistent.
        assertEquals(Date.parse(expiry), cache.getLong(UserPreferences.PREF_EXPIRY_TIME_STMP, 0));
        // Util.getCountOfDays, given an empty first argument and that timestamp as a string, must
        // give 30 days for this account.
        assertEquals(30, Util.getCountOfDays("", Long.toString(Date.parse(expiry))));
    }

    @Test
    public void wrongPasswordOrDeactivatedAccountStaysWithAMessage() throws Exception {
        submit("alice", "wrong");
        // The toast appears only once the asynchronous answer arrives, so the test waits for any
        // toast text.
        TestSupport.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.spinKit).getVisibility());
        // Clearing the recorded toast stops the second wait from matching the first message.
        ShadowToast.reset();
        // A second account with its own password must also be refused, with no activity started
        // and no login flag stored.
        submit("carol", "secret3");
        TestSupport.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(cache.getBoolean(UserPreferences.PREF_USER_IS_LOGIN, false));
    }

    @Test
    public void emptyFieldGivesAMessageAndNoRequest() {
        // There is no wait here because the empty-field message must be shown synchronously,
        // without sending a request.
        submit("alice", "");
        assertEquals("Please enter your username and password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.spinKit).getVisibility());
    }

    @Test
    public void passwordButtonShowsAndHidesThePassword() {
        EditText password = login.findViewById(R.id.edtPassword);
        // The first click shows the password by removing the password transformation, and the
        // second click restores it.
        login.findViewById(R.id.ibPassword).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.ibPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
