/*
 * Edits a book's name and description; the book is chosen by the "id" intent extra, which defaults
 * to -1. The presenter loads that book and fills the fields through showName and showDesc. The
 * finish button saves through the presenter and returns result 120 to the caller on success. Dark
 * mode recolours the screen after the toolbar has been set up.
 */
package com.mibetor.tlwriting.book;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.setting.AppSettings;

public class BookEditActivity extends AppCompatActivity implements BookEditView {
  @BindView(R.id.activity_title_create_book) TextView activityTitleCreateBook;
  @BindView(R.id.create_book_name) EditText nameView;
  @BindView(R.id.book_create_toolbar_layout) AppBarLayout bookCreateToolbarLayout;
  @BindView(R.id.book_create_toolbar) Toolbar toolbar;
  ActionBar actionBar;
  @BindView(R.id.book_item_content) CardView bookItemContent;
  @BindView(R.id.title_book_item) TextView titleBookItem;
  @BindView(R.id.book_desc_item) TextView bookDescItem;
  @BindView(R.id.book_item_line) TextView bookItemLine;
  @BindView(R.id.article_num_book_item) TextView articleNumBookItem;
  @BindView(R.id.desc_create_book_tips) TextView descCreateBookTips;
  @BindView(R.id.create_book_desc) EditText descView;
  @BindView(R.id.finish_create) FloatingActionButton finishCreate;
  @BindView(R.id.book_edit_root) ConstraintLayout bookEditRoot;
  @BindView(R.id.book_item_line2) TextView bookItemLine2;

  @BindView(R.id.tips_layout) LinearLayout tipsLayout;
  /**
   * Not assigned in this class; onCreate relies on injectBookEdit to set it before attachView.
   */
  BookEditPresenterContract presenter;

  @Override public void showDesc(String desc) {
    descView.setText(desc);
  }

  WritingApp getWritingApp() {
    return ((WritingApp) getApplication());
  }

  /**
   * Must run before applyDarkTheme, which replaces the up indicator on actionBar.
   */
  void setupToolbar() {
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  public void applyDarkTheme() {
    bookEditRoot.setBackgroundColor(getColor(R.color.darkModeBg));
    toolbar.setBackgroundColor(getColor(R.color.darkModeBg));
    toolbar.setTitleTextColor(getColor(R.color.darkModeLightText));
    activityTitleCreateBook.setTextColor(getColor(R.color.darkModeDarkText));
    descCreateBookTips.setTextColor(getColor(R.color.darkModeDarkText));
    nameView.setHintTextColor(getColor(R.color.darkModeDarkText));
    descView.setHintTextColor(getColor(R.color.darkModeDarkText));
    nameView.setTextColor(getColor(R.color.darkModeLightText));
    descView.setTextColor(getColor(R.color.darkModeLightText));

    getWindow().setStatusBarColor(getColor(R.color.darkModeBg));

    // Replacing all UI flags with LAYOUT_STABLE drops any light status bar flag, so the status bar
    // icons draw light.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
  }

  @OnClick(R.id.finish_create) public void onClickedFinish() {

    // Only the emptiness check uses the trimmed name; the untrimmed text is what gets saved. A
    // blank or all-space name keeps the screen open and shows a snackbar.
    if (AppUtil.trimText(nameView.getText()
        .toString())
        .isEmpty()) {
      Snackbar.make(nameView, R.string.create_book_empty, Snackbar.LENGTH_LONG)
          .show();
    } else {
      // Result 120 is set only when saveBook reports success. The activity finishes either way, so
      // a failed save returns without that code and BookActivity does not reload.
      if (presenter.saveBook(this, nameView.getText()
          .toString(), descView.getText()
          .toString())) {
        setResult(120);
      }
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_add);
    ButterKnife.bind(this);

    ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();
    builder.appComponent(getWritingApp().getAppComponent());

    builder.build()
        .injectBookEdit(this);

    presenter.attachView(this);

    // Holds -1 when no id is passed, and loadBook receives that value unchanged.
    long bookId = getIntent().getLongExtra("id", -1);

    // Loading before setupToolbar works because showName and showDesc only touch views bound
    // above.
    presenter.loadBook(bookId);

    setupToolbar();

    if (AppSettings.isDarkMode(this)) {
      applyDarkTheme();
    } else {
      // In light mode the status bar is set to white here; dark mode sets its own colour in
      // applyDarkTheme.
      getWindow().setStatusBarColor(getColor(android.R.color.white));
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {

      // Up closes the screen without saving and without setting a result.
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void showName(String name) {
    nameView.setText(name);
  }
}
