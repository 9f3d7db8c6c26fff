// Stand-in for a floating-window library (not served; builder in the style of FloatWindow), under
// its obfuscated names. cah.a(context) gives a builder: a(View) = view, a(int) = width px,
// b(int) = height px, c(int) = x px, a(type, ratio) = y as ratio of the screen width (0) or
// height (1), a(boolean) = show over other apps (always so here), a() = build and show. The static cah.a()
// removes the window. One window at a time; it is added to the WindowManager as an overlay.
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class cah {

    private static View shownView;
    private static WindowManager shownManager;

    public static a a(Context context) {
        return new a(context);
    }

    /** Removes the floating window, if one is shown. */
    public static void a() {
        if (shownView != null) {
            try {
                shownManager.removeView(shownView);
            } finally {
                shownView = null;
                shownManager = null;
            }
        }
    }

    public static class a {

        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;

        a(Context context) {
            this.context = context;
        }

        public a a(View view) {
            this.view = view;
            return this;
        }

        public a a(int width) {
            this.width = width;
            return this;
        }

        public a b(int height) {
            this.height = height;
            return this;
        }

        public a c(int x) {
            this.x = x;
            return this;
        }

        /** y = ratio of the screen width (screenType 0) or height (screenType 1). */
        public a a(int screenType, float ratio) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.y = (int) ((screenType == 0 ? metrics.widthPixels : metrics.heightPixels) * ratio);
            return this;
        }

        /** Show over other apps: the window is always an overlay, so it does either way. */
        public a a(boolean desktopShow) {
            return this;
        }

        /** Shows the view (replacing a window shown before). */
        @SuppressWarnings("deprecation")
        public void a() {
            cah.a();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // A window added from an application context must be a system overlay.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = x;
            params.y = y;
            manager.addView(view, params);
            shownView = view;
            shownManager = manager;
        }
    }
}
