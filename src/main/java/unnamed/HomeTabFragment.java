/*
 * Shows a ViewPager of two child fragments, recommended users and nearby users, under a row of
 * three text tabs that each have an underline image. initView styles the tabs for page 0 and hides
 * the third tab. setListener wires tab clicks to page changes and page changes back to tab
 * styling, and initData supplies the pager's adapter. initView and setListener dereference
 * rootView and the fields that initView assigns, so they depend on onCreateView and initView
 * having run first.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylavex.lib.adapter.FinalHomePageAdapter;
import com.sylavex.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends BaseFragment {

    /**
     * Shared instance returned by getInstance; it is created on first request and held in a static
     * field that nothing in this class clears.
     */
    private static HomeTabFragment instance;

    private View rootView;
    private TextView tabTextView;
    private TextView tab1TextView;
    private TextView tab2TextView;
    private ImageView tabLine;
    private ImageView tab1Line;
    private ImageView tab2Line;

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds a fragment's view to the
        // container; rootView is kept for the findViewById calls in initView.
        rootView = inflater.inflate(R.layout.fragment_sixth_home, container, false);
        return rootView;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HomeTabFragment getInstance() {
        if (instance == null)
            instance = new HomeTabFragment();
        return instance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp);

        // The first tab starts in the selected style (size 20, bold, color c_F34981) to match page
        // 0, which initData makes current; the other two tabs start unselected at size 17 in
        // color_333333.
        tabTextView = (TextView) rootView.findViewById(R.id.tab);
        tabTextView.setTextSize(20);
        tabTextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
        tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab1TextView = (TextView) rootView.findViewById(R.id.tab1);
        tab1TextView.setTextSize(17);
        tab1TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
        tab2TextView = (TextView) rootView.findViewById(R.id.tab2);
        tab2TextView.setTextSize(17);
        tab2TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
        // The third tab is hidden, but its click listener and its branch in onPageSelected stay
        // wired.
        tab2TextView.setVisibility(View.GONE);
        tabLine = (ImageView) rootView.findViewById(R.id.tab_line);
        tab1Line = (ImageView) rootView.findViewById(R.id.tab1_line);
        tab2Line = (ImageView) rootView.findViewById(R.id.tab2_line);
        // Only the first tab's underline starts visible, matching the text styling above.
        tabLine.setVisibility(View.VISIBLE);
        tab2Line.setVisibility(View.GONE);
        tab1Line.setVisibility(View.GONE);

    }

    @Override
    public void setListener() {
        super.setListener();

        // All three tabs route to this fragment's onClick, which maps the clicked view id to a
        // pager index.
        tabTextView.setOnClickListener(this);
        tab1TextView.setOnClickListener(this);
        tab2TextView.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    tabTextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    tabTextView.setTextSize(20);
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tab1TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tab1TextView.setTextSize(15);
                    tab1TextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab2TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tab2TextView.setTextSize(15);
                    tab2TextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLine.setVisibility(View.VISIBLE);
                    tab1Line.setVisibility(View.GONE);
                    tab2Line.setVisibility(View.GONE);
                } else if (i == 1) {
                    tabTextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tabTextView.setTextSize(15);
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab1TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    tab1TextView.setTextSize(20);
                    tab1TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tab2TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tab2TextView.setTextSize(15);
                    tab2TextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLine.setVisibility(View.GONE);
                    tab1Line.setVisibility(View.VISIBLE);
                    tab2Line.setVisibility(View.GONE);
                }
                else {
                    tabTextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tabTextView.setTextSize(15);
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab1TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    tab1TextView.setTextSize(15);
                    tab1TextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab2TextView.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    tab2TextView.setTextSize(20);
                    tab2TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabLine.setVisibility(View.GONE);
                    tab1Line.setVisibility(View.GONE);
                    tab2Line.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // List order fixes the page index: RecommendedUserFragment is page 0 and
        // NearbyUserFragment2 is page 1, matching tab and tab1 in onClick and onPageSelected.
        List<Fragment> mFragment = new ArrayList<>();
        mFragment.add(RecommendedUserFragment.newInstance());
        mFragment.add(NearbyUserFragment2.newInstance());
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        FinalHomePageAdapter mHomeAdapter = new FinalHomePageAdapter(getChildFragmentManager(), getBaseActivity(), mFragment);
        viewPager.setAdapter(mHomeAdapter);
        // Selects the first page, which initView has already styled as selected.
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change the pager's page; the tab restyling then comes from
        // onPageSelected, not from this method.
        if (v.getId() == R.id.tab) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tab1) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.tab2) {
            viewPager.setCurrentItem(2);
        }
    }
}
