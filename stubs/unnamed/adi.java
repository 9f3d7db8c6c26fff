/* Stand-in for Android-PickerView's OptionsPickerBuilder under its obfuscated name (not served): a(boolean) = isDialog, a() = build. */
package unnamed;

import android.content.Context;

public class adi extends OptionsPickerBuilder {

    public adi(Context context, adp listener) {
        super(context, listener);
    }

    public adi a(boolean dialog) {
        isDialog(dialog);
        return this;
    }

    public adw a() {
        return new adw(context, listener);
    }
}
