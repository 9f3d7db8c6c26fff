package unnamed;

/** ButterKnife's R2: the app's resources (R). */
public class R2 extends com.liaohai.sq.R {
}
