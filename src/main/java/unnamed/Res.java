package unnamed;

/** The app's ids, layouts and colours (R) under the names the sixth-module home code uses. */
public class Res {
    public static class IdRes extends com.liaohai.sq.R.id {
    }

    public static class LayoutRes extends com.liaohai.sq.R.layout {
    }

    public static class ColorRes extends com.liaohai.sq.R.color {
    }
}
