/*
 * Hosts a two-page pager under a row of text tabs, with EncounterFragment on page 0 and
 * SixthDiscoveryFragment on page 1. Tapping a tab moves the pager, and each page change restyles
 * the tabs so that only the selected tab is highlighted and underlined. initView binds and styles
 * the views, setListener hooks up clicks and page changes, and initData attaches the adapter.
 * setListener and initData use views bound in initView, so initView must run first. A third tab is
 * bound but hidden.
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
import com.sylavex.lib.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SixthHomeFragment extends BaseFragment {
    private View rootView;
    private TextView matchTab, dynamicTab, thirdTab;
    private ImageView tabLine, tab1Line, tab2Line;
    private NoScrollViewPager viewPager;
    /**
     * One shared instance, created lazily by getInstance and returned by every later call.
     */
    private static SixthHomeFragment instance;

    public SixthHomeFragment() {
    }

    public static SixthHomeFragment getInstance() {
        if (instance == null) {
            instance = new SixthHomeFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_destined, container, false);
        return rootView;

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewPager = rootView.findViewById(R.id.vp);
        matchTab = rootView.findViewById(R.id.tab);
        // The starting style matches page 0: the match tab is colored c_F34981, large and bold,
        // and only its underline is visible.
        matchTab.setTextSize(20);
        matchTab.setText("匹配");
        matchTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
        matchTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dynamicTab = rootView.findViewById(R.id.tab1);
        dynamicTab.setTextSize(17);
        dynamicTab.setText("动态");
        dynamicTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
        thirdTab = rootView.findViewById(R.id.tab2);
        thirdTab.setTextSize(17);
        thirdTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
        // The third tab gets no text and stays hidden, since the adapter holds only two pages.
        thirdTab.setVisibility(View.GONE);
        tabLine = rootView.findViewById(R.id.tab_line);
        tab1Line = rootView.findViewById(R.id.tab1_line);
        tab2Line = rootView.findViewById(R.id.tab2_line);
        tabLine.setVisibility(View.VISIBLE);
        tab2Line.setVisibility(View.GONE);
        tab1Line.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Passing this sends taps to onClick below, which maps each tab id to a page index.
        matchTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        // Only onPageSelected does anything; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    matchTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    matchTab.setTextSize(20);
                    matchTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    dynamicTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    dynamicTab.setTextSize(15);
                    dynamicTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    thirdTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    thirdTab.setTextSize(15);
                    thirdTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLine.setVisibility(View.VISIBLE);
                    tab1Line.setVisibility(View.GONE);
                    tab2Line.setVisibility(View.GONE);
                } else if (position == 1) {
                    matchTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    matchTab.setTextSize(15);
                    matchTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dynamicTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    dynamicTab.setTextSize(20);
                    dynamicTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    thirdTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    thirdTab.setTextSize(15);
                    thirdTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLine.setVisibility(View.GONE);
                    tab1Line.setVisibility(View.VISIBLE);
                    tab2Line.setVisibility(View.GONE);
                } else {
                    matchTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    matchTab.setTextSize(15);
                    matchTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dynamicTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
                    dynamicTab.setTextSize(15);
                    dynamicTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    thirdTab.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
                    thirdTab.setTextSize(20);
                    thirdTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabLine.setVisibility(View.GONE);
                    tab1Line.setVisibility(View.GONE);
                    tab2Line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // The list order sets the page indices, 0 then 1, that onClick and onPageSelected rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(EncounterFragment.getInstance());
        // Each run of initData creates a new discovery fragment, while EncounterFragment comes
        // from its getInstance.
        fragments.add(SixthDiscoveryFragment.newInstance());
        FinalHomePageAdapter tabAdapter = new FinalHomePageAdapter(
                getChildFragmentManager(), getBaseActivity(), fragments);
        viewPager.setAdapter(tabAdapter);
        // Starts on the match page, whose tab style initView has already set.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        // Tab ids map to pages: tab to 0, tab1 to 1 and tab2 to 2.
        int i = view.getId();
        if (i == R.id.tab) {
            viewPager.setCurrentItem(0);
        } else if (i == R.id.tab1) {
            viewPager.setCurrentItem(1);
        } else if (i == R.id.tab2) {
            // With two pages, ViewPager clamps 2 down to 1. The tab is GONE, so it gets no taps
            // while hidden.
            viewPager.setCurrentItem(2);
        }

    }
}
