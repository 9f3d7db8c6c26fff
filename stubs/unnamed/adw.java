/*
 * Stand-in for Android-PickerView's OptionsPickerView under its obfuscated name (not served):
 * a(list)/a(3 lists) = setPicker, b(int) = setSelectOptions, d() = show,
 * j() = getDialogContainerLayout, k() = getDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class adw extends OptionsPickerView {

    adw(Context context, OnOptionsSelectListener listener) {
        super(context, listener, true);
    }

    public void a(List<String> options) {
        setPicker(options);
    }

    public void a(ArrayList<String> options1, ArrayList<List<String>> options2, ArrayList<List<List<String>>> options3) {
        setLinkedOptions(options1, options2, options3);
    }

    public void b(int option) {
        setSelectOption(option);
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
