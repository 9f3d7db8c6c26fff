// Stand-in for Banner 1.4.x (not served): com.youth.banner.Banner. Shows one ImageView per image
// (filled by the image loader) in a swipeable ViewPager, moves to the next image every delay ms
// while auto-play is on (wrapping to the first), and a tap calls OnBannerClick(position).
// Obfuscated names kept as callers use them: a(loader), a(List) = setImages, a(int) = setDelayTime,
// a(listener) = setOnBannerClickListener, a(boolean) = isAutoPlay, a() = start,
// b(int) = indicator gravity, c(int) = indicator style (0 none, otherwise an "n/total" label).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnBannerClickListener;
import unnamed.cay;

public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final TextView indicator;
    private final List<Object> images = new ArrayList<>();
    /** The images being shown: a copy of images taken by start(). */
    private final List<Object> shown = new ArrayList<>();
    private cay imageLoader;
    private OnBannerClickListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;
    /**
     * The field starts at 0, so this stub shows no indicator until c() is called, while the
     * library's default style draws circle dots.
     */
    private int indicatorStyle;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (shown.size() > 1) {
                // This stub wraps from the last image to the first with a smooth scroll back
                // across all the pages, unlike the library, which loops through an extra page at
                // each end.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % shown.size(), true);
            }
            scheduleNext();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setAdapter(new ImagePages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad / 2, pad, pad / 2);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public Banner setImageLoader(cay imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images from the first one and starts auto-play if it is on. */
    public Banner start() {
        started = true;
        shown.clear();
        shown.addAll(images);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        updateIndicator();
        scheduleNext();
        return this;
    }

    public Banner a(cay imageLoader) {
        return setImageLoader(imageLoader);
    }

    public Banner a(List<?> imageUrls) {
        return setImages(imageUrls);
    }

    public Banner a(int delayTime) {
        return setDelayTime(delayTime);
    }

    public Banner a(OnBannerClickListener listener) {
        return setOnBannerClickListener(listener);
    }

    public Banner a(boolean autoPlay) {
        return isAutoPlay(autoPlay);
    }

    public Banner a() {
        return start();
    }

    /** Gravity of the page indicator, e.g. Gravity.TOP | Gravity.RIGHT (53). */
    public Banner b(int gravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = gravity;
        indicator.requestLayout();
        return this;
    }

    /** Indicator style: 0 shows none, any other value an "n/total" label. */
    public Banner c(int style) {
        // In this stub any nonzero style shows the same "n/total" text label, while in the library
        // style 1 draws circle dots and only some styles show a number.
        indicatorStyle = style;
        updateIndicator();
        return this;
    }

    private void updateIndicator() {
        boolean show = indicatorStyle != 0 && !shown.isEmpty();
        indicator.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            indicator.setText((pager.getCurrentItem() + 1) + "/" + shown.size());
        }
    }

    private void scheduleNext() {
        removeCallbacks(nextPage);
        if (started && autoPlay && delayTime > 0 && shown.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
    }

    /** Auto-play waits while the user touches the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagePages extends PagerAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // This stub passes the 0-based page index, while the library's older click
                        // listener counts positions from 1.
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), shown.get(position), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
