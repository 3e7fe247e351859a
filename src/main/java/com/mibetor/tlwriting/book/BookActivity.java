/*
 * Shows one book: its name as the collapsing toolbar title, its description fading as the app bar
 * collapses, and its articles in a list. The book id comes from the "id" intent extra. The
 * presenter loads the book and calls back through showName, showDesc and showArticles. Adding an
 * article or editing the book starts another activity for a result, and certain result codes
 * trigger a reload and are passed on to this activity's caller. Deleting asks for confirmation in
 * a dialog, then finishes with result 122.
 */
package com.mibetor.tlwriting.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.TemplateSelectActivity;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.dialog.DeleteBookDialog;
import com.mibetor.tlwriting.home.ArticleListAdapter;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.List;

public class BookActivity extends AppCompatActivity implements BookView {

  @BindView(R.id.article_list_book) RecyclerView articleListView;

  @BindView(R.id.app_bar_book) AppBarLayout appbarLayout;

  @BindView(R.id.book_activity_toolbar) Toolbar toolbar;

  @BindView(R.id.toolbar_layout_book) CollapsingToolbarLayout toolbarLayout;

  @BindView(R.id.desc_book_activity) TextView descView;

  @BindView(R.id.add_article_book) FloatingActionButton addArticleBook;

  @BindView(R.id.book_desc_bg) ImageView bookDescBg;

  @BindView(R.id.book_root) CoordinatorLayout bookRoot;

  /**
   * Neither this field nor presenter is assigned in this class; onCreate relies on injectBook to
   * set both before they are used.
   */
  ArticleListAdapter articleAdapter;

  BookPresenterContract presenter;
  Menu menu;
  ActionBar actionBar;

  /**
   * Holds -1 when the intent carries no id; the delete action is hidden when the id equals 1.
   */
  long bookId;

  @Override public void showDesc(String desc) {
    descView.setText(desc);
  }

  /**
   * Must run before applyDarkTheme, which uses actionBar.
   */
  public void setupToolbar() {

    toolbarLayout.setCollapsedTitleTextColor(getColor(android.R.color.black));
    toolbarLayout.setExpandedTitleColor(getColor(android.R.color.white));

    appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Subtracting twice the offset fades the description over the first half of the collapse.
        // Example: a range of 200 and an offset of -50 give 100, so alpha is 0.5; from an offset
        // of -100 onward, alpha stays 0.
        scrollRange -= Math.abs(verticalOffset) * 2;
        if (scrollRange < 0) {
          scrollRange = 0;
        }
        descView.setAlpha(scrollRange * 1.0f / appBarLayout.getTotalScrollRange());
      }
    });
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
    actionBar.setElevation(30);
  }

  public void applyDarkTheme() {
    bookRoot.setBackgroundColor(getColor(R.color.darkModeBg));
    toolbarLayout.setContentScrimColor(getColor(R.color.darkModeBg));
    articleAdapter.enableDarkMode();
    // Rows already on screen are rebound, so they pick up the dark mode flag.
    articleAdapter.notifyDataSetChanged();

    bookDescBg.setBackgroundColor(getColor(R.color.darkModeBg));
    // Setting only LAYOUT_STABLE clears every other UI flag, including any light status bar flag,
    // so the status bar icons draw light on the dark bar.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    getWindow().setStatusBarColor(getColor(R.color.darkModeBg));

    actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
    toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_white_24dp));
  }

  @Override public void showArticles(List<ArticleEntity> articles) {
    articleAdapter.setArticles(articles);
    articleAdapter.notifyDataSetChanged();
  }

  @Override public void showName(String name) {
    toolbarLayout.setTitle(name);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // BookEditActivity sets result 120 after a successful save, and this check accepts 120 only
    // for request 120. Result codes 112 and 111 cause a reload whichever request they answer. The
    // same code is then handed to this activity's own caller.
    if ((requestCode == 120 && resultCode == 120) || resultCode == 112 || resultCode == 111) {
      presenter.loadBook(bookId);
      setResult(resultCode);
    }
  }

  @OnClick(R.id.add_article_book) public void onClickedAddArticle() {
    Intent intent = new Intent(this, TemplateSelectActivity.class);

    intent.putExtra("BOOK_ID", bookId);

    // onActivityResult tests the result code, not this request code.
    startActivityForResult(intent, 112);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book);
    ButterKnife.bind(this);

    WritingApp app = (WritingApp) getApplication();
    ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();
    builder.appComponent(app.getAppComponent());

    builder.build()
        .injectBook(this);

    // Injection has to come first, because attachView needs the presenter it supplies.
    presenter.attachView(this);

    bookId = getIntent().getLongExtra("id", -1);

    setupToolbar();

    // The adapter is configured and attached before applyDarkTheme, which refreshes it, and before
    // loadBook, whose articles are passed to it.
    articleAdapter.setActivity(this);
    articleAdapter.setShowBookName(false);
    articleAdapter.setViewType(AppSettings.getDisplayMode(this));

    articleListView.setAdapter(articleAdapter);

    if (AppSettings.isDarkMode(this)) {
      applyDarkTheme();
    }

    presenter.loadBook(bookId);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_book, menu);
    this.menu = menu;
    // The book with id 1 has no delete action on this screen.
    if (bookId == 1) {
      MenuItem item = menu.findItem(R.id.action_delete_book);
      item.setVisible(false);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // There is no return here, so after finishing, the item still reaches the base handler.
      finish();
    } else if (id == R.id.action_edit_book) {
      Intent intent = new Intent(this, BookEditActivity.class);
      intent.putExtra("id", bookId);
      // Request code 120 matches the check in onActivityResult.
      startActivityForResult(intent, 120);
      return true;
    } else if (id == R.id.action_delete_book) {
      DeleteBookDialog dialog = new DeleteBookDialog();
      dialog.setBookName(presenter.getBook()
          .getName());
      dialog.setListener(result -> {
        // The dialog passes a Message whose data holds the user's choice under "deleteArticles".
        Bundle data = ((Message) result).getData();
        boolean deleteArticles = data.getBoolean("deleteArticles");
        presenter.deleteBook(deleteArticles);
        // The caller receives result 122 once the delete has been requested, and this screen
        // closes without reloading.
        setResult(122);
        finish();
      });
      dialog.show(getSupportFragmentManager(), "deleteBook");
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
