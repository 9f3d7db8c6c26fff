/*
 * Adapts two parallel lists to an ExpandableListView: group i shows groupData.get(i), and its
 * children are the entries of childData.get(i), each turned to text with String.valueOf. The
 * arrow's state is kept apart from the list's own expansion state, in mIndicators. Only
 * setIndicatorState changes it, and then it redraws every row; getGroupView reads it to turn the
 * arrow. Expansion events are passed on to an optional listener after the base class has handled
 * them.
 */
package com.sylavex.lib.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaohai.sq.R;

import java.util.List;

/**
 * 问题列表：组为问题标题，子项为该问题的回答文字；组右侧箭头朝下表示收起、朝上表示展开。
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    private final List<String> groupData;
    /**
     * Raw List: each inner list is only read through size() and get(), so its elements may be of
     * any type. It must have as many entries as groupData, or getChildrenCount throws for the
     * groups past its end.
     */
    private final List<List> childData;
    /** 每组箭头是否处于展开状态 */
    private final SparseBooleanArray mIndicators = new SparseBooleanArray();
    private OnGroupExpandedListener mOnGroupExpandedListener;

    /**
     * childData.get(i) holds the answer texts of group i.
     */
    public IndicatorExpandableListAdapter(List<String> groupData, List<List> childData) {
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Called from the group click listener with the state before the click toggles it, so the
     * arrow is set to the opposite state: expanded true means the group is about to collapse.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Example: group 2 is collapsed, so the click listener passes false and 2 maps to true.
        // The next getGroupView then turns that arrow 180 degrees. notifyDataSetChanged is what
        // makes the list call getGroupView again.
        mIndicators.put(groupPosition, !isExpanded);
        notifyDataSetChanged();
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Each ID is just the position, so child IDs repeat from one group to the next.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no old row to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_expand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.project_tv_group)).setText(groupData.get(groupPosition));
        ImageView indicator = convertView.findViewById(R.id.project_iv_indicator);
        // A group never passed to setIndicatorState reads false from the SparseBooleanArray, so
        // its arrow stays at 0 degrees. The rotation is set on every bind because a recycled row
        // keeps the rotation of the group it last showed.
        indicator.setRotation(mIndicators.get(groupPosition) ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_expand_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.project_tv_child)).setText(String.valueOf(getChild(groupPosition, childPosition)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
