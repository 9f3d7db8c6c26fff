package unnamed;

/** The app's layouts (R.layout). */
public class LayoutRes extends com.liaohai.sq.R.layout {
}
