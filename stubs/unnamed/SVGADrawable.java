// Stand-in for SVGAPlayer (not served): renamed SVGADrawable. Draws the entity's solid shape
// centred in its bounds; while started (SVGAImageView.a()) the shape pulses in size.
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.proto.ShapeEntity;

public class SVGADrawable extends Drawable implements Animatable {

    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float scale = 1f;
    private ValueAnimator animator;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(videoItem.shape.styles.fill);
    }

    /**
     * Unlike SVGAPlayer's drawable, which renders the decoded animation frame by frame, this stub
     * draws one solid rectangle or oval from the entity's shape and only pulses its size.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = Math.min(bounds.width(), bounds.height()) * scale / 2f;
        rect.set(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half);
        if (videoItem.shape.type == ShapeEntity.ShapeType.RECT) {
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawOval(rect, paint);
        }
    }

    @Override
    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0.7f, 1f);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scale = 1f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator != null;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
