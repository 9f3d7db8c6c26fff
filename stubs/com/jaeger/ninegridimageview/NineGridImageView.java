// Stand-in for NineGridImageView (not served): com.jaeger.ninegridimageview.NineGridImageView.
// Lays out up to 9 ImageViews in a grid of square cells (3 columns, 2 for exactly 4 images),
// each made and filled by the adapter; a tap calls the adapter's onItemImageClick(index, list).
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private final List<ImageView> cells = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        if (this.adapter != adapter) {
            cells.clear();
        }
        this.adapter = adapter;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list.subList(0, Math.min(MAX_COUNT, list.size())));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView cell = cell(i);
            addView(cell, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), cell, data.get(i));
        }
        requestLayout();
    }

    private ImageView cell(final int index) {
        while (cells.size() <= index) {
            cells.add(null);
        }
        ImageView cell = cells.get(index);
        if (cell == null) {
            cell = adapter.generateImageView(getContext());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemImageClick(getContext(), index, data);
                    }
                }
            });
            cells.set(index, cell);
        }
        return cell;
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int contentWidth) {
        return Math.max(0, (contentWidth - 2 * gap) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int size = cellSize(width - getPaddingLeft() - getPaddingRight());
        int rows = (count + columns() - 1) / columns();
        int height = count == 0 ? 0 : rows * size + (rows - 1) * gap;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (size + gap);
            int top = getPaddingTop() + (i / columns) * (size + gap);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
