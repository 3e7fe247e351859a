/*
 * Binds BookActivity's views. The constructor looks up each annotated view in the source view by
 * id, checks its type, stores it on the activity, and wires the add-article button to
 * onClickedAddArticle. A required view that is missing or of the wrong type makes the lookup
 * throw, with the field name in the message. ButterKnife.bind in BookActivity.onCreate locates
 * this class by its name.
 */
package com.mibetor.tlwriting.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetor.tlwriting.R;

public class BookActivity_ViewBinding implements Unbinder {
  private BookActivity target;

  private View addArticleView;

  public BookActivity_ViewBinding(BookActivity target, View source) {
    this.target = target;

    target.bookDescBg = Utils.findRequiredViewAsType(source, R.id.book_desc_bg, "field 'bookDescBg'", ImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_book_activity, "field 'descView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.book_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout_book, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_book, "field 'appbarLayout'", AppBarLayout.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list_book, "field 'articleListView'", RecyclerView.class);
    View view;
    // The button is looked up as a plain View first, so the same reference serves both the field
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.add_article_book, "field 'addArticleBook' and method 'onClickedAddArticle'");
    target.addArticleBook = Utils.castView(view, R.id.add_article_book, "field 'addArticleBook'", FloatingActionButton.class);
    addArticleView = view;
    // The debouncing listener ignores clicks that follow in quick succession, so one tap starts
    // one add-article activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedAddArticle();
      }
    });
    target.bookRoot = Utils.findRequiredViewAsType(source, R.id.book_root, "field 'bookRoot'", CoordinatorLayout.class);
  }

  /**
   * Releases only the activity reference; the fields already set on the activity keep their views.
   */
  @Override
  public void unbind() {
    this.target = null;
  }
}
