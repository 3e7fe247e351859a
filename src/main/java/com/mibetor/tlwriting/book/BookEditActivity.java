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
  @BindView TextView activityTitleCreateBook;
  @BindView EditText nameView;
  @BindView AppBarLayout bookCreateToolbarLayout;
  @BindView Toolbar toolbar;
  ActionBar actionBar;
  @BindView CardView bookItemContent;
  @BindView TextView titleBookItem;
  @BindView TextView bookDescItem;
  @BindView TextView bookItemLine;
  @BindView TextView articleNumBookItem;
  @BindView TextView descCreateBookTips;
  @BindView EditText descView;
  @BindView FloatingActionButton finishCreate;
  @BindView ConstraintLayout bookEditRoot;
  @BindView TextView bookItemLine2;

  @BindView LinearLayout tipsLayout;
  BookEditPresenterContract presenter;

  @Override public void showDesc(String desc) {
    descView.setText(desc);
  }

  WritingApp getWritingApp() {
    return ((WritingApp) getApplication());
  }

  void setupToolbar() {
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    actionBar.u(R.drawable.ic_arrow_left_black_24dp);
    actionBar.r(true);
  }

  public void applyDarkTheme() {
    bookEditRoot.setBackgroundColor(getColor(R.color.darkModeBg));
    toolbar.setBackgroundColor(getColor(R.color.darkModeBg));
    activityTitleCreateBook.setTextColor(getColor(R.color.darkModeDarkText));
    descCreateBookTips.setTextColor(getColor(R.color.darkModeDarkText));
    nameView.setHintTextColor(getColor(R.color.darkModeDarkText));
    descView.setHintTextColor(getColor(R.color.darkModeDarkText));
    nameView.setTextColor(getColor(R.color.darkModeLightText));
    descView.setTextColor(getColor(R.color.darkModeLightText));

    getWindow().setStatusBarColor(getColor(R.color.darkModeBg));

    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    actionBar.u(R.drawable.ic_chevron_left_white_24dp);
  }

  @OnClick public void onClickedFinish() {

    if (AppUtil.trimText(nameView.getText()
        .toString())
        .isEmpty()) {
      Snackbar.make(nameView, R.string.create_book_empty, Snackbar.LENGTH_LONG)
          .s();
    } else {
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

    ActivityComponentImpl.Builder builder = ActivityComponentImpl.builder();
    builder.appComponent(getWritingApp().getAppComponent());

    builder.build()
        .injectBookEditActivityMembers(this);

    presenter.attachView(this);

    long bookId = getIntent().getLongExtra("id", -1);

    presenter.loadBook(bookId);

    setupToolbar();

    if (AppSettings.isDarkMode(this)) {
      applyDarkTheme();
    } else {
      getWindow().setStatusBarColor(getColor(android.R.color.white));
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {

      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void showName(String name) {
    nameView.setText(name);
  }
}
