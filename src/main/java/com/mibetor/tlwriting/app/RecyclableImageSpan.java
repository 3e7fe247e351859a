/*
 * Draws an inline bitmap in text with its bottom one font descent above the line bottom, and
 * reuses the span's drawable until the garbage collector frees it.
 */
package com.mibetor.tlwriting.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class RecyclableImageSpan extends ImageSpan {
  private WeakReference<Drawable> drawableRef;

  public RecyclableImageSpan(Context context, Bitmap b, int verticalAlignment) {

    super(context, b, verticalAlignment);
  }

  /**
   * The weak reference lets the drawable be collected; when it has been, getDrawable builds a new
   * one and the reference is refreshed.
   */
  private Drawable getCachedDrawable() {
    WeakReference<Drawable> wr = drawableRef;
    Drawable d = null;

    if (wr != null)
      d = wr.get();

    if (d == null) {
      d = getDrawable();
      drawableRef = new WeakReference<Drawable>(d);
    }

    return d;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
    Drawable b = getCachedDrawable();
    canvas.save();

    // Align the drawable's bottom with the text baseline
    int transY = bottom - b.getBounds().bottom;

    // Example: with bottom 100, bounds bottom 40 and descent 8, transY is 52, so the image ends at
    // 92.
    transY -= paint.getFontMetricsInt().descent;

    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }
}
