/* Stand-in for Android-PickerView's TimePickerView (not served): a DatePicker (year/month/day) within the range. */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;

    TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        super(context, true);
        this.listener = listener;
        datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        addContent(datePicker);
    }

    @Override
    void onConfirm(View v) {
        // The Date comes back at local midnight, since this stub picks only year, month and day,
        // unlike the library's wheels, which can also pick hours, minutes and seconds.
        listener.onTimeSelect(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth()).getTime(), v);
    }
}
