package unnamed;

/** The picker's resources, merged into the app's (R); e is its style class. */
public class adf extends com.liaohai.sq.R {
    public static class e extends style {
    }
}
