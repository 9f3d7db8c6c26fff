/*
 * Stand-in for Android-PickerView's TimePickerBuilder under its obfuscated name (not served):
 * a(Calendar) = setDate, a(Calendar, Calendar) = setRangeDate, a(boolean) = isDialog, a() = build.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class adj {

    private final Context context;
    private final adr listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private boolean dialog;

    public adj(Context context, adr listener) {
        this.context = context;
        this.listener = listener;
    }

    public adj a(Calendar date) {
        this.date = date;
        return this;
    }

    public adj a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Recorded only: the stand-in always shows its picker in a dialog. */
    public adj a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public adx a() {
        return new adx(context, listener, date, startDate, endDate);
    }
}
