// Stand-in for cn.forward.androids (not served): cn.forward.androids.views.StringScrollPicker, a
// ScrollPickerView of texts; the selected text is drawn larger and darker than the others.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class StringScrollPicker extends ScrollPickerView<CharSequence> {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text sizes and colours are fixed here (16sp grey, 22sp black selected) and attrs are
     * ignored; the library takes the picker's text sizes and colours from its styled attributes.
     */
    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(16 * sp);
        normalPaint.setColor(Color.GRAY);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(22 * sp);
        selectedPaint.setColor(Color.BLACK);
    }

    @Override
    protected void drawItem(Canvas canvas, CharSequence item, boolean selected, float centerY) {
        Paint paint = selected ? selectedPaint : normalPaint;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(item, 0, item.length(), getWidth() / 2f, baseline, paint);
    }
}
