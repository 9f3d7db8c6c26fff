/* Stand-in for PictureSelector's TextView drawable helper (renamed; not served): puts a drawable at the start of the text. */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtil {

    /** padding: the gap between drawable and text, in pixels. */
    public static void setStartDrawable(TextView textView, Drawable drawable, int padding) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
    }
}
