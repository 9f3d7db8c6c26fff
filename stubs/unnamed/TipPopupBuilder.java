/*
 * Stand-in for the popup library (not identified, not served) that builds the small tip bubbles of
 * the user page: the content is shown in a PopupWindow below the anchor view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class TipPopupBuilder {
    private final Context context;
    private final int width;
    private int gravity;
    private View contentView;
    private int margin;
    private int position;
    private PopupWindow.OnDismissListener onDismissListener;

    private TipPopupBuilder(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public static TipPopupBuilder create(Context context, int width) {
        return new TipPopupBuilder(context, width);
    }

    public TipPopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TipPopupBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public TipPopupBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** Where the bubble points; the stand-in always opens it below the anchor. */
    public TipPopupBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public TipPopupBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public TipPopup show(View anchor) {
        PopupWindow window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(onDismissListener);
        window.showAsDropDown(anchor, 0, margin, gravity);
        return new TipPopup(window);
    }
}
