package unnamed;

/** The app's ids (R.id). */
public class IdRes extends com.liaohai.sq.R.id {
}
