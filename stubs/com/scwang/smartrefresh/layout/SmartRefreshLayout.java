// Stand-in for SmartRefreshLayout 1.0.x (not served): com.scwang.smartrefresh.layout.SmartRefreshLayout.
// A ViewGroup around one content child (extra children are laid out the same way). Pulling down
// while the scrolling child is at its top calls the refresh listener; pulling up while it is at
// its bottom calls the load-more listener. autoRefresh()/autoLoadmore() do the same from code.
// Obfuscated names kept as callers use them: a(listener) = set listener, l() = finishRefresh,
// m() = finishLoadmore, and through bwn x() = finishRefresh, w() = finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import unnamed.bwn;
import unnamed.bwz;
import unnamed.bxb;

/**
 * Touch events set dragging once a move passes the touch slop in a direction that may pull, shift
 * the first child by half the drag, and on release past 48dp run autoRefresh or autoLoadmore. The
 * refreshing and loading flags block a second run until finishRefresh or finishLoadmore clears
 * them, and the short-named methods forward to or mirror the named ones.
 */
public class SmartRefreshLayout extends ViewGroup
        implements com.scwang.smartrefresh.layout.api.RefreshLayout, bwn {

    private Runnable refreshAction;
    private Runnable loadmoreAction;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    // ---- listeners (real and obfuscated names) ----

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        refreshAction = listener == null ? null : () -> listener.onRefresh(this);
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(final OnLoadmoreListener listener) {
        loadmoreAction = listener == null ? null : () -> listener.onLoadmore(this);
        return this;
    }

    public SmartRefreshLayout a(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    public SmartRefreshLayout a(OnLoadmoreListener listener) {
        return setOnLoadmoreListener(listener);
    }

    public SmartRefreshLayout a(final bxb listener) {
        refreshAction = listener == null ? null : () -> listener.onRefresh(this);
        return this;
    }

    public SmartRefreshLayout a(final bwz listener) {
        loadmoreAction = listener == null ? null : () -> listener.onLoadmore(this);
        return this;
    }

    // ---- the gesture, from code ----

    /** Starts a refresh as a pull-down would: calls the refresh listener unless one is running. */
    public boolean autoRefresh() {
        // Runs the listener at once, with no header shown or animated, unlike SmartRefreshLayout,
        // whose autoRefresh first animates its header open before calling it.
        if (refreshAction == null || refreshing) {
            return false;
        }
        refreshing = true;
        refreshAction.run();
        return true;
    }

    /** Starts a load-more as a pull-up would: calls the load-more listener unless one is running. */
    public boolean autoLoadmore() {
        if (loadmoreAction == null || loading) {
            return false;
        }
        loading = true;
        loadmoreAction.run();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        // Only clears the flag; SmartRefreshLayout also animates its header closed.
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout l() {
        return finishRefresh();
    }

    public SmartRefreshLayout m() {
        return finishLoadmore();
    }

    @Override
    public SmartRefreshLayout x() {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout w() {
        return finishLoadmore();
    }

    // ---- touch ----

    /** The view whose scroll position decides whether a pull is allowed. */
    private View scrollingChild() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view == null || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPull(float dy) {
        View child = scrollingChild();
        if (child == null) {
            return false;
        }
        if (dy > touchSlop) {
            return refreshAction != null && !refreshing && !child.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return loadmoreAction != null && !loading && !child.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(dy)) {
                    dragging = true;
                }
                if (dragging && getChildCount() > 0) {
                    // Only the content moves; no header or footer is revealed above or below it,
                    // unlike SmartRefreshLayout.
                    getChildAt(0).setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getChildCount() > 0) {
                    getChildAt(0).setTranslationY(0);
                }
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy >= triggerDistance) {
                        autoRefresh();
                    } else if (dy <= -triggerDistance) {
                        autoLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---- layout: every child fills the layout (minus padding and margins) ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the top-left inside padding, while SmartRefreshLayout lays out
        // a header or footer child apart from the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
