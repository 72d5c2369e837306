/*
 * Checks the first-run flow: StartActivity opens with StartTab1Fragment in its container, and its
 * start button launches ActivityLogin.
 */
package app.frontline;

import android.support.v4.app.Fragment;

import app.frontline.update.ActivityLogin;
import app.frontline.update.StartTab1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startScreenLeadsToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Fragment page = start.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof StartTab1Fragment);

        // Robolectric records the started intent instead of launching it, so the target class is
        // read from getNextStartedActivity.
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
