/*
 * Wires SixthTopTabFragment to its layout. The constructor looks up the tab segment, the pager and
 * the rank row in the inflated view and assigns them to the fragment's fields. It also routes
 * rank-row clicks to the fragment's onClick(). unbind undoes all of this and works only once.
 */
package com.project.module_sixth.topbar;

import com.liaohai.sq.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SixthTopTabFragment_ViewBinding implements Unbinder
{
  private SixthTopTabFragment target;

  /**
   * Kept so unbind can remove the click listener from the rank row.
   */
  private View rankView;

  public SixthTopTabFragment_ViewBinding(final SixthTopTabFragment target, View source)
  {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type,
    // so layout changes fail fast at bind time.
    target.mSixthTabSegment = Utils.findRequiredViewAsType(source, R.id.sixthTabSegment, "field 'mSixthTabSegment'", QMUITabSegment.class);
    target.mSixthContentViewPager = Utils.findRequiredViewAsType(source, R.id.sixthContentViewPager, "field 'mSixthContentViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_top_tab_rank, "field 'mLlTopTabRank' and method 'onClick'");
    target.mLlTopTabRank = Utils.castView(view, R.id.ll_top_tab_rank, "field 'mLlTopTabRank'", LinearLayout.class);
    rankView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the ranking screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    final SixthTopTabFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding its views after its view is destroyed.
    target.mSixthTabSegment = null;
    target.mSixthContentViewPager = null;
    target.mLlTopTabRank = null;

    rankView.setOnClickListener(null);
    rankView = null;
  }
}
