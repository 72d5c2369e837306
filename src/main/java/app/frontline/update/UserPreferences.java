/*
 * Wraps one private SharedPreferences file in a process-wide singleton obtained through
 * getInstance. The typed save methods write through an editor with apply: the in-memory value is
 * visible at once, the disk write happens in the background, and exceptions are logged instead of
 * thrown. Getters read directly and return the caller's default when a key is absent. getServer
 * and getLastConnectedServer rebuild a Server from the SERVER_* keys, which saveServer writes;
 * getServer returns null when no server id is stored.
 */
package app.frontline.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.frontline.update.models.Server;

public class UserPreferences {

    private static final String TAG = UserPreferences.class.getSimpleName();
    /**
     * The instance and the application context it was built from are static, so every caller in
     * the process shares them.
     */
    private static UserPreferences ourInstance = null;
    private static Context mContext = null;
    /**
     * File name for the store; changing it would make every getter fall back to its default.
     */
    private final String PrefName = "com.frontLine.vpn.preference.UserPreferences";
    public static final String PREF_FLAG = "pre_flag";
    public static final String ONION_SUBCRIPTION = "onion_subscription";
    public static final String KILL_SWITCH = "kill_switch";
    public static final String SHOW_TRAFFIC = "show_traffic";
    public static final String AUTO_CONNECT = "auto_connect";
    public static final String Expiry_Notification = "expiry_notification";

    public static final String PREF_IS_SPLASH = "pre_is_splash";
    public static final String PREF_USER_IS_LOGIN = "pre_user_is_login";
    public static final String PREF_USER_NAME = "pre_user_name";
    public static final String PREF_USER_PASSWORD = "pre_password";
    public static final String PREF_IS_LOGIN = "pre_is_login";

    public static final String PREF_IS_TRIAL = "pre_is_trial";
    public static final String PREF_TRIAL_DAYS = "pre_trial_days";
    public static final String PREF_CREATED_DATE = "pre_created_date";
    public static final String PREF_EXPIRY_DATE = "pre_expiry_date";
    public static final String PREF_TRIAL_EXPIRY = "pre_trial_expiry";
    public static final String PREF_UUID = "pre_uuid";

    public static final String PREF_IS_DEMO_TAKEN = "pre_is_demo_taken";
    public static final String PREF_DEMO_LOGIN = "pre_demo_login";
    public static final String PREF_SUPPORT_NUMBER = "pre_support_number";
    public static final String PREF_NETWORK_INFO = "pre_network_info";
    public static final String PREF_IS_CONNECTED = "pre_is_connected";
    public static final String IS_CONNECTED_BY_USER = "pre_is_connected_by_user";
    public static final String PREF_RECONNECT = "pre_reconnect";

    public static final String PREF_UPDATE_PENDING = "pre_update_pending";
    public static final String PREF_IS_DATA_LOADED = "pre_is_data_loaded";

    public static final String PREF_LAST_CONNECTED_SERVER = "pre_last_connected_server";
    public static final String PREF_VERSION_NUM = "pre_version_num";
    public static final String PREF_SERVER_ICON = "pre_server_icon";
    public static final String PREF_SERVER_IP = "pre_server_ip";
    public static final String PREF_SERVER_POSITION = "pre_server_position";
    public static final String PREF_USER_NAME_FIREBASE = "pre_user_name_firebase";
    public static final String PREF_PASSWORD_FIREBASE = "pre_password_firebase";
    public static final String PREF_SERVER_NAME = "pre_server_name";
    /**
     * Same key string as PREF_USER_PASSWORD, so both constants read and write one entry.
     */
    public static final String PREF_PASSWORD = "pre_password";
    public static final String PREF_EXPIRY_TIME_STMP = "pre_expiry_time_stmp";
    public static final String PREF_DEVICE_ID = "pre_device_id";

    public static final String SERVER_NAME = "server_name";
    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_FLAG_ID = "server_flag_id";
    public static final String SERVER_ID = "server_id";
    public static final String SERVER_PASSWORD = "server_password";
    public static final String SERVER_USER_NAME = "server_user_name";
    public static final String REACHABLE = "pre_reachable";

    public static final String USER_IP = "user_ip";
    public static final String USER_LAT = "user_lat";
    public static final String USER_LON = "user_lon";
    public static final String USER_COUNTRY = "user_country";
    public static final String USER_STATE = "user_state";
    public static final String USER_CITY = "user_city";

    public static final String TOTAL_DAYS = "total_days";
    public static final String REMAINING_DAYS = "remaining_days";

    private SharedPreferences pref = null;

    public void saveInteger(String key, int value) {
        try {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            // Prefixing "" makes a null exception message log as the text "null" instead of
            // failing.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public void saveLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public long getLong(String key, long defaultVal) {
        return pref.getLong(key, defaultVal);
    }

    public int getInteger(String key, int defaultVal) {
        return pref.getInt(key, defaultVal);
    }

    public void saveString(String key, String value) {
        try {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public String getString(String key, String defaultVal) {
        return pref.getString(key, defaultVal);
    }

    public void saveBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    private UserPreferences() {
        // Relies on mContext already being set, which getInstance does just before the first
        // construction.
        pref = mContext.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
    }

    public static UserPreferences getInstance(Context context) {

        try {
            // Keeps the application context rather than the one passed in, so the static field
            // does not hold on to an Activity. If this throws, mContext keeps its earlier value,
            // which is null on the very first call.
            mContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first call builds the instance; later calls return that same object and its
        // SharedPreferences, whatever context they pass.
        if(ourInstance == null)
            ourInstance = new UserPreferences();
        return ourInstance;
    }

    /**
     * Never returns null: with nothing stored, it yields empty strings and flag 0. The id and
     * fifth argument are empty, and true and 1 are fixed.
     */
    public Server getLastConnectedServer(){
        String ip       = getString(SERVER_IP,    "");
        String server   =   getString(SERVER_NAME,  "");
        int flag        =   getInteger(SERVER_FLAG_ID,  0);
        String serverPassword = getString(SERVER_PASSWORD, "");
        String serverUsername = getString(SERVER_USER_NAME, "");

        return new Server(ip, serverPassword, server, serverUsername, "", true, 1, "", flag);
    }

    public Server getServer(){
        String serverID = getString(SERVER_ID,     "");
        String ip       = getString(SERVER_IP,    "");
        String server   =   getString(SERVER_NAME,  "");
        int flag        =   getInteger(SERVER_FLAG_ID,  0);
        String serverPassword = getString(SERVER_PASSWORD, "");
        String serverUsername = getString(SERVER_USER_NAME, "");
        boolean reachable = getBoolean(REACHABLE, false);
        // An absent or empty server id means no saved server, so null is returned even though the
        // other keys were already read.
        if (serverID == null || serverID.equals(""))
            return null;
        Server serv = new Server(ip, serverPassword, server, serverUsername, "", true, 1, serverID, flag);
        serv.setReachable(reachable);
        return serv;
    }

    /**
     * Writes only the id, IP, name and flag. The password, user name and reachable values that
     * getServer reads keep whatever was stored before, or fall back to empty and false.
     */
    public boolean saveServer(Server server){
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SERVER_ID,             server.getCFId());
        editor.putString(SERVER_IP,             server.getIp());
        editor.putString(SERVER_NAME,           server.getServerName());
        editor.putInt(SERVER_FLAG_ID,           server.getFlagID());
        // All four puts go out in a single apply, so the in-memory store takes them together. The
        // method returns true regardless.
        editor.apply();
        return true;
    }

    public boolean getBoolean(String key, boolean defVal) {
        return pref.getBoolean(key, defVal);
    }
}
