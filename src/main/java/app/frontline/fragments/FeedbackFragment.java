/*
 * A fragment that also offers a static counter kept in the default SharedPreferences.
 */
package app.frontline.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

/**
 * Feedback screen; keeps the count of VPN profiles started.
 */
public class FeedbackFragment extends Fragment {

    public static final String PREF_PROFILE_ADD_COUNT = "profile_add_count";

    public static void recordProfileAdd(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key counts from 0, so the first call stores 1; apply writes asynchronously.
        prefs.edit().putInt(PREF_PROFILE_ADD_COUNT, prefs.getInt(PREF_PROFILE_ADD_COUNT, 0) + 1).apply();
    }
}
