/*
 * Writing presenter for the card template. On top of the base text flow, it keeps a single
 * ImageMetaWorker for the card image. Loading an article or showing a version parses that worker
 * from the version's extraImage JSON and passes it to CardWritingActivity, and addImage replaces
 * it. doSave runs on the executor: it serializes the linked text workers from head together with
 * the image worker and saves a version, first creating the article as type 2 if it has no id.
 * persistImages then hands the image to the repository and, if new paths come back, rewrites the
 * version before both are synced.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class CardWritingPresenter extends BaseWritingPresenter {
  /**
   * Null until an article's image is parsed or addImage runs. When it is null, persistImages
   * returns before saving or syncing any image.
   */
  ImageMetaWorker imageWorker;

  public CardWritingPresenter(
      ArticleRepository repository,
      BookRepository bookRepository,
      Executor executor,
      DriveSyncHelper driveSyncHelper,
      AppDatabase appDatabase) {
    super(repository, bookRepository, executor, driveSyncHelper, appDatabase);
  }

  @Override
  public void loadArticle(long articleId) {
    super.loadArticle(articleId);

    // An id of 0 skips parsing, so a new article starts with no image worker from storage.
    if (articleId != 0) {
      try {
        // Errors from parsing or from the cast to CardWritingActivity are only printed; the text
        // loaded by the base class stays.
        imageWorker = new Gson().fromJson(article.getCurrentVersion().extraImage, ImageMetaWorker.class);
        ((CardWritingActivity) view).loadImageFromWorker(imageWorker);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void addImage(Uri uri) {
    super.addImage(uri);
    // Content and image URI start as the same string. persistImages later replaces both with the
    // value the repository returns.
    String content = String.format("%s", uri.toString());
    imageWorker = new ImageMetaWorker(null, (Activity) view);
    imageWorker.setContent(content);
    imageWorker.setImageUri(uri.toString());
    // The width comes from DisplayUtils, so the card image is laid out at full screen width.
    imageWorker.setImageWidth(DisplayUtils.getImageWidth());
  }

  @Override
  public void showVersion(long versionId) {
    super.showVersion(versionId);

    try {
      ArticleVersionEntity versionEntity = article.getVersionEntity(versionId);
      // The chosen version's image replaces the current worker. Failures are logged under the
      // ImageHeadWritingPres tag and leave the text shown by the base class.
      imageWorker = new Gson().fromJson(versionEntity.extraImage, ImageMetaWorker.class);
      ((CardWritingActivity) view).loadImageFromWorker(imageWorker);
    } catch (Exception e) {
      Log.e("ImageHeadWritingPres", "showVersion ------> " + e.toString());
      e.printStackTrace();
    }
  }

  @Override
  public void doSave(Activity context) {
    if (!modified) return;

    // The database work runs on the executor. The lambda reads head, title, article and
    // imageWorker when it runs, not when doSave is called.
    executor.execute(() -> {
      MetaWorker cur = head;
      List<MetaWorker> list = new ArrayList<>();

      // Walks the singly linked chain from head, so head→A→B gives the list [head, A, B]; a null
      // head gives "[]".
      while (cur != null) {
        list.add(cur);
        cur = cur.getNext();
      }

      GsonBuilder builder = new GsonBuilder();
      // Fields without @Expose are left out of both JSON strings, and a null imageWorker is
      // written as "null".
      builder.excludeFieldsWithoutExposeAnnotation();
      String content = builder.create().toJson(list);
      String imageContent = builder.create().toJson(imageWorker);
      ArticleVersionEntity versionEntity;
      // A positive id means the article is already stored, so a new version is saved and the
      // article row is updated.
      if (article.getId() > 0) {
        versionEntity = article.saveArticleContent(
            title, content);
        versionEntity.extraImage = imageContent;
        repository.saveVersion(versionEntity);
        repository.saveArticle(article);
      } else {
        // For a new article, createArticle must run first, because the code reads getId afterwards
        // and copies it into the version's aId before saving the version.
        article.setaType(2);
        repository.createArticle(article);
        versionEntity = article.saveArticleContent(title, content);
        versionEntity.extraImage = imageContent;
        versionEntity.aId = article.getId();
        repository.saveVersion(versionEntity);
      }
      persistImages(versionEntity);
      syncArticle(article);
    });
  }

  void persistImages(ArticleVersionEntity entity) {
    List<String> uris = new ArrayList<>();
    if (imageWorker == null) return;
    uris.add(imageWorker.getImageUri());

    List<ImageFileEntity> list = new ArrayList<>();
    // Keys are positions in uris. Only one URI is passed, so res.get(0) reads the entry for
    // position 0.
    Map res = repository.saveImageFiles(uris, entity, list);
    if (!res.isEmpty()) {
      imageWorker.setContent((String) res.get(0));
      imageWorker.setImageUri((String) res.get(0));
      // The version is written again with the updated image JSON and freshly serialized text, so
      // the stored data refers to the returned value.
      entity.articleContent = serializeWorkers();
      entity.extraImage = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(imageWorker);
      repository.updateVersion(entity);
    }
    // The files gathered by saveImageFiles are synced whether or not any value came back.
    syncImageFiles(list.toArray(new ImageFileEntity[list.size()]));
  }
}
