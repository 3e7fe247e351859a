/*
 * Binds articles to RecyclerView rows using either a small date-card layout or a large card with a
 * cover image, and one layout is picked for the whole list through viewType. Content previews and
 * image paths are pulled from each article's JSON content on the shared executor. They are handed
 * back to the UI thread through View.post or a Handler. setActivity must be called before any row
 * is created or bound, because inflation, colors, ads and opening an article all use that
 * activity. Banner ads go into the ad container of rows whose position is in adPositions, and one
 * AdView per position is cached in adViews for reuse.
 */
package com.mibetor.tlwriting.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mibetor.tlwriting.ColorViewHolder;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.BillingHelper;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.MixWritingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleListAdapter extends RecyclerView.Adapter {
    /**
     * Single layout type reported for every position, so the list never mixes small and large
     * rows; it defaults to the small layout.
     */
    private int viewType = 1;
    /**
     * Replaced by setArticles without any notify call; the positions passed to the bind methods
     * index straight into this list.
     */
    public List<ArticleEntity> articles = new ArrayList<>();
    Executor executor;
    BookRepository bookRepository;
    Activity activity;
    DriveSyncHelper fileDownloader;
    boolean showBookName = true;
    /**
     * Row positions that carry a banner ad; the constructor fills it with position 0 when ads are
     * enabled, and refresh empties it.
     */
    List<Integer> adPositions = new ArrayList<>();
    /**
     * AdView cache keyed by row position, so a row that is bound again reuses its banner instead
     * of building a new one.
     */
    HashMap<Integer, AdView> adViews = new HashMap<>();
    private boolean darkMode = false;

    /**
     * Stores the shared collaborators. Ads are planned only for the first row (position 0), and
     * only when the billing helper reports that ads should be shown.
     */
    public ArticleListAdapter(final Executor executor, AppDatabase database, BookRepository bookRepository, DriveSyncHelper fileDownloader) {
        this.executor = executor;
        this.bookRepository = bookRepository;
        this.fileDownloader = fileDownloader;
        adPositions.clear();

        if (BillingHelper.getInstance().shouldShowAds(activity)) {
            int[] poss = new int[]{0};
            for (int i : poss) {
                adPositions.add(i);
            }
        }
    }

    public void enableDarkMode() {
        darkMode = true;
    }

    public void disableDarkMode() {
        darkMode = false;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public void setShowBookName(boolean value) {
        this.showBookName = value;
    }

    /**
     * Fills a small row with the title, an optional book name, a text preview loaded in the
     * background, and the creation date split into a day number and a short month name.
     */
    public void bindSmallItem(RecyclerView.ViewHolder holder, int position) {
        final View v2 = holder.itemView;
        final ArticleEntity articleEntity = articles.get(position);
        final BookEntity bookEntity = findBook(articleEntity.getBookId());

        TextView titleView = v2.findViewById(R.id.title_small_item);
        TextView bookView = v2.findViewById(R.id.book_small_item);
        TextView contentView = v2.findViewById(R.id.content_small_item);
        TextView dayView = (v2.findViewById(R.id.day_small_item));
        TextView monthView = (v2.findViewById(R.id.month_small_item));

        Date createTime = new Date(articleEntity.getCreateTime());


        Log.e("SetSmallCard:", "=======================>" + (articleEntity == null));
        titleView.setText(articleEntity.getTitle());
        Log.e("SetSmallCard:", "----------------------->" + (articleEntity.getBookId()));

        // The book name is blanked when it is hidden or when the article's book id matches no
        // loaded book, so a recycled row never keeps a previous name.
        if (showBookName && bookEntity != null) {
            bookView.setText(bookEntity.getName());
        } else {
            bookView.setText("");
        }

        loadContentPreview(contentView, articleEntity);
        View v = v2.findViewById(R.id.layout_small_item);
        // A click opens the editor that matches the article type.
        v.setOnClickListener(view -> {
            openArticle(articleEntity);
        });

        // The layout's GradientDrawable background is recolored in place, so the XML shape stays
        // and only the fill color follows the theme.
        if (darkMode) {
            GradientDrawable darkGradientDrawable = (GradientDrawable) v.getBackground();
            darkGradientDrawable.setColor(activity.getColor(R.color.darkModeFore));
            v.setBackground(darkGradientDrawable);

            dayView.setTextColor(activity.getColor(R.color.darkModeLightText));
            monthView.setTextColor(activity.getColor(R.color.darkModeLightText));
            titleView.setTextColor(activity.getColor(R.color.darkModeLightText));
            contentView.setTextColor(activity.getColor(R.color.darkModeLightText));
            bookView.setTextColor(activity.getColor(R.color.darkModeDarkText));
        } else {
            GradientDrawable lightGradientDrawable = (GradientDrawable) v.getBackground();
            lightGradientDrawable.setColor(activity.getColor(R.color.lightModeFore));
            v.setBackground(lightGradientDrawable);

            dayView.setTextColor(activity.getColor(R.color.lightModeDarkText));
            monthView.setTextColor(activity.getColor(R.color.lightModeDarkText));
            titleView.setTextColor(activity.getColor(R.color.lightModeDarkText));
            contentView.setTextColor(activity.getColor(R.color.lightModeDarkText));

        }

        // The month uses Locale.US, so it reads like Mar whatever the device language; %te gives
        // the day of the month without a leading zero, for example 5 on the fifth.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.US);

        dayView.setText(String.format("%te", createTime));
        monthView.setText(sdf.format(createTime));

    }

    /**
     * Must run before the adapter is attached to a RecyclerView, since inflation and binding
     * dereference this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reuses the cached AdView for this position or creates a new banner. A cached one is first
     * detached from its old parent, because a View can have only one parent and addView would
     * throw otherwise. A fresh ad request is made on every bind.
     */
    void bindAdView(ViewGroup adContainer, int position) {
        AdView adView;
        if (adViews.containsKey(position)) {
            adView = adViews.get(position);
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } else {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adViews.put(position, adView);
        }

        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }

    /**
     * Builds a plain-text preview off the UI thread by joining the content of the text blocks in
     * the article's JSON block array, then posts the visibility and text changes back through the
     * view.
     */
    void loadContentPreview(final TextView contentView, final ArticleEntity articleEntity) {
        executor.execute(
                () -> {
                    // An empty content string hides the preview without any parsing.
                    if (articleEntity.getCurrentVersion().articleContent.isEmpty()) {
                        contentView.post(() -> contentView.setVisibility(View.GONE));
                    } else {
                        try {
                            JSONArray contentArray = new JSONArray(articleEntity.getCurrentVersion().articleContent);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int j = 0; j < contentArray.length(); j++) {
                                // Blocks whose mType is not text add nothing to the preview.
                                if (contentArray.getJSONObject(j).getString("mType").equals("text"))
                                    if (!contentArray.getJSONObject(j).has("content") || contentArray.getJSONObject(j).getString("content") == null) {

                                    } else {
                                        stringBuilder.append(contentArray.getJSONObject(j).getString("content"));
                                    }
                                // The length check runs after each block, so the preview stops
                                // growing once it passes 100 characters but can overshoot: blocks
                                // of 80 and 50 characters give a 130-character preview.
                                if (stringBuilder.length() > 100) break;
                            }

                            String previewContent = stringBuilder.toString();
                            if (previewContent.isEmpty() || previewContent.length() == 0) {
                                contentView.post(() -> contentView.setVisibility(View.GONE));
                            } else {
                                contentView.post(() -> {
                                    contentView.setVisibility(View.VISIBLE);
                                    contentView.setText(previewContent);
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            contentView.post(() -> contentView.setVisibility(View.GONE));
                        }

                    }
                }
        );

    }

    // Article types: 0 mixed content, 1 image head, 2 card
    void loadImagePath(final android.os.Handler handler, final ArticleEntity articleEntity) {
        // Finds the article's cover image path off the UI thread and sends it to the handler as
        // message.obj; obj stays null when there is no image or the type is none of the three
        // handled.
        executor.execute(
                () -> {
                    try {
                        String uri = null;
                        // Mixed articles use the first image block of the content array, and any
                        // later images are ignored.
                        if (articleEntity.getaType() == 0) {
                            final JSONArray contentArray = new JSONArray(articleEntity.getCurrentVersion().articleContent);
                            for (int j = 0; j < contentArray.length(); j++) {
                                if (contentArray.getJSONObject(j).getString("mType").equals("image")) {
                                    uri = contentArray.getJSONObject(j).getString("content").trim();
                                    break;
                                }
                            }
                        } else if (articleEntity.getaType() == 1) {
                            // Image-head articles keep a JSON array in extraImage and use its
                            // first entry.
                            final JSONArray contentArray = new JSONArray(articleEntity.getCurrentVersion().extraImage);
                            if (contentArray.length() > 0) {
                                uri = contentArray.getJSONObject(0).getString("content").trim();
                            }
                        } else if (articleEntity.getaType() == 2) {
                            // Card articles keep a single JSON object in extraImage; a null or
                            // empty string means no image.
                            if (articleEntity.getCurrentVersion().extraImage != null && !articleEntity.getCurrentVersion().extraImage.isEmpty()) {
                                JSONObject imageObj = new JSONObject(articleEntity.getCurrentVersion().extraImage);
                                uri = imageObj.getString("content").trim();
                            }
                        }

                        Message message = new Message();
                        message.obj = uri;
                        Log.e("showImage", articleEntity.getTitle() + "------>" + message.obj);
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty Message has a null obj, so a parse failure is shown the same
                        // way as having no image.
                        handler.sendMessage(new Message());
                    }
                }
        );

    }

    /**
     * Launches the editor for the article's type, passing the article id under the extra key "id";
     * the result comes back to the activity's onActivityResult with request code 111.
     */
    void openArticle(ArticleEntity articleEntity) {
        Intent intent = new Intent();
        switch (articleEntity.getaType()) {
            case 0:
                intent.setClass(activity, MixWritingActivity.class);
                break;
            case 1:
                intent.setClass(activity, ImageHeadWritingActivity.class);
                break;
            case 2:
                intent.setClass(activity, CardWritingActivity.class);
                break;
        }
        intent.putExtra("id", articleEntity.getId());
        activity.startActivityForResult(intent, 111);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    // View types: 1 small item, 2 large item, 3 banner ad
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("onBindViewHolder", position + " : " + getItemViewType(position) + " : " + getItemViewType(position));

        final ViewGroup adContainer;
        switch (getItemViewType(position)) {
            case 2:
                bindLargeItem(holder, position);
                adContainer = holder.itemView.findViewById(R.id.ad_container_large);
                // A banner shows only for positions in adPositions and only when the list has more
                // than two articles. With the default position 0 and three articles, the first row
                // gets the ad; with two articles, no row does.
                if (adPositions.contains(position) && getItemCount() > 2) {
                    adContainer.setVisibility(View.VISIBLE);
                    bindAdView(adContainer, position);
                } else {
                    // Hidden on every other bind, since a recycled holder may carry a container
                    // that was made visible for an ad row.
                    adContainer.setVisibility(View.GONE);
                }

                break;
            case 1:
                bindSmallItem(holder, position);
                adContainer = holder.itemView.findViewById(R.id.ad_container_small);
                if (adPositions.contains(position) && getItemCount() > 2) {
                    adContainer.setVisibility(View.VISIBLE);
                    bindAdView(adContainer, position);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("onBindViewHolder", " -------> " + viewType);
        // Inflates the layout for the single list-wide type and wraps the row in a
        // ColorViewHolder.
        View v = null;
        switch (viewType) {
            case 2:
                v = activity.getLayoutInflater().inflate(R.layout.item_large_article, null);
                break;
            case 1:
                v = activity.getLayoutInflater().inflate(R.layout.item_small_article, parent, false);
                break;
            case 3:
                v = activity.getLayoutInflater().inflate(R.layout.banner_ad_container, null);

        }
        return new ColorViewHolder(v);
    }

    /**
     * Clears adPositions before redrawing, so after a refresh no row shows a banner until a new
     * adapter is built.
     */
    public void refresh() {
        adPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear search over the book repository's loaded list; it returns null when no book has the
     * id, and callers then show an empty book name.
     */
    BookEntity findBook(long bookId) {
        List<BookEntity> bookEntities = bookRepository.books;
        for (int i = 0; i < bookEntities.size(); i++) {
            if (bookEntities.get(i).getId() == bookId) {
                return bookEntities.get(i);
            }
        }
        return null;
    }

    /**
     * Fills a large card with theme colors, the book name, a background-loaded text preview, the
     * title, the date, and a cover image whose path arrives asynchronously.
     */
    public void bindLargeItem(RecyclerView.ViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        final CardView cardView = holder.itemView.findViewById(R.id.card_layout_large_item);
        final View container = holder.itemView.findViewById(R.id.layout_large_item);
        final TextView titleView = holder.itemView.findViewById(R.id.title_item_main);
        final TextView contentView = holder.itemView.findViewById(R.id.item_content_main);
        final TextView timeView = holder.itemView.findViewById(R.id.time_item_main);
        final TextView bookView = holder.itemView.findViewById(R.id.book_name_item_main);
        if (darkMode) {
            container.setBackgroundColor(activity.getColor(R.color.darkModeHaftTransFore));
            cardView.setCardBackgroundColor(activity.getColor(R.color.darkModeFore));
            timeView.setTextColor(activity.getColor(R.color.darkModeDarkText));
            bookView.setTextColor(activity.getColor(R.color.darkModeDarkText));
            contentView.setTextColor(activity.getColor(R.color.darkModeLightText));
            titleView.setTextColor(activity.getColor(R.color.darkModeLightText));
        } else {
            container.setBackgroundColor(activity.getColor(R.color.lightModeHaftTransFore));
            cardView.setCardBackgroundColor(activity.getColor(R.color.lightModeFore));
            timeView.setTextColor(activity.getColor(R.color.lightModeGrayText));
            bookView.setTextColor(activity.getColor(R.color.lightModeGrayText));
            contentView.setTextColor(activity.getColor(R.color.lightModeDarkText));
            titleView.setTextColor(activity.getColor(R.color.lightModeDarkText));

        }
        final ArticleEntity articleEntity = articles.get(position);
        final BookEntity bookEntity = findBook(articleEntity.getBookId());

        // The tag records the position this view currently shows, which lets the image handler
        // below discard results meant for an earlier position.
        itemView.setTag(position);
        if (showBookName && bookEntity != null) {
            bookView.setText(" - " + bookEntity.getName());
        } else {
            bookView.setText("");
        }

        loadContentPreview(contentView, articleEntity);
        final ImageView imageView = itemView.findViewById(R.id.article_item_bg);
        // Cleared before the async lookup so a recycled card does not briefly show the previous
        // article's image.
        imageView.setImageBitmap(null);

        // A Handler built with no arguments is tied to the looper of the thread running this bind,
        // which is the main thread for RecyclerView binding, so handleMessage can update views.
        loadImagePath(new android.os.Handler() {
            int boundPosition = position;
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Ignore results for a view that has been recycled for another position
                if ((int) itemView.getTag() != boundPosition) {
                    return;
                }
                // Without an image, the text takes the space: it is vertically centered and shows
                // between two and six lines.
                if (message.obj == null || message.obj.toString().isEmpty()) {
                    imageView.setVisibility(View.GONE);
                    contentView.setGravity(Gravity.CENTER_VERTICAL);
                    contentView.setLines(0);
                    contentView.setMinLines(2);
                    contentView.setMaxLines(6);
                } else {
                    Uri localProfilePicturePath = Uri.parse(message.obj.toString());
                    // The stored string is a URI, and its path part is checked as a local file.
                    File localProfilePicture = new File(localProfilePicturePath.getPath());
                    if (localProfilePicture.exists()) {
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(localProfilePicture).into(imageView);
                    } else {
                        // When the file is missing it is downloaded, and then the whole list is
                        // rebound; on that rebind the file exists and Glide loads it.
                        final android.os.Handler setImageHandler = new android.os.Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                notifyDataSetChanged();
                            }
                        };
                        executor.execute(() -> {
                            fileDownloader.downloadImage(localProfilePicture.getPath(), done -> {
                                setImageHandler.sendMessage(new Message());
                                return true;
                            });
                        });
                    }
                    // With an image, the preview is limited to two lines aligned to the top.
                    contentView.setLines(0);
                    contentView.setMaxLines(2);
                    contentView.setGravity(Gravity.TOP);
                }

            }
        }, articleEntity);

        if (articleEntity.getTitle() != null && !articleEntity.getTitle().isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(articleEntity.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The date pattern comes from the string resource and is formatted with Locale.US.
        SimpleDateFormat sdf = new SimpleDateFormat(activity.getString(R.string.date_format), Locale.US);
        cardView.setOnClickListener(v -> {
            openArticle(articleEntity);
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(articleEntity.getCreateTime());
        // Overrides the time color set by the theme branch above, so the date always uses the
        // accent color.
        timeView.setTextColor(activity.getColor(R.color.colorAccent));
        timeView.setText(sdf.format(calendar.getTime()));

    }


    /**
     * Keeps the given list by reference and does not notify; call refresh or another notify method
     * afterwards.
     */
    public void setArticles(List<ArticleEntity> articles) {
        this.articles = articles;
    }
}
