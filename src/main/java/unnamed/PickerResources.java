package unnamed;

/** The picker's resources, merged into the app's (R). */
public class PickerResources extends com.liaohai.sq.R {
}
