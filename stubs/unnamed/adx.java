/*
 * Stand-in for Android-PickerView's TimePickerView under its obfuscated name (not served):
 * d() = show, j() = getDialogContainerLayout, k() = getDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

public class adx extends TimePickerView {

    adx(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        super(context, listener, date, start, end);
    }

    public void d() {
        show();
    }

    public ViewGroup j() {
        return getDialogContainerLayout();
    }

    public Dialog k() {
        return getDialog();
    }
}
