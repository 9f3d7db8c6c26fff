package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An animation used to apply a transformation to a specific view before it
 * is drawn to the screen.
 */
public final class ViewTransformAnimation extends Animation {

    /**
     * True on API levels below 11. The value is parsed from the SDK string field, so it is read
     * once when the class loads.
     */
    public static final boolean LEGACY_SDK = Integer.valueOf(Build.VERSION.SDK) < 11;

    /**
     * The keys are weak, so a view that is no longer referenced elsewhere can drop out of the map.
     * Each view has at most one cached animation.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animations =
            new WeakHashMap<View, ViewTransformAnimation>();

    private final Camera camera = new Camera();
    private float alpha = 1;
    private float scaleX = 1;
    private float scaleY = 1;
    private float translateX;
    private float translateY;
    private float rotateXDeg;
    private float rotateYDeg;
    private float rotateZDeg;
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private final RectF bounds = new RectF();
    private final RectF invalidateRect = new RectF();
    private final Matrix transformMatrix = new Matrix();
    private final WeakReference<View> viewRef;

    /**
     * Returns the transform animation that is associated with the specified view.
     *
     * @param view The view for which to get the transform animation.
     * @return The transform animation associated with the view.
     */
    public static ViewTransformAnimation attach(View view) {
        ViewTransformAnimation animation = animations.get(view);
        // A fresh instance is made when the view's current animation is no longer the cached one,
        // since a replaced animation would no longer draw.
        if ((animation == null) || (animation != view.getAnimation())) {
            animation = new ViewTransformAnimation(view);
            animations.put(view, animation);
        }
        return animation;
    }

    /**
     * Private constructor.
     */
    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after keeps the computed transformation applied after the first
        // frame, so the setters act as persistent view properties.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        // The view is held weakly because the static map holds values strongly. A strong link back
        // to the key would keep the view from ever being collected.
        viewRef = new WeakReference<View>(view);
    }

    public void setTranslateY(float translateY) {
        // The order matters. Old bounds are captured before the change, then the union of old and
        // new bounds is invalidated, so both the vacated and the newly covered areas redraw.
        if (this.translateY != translateY) {
            // remember old bounds
            updateBounds();
            this.translateY = translateY;

            // invalidate parent with new bounds
            invalidateParent();
        }
    }

    private void updateBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    private void invalidateParent() {
        View view = viewRef.get();
        // Nothing is invalidated once the view is collected or detached from its parent.
        if ((view != null) && (view.getParent() != null)) {
            final RectF invalidateRect = this.invalidateRect;
            computeBounds(invalidateRect, view);
            // Edges are rounded outward below, with floor on left/top and ceil on right/bottom, so
            // partly covered pixels are included.
            invalidateRect.union(bounds);
            ((View) view.getParent()).invalidate((int) Math.floor(invalidateRect.left),
                    (int) Math.floor(invalidateRect.top), (int) Math.ceil(invalidateRect.right),
                    (int) Math.ceil(invalidateRect.bottom));
        }
    }

    /**
     * Compute the bounds of the transformed view.
     *
     * @param rect The RectF to set to the computed bounds.
     * @param view The view for which to compute the transformed bounds.
     */
    private void computeBounds(RectF rect, View view) {
        // The rectangle starts in the view's own coordinates. It is mapped through the transform,
        // then shifted into parent coordinates by left/top.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix transformMatrix = this.transformMatrix;
        transformMatrix.reset();
        applyMatrix(transformMatrix, view);
        transformMatrix.mapRect(rect);
        rect.offset(view.getLeft(), view.getTop());
        // Left <= right and top <= bottom are enforced so union() and invalidate() get a
        // well-formed rectangle.
        if (rect.right < rect.left) {
            float f = rect.right;
            rect.right = rect.left;
            rect.left = f;
        }
        if (rect.bottom < rect.top) {
            float f = rect.top;
            rect.top = rect.bottom;
            rect.bottom = f;
        }
    }

    /**
     * Applies this animation's transformation(s) to the specified matrix.
     *
     * @param matrix The matrix to apply the transformation to.
     * @param view   The view to apply the transformation to.
     */
    private void applyMatrix(Matrix matrix, View view) {
        final float viewWidth = view.getWidth();
        final float viewHeight = view.getHeight();
        final boolean hasPivot = this.hasPivot;
        // Without an explicit pivot, the view centre is used. For example, a 200x100 view gets a
        // pivot of (100, 50).
        final float pivotX = hasPivot ? this.pivotX : viewWidth / 2;
        final float pivotY = hasPivot ? this.pivotY : viewHeight / 2;
        final float rotateXDeg = this.rotateXDeg;
        final float rotateYDeg = this.rotateYDeg;
        final float rotateZDeg = this.rotateZDeg;
        if ((rotateXDeg != 0) || (rotateYDeg != 0) || (rotateZDeg != 0)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotateXDeg);
            camera.rotateY(rotateYDeg);
            camera.rotateZ(-rotateZDeg);
            camera.getMatrix(matrix);
            camera.restore();
            // These translations move the pivot to the origin before the rotation and back after
            // it, so the rotation turns around the pivot.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        if ((scaleX != 1) || (scaleY != 1)) {
            matrix.postScale(scaleX, scaleY);
            // Scaling happens about the origin, and this offset keeps the pivot fixed. Example:
            // width 200, pivotX 100, scaleX 1.5 gives an offset of -(0.5)*(300-200) = -50, so
            // x=100 maps to 150-50 = 100. A zero width or height makes the offset non-finite.
            matrix.postTranslate(-(pivotX / viewWidth) * ((scaleX * viewWidth) - viewWidth),
                    -(pivotY / viewHeight) * ((scaleY * viewHeight) - viewHeight));
        }
        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(translateX, translateY);
    }

    /**
     * Applies the animation's current transformations to the view.
     *
     * @param interpolatedTime  The current animation progress from [0,1].
     * @param transformation    The {@link Transformation} object that stores the
     *                          transformation information.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final View view = viewRef.get();
        if (view != null) {
            // Alpha and matrix are written on every frame. Once the view is gone, the
            // transformation is left untouched.
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

}
