/*
 * Keeps an in-memory list of articles loaded from the database and mirrors edits into it, queuing
 * most database writes on the supplied executor so callers return before the write finishes. init
 * clears the list and reloads it through getAllArticle, which sets ready when loading ends;
 * lookups then filter that list by id or book. A migration path reads legacy JSON article files
 * from the app files directory, turns each version's inline image tags into image records and a
 * JSON list of content pieces, and inserts the results directly. saveImageFiles records image
 * positions for a version and copies an image file for each repeated use of the same URI.
 */
package com.mibetor.tlwriting.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleRepository {
    /**
     * Extension that migrateOldArticleFile uses to pick legacy article files out of the files
     * directory.
     */
    public static final String ARTICLE_EXT = ".twriting";
    /**
     * Shared cache that every lookup reads; it is changed on the caller's thread while the
     * matching database writes run later on the executor.
     */
    public List<ArticleEntity> articleEntities = new ArrayList<>();
    /**
     * Set to true only at the end of getAllArticle, after the cache has been filled.
     */
    public boolean ready = false;
    AppDatabase appDatabase;
    BookRepository bookRepository;
    Context context;
    /**
     * Runs the queued inserts, updates and soft deletes; the migration, image and lookup queries
     * instead run on the caller's thread.
     */
    Executor executor;

    public ArticleRepository(Context context, BookRepository bookRepository, AppDatabase appDatabase, Executor executor) {
        this.context = context;
        this.bookRepository = bookRepository;
        this.appDatabase = appDatabase;
        this.executor = executor;
    }

    /**
     * Splits content on lazy-matched tags of the form <t-writing_path=URI>, each ending at the
     * first '>'. Text between tags becomes a text piece, and each tag becomes an image piece. Type
     * 0 keeps images inline, while other types collect them apart. Example, type 0:
     * "ab<t-writing_path=u>cd" gives text "ab", image with content " u ", text "cd". Two adjacent
     * tags add an empty text piece between them.
     */
    String convertContent(String old, ArticleEntity articleEntity, ArticleVersionEntity articleVersionEntity) {
        Matcher matcher = Pattern.compile("<t-writing_path=.*?>").matcher(old);
        List<MetaWorker> metaWorkers = new ArrayList<>();
        List<MetaWorker> imageWorkers = new ArrayList<>();
        int old_end = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            //保存文字
            String text = old.substring(old_end, start);
            TextMetaWorker textMetaWorker = new TextMetaWorker();
            textMetaWorker.setContent(text);
            metaWorkers.add(textMetaWorker);
            //图片
            String found = old.substring(start, end);
            // Strips the prefix and the closing '>', so "<t-writing_path=u>" yields "u".
            String url = found.substring("<t-writing_path=".length(), found.length() - 1);
            ImageMetaWorker imageMetaWorker = new ImageMetaWorker();
            imageMetaWorker.setImageUri(url);
            if (articleEntity.getaType() == 0) {
                metaWorkers.add(imageMetaWorker);
                // Padding is applied after setImageUri, so only the displayed content gets spaces
                // and the stored URI stays bare.
                url = String.format(" %s ", url);
            } else {
                imageWorkers.add(imageMetaWorker);
            }
            imageMetaWorker.setContent(url);
            old_end = end;
        }
        // No trailing text piece is added when content ends with a tag; empty input produces "[]".
        if (old_end < old.length()) {
            String text = old.substring(old_end, old.length());
            TextMetaWorker textMetaWorker = new TextMetaWorker();
            textMetaWorker.setContent(text);
            metaWorkers.add(textMetaWorker);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with Gson's @Expose are written, for pieces and images alike.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        String newContent = gson.toJson(metaWorkers);
        // Type 2 keeps just the first image as a single JSON object, and with no images extraImage
        // is left as it was; type 1 stores the whole image list as a JSON array.
        if (articleEntity.getaType() == 2 && !imageWorkers.isEmpty()) {
            articleVersionEntity.extraImage = gson.toJson(imageWorkers.get(0));
            return newContent;
        }
        if (articleEntity.getaType() == 1) {
            articleVersionEntity.extraImage = gsonBuilder.create().toJson(imageWorkers);
            return newContent;
        }
        return newContent;
    }

    /**
     * Moves every cached article of the given book to book id 1 and queues an update for each.
     */
    public void change2DefaultBook(BookEntity book) {
        for (int i = 0; i < articleEntities.size(); i++) {
            ArticleEntity entity = articleEntities.get(i);
            if (entity.getBookId() == book.getId()) {
                entity.setBookId(1L);
                saveArticle(entity);
            }
        }
    }

    /**
     * A null argument gets a fresh entity, and an id of 0 is replaced by the current time in
     * milliseconds. The article goes to the front of the cache at once, while the database insert
     * runs later on the executor.
     */
    public ArticleEntity createArticle(ArticleEntity articleEntity) {
        if (articleEntity == null) {
            articleEntity = new ArticleEntity();
        }
        long now = System.currentTimeMillis();
        if (articleEntity.id == 0) {
            articleEntity.setId(now);
        }
        articleEntity.setCreateTime(now);
        articleEntities.add(0, articleEntity);
        // The lambda needs an effectively final variable, and the parameter is reassigned above.
        ArticleEntity newEntity = articleEntity;
        executor.execute(() -> appDatabase.articleDao().insert(newEntity));
        return articleEntity;
    }

    /**
     * Removes the first cached entry with the same id, then soft-deletes: the row is kept with
     * isDelete set and a new updateTime, which hasDeletedRecord later reads.
     */
    public void deleteArticle(final ArticleEntity articleEntity) {
        for (int i = 0; i < articleEntities.size(); i++) {
            if (articleEntities.get(i).getId() == articleEntity.getId()) {
                articleEntities.remove(i);
                break;
            }
        }
        executor.execute(() -> {
            articleEntity.isDelete = true;
            articleEntity.updateTime = System.currentTimeMillis();
            appDatabase.articleDao().update(articleEntity);
        });
    }

    /**
     * Walks backwards because deleteArticle removes entries from the same list, so indices still
     * to be visited stay valid.
     */
    public void deleteBookAndArticle(BookEntity book) {
        for (int i = articleEntities.size() - 1; i >= 0; i--) {
            ArticleEntity entity = articleEntities.get(i);
            if (entity.getBookId() == book.getId()) {
                deleteArticle(entity);
            }
        }
    }

    /**
     * Removes the version row, then flags its image records as deleted rather than removing them,
     * all on the executor.
     */
    public void deleteVersion(final ArticleVersionEntity articleVersionEntity) {
        executor.execute(() -> {
            appDatabase.articleVersionDao().delete(articleVersionEntity);
            List<ImageFileEntity> imageFileEntities = appDatabase.imageFileDao().queryByVersionId(articleVersionEntity.id);
            for (ImageFileEntity entity : imageFileEntities) {
                entity.delete = true;
            }
            appDatabase.imageFileDao().update(imageFileEntities.toArray(new ImageFileEntity[imageFileEntities.size()]));
        });
    }

    /**
     * Runs on the caller's thread and only appends, so calling it twice without clearing
     * duplicates entries; init clears first. Each article gets its version list attached before it
     * is cached.
     */
    public void getAllArticle() {
        List<ArticleWithVersionList> articleWithVersionLists = appDatabase.articleDao().getAllArticles();
        for (int i = 0; i < articleWithVersionLists.size(); i++) {
            articleWithVersionLists.get(i).articleEntity.setVersionList(articleWithVersionLists
                    .get(i).versionEntities);
            Log.e("findAllArticleFile", "isdelete--------->" + articleWithVersionLists
                    .get(i).articleEntity.isDelete);
            articleEntities.add(articleWithVersionLists.get(i).articleEntity);
        }
        ready = true;
    }

    /**
     * Returns the live cache itself, so changes made by the caller show up in every later lookup.
     */
    public List<ArticleEntity> getArticleEntities() {
        return articleEntities;
    }

    /**
     * Linear search by id; returns null when no cached article matches.
     */
    public ArticleEntity getArticleEntityById(long id) {
        for (int i = 0; i < articleEntities.size(); i++) {
            if (articleEntities.get(i).getId() == id) {
                return articleEntities.get(i);
            }
        }
        return null;
    }

    public List<ImageFileEntity> getArticleImageList(long articleId) {
        return appDatabase.imageFileDao().queryByArticleId(articleId);
    }

    /**
     * Builds a new list on each call, in cache order; changes to it do not touch the cache.
     */
    public List<ArticleEntity> getArticleListByBook(long id) {
        List<ArticleEntity> articleEntityList = new ArrayList<>();
        for (int i = 0; i < articleEntities.size(); i++) {
            ArticleEntity entity = articleEntities.get(i);
            if (entity.getBookId() == id) {
                articleEntityList.add(entity);
            }
        }
        return articleEntityList;
    }

    public List<ImageFileEntity> getImageFileDataList(String url, long articleId) {
        return appDatabase.imageFileDao().queryByUri(url, articleId);
    }

    /**
     * Queries the database on the caller's thread; a missing row counts as not deleted.
     */
    public boolean hasDeletedRecord(long articleId) {
        ArticleEntity articleEntity = appDatabase.articleDao().query(articleId);
        return articleEntity != null && articleEntity.isDelete;
    }

    public void init() {
        articleEntities.clear();
        getAllArticle();
    }

    /**
     * Walks the image tags in a version's content and builds one image record per tag, with pos
     * counting occurrences from 0. The id comes from the file name before its first dot, so
     * ".../1234.png" gives 1234.
     */
    public List<ImageFileEntity> migrateImage(ArticleVersionEntity articleVersionEntity, ArticleEntity
            articleEntity) {
        Matcher matcher = Pattern.compile("<t-writing_path=.*?>").matcher(articleVersionEntity
                .articleContent);
        List<ImageFileEntity> imageFileEntities = new ArrayList<>();
        int pos = 0;
        while (matcher.find()) {
            String found = matcher.group();
            String newUri = found.substring("<t-writing_path=".length(), found.length() - 1);
            String replacement = articleEntity.aType == 0 ? String.format(" %s ", newUri) : newUri;
            articleVersionEntity.articleContent.replaceFirst(found, replacement);
            ImageFileEntity imageFileEntity = new ImageFileEntity();
            try {
                // 尝试从uri提取id
                imageFileEntity.id = Long.parseLong(new File(Uri.parse(newUri).getPath()).getName().split
                        ("\\.")[0]);
            } catch (NumberFormatException e) {
                // 文件名不含id时生成id并重命名文件
                imageFileEntity.id = AppUtil.generateUniqueId();
                String newFileName = new File(Uri.parse(newUri).getPath()).getParent() + "/" + imageFileEntity
                        .id + ".png";
                new File(Uri.parse(newUri).getPath()).renameTo(new File(newFileName));
                newUri = Uri.fromFile(new File(newFileName)).toString();
                articleVersionEntity.articleContent = articleVersionEntity.articleContent.replace(found,
                        "<t-writing_path=" + newUri + ">");
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageFileEntity.pos = pos;
            imageFileEntity.vId = articleVersionEntity.id;
            imageFileEntity.aId = articleVersionEntity.aId;
            imageFileEntity.uri = newUri;
            pos++;
            imageFileEntities.add(imageFileEntity);
        }
        return imageFileEntities;
    }

    /**
     * Runs on the caller's thread. Legacy files are matched by the text after the last dot, and
     * that dot must not be the first character, so "a.twriting" is taken but ".twriting" is not.
     */
    public void migrateOldArticleFile(Context context) {
        File[] list = context.getFilesDir().listFiles(file -> {
            String s = file.getName();
            if (s.lastIndexOf(".") > 0)
                return s.substring(s.lastIndexOf(".")).equals(ArticleRepository.ARTICLE_EXT);
            else return false;
        });
        if (list.length == 0) {
            return;
        }
        int i = 0;
        try {
            while (i < list.length) {
                File file = list[i];
                FileInputStream fileInputStream = new FileInputStream(file);
                // Reads each whole file into a buffer of its length and decodes it with the
                // platform default charset.
                byte[] buffer = new byte[(int) file.length()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                ArticleEntity articleEntity = parseArticleFile(new String(buffer));
                // A file that fails to parse is skipped and left on disk.
                if (articleEntity == null) {
                    i++;
                    continue;
                }
                appDatabase.articleDao().insert(articleEntity);
                appDatabase.articleVersionDao().
                        insert(articleEntity.getVersionList().toArray(new ArticleVersionEntity[articleEntity
                                .getVersionList().size()]));
                // The file is deleted only after both inserts succeed, so a file whose inserts
                // fail stays for a later run.
                file.delete();
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Keys read with get* are required and throw when absent; align_type and is_full_card are
     * optional. Any failure, including one from parseVersion, is logged and gives null. The legacy
     * modifyTime value becomes updateTime.
     */
    public ArticleEntity parseArticleFile(String fileStr) {
        try {
            ArticleEntity articleEntity = new ArticleEntity();
            JSONObject jsonObject = new JSONObject(fileStr);
            articleEntity.id = jsonObject.getLong("id");
            articleEntity.createTime = jsonObject.getLong("createTime");
            articleEntity.updateTime = jsonObject.getLong("modifyTime");
            articleEntity.bookId = jsonObject.getLong("book_id");
            articleEntity.aType = jsonObject.getInt("a_type");
            articleEntity.curVersionId = jsonObject.getLong("cur_version");
            articleEntity.color = jsonObject.getInt("color");
            articleEntity.showTime = jsonObject.getLong("show_time");
            if (jsonObject.has("align_type")) {
                articleEntity.alignType = jsonObject.getInt("align_type");
            }
            if (jsonObject.has("is_full_card")) {
                articleEntity.isFullCard = jsonObject.getBoolean("is_full_card");
            }
            JSONArray versionListJa = jsonObject.getJSONArray("version_list");
            List<ArticleVersionEntity> versionEntities = new ArrayList<>();
            List<ImageFileEntity> imageFileEntities = new ArrayList<>();
            // Fills versionEntities and returns the version whose id equals cur_version, or null
            // if none matches.
            articleEntity.curVersionEntity = parseVersion(versionListJa, articleEntity, versionEntities,
                    imageFileEntities);
            articleEntity.setVersionList(versionEntities);
            return articleEntity;
        } catch (Exception e) {
            Log.e("旧格式数据迁移", "----> " + e.toString());
            return null;
        }
    }

    /**
     * migrateImage must run before convertContent: it may rename files and rewrite tags, and
     * convertContent replaces the tags with JSON, leaving nothing for migrateImage to find. Image
     * records are inserted per version during parsing, before the article row itself is inserted.
     * Any failure is rethrown, which makes parseArticleFile return null.
     */
    public ArticleVersionEntity parseVersion(JSONArray versionArray, ArticleEntity articleEntity, List<ArticleVersionEntity> versionEntities, List<ImageFileEntity> imageFileEntities) {
        ArticleVersionEntity cur = null;
        for (int j = 0; j < versionArray.length(); j++) {
            try {
                JSONObject versionJa = versionArray.getJSONObject(j);
                ArticleVersionEntity versionEntity = new ArticleVersionEntity();
                versionEntity.articleContent = versionJa.getString("content");
                versionEntity.title = versionJa.getString("title");
                versionEntity.saveTime = versionJa.getLong("save_time");
                versionEntity.id = versionJa.getLong("version_id");
                versionEntity.aId = articleEntity.getId();
                List<ImageFileEntity> imageFileData = migrateImage(versionEntity, articleEntity);
                versionEntity.articleContent = convertContent(versionEntity.articleContent,
                        articleEntity, versionEntity);
                versionEntities.add(versionEntity);
                if (versionEntity.id == articleEntity.getCurVersionId()) {
                    cur = versionEntity;
                }
                appDatabase.imageFileDao().insert(imageFileData.toArray(new ImageFileEntity[imageFileData
                        .size()]));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cur;
    }

    /**
     * updateTime is set on the caller's thread, before the update is queued.
     */
    public void saveArticle(ArticleEntity articleEntity) {
        articleEntity.setUpdateTime(System.currentTimeMillis());
        executor.execute(() -> appDatabase.articleDao().update(articleEntity));
    }

    /**
     * Takes image URIs in document order. A repeated URI keeps its first index, and each later
     * index gets a copied file, with updateMap recording index to new URI: [A,B,A] gives {2: copy
     * of A}. Each URI is then looked up for this article. A new record takes its id from the file
     * name, and a name that is not numeric throws out of the method; an existing record only gets
     * its pos updated. Database work runs on the caller's thread.
     */
    public HashMap<Integer, String> saveImageFiles(List<String> imgUris, ArticleVersionEntity
            articleVersionEntity, List<ImageFileEntity> imageFileList) {
        HashMap<Integer, String> updateMap = new HashMap<>();
        boolean needSave = false;
        List<ImageFileEntity> newList = new ArrayList<>();
        for (int i = 0; i < imgUris.size(); i++) {
            String url = imgUris.get(i);
            // 同一图片重复出现时，为后面的位置复制一份新文件
            if (imgUris.indexOf(url) != imgUris.lastIndexOf(url) && i > imgUris.indexOf(url)) {
                try {
                    String oldPath = Uri.parse(url).getPath();
                    FileInputStream fis = new FileInputStream(oldPath);
                    // The copy is named after the current time plus the index, inside the app
                    // files directory.
                    String newPath = String.format("%s/%d.png", context.getFilesDir().getPath(), System
                            .currentTimeMillis() + i);
                    File newFile = new File(newPath);
                    // On a name clash, a random suffix from 0 to 99999 is used instead.
                    if (newFile.exists()) {
                        newPath = String.format("%s/%d.png", context.getFilesDir().getPath(), System
                                .currentTimeMillis() + ((int) (Math.random() * 100000)));
                        newFile = new File(newPath);
                        newFile.createNewFile();
                    }
                    url = Uri.fromFile(newFile).toString();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    byte[] buff = new byte[2048];
                    int len;
                    while ((len = fis.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                    fos.close();
                    fis.close();
                } catch (Exception e) {
                    Log.e("SaveImageFile", e.toString());
                    e.printStackTrace();
                }
                updateMap.put(i, url);
            }
            List<ImageFileEntity> oldImageFileEntities = appDatabase.imageFileDao()
                    .queryByUri(url, articleVersionEntity.aId);
            if (oldImageFileEntities.size() == 0) {
                ImageFileEntity imageFileEntity = new ImageFileEntity();
                String imagePath = Uri.parse(url).getPath();
                imageFileEntity.id = Long.parseLong(new File(imagePath).getName().split("\\.")[0]);
                imageFileEntity.aId = articleVersionEntity.aId;
                imageFileEntity.vId = articleVersionEntity.id;
                imageFileEntity.uri = url;
                imageFileEntity.pos = i;
                imageFileList.add(imageFileEntity);
                needSave = true;
                newList.add(imageFileEntity);
            } else {
                ImageFileEntity imageFileEntity = oldImageFileEntities.get(0);
                imageFileEntity.pos = i;
                appDatabase.imageFileDao().update(imageFileEntity);
            }
        }
        // All new records go in one batch insert, and only when at least one exists.
        if (needSave) {
            appDatabase.imageFileDao().insert(newList.toArray(new ImageFileEntity[newList.size()]));
        }
        return updateMap;
    }

    /**
     * Queues an insert of a new version row.
     */
    public void saveVersion(ArticleVersionEntity articleVersionEntity) {
        executor.execute(() -> appDatabase.articleVersionDao().insert(articleVersionEntity));
    }

    /**
     * Queues an update of an existing version row, matched by its id.
     */
    public void updateVersion(ArticleVersionEntity articleVersionEntity) {
        executor.execute(() -> appDatabase.articleVersionDao().update(articleVersionEntity));
    }

}
