package unnamed;

/** The app's resources (R) under the names the sixth-module code uses. */
public class AppResources2 extends com.liaohai.sq.R {
    public static class IdRes extends id {
    }

    public static class LayoutRes extends layout {
    }

    public static class ColorRes extends color {
    }

    public static class DrawableRes extends drawable {
    }

    public static class StringRes extends string {
    }

    public static class StyleRes extends style {
    }
}
