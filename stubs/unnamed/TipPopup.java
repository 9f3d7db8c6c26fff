/*
 * Stand-in for the popup library's tip bubble (see TipPopupBuilder): a shown PopupWindow.
 */
package unnamed;

import android.widget.PopupWindow;

public class TipPopup {
    private final PopupWindow window;

    TipPopup(PopupWindow window) {
        this.window = window;
    }

    public void dismiss() {
        window.dismiss();
    }
}
