/*
 * Shared, stateless Interpolator instances for animations: the platform curves, three androidx
 * Material curves and a quintic ease-out curve. Each is built once as a static final field, so
 * callers reuse it instead of allocating a new one.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class InterpolatorsHolder {
	
	/**
	 * 线性插值器：变化速率恒定
	 */
	public static final Interpolator linearInterpolator = new LinearInterpolator();
	/**
	 * Holds a FastOutSlowInInterpolator. The next two fields likewise hold the FastOutLinearIn and
	 * LinearOutSlowIn curves.
	 */
	public static final Interpolator overshootInterpolator = new FastOutSlowInInterpolator();
	public static final Interpolator anticipateInterpolator = new FastOutLinearInInterpolator();
	public static final Interpolator anticipateOvershootInterpolator = new LinearOutSlowInInterpolator();
	/**
	 * 减速插补器，在整个周期开始阶段变化率最大，尔后变化率快速下降。
	 */
	public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	/**
	 * 加速插补器。在整个周期开始阶段反化率最小，尔后利用加速逐渐增加。
	 */
	public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
	/**
	 * 先加速后减速
	 */
	public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
	public static final Interpolator quinticEaseOutInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Shifting t into [-1, 0] makes 1 + t^5 run from 0 at input 0 to 1 at input 1. For
			// input 0.5, t becomes -0.5 and the result is 1 - 0.03125 = 0.96875, which shows the
			// fast start and slow finish.
			t -= 1;
			return 1 + t * t * t * t * t;
		}
	};
}
