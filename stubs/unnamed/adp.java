/* Stand-in for Android-PickerView's OnOptionsSelectListener under its obfuscated name (not served). */
package unnamed;

public interface adp extends OnOptionsSelectListener {
}
