/* Stand-in for Android-PickerView's OnTimeSelectListener under its obfuscated name (not served). */
package unnamed;

public interface adr extends OnTimeSelectListener {
}
