/*
 * Robolectric unit tests for the app's smaller helpers: the SQLite DatabaseHelper, UserPreferences
 * and SparkSharedPreferences, Util's day count and progress dialog, Dpad's direction mapping, and
 * the row binding of SpinnerAdapter and AdapterLocations. setUp resets process state through
 * TestSupport.freshApp before each test. For the encrypted password, TestKeyStore registers an
 * in-memory provider under the name AndroidKeyStore so that SparkSharedPreferences can create and
 * fetch its AES key under Robolectric.
 */
package app.frontline;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.security.keystore.KeyGenParameterSpec;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.frontline.Adapter.AdapterLocations;
import app.frontline.Adapter.Dpad;
import app.frontline.db.DatabaseHelper;
import app.frontline.update.SparkSharedPreferences;
import app.frontline.update.SpinnerAdapter;
import app.frontline.update.UserPreferences;
import app.frontline.update.Util;
import app.frontline.update.models.Server;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void databaseHelperInsertsListsUpdatesByFbIdAndDeletesById() {
        DatabaseHelper db = new DatabaseHelper(app);
        // updateServer matches on the value passed as CFId ("fb-1"). The same value updates the
        // row and returns true, while an unknown one ("fb-9") changes nothing and returns false.
        Server server = new Server("127.0.0.2", "pw", "New York", "user", "flag_us", true, 2, "fb-1", 0);
        assertTrue(db.insertServer(server));
        assertTrue(db.updateServer(new Server("127.0.0.2", "pw", "Manhattan", "user", "flag_us", true, 2, "fb-1", 0)));
        assertFalse(db.updateServer(new Server("127.0.0.9", "", "None", "", "", true, 1, "fb-9", 0)));
        String id;
        // try-with-resources closes the cursor. COL_4 holds the name, COL_7 the priority, and
        // COL_1 the row id used later for deleting.
        try (Cursor rows = db.getAllServers()) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("Manhattan", rows.getString(rows.getColumnIndex(DatabaseHelper.COL_4)));
            assertEquals(2, rows.getInt(rows.getColumnIndex(DatabaseHelper.COL_7)));
            id = rows.getString(rows.getColumnIndex(DatabaseHelper.COL_1));
        }
        // deleteServer returns the number of rows removed: 0 for an id that does not exist, and 1
        // for the stored row.
        assertEquals(Integer.valueOf(0), db.deleteServer("999"));
        assertEquals(Integer.valueOf(1), db.deleteServer(id));
    }

    @Test
    public void userPreferencesKeepTheServerOnlyWithAnId() {
        UserPreferences cache = UserPreferences.getInstance(app);
        // With nothing saved, getServer gives null, while getLastConnectedServer still gives a
        // server, one with an empty IP.
        assertNull(cache.getServer());
        assertEquals("", cache.getLastConnectedServer().getIp());

        Server server = new Server("127.0.0.3", "Frankfurt", R.drawable.flag_de);
        server.setCFId("127.0.0.3");
        // The Server built here has reachable false, so the true value read back below comes
        // through the REACHABLE key saved before saveServer.
        cache.saveBoolean(UserPreferences.REACHABLE, true);
        cache.saveServer(server);
        Server stored = cache.getServer();
        assertEquals("127.0.0.3", stored.getCFId());
        assertEquals("Frankfurt", stored.getServerName());
        assertEquals(R.drawable.flag_de, stored.getFlagID());
        assertTrue(stored.isReachable());
        assertEquals("Frankfurt", cache.getLastConnectedServer().getServerName());
    }

    @Test
    public void sparkPreferencesFallBackToTheDefault() {
        SparkSharedPreferences prefs = SparkSharedPreferences.getInstance(app);
        prefs.clear();
        // getUsername returns its argument when nothing is stored, setUsername(null) keeps the
        // earlier name, and clear() brings the fallback back.
        assertEquals("none", prefs.getUsername("none"));
        prefs.setUsername("alice");
        prefs.setUsername(null);
        assertEquals("alice", prefs.getUsername("none"));
        prefs.clear();
        assertEquals("none", prefs.getUsername("none"));
    }

    @Test
    public void sparkPreferencesKeepThePasswordEncrypted() {
        // The provider is added for this test only and removed by name in finally, so later tests
        // run without it.
        Security.addProvider(new TestKeyStore());
        try {
            SparkSharedPreferences prefs = SparkSharedPreferences.getInstance(app);
            prefs.setPassword("secret1");
            // The raw value stored under the "password" key must be non-empty and must not contain
            // the plain text, while getPassword still returns the plain text.
            String stored = app.getSharedPreferences(SparkSharedPreferences.SHARED_PREF_NAME, 0).getString("password", "");
            assertFalse(stored.isEmpty() || stored.contains("secret1"));
            assertEquals("secret1", prefs.getPassword("none"));
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    /** The device's Android Keystore, which Robolectric lacks: AES keys held in memory by alias. */
    public static final class TestKeyStore extends Provider {
        /**
         * Static, so the keys last for the life of the JVM and are shared by the generator and the
         * store; a key generated under an alias is what engineGetKey returns for that alias.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        TestKeyStore() {
            super("AndroidKeyStore", 1.0, "AES keys in memory");
            // Registers the KeyStore type AndroidKeyStore and an AES KeyGenerator; JCA
            // instantiates these classes by their names.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            /**
             * Only a KeyGenParameterSpec is accepted here; the cast reads its keystore alias,
             * under which engineGenerateKey later files the key.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            /**
             * Loading and storing do nothing because the entries live only in KEYS, so
             * KeyStore.load(null) succeeds.
             */
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            /**
             * The store holds secret keys only, so certificate lookups give null or false and
             * certificate entries are ignored.
             */
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        }
    }

    @Test
    public void countOfDaysCountsCalendarDays() {
        // From 09:00 on one day to 08:00 ten calendar days later is just under ten full days, yet
        // the count is 10, so days are counted by calendar date. Swapping the arguments gives -10.
        Calendar created = Calendar.getInstance();
        created.set(2026, Calendar.JUNE, 1, 9, 0);
        Calendar expiry = Calendar.getInstance();
        expiry.set(2026, Calendar.JUNE, 11, 8, 0);
        assertEquals(10, Util.getCountOfDays(Long.toString(created.getTimeInMillis()), Long.toString(expiry.getTimeInMillis())));
        assertEquals(-10, Util.getCountOfDays(Long.toString(expiry.getTimeInMillis()), Long.toString(created.getTimeInMillis())));
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        // An empty first argument counts from now, so a time three days ahead gives 3.
        assertEquals(3, Util.getCountOfDays("", Long.toString(inThreeDays.getTimeInMillis())));
    }

    @Test
    public void progressDialogIsReplacedAndCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.showProgressDialog(activity, "Please Wait...");
        ProgressDialog first = Util.pDialog;
        // Showing a second dialog dismisses the first one and replaces Util.pDialog;
        // cancelProgressDialog dismisses the current dialog and sets the field to null.
        Util.showProgressDialog(activity, "Again");
        assertFalse(first.isShowing());
        assertTrue(Util.pDialog.isShowing());
        ProgressDialog second = Util.pDialog;
        Util.cancelProgressDialog();
        assertFalse(second.isShowing());
        assertNull(Util.pDialog);
    }

    private static KeyEvent dpadKey(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        // Marks the key as coming from a D-pad; without a source, getDirectionPressed returns -1,
        // as the first assertion shows.
        event.setSource(InputDevice.SOURCE_DPAD);
        return event;
    }

    @Test
    public void dpadTellsTheDirection() {
        Dpad dpad = new Dpad();
        // The mapping checked here is UP 0, LEFT 1, RIGHT 2, DOWN 3 and CENTER 4. Dpad keeps
        // state, so the unknown key's result depends on the CENTER press just before it.
        assertEquals(-1, dpad.getDirectionPressed(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(1, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(2, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(0, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals(3, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(4, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals("an unknown key keeps the last direction", 4, dpad.getDirectionPressed(dpadKey(KeyEvent.KEYCODE_A)));

        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_HAT_Y, 1f);
        // A hat move with AXIS_HAT_Y at 1 from a D-pad source counts as DOWN (3).
        MotionEvent hat = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_DPAD, 0);
        assertEquals(3, dpad.getDirectionPressed(hat));
    }

    @Test
    public void spinnerRowsShowNameAndFlag() {
        Server server = new Server("127.0.0.2", "New York", R.drawable.flag_us);
        // A null second argument is enough here, because binding only fills the name text and the
        // flag image from flagID.
        SpinnerAdapter adapter = new SpinnerAdapter(Arrays.asList(server), null);
        FrameLayout parent = new FrameLayout(app);
        SpinnerAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("New York", ((TextView) holder.itemView.findViewById(R.id.textView3)).getText().toString());
        ImageView flag = holder.itemView.findViewById(R.id.imageView);
        assertEquals(R.drawable.flag_us, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    private int signalFor(long latency, boolean reachable) {
        Server server = new Server("127.0.0.2", "New York", R.drawable.flag_us);
        server.setLetancy(latency);
        server.setReachable(reachable);
        ArrayList<Server> list = new ArrayList<>(Arrays.asList(server));
        // A one-row adapter bound at position 0 shows one signal icon; the resource id its
        // drawable was created from tells which band was chosen for the latency and reachability.
        AdapterLocations adapter = new AdapterLocations(list, app, null, null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder((AdapterLocations.locationViewHolder) holder, 0);
        ImageView signal = holder.itemView.findViewById(R.id.ivLetancy);
        return shadowOf(signal.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signalIconFollowsLatencyBands() {
        // The bands as asserted: 100 ms gives signal_active_4, 500 gives 3, 1000 gives 2, 1500 and
        // 1900 give 1, and 400 gives 4.
        assertEquals(R.drawable.signal_active_4, signalFor(100, true));
        assertEquals(R.drawable.signal_active_3, signalFor(500, true));
        assertEquals(R.drawable.signal_active_2, signalFor(1000, true));
        assertEquals(R.drawable.signal_active_1, signalFor(1500, true));
        assertEquals(R.drawable.signal_active_1, signalFor(1900, true));
        assertEquals("a band edge is level 0, shown full", R.drawable.signal_active_4, signalFor(400, true));
        // An unreachable server shows signal_active_0 even at 100 ms, so reachability outranks
        // latency.
        assertEquals(R.drawable.signal_active_0, signalFor(100, false));
    }
}
