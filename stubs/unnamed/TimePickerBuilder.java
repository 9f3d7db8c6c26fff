/* Stand-in for Android-PickerView's TimePickerBuilder (not served). */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class TimePickerBuilder {

    final Context context;
    final OnTimeSelectListener listener;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    private boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Recorded only: the stand-in always shows its picker in a dialog. */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * The dialog flag stays in the builder, so the view gets only the listener, date and range.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, date, startDate, endDate);
    }
}
