// Stand-in for cn.forward.androids (not served): cn.forward.androids.views.ScrollPickerView<T>, a
// vertical picker. It shows a few rows with the selected item in the middle; dragging scrolls one
// row per row height, a fling moves several rows, a tap on a row selects it. When a gesture ends
// the OnSelectedListener gets the selected index. Subclasses draw the items.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private List<T> data = new ArrayList<>();
    private int selected;
    /** Drag offset of the rows in px, less than one row height. */
    private float offset;
    private OnSelectedListener listener;
    private final GestureDetector gestures;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to View, so the picker reads none of its own attributes and always shows
     * five rows; the library reads its styled picker attributes, such as the visible item count,
     * from them.
     */
    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int rows = Math.round(-velocityY / (itemHeight() * 4));
                select(selected + rows);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int row = (int) (e.getY() / itemHeight());
                select(selected + row - VISIBLE_ROWS / 2);
                return true;
            }
        });
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        select(position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws item at vertical centre centerY; selected is true for the middle row. */
    protected abstract void drawItem(Canvas canvas, T item, boolean selected, float centerY);

    protected float itemHeight() {
        return Math.max(1f, getHeight() / (float) VISIBLE_ROWS);
    }

    private void select(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    private void scrollBy(float dy) {
        offset += dy;
        float half = itemHeight() / 2;
        while (offset > half && selected > 0) {
            selected--;
            offset -= itemHeight();
        }
        while (offset < -half && selected < data.size() - 1) {
            selected++;
            offset += itemHeight();
        }
        offset = Math.max(-half, Math.min(half, offset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            offset = 0;
            invalidate();
            if (action == MotionEvent.ACTION_UP && listener != null && !data.isEmpty()) {
                listener.onSelected(this, selected);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = selected + row;
            if (index >= 0 && index < data.size()) {
                drawItem(canvas, data.get(index), row == 0, middle + row * itemHeight() + offset);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (40 * density) * VISIBLE_ROWS, heightMeasureSpec));
    }
}
