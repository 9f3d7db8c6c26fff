package unnamed;

/** The app's resources (R) under the name the library-module code uses. */
public class AppResources extends com.liaohai.sq.R {
    public static class Drawables extends drawable {
    }
}
