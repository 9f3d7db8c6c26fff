/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): one to three linked columns
 * (NumberPicker wheels); the second column lists the entries of the chosen first one, the third those
 * of the chosen second one. Confirm reports the three indices (0 for an absent column).
 * setOptions/setPicker and setLinkedOptions set the data, setSelectOption the first column's start.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<String> options1 = Collections.emptyList();
    private List<List<String>> options2;
    private List<List<List<String>>> options3;
    private int selectOption;

    OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean outSideCancelable) {
        super(context, outSideCancelable);
        this.listener = listener;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setWrapSelectorWheel(false);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird();
            }
        });
        addContent(row);
    }

    public void setPicker(List<String> options) {
        setLinkedOptions(options, null, null);
    }

    public void setOptions(List<String> options) {
        setPicker(options);
    }

    public void setLinkedOptions(List<String> options1, List<List<String>> options2,
                                 List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOption(int option) {
        selectOption = option;
    }

    @Override
    public void show() {
        // Each show rebuilds the columns, putting the first one at selectOption and the others at
        // 0, so a choice made earlier does not carry over; Android-PickerView keeps its wheels
        // where they were left between shows.
        fill(columns[0], options1);
        if (selectOption < options1.size()) {
            columns[0].setValue(selectOption);
        }
        fillSecond();
        super.show();
    }

    private void fillSecond() {
        fill(columns[1], item(options2, columns[0]));
        fillThird();
    }

    private void fillThird() {
        List<List<String>> third = item(options3, columns[0]);
        fill(columns[2], third == null ? null : item(third, columns[1]));
    }

    /** The entry of list at the column's index, or null. */
    private static <T> T item(List<T> list, NumberPicker column) {
        if (list == null || column.getVisibility() != View.VISIBLE || column.getValue() >= list.size()) {
            return null;
        }
        return list.get(column.getValue());
    }

    private static void fill(NumberPicker column, List<String> items) {
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setValue(0);
        if (items == null || items.isEmpty()) {
            column.setMaxValue(0);
            column.setVisibility(View.GONE);
            return;
        }
        column.setMaxValue(items.size() - 1);
        column.setDisplayedValues(items.toArray(new String[0]));
        column.setVisibility(View.VISIBLE);
    }

    @Override
    void onConfirm(View v) {
        listener.onOptionsSelect(value(columns[0]), value(columns[1]), value(columns[2]), v);
    }

    private static int value(NumberPicker column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : 0;
    }
}
