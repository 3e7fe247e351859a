/*
 * Connects a BookEditActivity's view fields to the views inside a given root and routes taps on
 * the finish button to onClickedFinish. The constructor looks up each id in source and casts the
 * view to the field's type. It throws an exception naming the field if a view is absent or has
 * another type, so the layout must contain every one of these ids. unbind reverses this once by
 * nulling each field and detaching the click listener, and a second call throws.
 */
package com.mibetor.tlwriting.book;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetor.tlwriting.R;

public class BookEditActivity_ViewBinding implements Unbinder {
  private BookEditActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the finish button.
   */
  private View finishCreateView;

  public BookEditActivity_ViewBinding(final BookEditActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.book_create_toolbar, "field 'toolbar'", Toolbar.class);
    target.bookCreateToolbarLayout = Utils.findRequiredViewAsType(source, R.id.book_create_toolbar_layout, "field 'bookCreateToolbarLayout'", AppBarLayout.class);
    target.activityTitleCreateBook = Utils.findRequiredViewAsType(source, R.id.activity_title_create_book, "field 'activityTitleCreateBook'", TextView.class);
    target.descCreateBookTips = Utils.findRequiredViewAsType(source, R.id.desc_create_book_tips, "field 'descCreateBookTips'", TextView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", LinearLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.create_book_name, "field 'nameView'", EditText.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.create_book_desc, "field 'descView'", EditText.class);
    // These ids belong to the book card views, so the edit screen's layout has to include that
    // card for binding to succeed.
    target.titleBookItem = Utils.findRequiredViewAsType(source, R.id.title_book_item, "field 'titleBookItem'", TextView.class);
    target.bookItemLine = Utils.findRequiredViewAsType(source, R.id.book_item_line, "field 'bookItemLine'", TextView.class);
    target.articleNumBookItem = Utils.findRequiredViewAsType(source, R.id.article_num_book_item, "field 'articleNumBookItem'", TextView.class);
    target.bookDescItem = Utils.findRequiredViewAsType(source, R.id.book_desc_item, "field 'bookDescItem'", TextView.class);
    target.bookItemLine2 = Utils.findRequiredViewAsType(source, R.id.book_item_line2, "field 'bookItemLine2'", TextView.class);
    target.bookItemContent = Utils.findRequiredViewAsType(source, R.id.book_item_content, "field 'bookItemContent'", CardView.class);
    // Looked up untyped first because the same view is both stored in a field and given the click
    // handler.
    view = Utils.findRequiredView(source, R.id.finish_create, "field 'finishCreate' and method 'onClickedFinish'");
    target.finishCreate = Utils.castView(view, R.id.finish_create, "field 'finishCreate'", FloatingActionButton.class);
    finishCreateView = view;
    // DebouncingOnClickListener drops a tap that follows another too closely, so a double tap
    // calls onClickedFinish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedFinish();
      }
    });
    target.bookEditRoot = Utils.findRequiredViewAsType(source, R.id.book_edit_root, "field 'bookEditRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BookEditActivity target = this.target;
    // Clearing this.target before the fields makes a repeated unbind fail immediately instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bookCreateToolbarLayout = null;
    target.activityTitleCreateBook = null;
    target.descCreateBookTips = null;
    target.tipsLayout = null;
    target.nameView = null;
    target.descView = null;
    target.titleBookItem = null;
    target.bookItemLine = null;
    target.articleNumBookItem = null;
    target.bookDescItem = null;
    target.bookItemLine2 = null;
    target.bookItemContent = null;
    target.finishCreate = null;
    target.bookEditRoot = null;

    // Removing the listener releases the anonymous handler, which still refers to the old target.
    finishCreateView.setOnClickListener(null);
    finishCreateView = null;
  }
}
