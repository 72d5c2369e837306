package app.frontline.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.frontline.fragments.AllFragment;

/**
 * The pages of SpinnerDialogFragment's tabs. Both the recommended and the all-locations tab list
 * every stored server.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public PageAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new AllFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
