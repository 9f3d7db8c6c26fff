/* Stand-in for Android-PickerView's OptionsPickerBuilder under its obfuscated name (not served): a(boolean) = isDialog, a() = build. */
package unnamed;

import android.content.Context;

public class adi {

    private final Context context;
    private final adp listener;
    private boolean dialog;

    public adi(Context context, adp listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Recorded only: the stand-in always shows its picker in a dialog. */
    public adi a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public adw a() {
        return new adw(context, listener);
    }
}
