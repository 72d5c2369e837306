package app.frontline.update;

import android.support.v4.app.Fragment;

/**
 * Settings tab of the bottom navigation, which the main screen does not show.
 */
public class FragmentSettings extends Fragment {
}
