/*
 * Stand-in for Android-PickerView's TimePickerBuilder under its obfuscated name (not served):
 * a(Calendar) = setDate, a(Calendar, Calendar) = setRangeDate, a(boolean) = isDialog, a() = build.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class adj extends TimePickerBuilder {

    public adj(Context context, adr listener) {
        super(context, listener);
    }

    public adj a(Calendar date) {
        setDate(date);
        return this;
    }

    public adj a(Calendar startDate, Calendar endDate) {
        setRangeDate(startDate, endDate);
        return this;
    }

    public adj a(boolean dialog) {
        isDialog(dialog);
        return this;
    }

    public adx a() {
        return new adx(context, listener, date, startDate, endDate);
    }
}
