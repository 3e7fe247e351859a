/*
 * Binds WritingActivity's editor views by resource id when constructed, in the Butter Knife
 * binding style. Views that have handler methods get debounced click listeners that call those
 * methods on the activity. Each lookup fails with an exception naming the field if the view is
 * missing or of the wrong type.
 */
package com.mibetor.tlwriting.writing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetor.tlwriting.R;

public class WritingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; the click listeners capture the constructor's target parameter, not this
   * field.
   */
  private WritingActivity target;

  /**
   * These three keep the views that have click listeners attached.
   */
  private View btnTextSizeView;
  private View btnTextColorView;

  private View btnBgColorView;

  public WritingActivity_ViewBinding(WritingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up and casts in one step; the quoted description names the
    // field in the error message.
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo_writing, "field 'btnUndo'", ImageButton.class);
    target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo_writing, "field 'btnRedo'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_writing, "field 'titleView'", EditText.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_writing, "field 'timeView'", TextView.class);
    target.btnIndent = Utils.findRequiredViewAsType(source, R.id.btn_indent_writing, "field 'btnIndent'", ImageButton.class);
    View view;
    // Views with a handler are found first as plain Views so the same reference can be cast for
    // the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_text_size_writing, "field 'btnTextSize' and method 'onClickChangeTextSize'");
    target.btnTextSize = Utils.castView(view, R.id.btn_text_size_writing, "field 'btnTextSize'", TextView.class);
    btnTextSizeView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so rapid taps open the size picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeTextSize();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_text_color_writing, "field 'btnTextColor' and method 'onClickChangeTextColor'");
    target.btnTextColor = Utils.castView(view, R.id.btn_text_color_writing, "field 'btnTextColor'", ImageButton.class);
    btnTextColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeTextColor();
      }
    });

    target.btnLink = Utils.findRequiredViewAsType(source, R.id.btn_text_link_writing, "field 'btnLink'", ImageButton.class);
    target.btnUnderLine = Utils.findRequiredViewAsType(source, R.id.btn_text_under_line_writing, "field 'btnUnderLine'", ImageButton.class);
    target.btnStrikeThrough = Utils.findRequiredViewAsType(source, R.id.btn_strike_through_writing, "field 'btnStrikeThrough'", ImageButton.class);
    target.btnBold = Utils.findRequiredViewAsType(source, R.id.btn_text_bold_writing, "field 'btnBold'", ImageButton.class);
    target.btnItalic = Utils.findRequiredViewAsType(source, R.id.btn_text_italic_writing, "field 'btnItalic'", ImageButton.class);
    target.btnFormatAlign = Utils.findRequiredViewAsType(source, R.id.btn_format_align_writing, "field 'btnFormatAlign'", ImageButton.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar_writing, "field 'bottomBar'", ViewGroup.class);
    target.writingView = Utils.findRequiredViewAsType(source, R.id.writing_view, "field 'writingView'", WritingView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.book_select_toolbar, "field 'spinner'", Spinner.class);
    target.bgColorSelectView = Utils.findRequiredViewAsType(source, R.id.bg_color_select_view, "field 'bgColorSelectView'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.btn_bg_color_writing, "field 'btnBgColorSelect' and method 'onClickChangeBgColor'");
    target.btnBgColorSelect = Utils.castView(view, R.id.btn_bg_color_writing, "field 'btnBgColorSelect'", ImageButton.class);
    btnBgColorView = view;
    // Installed through btnBgColorView, which holds the same view that was just looked up.
    btnBgColorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeBgColor();
      }
    });
    target.textColorSelectView = Utils.findRequiredViewAsType(source, R.id.text_color_select_view, "field 'textColorSelectView'", RecyclerView.class);
    // Fields filled with findRequiredView are typed as plain View, so no cast is checked.
    target.textSizeSelectView = Utils.findRequiredView(source, R.id.text_size_select_view, "field 'textSizeSelectView'");
    target.textSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.text_size_seek_bar, "field 'textSizeSeekBar'", SeekBar.class);
    target.btnAmplification = Utils.findRequiredView(source, R.id.btn_amplification_text_size, "field 'btnAmplification'");
    target.btnNarrow = Utils.findRequiredView(source, R.id.btn_narrow_text_size, "field 'btnNarrow'");
    target.winLayout = Utils.findRequiredView(source, R.id.writing_root, "field 'winLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.writing_toolbar, "field 'toolbar'", Toolbar.class);
    target.contentView = Utils.findRequiredView(source, R.id.writing_layout, "field 'contentView'");
  }

  @Override
  public void unbind() {
    // Only the target reference is dropped; views, fields and listeners set in the constructor are
    // left as they are.
    this.target = null;
  }
}
