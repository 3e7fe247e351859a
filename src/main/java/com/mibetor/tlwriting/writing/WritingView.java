/*
 * An EditText that forwards each selection change to one optional listener after the framework has
 * handled it.
 */
package com.mibetor.tlwriting.writing;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WritingView extends AppCompatEditText {

  public WritingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public interface OnSelectionChangedListener {
    void onSelectionChanged(int selStart, int selEnd);
  }

  /**
   * At most one listener is held; setting another replaces it, and null stops forwarding.
   */
  OnSelectionChangedListener selectionListener;

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    // Calls the framework first so its own selection handling completes before the listener runs.
    super.onSelectionChanged(selStart, selEnd);
    if (selectionListener != null)
      selectionListener.onSelectionChanged(selStart, selEnd);
  }

  public void setSelectionChangedListener(OnSelectionChangedListener listener) {
    selectionListener = listener;
  }
}
