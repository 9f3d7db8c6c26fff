/* Stand-in for Android-PickerView's OptionsPickerBuilder (not served). */
package unnamed;

import android.content.Context;

public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener listener;
    private boolean outSideCancelable = true;
    private boolean dialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    /** Recorded only: the stand-in always shows its picker in a dialog. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, outSideCancelable);
    }
}
