/*
 * Base activity for an article editor. It binds the title, body, toolbar and formatting bar,
 * forwards text edits, selection changes, button taps and picker choices to a
 * WritingPresenterContract, and implements WritingViewContract so the presenter can push state
 * back into the views. In onCreate the views are bound and the presenter is attached. The first
 * time the window gains focus, loadArticle runs behind a loading dialog, which mergeWorker closes
 * once spans are applied. The ignoreChanges flag, the alignment and the background color are
 * shared across many callbacks. Subclasses supply the layout id and what happens to a picked
 * image.
 */
package com.mibetor.tlwriting.writing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.app.ThemeColors;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.data.TextMetaWorker;
import com.mibetor.tlwriting.dialog.DeleteArticleDialog;
import com.mibetor.tlwriting.dialog.SaveQuitDialog;
import com.mibetor.tlwriting.dialog.UrlInputDialog;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public abstract class WritingActivity extends AppCompatActivity implements WritingViewContract{
  /**
   * Filled by showBooks and read by ArticleSpinnerAdapter, so the adapter needs showBooks to have
   * run first.
   */
  String[] bookNames;
  @BindView(R.id.time_writing)
  protected TextView timeView;
  @BindView(R.id.writing_root)
  View winLayout;
  @BindView(R.id.writing_view)
  WritingView writingView;
  @BindView(R.id.title_writing)
  protected EditText titleView;

  @BindView(R.id.bottom_bar_writing)
  protected ViewGroup bottomBar;

  @BindView(R.id.btn_text_under_line_writing)
  protected ImageButton btnUnderLine;

  @BindView(R.id.btn_strike_through_writing)
  protected ImageButton btnStrikeThrough;

  @BindView(R.id.btn_text_bold_writing)
  protected ImageButton btnBold;

  @BindView(R.id.btn_text_italic_writing)
  protected ImageButton btnItalic;

  @BindView(R.id.btn_undo_writing)
  protected ImageButton btnUndo;

  @BindView(R.id.btn_redo_writing)
  protected ImageButton btnRedo;

  @BindView(R.id.btn_format_align_writing)
  protected ImageButton btnFormatAlign;

  @BindView(R.id.btn_indent_writing)
  protected ImageButton btnIndent;

  @BindView(R.id.btn_bg_color_writing)
  protected ImageButton btnBgColorSelect;

  @BindView(R.id.btn_text_color_writing)
  protected ImageButton btnTextColor;

  protected Menu optionsMenu;

  protected MenuItem editItem;

  protected MenuItem saveItem;

  protected MenuItem historyItem;

  protected MenuItem baseLineItem;

  protected MenuItem useVersionItem;

  protected MenuItem deleteItem;

  @BindView(R.id.btn_text_size_writing)
  protected TextView btnTextSize;

  @BindView(R.id.book_select_toolbar)
  Spinner spinner;

  @BindView(R.id.text_size_select_view)
  View textSizeSelectView;

  @BindView(R.id.writing_layout)
  View contentView;

  @BindView(R.id.text_size_seek_bar)
  SeekBar textSizeSeekBar;

  @BindView(R.id.btn_narrow_text_size)
  View btnNarrow;

  @BindView(R.id.btn_amplification_text_size)
  View btnAmplification;

  @BindView(R.id.text_color_select_view)
  RecyclerView textColorSelectView;

  @BindView(R.id.bg_color_select_view)
  protected RecyclerView bgColorSelectView;

  @BindView(R.id.btn_text_link_writing)
  protected ImageButton btnLink;

  @BindView(R.id.writing_toolbar)
  Toolbar toolbar;

  /**
   * While true, the title watcher, body watcher and text-size seek bar listener return early and
   * send nothing to the presenter; setIgnoreChanges is what sets it.
   */
  boolean ignoreChanges;
  WritingPresenterContract presenter;
  /**
   * The book spinner listener does nothing while this is false; the presenter sets it once the
   * article's content is loaded.
   */
  boolean spinnerReady = false;
  /**
   * Starts as white and is replaced by setPageColor; getPageColor returns it.
   */
  protected int backgroundColor = Color.WHITE;
  Executor executor;
  ProgressDialog loadingDialog;
  /**
   * Created in onCreate and used by mergeWorker to apply span workers to writingView.
   */
  MetaBuilderFactory.MetaBuilder metaLoader;
  /**
   * copyToAppStorage falls back to this when it is passed a null source.
   */
  protected Uri originalUri;
  /**
   * Holds the picked image while write permission is requested (request code 4), so
   * onRequestPermissionsResult can carry on with it.
   */
  protected Uri pendingImageUri;
  /**
   * Read from the intent extra "id", which defaults to 0; a value above 0 shows the history and
   * delete menu items and the loading dialog on first focus.
   */
  long articleId;
  long versionId = -1;
  /**
   * Holds a Gravity constant (LEFT, CENTER_HORIZONTAL or RIGHT) and is used both for view gravity
   * and for choosing the align icon.
   */
  protected int alignment = Gravity.LEFT;
  TextColorSelectAdapter textColorAdapter;
  ArticleSpinnerAdapter spinnerAdapter;
  androidx.appcompat.app.ActionBar actionBar;

  /**
   * Sends every title change to presenter.onTitleChanged, except while ignoreChanges is set.
   */
  TextWatcher titleWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (ignoreChanges) {
        return;
      }
      presenter.onTitleChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Sends the whole body text plus the changed range to presenter.onContentChanged. For example, typing
   * one character at offset 10 gives start 10, before 0, count 1.
   */
  TextWatcher writingWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (ignoreChanges) {
        return;
      }
      presenter.onContentChanged(s.toString(), start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  boolean initialized = false;

  /** Result code 112 and the ArticleChanged broadcast tell the lists that the article changed. */
  void reportArticleChanged() {
    setResult(112);
    sendBroadcast(new Intent("com.mibetor.tlwriting.ArticleChanged"));
  }

  /**
   * Once spinnerReady is set, a selection passes the position to presenter.selectBook, sets
   * result code 112 and broadcasts the ArticleChanged action so other screens can refresh.
   */
  AdapterView.OnItemSelectedListener bookSelectedListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          Log.e("WritingActivity", "selectedListener==========>");
          if(!spinnerReady){
            return;
          }
          presenter.selectBook(position);
          reportArticleChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      };

  /**
   * True unlocks editing: save is shown, edit is hidden, the fields are enabled and the bottom bar
   * appears. False locks the fields and also closes every picker. The menu item checks cover calls
   * made before onCreateOptionsMenu.
   */
  @Override
  public void setWritingEnabled(boolean enabled) {
    if (editItem != null) {
      editItem.setVisible(!enabled);
    }
    if (saveItem != null) {
      saveItem.setVisible(enabled);
    }
    writingView.setEnabled(enabled);
    writingView.clearFocus();
    titleView.setEnabled(enabled);
    titleView.clearFocus();
    if (enabled) {
      bottomBar.setVisibility(View.VISIBLE);
    } else {
      bottomBar.setVisibility(View.GONE);
      textSizeSelectView.setVisibility(View.GONE);
      textColorSelectView.setVisibility(View.GONE);
      bgColorSelectView.setVisibility(View.GONE);
    }
  }

  /**
   * The value is used directly as a Gravity constant and applied to the title, time and body
   * views, and it is also stored as the current alignment.
   */
  @Override
  public void setAlignment(int gravity) {
    alignment = gravity;
    titleView.setGravity(gravity);
    timeView.setGravity(gravity);
    writingView.setGravity(gravity);
  }

  /**
   * Builds the name array from the list in order, so spinner position i matches bookList index i.
   * The selection is set before the listener is attached, so this initial setSelection does not
   * reach the listener.
   */
  @Override
  public void showBooks(List<BookEntity> bookList, int page) {
    bookNames = new String[bookList.size()];
    for (int i = 0; i < bookNames.length; i++) {
      BookEntity book = bookList.get(i);
      bookNames[i] = book.getName();
    }
    spinnerAdapter = new ArticleSpinnerAdapter();
    spinner.setAdapter(spinnerAdapter);
    spinner.setSelection(page, false);
    spinner.setOnItemSelectedListener(bookSelectedListener);
  }

  /**
   * Returns the current background color, not a count.
   */
  @Override
  public int getPageColor() {
    return backgroundColor;
  }

  void insertImageUri(Uri imageUri) {
    presenter.addImage(imageUri);
  }

  /**
   * Registers the body and title watchers and the toolbar button handlers. Most buttons only
   * forward to one presenter call, and the mapping is as written here: for example, the redo
   * button calls presenter.undo and the undo button calls presenter.redo.
   */
  public void bindListeners() {
    writingView.addTextChangedListener(writingWatcher);
    writingView.setSelectionChangedListener((start, end) -> {
      presenter.onSelectionChanged(start, end);
    });
    btnUnderLine.setOnClickListener(v -> {
      presenter.toggleUnderLine();
    });
    btnStrikeThrough.setOnClickListener(v -> {
      presenter.toggleStrikeThrough();
    });
    btnBold.setOnClickListener(v -> {
      presenter.toggleBold();
    });

    btnItalic.setOnClickListener(v -> {
      presenter.toggleItalic();
    });
    btnLink.setOnClickListener(v -> {
      presenter.toggleLink();
    });
    btnRedo.setOnClickListener(v -> {
      presenter.undo();
    });

    btnUndo.setOnClickListener(v -> {
      presenter.redo();
    });
    titleView.addTextChangedListener(titleWatcher);

    btnFormatAlign.setOnClickListener(v -> {
      toggleAlignment();
    });
    // Inserts the indentation string resource at the cursor, which goes through writingWatcher
    // like any typed text.
    btnIndent.setOnClickListener(btn -> {
      Editable text = writingView.getEditableText();
      int index = writingView.getSelectionStart();
      text.insert(index, getString(R.string.indentation));
    });
    // Narrow and amplify step the seek bar by one. SeekBar clamps progress to 0..max, and the
    // change reaches the seek listener, which sends the new size to the presenter.
    btnNarrow.setOnClickListener(v -> {
      textSizeSeekBar.setProgress(textSizeSeekBar.getProgress()-1);
    });
    btnAmplification.setOnClickListener(v -> {
      textSizeSeekBar.setProgress(textSizeSeekBar.getProgress()+1);
    });
  }

  // Cycles the alignment left -> center -> right -> left and updates the button icon.
  void toggleAlignment() {
    // An alignment that is none of the three cases is left as it is, but it is still sent to
    // presenter.setAlignment and reapplied through setAlignment.
    switch (alignment) {
    case Gravity.CENTER_HORIZONTAL:
      alignment = Gravity.RIGHT;
      if (!AppSettings.isDarkMode(this)) {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_right_black_24dp));
      } else {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_right_white_24dp));
      }
      break;
    case Gravity.RIGHT:
      alignment = Gravity.LEFT;
      if (!AppSettings.isDarkMode(this)) {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_left_black_24dp));
      } else {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_left_white_24dp));
      }
      break;
    case Gravity.LEFT:
      alignment = Gravity.CENTER_HORIZONTAL;
      if (!AppSettings.isDarkMode(this)) {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_center_black_24dp));
      } else {
        btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_center_white_24dp));
      }
      break;
    }
    presenter.setAlignment(alignment);
    setAlignment(alignment);
  }

  // Moves the file into the app's files directory and returns the new location.
  protected Uri copyToAppStorage(Uri src) {
    // The destination keeps the source file name, so a file with the same name already in filesDir
    // is overwritten. The source is deleted after copying, and any exception returns null.
    if (src == null) {
      src = originalUri;
    }
    File originFile = new File(src.getPath());
    try {
      FileInputStream fis = new FileInputStream(originFile);
      String destImagePath = getFilesDir().getAbsolutePath() + "/" + originFile.getName();
      FileOutputStream fos = new FileOutputStream(destImagePath);
      // Buffer size is the int file length divided by 1024, with a floor of 1024 bytes. A
      // 4,194,304-byte file gets a 4096-byte buffer, while a 500,000-byte file gets 488, so the
      // 1024 floor applies.
      byte[] buffer = new byte[Math.max(1024, (int) originFile.length() / 1024)];
      int len;
      while ((len = fis.read(buffer)) != -1) {
        fos.write(buffer, 0, len);
      }

      fos.close();
      fis.close();
      originFile.delete();
      return Uri.parse(destImagePath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }



  /**
   * Called with the image chosen through request code 1, either straight away or after write
   * permission is granted.
   */
  abstract void onImagePicked(Uri pickedImage);

  WritingApp getWritingApp() {
    return (WritingApp) getApplication();
  }

  /**
   * Draws contentView at its measured size into a bitmap, saves it to MediaStore under the current
   * time in milliseconds, then asks the media scanner to index the returned path.
   * Bitmap.createBitmap throws for zero width or height, so the view must have been laid out
   * first.
   */
  String takeScreenshot() {
    int width = contentView.getMeasuredWidth();
    int height = contentView.getMeasuredHeight();

    Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(viewBitmap);

    contentView.draw(canvas);
    String name = "" + System.currentTimeMillis();
    String urlString =
        MediaStore.Images.Media.insertImage(getContentResolver(), viewBitmap, name, "");
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
        Uri.parse(Uri.parse(urlString).getPath())));
    return urlString;
  }
  abstract int getLayoutId();

  /**
   * Only one picker is meant to be open at a time; each picker toggle calls this before showing
   * its own view.
   */
  void hideAllPickers(){
    textColorSelectView.setVisibility(View.GONE);
    bgColorSelectView.setVisibility(View.GONE);
    textSizeSelectView.setVisibility(View.GONE);
  }

  @Override
  public MetaWorker applyWorker(MetaWorker worker) {
    // Same as mergeWorker with compress set to false, so it also closes the loading dialog.
    return mergeWorker(worker, false);
  }

  /**
   * The field is cleared after dismissing, so a second call does nothing.
   */
  public void dismissLoading() {
    Log.e("WritingActivity", "hideloading ----->");
    if (loadingDialog != null) {
      loadingDialog.hide();
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  @Override
  public void setPageColor(int bgColor) {
    backgroundColor = bgColor;
    if (bgColor == Color.WHITE || bgColor == getColor(R.color.lightModeBg) || bgColor == getColor(R.color.darkModeBg)
        || bgColor == 0) {
      if (AppSettings.isDarkMode(this)) {
        backgroundColor = getColor(R.color.darkModeBg);
        applyDarkTheme();
      } else {
        backgroundColor = getColor(R.color.lightModeBg);
        applyLightTheme();
      }
    } else {
      applyLightTheme();
    }

    winLayout.setBackgroundColor(backgroundColor);
    toolbar.setBackgroundColor(backgroundColor);
    contentView.setBackgroundColor(backgroundColor);
    bgColorSelectView.setBackgroundColor(backgroundColor);
    getWindow().setStatusBarColor(backgroundColor);
    textColorAdapter.updateTextColor(backgroundColor);
    writingView.setBackgroundColor(backgroundColor);
  }

  @Override
  public MetaWorker mergeWorker(MetaWorker worker, boolean compress) {
    MetaWorker co = metaLoader.applySpans(worker,writingView,compress);
    dismissLoading();
    return co;
  }

  // Hook for subclasses, called before the listeners are bound.
  public void onPreInit() {
  }

  @Override
  public void showSaveQuitDialog() {
    SaveQuitDialog dialog = new SaveQuitDialog();
    dialog.setCallbacks(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        presenter.saveArticle(WritingActivity.this);
        reportArticleChanged();
        finish();
        return true;
      }
    }, new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        finish();
        return true;
      }
    });
    dialog.show(getSupportFragmentManager(), "QuitTips");
  }

  @Override
  public void setIgnoreChanges(boolean ignore) {
    ignoreChanges = ignore;
  }

  /**
   * Hand-written spinner adapter for bookNames. getView inflates a new row on every call and never
   * reuses convertView. Each row is kept in views so setTextColor can recolor all of them later,
   * and that list grows with every getView call.
   */
  class ArticleSpinnerAdapter implements SpinnerAdapter {
    List<View> views = new ArrayList<>();
    /**
     * Starts at the first palette color until a theme method replaces it.
     */
    int textColor = ThemeColors.paletteColors[0];

    public void setTextColor(int textColor) {
      this.textColor = textColor;

      for (View view : views) {
        if(view != null){
          TextView textView = view.findViewById(R.id.text1);
          textView.setTextColor(textColor);
        }
      }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
      // bookNames must be non-null here, which means showBooks must have run.
      return bookNames.length;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View spinnerView = getLayoutInflater().inflate(R.layout.item_spinner,null);
      TextView textView = spinnerView.findViewById(R.id.text1);
      textView.setText(bookNames[position]);
      textView.setTextColor(textColor);
      views.add(spinnerView);
      return spinnerView;
    }

    @Override
    public int getItemViewType(int position) {
      return 1;
    }

    @Override
    public int getViewTypeCount() {
      return 1;
    }

    @Override
    public boolean isEmpty() {
      // Always reports not empty, even when bookNames has no entries.
      return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      TextView view =
          (TextView) getLayoutInflater().inflate(R.layout.action_article_menu, null);
      view.setText(bookNames[position]);
      return view;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        if (!AppSettings.hasWriteStoragePermission(this)) {
          // The permission request is asynchronous, so the URI is stored and
          // onRequestPermissionsResult with code 4 resumes the pick.
          requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
          pendingImageUri = data.getData();
          return;
        }
        AppUtil.createRootDir();
        onImagePicked(data.getData());
      }
    } else if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
        // copyToAppStorage returns null when the copy fails, and then no image is added.
        Uri copied = copyToAppStorage(data.getData());
        if (copied != null)
          insertImageUri(copied);
      }

    } else if (requestCode == 3) {
      if (data != null) {
        versionId = data.getLongExtra("version_id", -1);
        if (versionId > 0) {
          presenter.showVersion(versionId);
          return;
        }
      }
      presenter.showCurrentVersion();
    }
  }

  @Override
  public void onBackPressed() {
    if(writingView.getText().toString().isEmpty() || presenter.canQuit()){
      super.onBackPressed();
    }
  }

  @OnClick(R.id.btn_bg_color_writing)
  public void onClickChangeBgColor() {
    if (bgColorSelectView.getVisibility() == View.GONE) {
      hideAllPickers();
      bgColorSelectView.setVisibility(View.VISIBLE);
    }
    else {
      bgColorSelectView.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.btn_text_color_writing)
  public void onClickChangeTextColor() {
    if (textColorSelectView.getVisibility() == View.GONE) {
      hideAllPickers();
      textColorSelectView.setVisibility(View.VISIBLE);
    }
    else {
      textColorSelectView.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.btn_text_size_writing)
  public void onClickChangeTextSize() {
    if (textSizeSelectView.getVisibility() == View.GONE) {
      hideAllPickers();
      textSizeSelectView.setVisibility(View.VISIBLE);
    }
    else {
      textSizeSelectView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());

    ButterKnife.bind(this);

    metaLoader = MetaBuilderFactory.createBuilder(this);
    SimpleDateFormat dateFormat =
        new SimpleDateFormat(getString(R.string.date_format), Locale.US);
    Calendar calendar = Calendar.getInstance();

    onPreInit();
    bindListeners();

    articleId = getIntent().getLongExtra("id", 0);
    presenter.attachView(this);

    initBgColorView();
    initTextColorView();

    initTextSizeSeekBar();

    setupToolbar();
    writingView.setLineSpacing(6,1f);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_writing, menu);
    optionsMenu = menu;
    historyItem = menu.findItem(R.id.action_history_version);
    saveItem = optionsMenu.findItem(R.id.action_save_writing);
    useVersionItem = optionsMenu.findItem(R.id.action_use_version);
    deleteItem = optionsMenu.findItem(R.id.action_delete_article);
    editItem = optionsMenu.findItem(R.id.action_edit_writing);
    MenuItem shareItem = optionsMenu.findItem(R.id.action_screenshot);
    baseLineItem = optionsMenu.findItem(R.id.action_base_line);
    boolean isEditable = writingView.isEnabled();
    historyItem.setVisible(articleId > 0);
    deleteItem.setVisible(articleId > 0);
    saveItem.setVisible(isEditable);
    editItem.setVisible(!isEditable);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_screenshot:
      // Without write permission the screenshot waits for the permission result under request code
      // 101.
      if(!AppSettings.hasWriteStoragePermission(this)){
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
      }
      else{
        takeScreenshot();
      }
      return true;
    case R.id.action_base_line:
      presenter.showCurrentVersion();
      return true;
    case android.R.id.home:
      onBackPressed();
      return true;
    case R.id.action_delete_article:
      DeleteArticleDialog deleteArticleDialog = new DeleteArticleDialog();
      // After confirmation, presenter.deleteArticle runs and the activity finishes with result 111.
      deleteArticleDialog.setCallback(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          presenter.deleteArticle();
          setResult(111);
          finish();
          return true;
        }
      });
      deleteArticleDialog.show(getSupportFragmentManager(), "DeleteArticle");
      return true;
    case R.id.action_edit_writing:
      presenter.setEditable(true);
      return true;
    case R.id.action_save_writing: {
      // If saveArticle returns false, the editor stays editable and nothing is broadcast.
      if(!presenter.saveArticle(this)){
        return true;
      }
      // Locks editing, then reports result 112 and broadcasts ArticleChanged, the same signal the
      // book spinner sends.
      presenter.setEditable(false);
      reportArticleChanged();
      return true;
    }
    case R.id.action_history_version:
      Intent intent = new Intent(this, VersionActivity.class);
      intent.putExtra("id", articleId);
      // The version screen's reply comes back to onActivityResult as request 3.
      startActivityForResult(intent, 3);
      return true;
    case R.id.action_use_version:
      presenter.useVersion();
      reportArticleChanged();
      return true;
      default:
    }

    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if(requestCode == 4 && AppSettings.hasWriteStoragePermission(this)){
      AppUtil.createRootDir();
      onImagePicked(pendingImageUri);
    }
    else if(requestCode == 100 && AppSettings.hasReadStoragePermission(this)){
      pickImage();
    }
    else if(requestCode == 101 && AppSettings.hasReadStoragePermission(this)){
      takeScreenshot();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The initialized flag makes this run only on the first focus. The dialog is shown only for an
    // existing article, but loadArticle is called even when articleId is 0.
    if (hasFocus && !initialized) {
      initialized = true;
      if (articleId > 0) {
        showLoadingDialog();
      }
      presenter.loadArticle(articleId);
    }
  }

  @Override
  public void setTimeText(String text) {
    timeView.setText(text);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void showWorkerStyle(MetaWorker worker) {
    if (worker instanceof TextMetaWorker) {
      int px = AppUtil.dpToPx(this, 24);
      Bitmap btnTextSizeBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
      Canvas tc = new Canvas(btnTextSizeBitmap);
      btnTextSize.setText("" + ((TextMetaWorker) worker).getTextSize());
      for (int i = 0; i < ThemeColors.textSizes.length; i++) {
        if (ThemeColors.textSizes[i] == ((TextMetaWorker) worker).getTextSize()) {
          // A change in progress here fires the seek listener, which sends the size to the
          // presenter unless ignoreChanges is set.
          textSizeSeekBar.setProgress(i);
        }
      }

      Drawable drawable = getDrawable(R.drawable.ic_format_color_text_black_24dp);
      Bitmap btnTextColorBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(btnTextColorBitmap);
      drawable.setBounds(0, 0, px, px);
      drawable.draw(canvas);
      canvas.save();
      canvas.restore();

      int textColor = ((TextMetaWorker) worker).getTextColor();
      // In dark mode, a text color equal to the background would make the icon invisible, so the
      // light dark-mode text color is used instead.
      if (textColor == backgroundColor && AppSettings.isDarkMode(this)) {
        textColor = getColor(R.color.darkModeLightText);
      }

      // Tint the black pixels of the icon with the current text color
      for (int j = 0; j < btnTextColorBitmap.getWidth(); j++) {
        for (int k = 0; k < btnTextColorBitmap.getHeight(); k++) {
          int pixel = btnTextColorBitmap.getPixel(j, k);
          // Only exact opaque black pixels are replaced; anti-aliased edge pixels keep their
          // original color.
          if (pixel == getColor(android.R.color.black)) {
            btnTextColorBitmap.setPixel(j, k, textColor);
          }
        }
      }
      btnTextColor.setScaleType(ImageView.ScaleType.CENTER);
      btnTextColor.setImageBitmap(btnTextColorBitmap);
      // The selected state of the style buttons mirrors the worker flags, which the selector
      // drawables set in the theme methods use.
      btnBold.setSelected(((TextMetaWorker) worker).isBold());
      btnItalic.setSelected(((TextMetaWorker) worker).isItalic());
      btnStrikeThrough.setSelected(((TextMetaWorker) worker).isStrikeThrough());
      btnUnderLine.setSelected(((TextMetaWorker) worker).isUnderLine());
    }
  }

  void initBgColorView() {
    // A tapped swatch delivers its color in msg.arg1. setPageColor applies it to the screen first,
    // and then presenter.setPageColor receives the same value.
    ColorSelectAdapter adapter = new ColorSelectAdapter(this);
    adapter.setClickCallback(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        setPageColor(msg.arg1);
        presenter.setPageColor(msg.arg1);
        return true;
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    bgColorSelectView.setLayoutManager(linearLayoutManager);
    bgColorSelectView.setVisibility(View.GONE);
    bgColorSelectView.setAdapter(adapter);
  }

  void initTextColorView() {
    textColorAdapter = new TextColorSelectAdapter(this);
    // A tapped text color is delivered in msg.arg1 and passed to presenter.setTextColor.
    textColorAdapter.setColorCallback(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        presenter.setTextColor(msg.arg1);
        return true;
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    textColorSelectView.setLayoutManager(linearLayoutManager);
    textColorSelectView.setVisibility(View.GONE);
    textColorSelectView.setAdapter(textColorAdapter);
  }

  void initTextSizeSeekBar() {
    // Progress is used as an index into ThemeColors.textSizes. For example, progress 3 sends
    // textSizes[3] to presenter.setTextSize.
    SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (ignoreChanges) {
          return;
        }
        presenter.setTextSize(ThemeColors.textSizes[progress]);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    };
    // A max of length minus 1 keeps every progress value a valid index into textSizes.
    textSizeSeekBar.setMax(ThemeColors.textSizes.length - 1);
    textSizeSelectView.setVisibility(View.GONE);
    textSizeSeekBar.setOnSeekBarChangeListener(seekChangeListener);
  }

  public void showLoadingDialog() {
    // The dialog cannot be cancelled, so only dismissLoading, reached through mergeWorker or
    // applyWorker, removes it.
    loadingDialog = new ProgressDialog(WritingActivity.this);
    loadingDialog.setIcon(R.mipmap.ic_launcher);
    loadingDialog.setTitle("加载dialog");
    loadingDialog.setMessage("加载中...");
    loadingDialog.setIndeterminate(false);
    loadingDialog.setCancelable(false);
    loadingDialog.show();
  }

  @Override
  public void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void setTitleText(String title) {
    titleView.setText(title);
  }

  @Override
  public WritingView getWritingView() {
    return writingView;
  }

  @Override
  public void showCurrentVersionMenu() {
    useVersionItem.setVisible(false);
    editItem.setVisible(true);
    saveItem.setVisible(false);
    baseLineItem.setVisible(false);
    spinner.setVisibility(View.VISIBLE);
    actionBar.setTitle("");
  }

  @Override
  public void showOtherVersionMenu() {
    useVersionItem.setVisible(true);
    editItem.setVisible(false);
    saveItem.setVisible(false);
    baseLineItem.setVisible(true);
    spinner.setVisibility(View.GONE);
    actionBar.setTitle("草稿");
  }

  @Override
  public void showLinkInput() {
    UrlInputDialog dialog = new UrlInputDialog();
    dialog.setListener( c -> presenter.setLink(c.toString()));
    dialog.show(getSupportFragmentManager(),"input_url");
  }

  /**
   * Uses the spinnerAdapter field, so showBooks must have run first. Setting only LAYOUT_STABLE
   * replaces every earlier system UI flag, which removes LIGHT_STATUS_BAR and leaves light status
   * bar icons.
   */
  public void applyDarkTheme() {
    writingView.setHintTextColor(getColor(R.color.darkModeDarkText));
    writingView.setTextColor(getColor(R.color.darkModeLightText));
    contentView.setBackgroundColor(getColor(R.color.darkModeBg));
    titleView.setTextColor(getColor(R.color.darkModeLightText));
    titleView.setHintTextColor(getColor(R.color.darkModeDarkText));
    timeView.setTextColor(getColor(R.color.darkModeDarkText));
    actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
    toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_white_24dp));
    editItem.setIcon(getDrawable(R.drawable.ic_edit_white_24dp));
    saveItem.setIcon(getDrawable(R.drawable.ic_check_white_24dp));
    btnUndo.setImageDrawable(getDrawable(R.drawable.ic_undo_white_24dp));
    btnRedo.setImageDrawable(getDrawable(R.drawable.ic_redo_white_24dp));
    btnBold.setImageDrawable(getDrawable(R.drawable.selector_bold_dark));
    btnItalic.setImageDrawable(getDrawable(R.drawable.selector_italic_dark));
    btnTextColor.setImageDrawable(getDrawable(R.drawable.ic_text_color_white));
    btnTextSize.setTextColor(getColor(R.color.darkModeLightText));
    btnUnderLine.setImageDrawable(getDrawable(R.drawable.selector_under_line_dark));
    btnStrikeThrough.setImageDrawable(getDrawable(R.drawable.selector_strike_through_dark));
    switch (alignment) {
    case Gravity.LEFT:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_left_white_24dp));
      break;
    case Gravity.CENTER_HORIZONTAL:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_center_white_24dp));
      break;
    case Gravity.RIGHT:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_right_white_24dp));
      break;
    }
    btnBgColorSelect.setImageDrawable(getDrawable(R.drawable.ic_color_lens_white_24dp));
    btnIndent.setImageDrawable(getDrawable(R.drawable.ic_format_indent_increase_white_24dp));
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    spinnerAdapter.setTextColor(getColor(R.color.darkModeLightText));
  }

  /**
   * Unlike the dark variant, this leaves the style button icons unchanged and reaches the spinner
   * adapter through spinner.getAdapter. LIGHT_STATUS_BAR switches the status bar icons to dark.
   */
  public void applyLightTheme() {
    writingView.setTextColor(getColor(R.color.lightModeDarkText));
    writingView.setHintTextColor(getColor(R.color.lightModeGrayText));
    contentView.setBackgroundColor(getColor(R.color.lightModeBg));
    titleView.setTextColor(getColor(R.color.lightModeDarkText));
    titleView.setHintTextColor(getColor(R.color.lightModeGrayText));
    timeView.setTextColor(getColor(R.color.lightModeGrayText));
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
    toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_black_24dp));
    editItem.setIcon(getDrawable(R.drawable.ic_edit_black_24dp));
    saveItem.setIcon(getDrawable(R.drawable.ic_check_black_24dp));
    btnUndo.setImageDrawable(getDrawable(R.drawable.ic_undo_black_24dp));
    btnRedo.setImageDrawable(getDrawable(R.drawable.ic_redo_black_24dp));
    ((ArticleSpinnerAdapter) spinner.getAdapter()).setTextColor(getColor(R.color.lightModeDarkText));
    switch (alignment) {
    case Gravity.LEFT:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_left_black_24dp));
      break;
    case Gravity.CENTER_HORIZONTAL:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_center_black_24dp));
      break;
    case Gravity.RIGHT:
      btnFormatAlign.setImageDrawable(getDrawable(R.drawable.ic_format_align_right_black_24dp));
      break;
    }
    btnBgColorSelect.setImageDrawable(getDrawable(R.drawable.ic_color_lens_black_24dp));
    btnIndent.setImageDrawable(getDrawable(R.drawable.ic_format_indent_increase_black_24dp));
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }

  void setupToolbar() {
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
  }

  /**
   * The chosen image comes back to onActivityResult as request 1.
   */
  void pickImage(){
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, 1);

  }

}
