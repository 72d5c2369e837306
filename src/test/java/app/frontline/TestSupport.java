package app.frontline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import app.frontline.core.ProfileManager;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.FNotification;
import app.frontline.update.models.RecentServer;
import app.frontline.update.models.Server;

import io.realm.Realm;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import panel.PanelServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the panel stand-in, a fresh process state, and waiting on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the panel stand-in and clears what the process keeps between tests. */
    public static void freshApp() throws Exception {
        PanelServer.start();
        Realm realm = Realm.getDefaultInstance();
        for (Class<? extends RealmObject> model : new Class[]{Server.class, RecentServer.class, FNotification.class}) {
            for (RealmObject row : realm.where(model).findAll()) {
                row.deleteFromRealm();
            }
        }
        ProfileManager.ClearProfiles();
        forget(UserPreferences.class, "ourInstance");
        forget(LocalBroadcastManager.class, "mInstance");
    }

    /** Drops a singleton that an earlier test's application left behind. */
    private static void forget(Class<?> owner, String field) throws Exception {
        Field instance = owner.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** Lets a drawer or sheet finish sliding: moves the clock on and draws the window. */
    public static void settle(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap in the middle of the row at that position. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The panel's three servers as getServers and the latency check leave them. */
    public static void storePanelServers(boolean singaporeReachable) {
        storeServer("127.0.0.2", "New York", R.drawable.flag_us, true);
        storeServer("127.0.0.3", "Frankfurt", R.drawable.flag_de, true);
        storeServer("127.0.0.4", "Singapore", R.drawable.flag_sg, singaporeReachable);
    }

    /** A stored server, as getServers leaves it: CFId is the IP. */
    public static Server storeServer(String ip, String name, int flag, boolean reachable) {
        final Server server = new Server(ip, name, flag);
        server.setCFId(ip);
        server.setReachable(reachable);
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(server);
            }
        });
        return Realm.getDefaultInstance().where(Server.class).equalTo("CFId", ip).findFirst();
    }
}
