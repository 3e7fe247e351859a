/*
 * Lists the saved versions of one article and lets the user pick one. onCreate injects
 * dependencies, attaches the view to the presenter and asks it to load versions by the "id" intent
 * extra. The presenter later calls showVersions, which stores the list and refreshes the adapter.
 * Each card builds a text preview on the injected executor from the version's JSON content and
 * posts it back through a Handler. Tapping a card other than the current version returns its id
 * with result code 3 and finishes. A right swipe is handed to SwipeDeleteCallback for deletion
 * with undo.
 */
package com.mibetor.tlwriting.writing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetor.tlwriting.ColorViewHolder;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.setting.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONArray;

public class VersionActivity extends AppCompatActivity implements  VersionView{
  @Inject
  Executor executor;
  @Inject
  VersionPresenter presenter;
  RecyclerView recyclerView;
  VersionAdapter adapter;
  Toolbar toolbar;

  /**
   * Created during field initialization with this activity; the callback only reads versions and
   * presenter once a touch occurs, after onCreate has set them.
   */
  ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback(this));

  /**
   * Null until the presenter calls showVersions; the adapter, the swipe callback and the delete
   * callbacks all index into this list.
   */
  List<ArticleVersionEntity> versions;

  void setupToolbar() {
    toolbar = (Toolbar) findViewById(R.id.version_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
  }


  public void applyDarkTheme() {
    toolbar.setBackgroundColor(getColor(R.color.darkModeBg));
    Drawable backIcon = getDrawable(R.drawable.ic_chevron_left_white_24dp);
    getSupportActionBar().setHomeAsUpIndicator(backIcon);
    findViewById(R.id.version_card_root).setBackgroundColor(getColor(R.color.darkModeBg));
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
    toolbar.setTitleTextColor(getColor(R.color.darkModeLightText));
    getWindow().setStatusBarColor(getColor(R.color.darkModeBg));
  }

  public void applyLightTheme() {
    toolbar.setBackgroundColor(getColor(R.color.lightModeFore));
    Drawable backIcon = getDrawable(R.drawable.ic_arrow_left_black_24dp);
    getSupportActionBar().setHomeAsUpIndicator(backIcon);
    findViewById(R.id.version_card_root).setBackgroundColor(getColor(R.color.lightModeBg));
    toolbar.setTitleTextColor(getColor(R.color.lightModeDarkText));
    getWindow().setStatusBarColor(getColor(R.color.lightModeBg));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);
    Intent intent = getIntent();
    // A missing extra yields -1, which is passed to loadVersions unchanged.
    long articleId = intent.getLongExtra("id", -1);

    ActivityComponentImpl.ActivityComponentBuilder builder = ActivityComponentImpl.builder();

    builder.appComponent(((WritingApp) getApplication()).getAppComponent());
    // Injection must finish before attachView and loadVersions, because both use the injected
    // presenter.
    builder.build().injectVersion(this);
    presenter.attachView(this);
    recyclerView = findViewById(R.id.history_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    recyclerView.setLayoutManager(layoutManager);
    adapter = new VersionAdapter();
    recyclerView.setAdapter(adapter);
    // Attaching after the adapter is set enables the swipe handling from SwipeDeleteCallback.
    itemTouchHelper.attachToRecyclerView(recyclerView);
    setupToolbar();
    // Provisional color; onWindowFocusChanged replaces it according to the dark-mode setting.
    getWindow().setStatusBarColor(getColor(android.R.color.white));
    presenter.loadVersions(articleId);
  }

  @Override
  protected void onDestroy() {
    presenter.detach();
    super.onDestroy();
  }

  class VersionAdapter extends RecyclerView.Adapter {

    /**
     * One listener is shared by every card; it finds the card's position from the tag set in
     * onBindViewHolder.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View view = v.findViewById(R.id.version_card);
        if (view.getTag() != null) {
          // The tag holds the position from the latest bind, so it selects the matching entry in
          // versions.
          int pos = (int) view.getTag();
          Intent intent = new Intent();
          intent.putExtra("version_id", versions.get(pos).id);
          // The caller receives result code 3 and reads the chosen id from the "version_id" extra.
          setResult(3, intent);
          finish();
        }
      }
    };


    @Override
    public int getItemCount() {
      return versions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      View v = holder.itemView;
      CardView cardView = (CardView) v.findViewById(R.id.version_card);
      TextView time = (TextView) v.findViewById(R.id.time_history_item);
      TextView title = (TextView) v.findViewById(R.id.title_history_item);
      TextView contentText = (TextView) v.findViewById(R.id.content_history_item);
      if (AppSettings.isDarkMode(VersionActivity.this)) {
        cardView.setCardBackgroundColor(getColor(R.color.darkModeFore));
        title.setTextColor(getColor(R.color.darkModeLightText));
        contentText.setTextColor(getColor(R.color.darkModeLightText));
        time.setTextColor(getColor(R.color.darkModeDarkText));
      } else {
        cardView.setCardBackgroundColor(getColor(R.color.lightModeFore));
        title.setTextColor(getColor(R.color.lightModeDarkText));
        contentText.setTextColor(getColor(R.color.lightModeDarkText));
        time.setTextColor(getColor(R.color.lightModeGrayText));
      }

      final ArticleVersionEntity entity = versions.get(position);
      // The Handler is created on the binding thread, so the preview text is set there even though
      // it is computed on the executor.
      Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          contentText.setText(msg.obj.toString());
        }
      };
      // The preview arrives asynchronously; a recycled holder may show a preview sent for an
      // earlier binding if that one finishes later.
      extractPreview(callback, entity);

      cardView.setTag(position);
      v.findViewById(R.id.version_card_content);
      // The current version gets no click listener and, below, is hidden with GONE, so it can
      // neither be chosen nor seen.
      cardView.setOnClickListener(presenter.getCurrentVersionId() == entity.id ? null : itemClickListener);

      time.setText(new SimpleDateFormat(getString(R.string.time_format), Locale.US).format(new Date(entity.saveTime)));
      title.setText(entity.title);
      cardView.setVisibility(entity.id == presenter.getCurrentVersionId() ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = getLayoutInflater().inflate(R.layout.item_version, parent, false);
      return new ColorViewHolder(v);
    }

    /**
     * Empty content is posted back unchanged. Otherwise the content is parsed as a JSON array, and
     * the "content" of each item whose "mType" is "text" is concatenated. If parsing throws, the
     * stack trace is printed and no message is sent, so the card keeps its previous text.
     */
    void extractPreview(Handler callback, ArticleVersionEntity entity) {
      executor.execute(() -> {
        if (entity.articleContent.isEmpty()) {
          Message msg = new Message();
          msg.obj = entity.articleContent;
          callback.sendMessage(msg);
          return;
        }

        try {
          JSONArray array = new JSONArray(entity.articleContent);
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < array.length(); ++i) {
            if (array.getJSONObject(i).getString("mType").equals("text")) {
              if (array.getJSONObject(i).has("content")
                  && array.getJSONObject(i).getString("content") != null) {
                sb.append(array.getJSONObject(i).getString("content"));
              }
            }
            // The check follows each item, so the preview can exceed 100 characters. For example,
            // three text items of 60 characters stop after the second, giving 120 characters.
            if (sb.length() > 100) break;
          }
          Message msg = new Message();
          msg.obj = sb.toString();
          callback.sendMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The theme is reapplied on every focus change, so a dark-mode setting changed elsewhere takes
    // effect when the screen regains focus.
    if (AppSettings.isDarkMode(VersionActivity.this))
      applyDarkTheme();
    else
      applyLightTheme();
  }

  @Override
  public void showVersions(List<ArticleVersionEntity> versions) {
    // The list reference is kept, not copied, so later changes by the presenter appear on the next
    // refresh.
    this.versions = versions;
    adapter.notifyDataSetChanged();
  }
}
