/*
 * Wraps an inflated page layout in a FrameLayout that also carries a 70 dp ball, which the user
 * can drag with ViewDragHelper and which snaps to an edge when released. The ball's x and y are
 * written to a SharedPreferences file on every move and read back on every layout pass, so the
 * position outlives the view. When a drag settles, a process-wide PositionObservable notifies
 * every registered FloatingDragger, and each one lays its own ball out again from the stored
 * position. On attach the view looks up the ball, requests its image and link from the server, and
 * a tap on the ball opens that link.
 */
package com.sylavex.lib.view;

import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import com.liaohai.sq.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.bean.AlertViewInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import androidx.customview.widget.ViewDragHelper;

public class FloatingDragger implements Observer {
    FloatingDraggedView floatingDraggedView;

    /**
     * Adds the page first at full size and the ball second, so the ball is drawn above the page.
     * Both are inflated without a parent, so the params given here decide their size. The
     * observable field is already set when this body runs, because field initializers run before
     * the constructor body.
     */
    public FloatingDragger( Context context ,int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        View floatView = LayoutInflater.from(context).inflate(R.layout.fragment_float_ball_dialog, null);//添加悬浮球
        floatingDraggedView = new FloatingDraggedView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        floatingDraggedView.addView(view, params);
        // With density 2.75, dip2px gives (int)(192.5 + 0.5) = 193 px for each side of the ball.
        FrameLayout.LayoutParams ballParams = new FrameLayout.LayoutParams(dip2px(context,70), dip2px(context,70));
        floatingDraggedView.addView(floatView, ballParams);
        observable.addObserver(this);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public  int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * One shared instance, so a drag that ends in any FloatingDragger notifies all of them.
     */
    PositionObservable observable = PositionObservable.getInstance();

    public View getView() {
        return floatingDraggedView;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called when any ball's drag ends; re-reading the stored coordinates makes this ball
        // match the one that was moved.
        if (floatingDraggedView != null) {
            floatingDraggedView.restorePosition();
        }
    }

    /**
     * The field initializers below call getContext(), which works because they run after the
     * super(context) call in each constructor. floatingBtn and mIvAdvertising stay null until
     * onAttachedToWindow.
     */
    public class FloatingDraggedView extends FrameLayout {
        ViewDragHelper dragHelper;
        RelativeLayout floatingBtn;
        //自定义图片 广告
        ImageView mIvAdvertising;
        /*SP保存Key*/
        public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
        public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";

        /*SP操作*/
        SharedPreferences sp = getContext().getSharedPreferences("FloatingDraggedView", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        /**
         * Replaced by the parsed server response in getFloatBallData; a tap before that arrives
         * uses this default object.
         */
        AlertViewInfo alertViewInfo = new AlertViewInfo();
        Context context = getContext();

        public FloatingDraggedView(Context context) {
            super(context);
            init();
        }

        public FloatingDraggedView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public FloatingDraggedView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // super.onLayout puts the ball back at its default FrameLayout position; the next line
            // moves it to the stored coordinates, otherwise any relayout would undo the drag.
            super.onLayout(changed, left, top, right, bottom);
            restorePosition();//重新布局的时候恢复位置
        }

        void init() {
            // Sensitivity 1f keeps the helper's default touch slop.
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    //只允许拖动悬浮球
                    return child == floatingBtn;
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    // Keeps the ball fully inside this view. With height 2000 and a 193 px ball, a
                    // requested top of 1900 becomes 1807 and -20 becomes 0.
                    int result = top;
                    if (top > getHeight() - child.getMeasuredHeight()) {
                        result = getHeight() - child.getMeasuredHeight();
                    } else if (top < 0) {
                        result = 0;
                    }
                    return result;
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Same clamp horizontally, into the range 0 to width minus ball width.
                    int result = left;
                    if (left > getWidth() - child.getMeasuredWidth()) {
                        result = getWidth() - child.getMeasuredWidth();
                    } else if (left < 0) {
                        result = 0;
                    }
                    return result;
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    // A non-zero range lets ViewDragHelper intercept a drag that starts on the
                    // ball, even though the ball has a click listener and consumes touches itself.
                    return getMeasuredHeight() - child.getMeasuredHeight();
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getMeasuredWidth() - child.getMeasuredWidth();
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy);
                    // Commits synchronously on every step of the move, so the stored values always
                    // match the last position drawn.
                    savePosition();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    super.onViewDragStateChanged(state);
                    // Idle is reached after the release settle finishes, so observers read the
                    // final snapped position.
                    if (state == ViewDragHelper.STATE_IDLE) {
                        observable.update();
                    }
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    if (releasedChild == floatingBtn) {//误检查 是否是当前view
                        float endX;
                        float endY;
                        // The ball's centre picks the left or right half. Within a third of a ball
                        // width of that side, it goes flat to the side and keeps y. Otherwise,
                        // within three ball heights of the top or bottom, it goes to that edge and
                        // keeps x. Otherwise it goes to the side.
                        float l = floatingBtn.getX();
                        float t = floatingBtn.getY();
                        // Example with width 1080 and a 193 px ball: the halves split at 540 -
                        // 96.5 = 443.5, so l = 300 is on the left. Since 300 is not below 64.3 and
                        // t = 100 is below 579, the ball settles at (300, 0).
                        if (l < getMeasuredWidth() / 2f - releasedChild.getMeasuredWidth() / 2f) {
                            //靠左
                            if (l < releasedChild.getMeasuredWidth() / 3f) {
                                //超过左侧边界
                                endX = 0;
                                endY = t;
                            } else {
                                if (t < releasedChild.getMeasuredHeight() * 3) {
                                    endX = l;
                                    endY = 0;
                                } else if (t > getMeasuredHeight() - releasedChild.getMeasuredHeight() * 3) {
                                    endX = l;
                                    endY = getMeasuredHeight() - releasedChild.getMeasuredHeight();
                                } else {
                                    endX = 0;
                                    endY = t;
                                }
                            }
                        } else {
                            // For the same sizes the right-side threshold is 1080 - 64.3 - 193 ≈
                            // 822.7, so l = 850 settles at x = 887 with y unchanged.
                            if (l > getMeasuredWidth() - releasedChild.getMeasuredWidth() / 3f - releasedChild.getMeasuredWidth()) {
                                //超过右侧边界
                                endX = getMeasuredWidth() - releasedChild.getMeasuredWidth();
                                endY = t;
                            } else {
                                if (t < releasedChild.getMeasuredHeight() * 3) {
                                    endX = l;
                                    endY = 0;
                                } else if (t > getMeasuredHeight() - releasedChild.getMeasuredHeight() * 3) {
                                    endX = l;
                                    endY = getMeasuredHeight() - releasedChild.getMeasuredHeight();
                                } else {

                                    endX = getMeasuredWidth() - releasedChild.getMeasuredWidth();
                                    endY = t;
                                }
                            }
                        }
                        // settleCapturedViewAt only starts the animation; invalidate leads to
                        // computeScroll, which keeps stepping it.
                        dragHelper.settleCapturedViewAt((int) endX, (int) endY);
                        invalidate();
                    }
                }
            });
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stores the final position before unregistering, so the next restorePosition in any
            // instance reads it.
            savePosition();
            // After this, drags in other instances no longer move this ball; onAttachedToWindow
            // registers again if the view comes back.
            observable.deleteObserver(FloatingDragger.this);
        }

        void savePosition() {
            float x = floatingBtn.getX();
            float y = floatingBtn.getY();
            editor.putFloat(KEY_FLOATING_X, x);
            editor.putFloat(KEY_FLOATING_Y, y);
            editor.commit();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Observable.addObserver skips an observer that is already present, so together with
            // the constructor's call this leaves a single registration.
            observable.addObserver(FloatingDragger.this);
            // Looked up here because they only exist once the constructor has added the inflated
            // layouts; the drag callbacks and savePosition assume this has run.
            floatingBtn = findViewById(R.id.rl_full);
            mIvAdvertising = findViewById(R.id.floatBall);
            // Each attach fetches the ball data again.
            getFloatBallData();
            floatingBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuDialog();
                }
            });
        }

        /**
         * 点击打开悬浮球链接
         */
        public void showMenuDialog() {
            // Open type 0 loads the link in WebViewActivity with title and url extras. Any other
            // value hands the URI to the system and does nothing when no app can handle it.
            if (alertViewInfo.getOpenType() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("title", alertViewInfo.getTitle());
                bundle.putString("url", alertViewInfo.getLinkUrl());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alertViewInfo.getLinkUrl()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    ActivityUtils.startActivity(intent);
                }
            }
        }

        /**
         * 获取悬浮球数据
         */
        private void getFloatBallData() {
            Map<String, String> map = new HashMap<>();
            map.put("scene", "floatBall");
            // Posts scene=floatBall, passing this view's hashCode as the request tag.
            OkGoUtils.doStringPostRequest(context, map, "/v1/popup/getPopupData", hashCode(), new NetResultCallback() {
                @Override
                public void onSuccess(String result) {
                    alertViewInfo = GsonFactory.fromJson(result, AlertViewInfo.class);
                    // When the server says not to pop up, the ball is hidden and no image is
                    // loaded. On failure nothing changes, so the ball keeps the visibility from
                    // its layout.
                    if (!alertViewInfo.getIsPopup()) {
                        floatingBtn.setVisibility(View.GONE);
                        return;
                    } else {
                        floatingBtn.setVisibility(View.VISIBLE);
                    }
                    ImageloaderUtil.load(mIvAdvertising, alertViewInfo.getPicUrl());
                }

                @Override
                public void onFail(String code, String msg) {
                }
            });
        }

        public void restorePosition() {
            // -1 marks a missing key; the default applies only when both keys are missing.
            float x = sp.getFloat(KEY_FLOATING_X, -1);
            float y = sp.getFloat(KEY_FLOATING_Y, -1);
            if (x == -1 && y == -1) {//第一次或者没有缓存
                // Default is the right edge at two thirds of the height. With width 1080 and a 193
                // px ball, x is 887; with height 2000, y is 2000*2/3 = 1333 in integer math.
                x = getMeasuredWidth() - floatingBtn.getMeasuredWidth();
                y = getMeasuredHeight() * 2 / 3;
            }
            // Calls layout directly on the ball instead of changing its layout params, so it has
            // to run again after each parent layout, which onLayout does.
            floatingBtn.layout((int) x, (int) y, (int) x + floatingBtn.getMeasuredWidth(), (int) y + floatingBtn.getMeasuredHeight());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Lets the helper take the gesture from the children once a drag on the ball passes
            // the touch slop.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            return true;//需要return true 否则只会有 ACTION_DOWN事件
        }

        @Override
        public void computeScroll() {
            // continueSettling returns true while the settle animation still has frames; each
            // invalidate schedules the next computeScroll.
            if (dragHelper.continueSettling(true)) {
                invalidate();
            }
        }

    }

    /**
     * Created on the first getInstance call and then reused by every FloatingDragger in the
     * process.
     */
    static class PositionObservable extends Observable {
        public static PositionObservable sInstance;

        public void update() {//有事件需要处理,并且通知drgger更新悬浮球位置
            // setChanged is needed because notifyObservers does nothing unless the changed flag is
            // set; notifyObservers clears the flag again.
            setChanged();
            notifyObservers();
        }

        public static PositionObservable getInstance() {
            if (sInstance == null) {
                sInstance = new PositionObservable();
            }
            return sInstance;
        }
    }
}
