package com.sylavex.lib.adapter;

/**
 * des:group展开监听
 */
public interface OnGroupExpandedListener {
    /**
     * @param groupPosition the group position that was expanded
     */
    void onGroupExpanded(int groupPosition);
}
