/*
 * Shows a two-tab screen, RECOMMENDED and ALL LOCATIONS, whose pages live in a ViewPager backed by
 * PageAdapter. Tabs and pages are kept in step both ways: one page-change listener moves the tab
 * indicator on a swipe, and a tab listener moves the pager on a tap. getInstance stores the server
 * list and starting position in static fields, which smoothScroll reads. smoothScroll scrolls
 * rvSpinner to that position and marks the Server there selected, or does nothing when no position
 * was given.
 */
package app.frontline.update;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.frontline.Adapter.PageAdapter;
import app.frontline.R;
import app.frontline.update.models.Server;

import java.util.List;

public class SpinnerDialogFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = SpinnerDialogFragment.class.getCanonicalName();
    private static List<Server> mServerList;
    /**
     * -1 means no preselected row; smoothScroll returns early for any negative value.
     */
    private static int mPosition = -1;
    private TabLayout tabLayout;
    private RecyclerView rvSpinner = null;
    private SpinnerAdapter mSpinnerAdapter;
    private SpinnerItemCheckListener spinnerItemCheckListener;
   LinearLayout layoutrecent, layoutrecommend;

    /**
     * The position and list go into static fields rather than a Bundle, so the latest call sets
     * them for every instance. The listener stays with the instance it is given to.
     */
    public static SpinnerDialogFragment getInstance(int position, List<Server> mList, SpinnerItemCheckListener listener) {
        mPosition = position;
        mServerList = mList;
        SpinnerDialogFragment fragment = new SpinnerDialogFragment();
        fragment.spinnerItemCheckListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.dialog_app_spinner, container, false);
        tabLayout = view.findViewById(R.id.tab);
        // Tab order fixes page order: tab 0 is RECOMMENDED and tab 1 is ALL LOCATIONS. PageAdapter
        // is given getTabCount(), which is 2, so page indices match tab positions.
        tabLayout.addTab(tabLayout.newTab().setText("RECOMMENDED"));
        tabLayout.addTab(tabLayout.newTab().setText("ALL LOCATIONS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        layoutrecent = view.findViewById(R.id.recentcontent);
        layoutrecommend = view.findViewById(R.id.recomendedcontent);

        final ViewPager viewPager = view.findViewById(R.id.viewpagerr);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one, so their lifecycle follows this fragment.
        final PageAdapter adapter = new PageAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Moves the tab indicator whenever the pager changes page, whether by swipe or by code.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager to the same index, which completes the two-way link
                // with the page listener above.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
    }



    private void smoothScroll() {
        if (mPosition < 0) {
            return;
        }
        // mPosition must be a valid index into mServerList, or the get on the next line throws
        // IndexOutOfBoundsException.
        rvSpinner.getLayoutManager().scrollToPosition(mPosition);
        mServerList.get(mPosition).setSelected(true);
    }
}
