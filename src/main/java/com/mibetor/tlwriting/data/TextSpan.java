/*
 * A span that styles a range of text from fields set through its setters: color, size in sp, bold,
 * italic, underline and strike-through. When text is measured it sets size and typeface, and when
 * it is drawn it also sets color and line decorations. Changing a field does not redraw anything
 * by itself. After using the setters, call updateDraw, which asks the hosting WritingView to lay
 * out and redraw.
 */
package com.mibetor.tlwriting.data;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

import com.mibetor.tlwriting.writing.WritingView;
import com.mibetor.tlwriting.writing.WritingViewContract;

/**
 * 文字元数据的样式：颜色、字号(sp)、粗体、斜体、下划线、删除线
 */
public class TextSpan extends MetricAffectingSpan {

    private final Context context;
    /**
     * Starts at 0, which as a color int is fully transparent, so text drawn before setTextColor is
     * called is invisible.
     */
    private int textColor;
    /**
     * Held in sp and turned into pixels with the context's display metrics when measured; at the
     * default 0 the text has zero size.
     */
    private int textSize;
    private boolean strikeThrough;
    private boolean bold;
    private boolean underLine;
    private boolean italic;

    public TextSpan(Context context) {
        this.context = context;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * 样式改变后重绘所在的写作视图
     */
    public void updateDraw() {
        // Redraws only when the context implements WritingViewContract and returns a view;
        // otherwise it does nothing.
        if (context instanceof WritingViewContract) {
            WritingView view = ((WritingViewContract) context).getWritingView();
            if (view != null) {
                // requestLayout is needed as well as invalidate because size and typeface change
                // the text's metrics, not just its pixels.
                view.requestLayout();
                view.invalidate();
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Applying the measure state first makes the drawn text use the same size and typeface as
        // the measured text.
        updateMeasureState(paint);
        paint.setColor(textColor);
        paint.setUnderlineText(underLine);
        paint.setStrikeThruText(strikeThrough);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        // Sets a bold or italic typeface and also fake bold and a -0.25 skew, so the style still
        // shows when the base typeface has no bold or italic face.
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(paint.getTypeface(), style));
        paint.setFakeBoldText(bold);
        paint.setTextSkewX(italic ? -0.25f : 0);
    }
}
