/*
 * Writing presenter for the image-head template. It keeps an ordered list of ImageMetaWorkers for
 * the header images. Loading an article or showing a version parses the extraImage JSON array into
 * that list and passes it to ImageHeadWritingActivity, while addImage and removeImage change it.
 * doSave runs on the executor: it saves the text and image JSON as a new version, first creating
 * the article as type 1 if it has no id. saveImageFiles then stores each image through the
 * repository, updates each worker's content from the returned positions, and rewrites the version
 * before syncing.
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
import com.mibetor.tlwriting.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public class ImageHeadPagerWritingPresenter extends BaseWritingPresenter {

    /**
     * Order matters: index i matches key i in the map that repository.saveImageFiles returns.
     */
    List<ImageMetaWorker> imageWorkers = new ArrayList<>();

    public ImageHeadPagerWritingPresenter(ArticleRepository repository, BookRepository bookRepository, Executor executor, DriveSyncHelper driveSyncHelper, AppDatabase appDatabase) {
        super(repository, bookRepository, executor, driveSyncHelper, appDatabase);
    }

    @Override
    public void loadArticle(long version) {
        super.loadArticle(version);
        // Parsed workers are added to the existing list, which is not cleared here. Missing or
        // malformed JSON throws, and the exception is only printed. In that case setImages is not
        // called, and any entries parsed before the failure stay in the list.
        try {
            JSONArray array = new JSONArray(article.getCurrentVersion().extraImage);
            Gson gson = new Gson();
            ImageMetaWorker imageMetaWorker;
            for (int i = 0; i < array.length(); i++) {
                // Each array element is turned back into a string and parsed by Gson into one
                // worker.
                imageMetaWorker = gson.fromJson(array.getJSONObject(i).toString(), ImageMetaWorker.class);
                imageWorkers.add(imageMetaWorker);
            }
            ((ImageHeadWritingActivity) view).setImages(imageWorkers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addImage(Uri uri) {
        super.addImage(uri);
        String content = String.format("%s", uri.toString());
        ImageMetaWorker imageMetaWorker = new ImageMetaWorker(null, (Activity) view);
        imageMetaWorker.setContent(content);
        imageMetaWorker.setImageUri(uri.toString());
        imageMetaWorker.setImageWidth(DisplayUtils.getImageWidth());
        // createSpan runs for newly added images; workers parsed from JSON in loadArticle and
        // showVersion do not get this call.
        imageMetaWorker.createSpan();

        // Appended at the end, so its index is the old list size, and that index is its key in
        // saveImageFiles.
        imageWorkers.add(imageMetaWorker);
    }

    @Override
    public void showVersion(long version) {
        super.showVersion(version);
        try {
            ArticleVersionEntity versionEntity = article.getVersionEntity(version);
            JSONArray array = new JSONArray(versionEntity.extraImage);
            Gson gson = new Gson();
            ImageMetaWorker imageMetaWorker;
            // The list is cleared before parsing, so it holds only this version's images. If
            // parsing fails partway, it keeps only the entries read so far, and setImages is not
            // called.
            imageWorkers.clear();
            for (int i = 0; i < array.length(); i++) {
                imageMetaWorker = gson.fromJson(array.getJSONObject(i).toString(), ImageMetaWorker.class);
                imageWorkers.add(imageMetaWorker);
            }
            ((ImageHeadWritingActivity) view).setImages(imageWorkers);
        } catch (Exception e) {
            Log.e("ImageHeadWritingPres", "showVersion ------> " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void doSave(Activity activity) {
        if (!modified)
            return;
        // The work runs on the executor, and the lambda reads title, article and imageWorkers when
        // it runs, not when doSave is called.
        executor.execute(() -> {
            GsonBuilder gb = new GsonBuilder();
            gb.excludeFieldsWithoutExposeAnnotation();
            ArticleVersionEntity articleVersionEntity;
            String content = serializeWorkers();
            // Only fields marked @Expose on each worker are written, in list order.
            String extraJson = gb.create().toJson(imageWorkers);
            // A positive id means the article is already stored, so a new version is saved and the
            // article row is updated.
            if (article.getId() > 0) {
                articleVersionEntity = article.saveArticleContent(title, content);
                articleVersionEntity.extraImage = extraJson;
                repository.saveVersion(articleVersionEntity);
                repository.saveArticle(article);
            } else {
                // For a new article, the code creates it first so getId can be copied into the
                // version's aId before the version is saved.
                article.setaType(1);
                repository.createArticle(article);
                articleVersionEntity = article.saveArticleContent(title, content);
                articleVersionEntity.extraImage = extraJson;
                articleVersionEntity.aId = article.getId();
                repository.saveVersion(articleVersionEntity);
            }
            saveImageFiles(articleVersionEntity);
            syncArticle(article);
        });

    }

    /**
     * Marks the article modified so the next doSave writes a version. position must be a valid
     * index, or remove throws IndexOutOfBoundsException.
     */
    public void removeImage(int position) {
        modified = true;
        imageWorkers.remove(position);
    }

    void saveImageFiles(ArticleVersionEntity articleVersionEntity) {
        List<String> imagesSource = new ArrayList<>();
        for (ImageMetaWorker imageMetaWorker :
                imageWorkers) {
            // URIs are collected in list order, so map key k refers to imageWorkers.get(k); for
            // example, two images give keys 0 and 1.
            imagesSource.add(imageMetaWorker.getImageUri());
        }
        List<ImageFileEntity> files = new ArrayList<>();
        Map<Integer, String> stringStringMap = repository.saveImageFiles(imagesSource, articleVersionEntity, files);
        if (!stringStringMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry :
                    stringStringMap.entrySet()) {
                // Only content is replaced from the map, and the worker's image URI keeps its
                // earlier value.
                imageWorkers.get(entry.getKey()).setContent(entry.getValue());
            }

            GsonBuilder g_2 = new GsonBuilder();
            g_2.excludeFieldsWithoutExposeAnnotation();
            // The version's image JSON is rebuilt and written again only when at least one
            // position came back; otherwise the version stays as doSave saved it.
            articleVersionEntity.extraImage = g_2.create().toJson(imageWorkers);
            repository.updateVersion(articleVersionEntity);
        }

        // The collected image files are synced even when the map was empty.
        syncImageFiles(files.toArray(new ImageFileEntity[files.size()]));

    }

}
