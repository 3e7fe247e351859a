/*
 * Keeps the app's books, articles and images mirrored as files in the Drive app-data space,
 * reconciling local and remote copies by an updateTime property stored on each file. Sign-in and a
 * token request lead to initDriveService, which builds the Drive client and, if the article
 * repository is ready, calls startSync. A sync runs on a single-thread executor: it lists remote
 * files, wipes them all if config.json exists, and indexes the rest by their ftype and mid
 * properties into articleFiles, remoteBooksFile and imageFiles. It then merges books, articles and
 * images in that order. While a sync runs, idle is false and updates, uploads and image downloads
 * are parked in delayedTasks until the pass ends.
 */
package com.mibetor.tlwriting.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.mibetor.tlwriting.CompletionCallback;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.setting.AppSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance holds both the remote file index and the pending-work queues, so callers need to
 * share the same helper for the idle flag and the callback maps to mean anything.
 */
public class DriveSyncHelper {
    /**
     * Static, so it is shared by all instances; it is set by signIn, or by signOut when signIn
     * never ran.
     */
    static GoogleSignInClient signInClient;
    /**
     * Built in initDriveService with only the app-data scope; requests that do not call
     * setOauthToken are authorised through this credential.
     */
    static GoogleAccountCredential credential;
    /**
     * Holds the last full listing taken by startSync; resetIfConfigFound may empty it and
     * loadRemoteFileList rebuilds the three indexes from it.
     */
    FileList remoteFiles = new FileList();
    //存储article内容的文件列表，key是article的id
    public HashMap<Long, File> articleFiles = new HashMap<Long, File>();
    //存储book信息的文件
    File remoteBooksFile;
    //存储图片的文件列表，key是图片文件的id
    public HashMap<Long, File> imageFiles = new HashMap<Long, File>();
    /**
     * Because the executor has one thread, a sync and a deleteAllFiles call never overlap and run
     * in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Stays null until initDriveService runs, so every remote operation requires a completed
     * sign-in and token request first.
     */
    private Drive drive;
    BookRepository bookRepository;
    ArticleRepository articleRepository;
    AppDatabase database;

    /**
     * Set to true in initDriveService and back to false in signOut; isAuthorized reports it.
     */
    boolean authorized;
    /**
     * Static token filled by the requestAuthToken callback and cleared by signIn; it is passed
     * explicitly only to the create and list requests.
     */
    private static String accessToken;

    //上传的回调函数  各个函数里可以自行处理taskHash对应的列表
    HashMap<Integer, List<CompletionCallback>> uploadTasks = new HashMap<>();
    //下载的回调函数
    public HashMap<String, List<Handler.Callback>> downloadCallbacks;
    //单一可执行文件上传同步 如果正有文件上传同步 就不开启 插入到延迟任务列表等待
    boolean idle = true;
    //延迟任务列表
    public List<CompletionCallback> delayedTasks = new ArrayList<>();

    /**
     * Only stores the repositories and database; no Drive client exists until initDriveService is
     * called.
     */
    public DriveSyncHelper(BookRepository br, ArticleRepository ar, AppDatabase db) {
        bookRepository = br;
        articleRepository = ar;
        downloadCallbacks = new HashMap<>();
        database = db;
    }

    /**
     * Creates a JSON file in the app data folder and returns its metadata. */
    private File createRemoteFile(InputStream inputStream, Map<String, String> dict) throws IOException {
        // The file name comes from the mid entry, so article files are named after the article id
        // and the books file is named books. The whole dict is also stored as custom properties,
        // which is what loadRemoteFileList later uses to classify files. Properties are requested
        // in the response, so the returned File can go straight into the index maps and later be
        // passed to updateFile.
        File metadata = new File();

        InputStreamContent inputStreamContent = new InputStreamContent("application/json", inputStream);

        metadata.setParents(
                Collections.singletonList("appDataFolder"));
        metadata.setName(dict.get("mid"));
        metadata.setProperties(dict);

        return drive.files().create(metadata, inputStreamContent).setOauthToken(accessToken).setFields("id,name,createdTime,modifiedTime,properties,parents").execute();
    }

    /**
     * The MIME type follows the file extension: for example 42.png gives ".png" and is sent as
     * image/jpeg, while any other extension is sent as application/json. A name with no dot makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private File uploadFileFromPath(String filePath, Map<String, String> dict) throws IOException {
        File metadata = new File();
        java.io.File file = new java.io.File(filePath);
        String fileName = file.getName();
        String type = fileName.substring(fileName.lastIndexOf("."));
        FileContent fileContent = null;
        if (type.equals(".png") || type.equals(".jpg")) {
            fileContent = new FileContent("image/jpeg", file);
        } else {
            fileContent = new FileContent("application/json", file);
        }

        metadata.setParents(
                Collections.singletonList("appDataFolder"));
        metadata.setName(fileName);
        metadata.setProperties(dict);

        return drive.files().create(metadata, fileContent).setOauthToken(accessToken).setFields("id,name,createdTime,modifiedTime,properties,parents").execute();
    }

    /**
     * Serialises the whole entity with Gson and tags the file with its updateTime, id and the
     * article type, so that later syncs can compare times and find the file again.
     */
    private void uploadArticle(ArticleEntity articleEntity) throws IOException {
        Map<String, String> dict = new HashMap<>();

        dict.put("updateTime", articleEntity.getUpdateTime() + "");
        dict.put("mid", articleEntity.getId() + "");
        dict.put("ftype", "article");

        Gson jsonTool = new Gson() ;
        File remoteFile = createRemoteFile(new ByteArrayInputStream(jsonTool.toJson(articleEntity).getBytes()), dict);
        // Recording the new file here makes later syncArticles and updateArticle calls treat the
        // article as already on Drive.
        articleFiles.put(articleEntity.getId(), remoteFile);

        // The list was registered by queueArticleUpload under the same hashCode. Removing it runs
        // the updateArticle callbacks that were queued while this upload was pending, and lets a
        // later queue call start from scratch.
        if (uploadTasks.containsKey(articleEntity.hashCode())) {
            List<CompletionCallback> tasks = uploadTasks.remove(articleEntity.hashCode());
            for (int i = 0; i < tasks.size(); i ++) {
                CompletionCallback task = tasks.get(i);
                if (task != null) {
                    task.onComplete(null);
                }
            }
        }
        Log.e("DriveServiceHelper", "uploadArticle finish--------->");
    }

    /**
     * Unlike articles, the updateTime stored here is the moment of upload, not a time taken from
     * the entity.
     */
    private void uploadImage(ImageFileEntity entity) throws IOException {
        String path = Uri.parse(entity.uri).getPath();
        Map<String, String> dict = new HashMap<>();
        dict.put("mid", entity.id + "");
        dict.put("updateTime", System.currentTimeMillis() + "");
        dict.put("ftype", "image");

        // This entry is what syncImages, deleteImage and fetchImage look up by image id.
        imageFiles.put(entity.id, this.uploadFileFromPath(path, dict));
        Log.e("DriveServiceHelper", "uploadImageFile finish--------->");
    }


    /**
     * Pages through the app-data space up to 1000 files at a time and appends each page to one
     * list. The first request carries a null page token, which asks for the first page, and the
     * loop stops once the server returns no next-page token.
     */
    private FileList listAppDataFiles() throws IOException {
        FileList files = new FileList().setFiles(new ArrayList<>());
        do {
            Drive.Files.List request = drive.files().list().setOauthToken(accessToken)
                    .set("fields", "nextPageToken, files(id, name, createdTime, modifiedTime, properties)").setPageToken(files.getNextPageToken()).set("pageSize", 1000);
            request.set("spaces", "appDataFolder");
            FileList page = request.execute();
            files.getFiles().addAll(page.getFiles());
            files.setNextPageToken(page.getNextPageToken());
        } while (files.getNextPageToken() != null);
        return files;
    }

    /*文本文件 下载完成返回内容*/
    public String readFileContent(String fileId) throws IOException {
        // readLine drops line terminators, so a multi-line file comes back joined into a single
        // line. That is harmless for the JSON written by this class. The reader uses the platform
        // default charset.
        try (InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream();
             BufferedReader stringReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = stringReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        }
    }

    /**
     * If the app-data scope is already granted, this goes straight to fetching a token. Otherwise
     * it starts the permission flow, and the result returns to the activity under request code
     * 999.
     */
    public void requestDrivePermission(GoogleSignInAccount account, Activity activity) {
        Scope requestScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
        if (!GoogleSignIn.hasPermissions(account, requestScope)) {
            Log.e("requestPermission: ", "---------------requestPermission------------------");
            GoogleSignIn.requestPermissions(activity, 999, account, requestScope);
        } else {
            requestAuthToken(activity, account);
        }
    }

    /**
     * Saves every embedded version whose id the database does not know yet, then inserts the
     * article if its id is new. Otherwise it updates the stored row and replaces the matching
     * object in the repository's in-memory list, so readers of that list see the downloaded copy.
     */
    ArticleEntity importArticle(String content) {
        Gson jsonTool = new Gson() ;
        ArticleEntity newEntity = jsonTool.fromJson(content, ArticleEntity.class);

        List<ArticleVersionEntity> versions = newEntity.getVersionList();
        for (int i = 0; i < versions.size(); i ++) {
            if (database.articleVersionDao().getVersion(versions.get(i).id) == null) {
                articleRepository.saveVersion(versions.get(i));
            }
        }

        if (database.articleDao().query(newEntity.getId()) == null) {
            articleRepository.createArticle(newEntity);
        } else {
            database.articleDao().update(newEntity);
            articleRepository.articleEntities.set(articleRepository.articleEntities.indexOf(articleRepository.getArticleEntityById(newEntity.getId())), newEntity);
        }
        return newEntity;
    }

    /**
     * Builds the Drive client on the credential, using the package name as the application name
     * and the root URL from AppSettings. When the article repository is not ready yet, no sync
     * starts here and a later startSync call is needed.
     */
    public void initDriveService(Account googleAccount, Activity activity){
        // Use the authenticated account to sign in to the Drive service.
        credential =
                GoogleAccountCredential.usingOAuth2(
                        activity, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(googleAccount);

        drive =
                new Drive.Builder(
                        AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setApplicationName(activity.getPackageName())
                        .setRootUrl(AppSettings.getDriveRootUrl(activity))
                        .build();

        try {
            Log.e("requestPermission: ", "-------------------------------requestPermission sync begin-------------");
            authorized = true;
            if (articleRepository.ready) {
                startSync(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("requestPermission: ", "requestPermission error: " + e.toString());
        }
    }


    /**
     * Walks the remote article index first. A remote file with no local article is deleted if the
     * repository has a deletion record for it, and imported otherwise. When both exist, the
     * updateTime values decide the direction. For example, local 1700 against remote 1500 pushes
     * the local JSON and sets the remote time to 1700, while equal times leave both alone. Returns
     * true only when something was imported.
     */
    boolean syncArticles() throws IOException {
        boolean changed = false;
        //遍历远程的article文件列表
        for (Map.Entry<Long, File> entry : articleFiles.entrySet()) {
            //检测远程articleFiles的更新
            File file = entry.getValue();
            Map<String, String> props = file.getProperties();
            // A file whose mid property is missing or not numeric makes parseLong throw, which
            // aborts the whole sync.
            long remoteMid = Long.parseLong(props.get("mid"));
            String fileId = file.getId();

            ArticleEntity entity = articleRepository.getArticleEntityById(remoteMid);
            if (entity == null) {
                if (articleRepository.hasDeletedRecord(remoteMid)) {
                    //本地没有，但是有删除信息 就删除
                    deleteFile(fileId);
                } else {
                    // 远程新创建的
                    // 下载最新版本至本地
                    importArticle(readFileContent(fileId));
                    changed = true;
                }
            } else {
                // 同步修改 远程保持与本地一致
                long modifiedTime = entity.getUpdateTime();
                long remoteUpdateTime = Long.parseLong(file.getProperties().get("updateTime"));
                if (modifiedTime < remoteUpdateTime) {
                    // 同步远程最新版本
                    importArticle(readFileContent(fileId));
                    changed = true;
                } else if (modifiedTime > remoteUpdateTime) {
                    Gson gson = new Gson();
                    String res = gson.toJson(entity);
                    // The cached properties map is edited in place, so the indexed File carries
                    // the new time even before updateFile copies it onto the file.
                    props.put("updateTime",entity.getUpdateTime() + "");
                    updateFile(file, res, props);
                }
            }
        }

        //远程比本地新 本地就从远程更新
        //本地比远程新  远程更新至最新

        //上传本地内存缓存中的articleEntity至云端
        for (ArticleEntity item :articleRepository.articleEntities) {
            Log.e("SyncArticle", item.getId() +"---->");
            // Articles imported in the loop above already have remote entries, so only articles
            // that exist locally and were never uploaded reach uploadArticle.
            if (!articleFiles.containsKey(item.getId())) {
                this.uploadArticle(item);
            }
        }
        Log.e("DriveServiceHelper", "syncArticleFile finish--------->");
        return changed;
    }


    /**
     * With no remote books file, the local list is uploaded as a new file. Otherwise the remote
     * list is merged entry by entry: a newer remote entry is copied into the local book and saved,
     * a newer local entry overwrites the remote entry, and an id unknown locally is added locally
     * unless hasBook reports it, in which case it is dropped from the remote list.
     */
    void syncBooks() throws IOException {
        if (this.remoteBooksFile == null) {
            this.queueBooksUpload();
            return;
        }
        String content = readFileContent(this.remoteBooksFile.getId());
        Log.e("syncBooks", "----->" + content);

        Gson jsonTool = new Gson() ;
        Type listType = new TypeToken<List<BookEntity>>(){}.getType();
        List<BookEntity> newList = jsonTool.fromJson(content, listType);

        // Tracks the largest updateTime among the local books that matched a remote entry and
        // writes it as the file's updateTime. For example, matches at 100 and 250 give 250, and no
        // matches leave it at 0.
        long maxUpdateTime = 0;
        boolean changed = false;
        List<BookEntity> toRemove = new ArrayList<>();
        for (int i = 0; i < newList.size(); i ++) {
            BookEntity bk = bookRepository.getBookById(newList.get(i).getId());
            if (bk != null) {
                if (bk.getUpdateTime() > maxUpdateTime) {
                    maxUpdateTime = bk.getUpdateTime();
                }
                if (bk.getUpdateTime() < newList.get(i).getUpdateTime()) {
                    bk.copy(newList.get(i));
                    bookRepository.updateBook(bk);
                } else if (bk.getUpdateTime() > newList.get(i).getUpdateTime()) {
                    newList.get(i).copy(bk);
                    changed = true;
                }
            } else {
                if (!bookRepository.hasBook(newList.get(i).getId())) {
                    bookRepository.addBook(newList.get(i));
                } else {
                    toRemove.add(newList.get(i));
                    changed = true;
                }
            }
        }

        // Removal waits until the indexed loop has finished, so the indexes used in that loop stay
        // valid while it runs.
        for (int i = 0; i <toRemove.size(); i ++) {
            newList.remove(toRemove.get(i));
        }

        // The file is rewritten only when the remote list gained local data or lost entries;
        // changes that flowed from remote to local need no upload.
        if (changed) {
            Gson jsonTool2 = new Gson() ;
            String res = jsonTool2.toJson(newList);
            Map<String, String> props = remoteBooksFile.getProperties();
            props.put("updateTime", maxUpdateTime + "");
            updateFile(remoteBooksFile, res, props);
        }

        Log.e("DriveServiceHelper", "syncBooks finish--------->");
    }


    /**
     * Only uploads: each image row with no remote file is sent, and rows whose local file no
     * longer exists are skipped. Nothing is downloaded or deleted here.
     */
    public void syncImages() throws IOException {
        List<ImageFileEntity> list = database.imageFileDao().getAll();

        for (ImageFileEntity entity : list) {
            if (!this.imageFiles.containsKey(entity.id)) {
                String path = Uri.parse(entity.uri).getPath();
                java.io.File file = new java.io.File(path);
                if (!file.exists()) {
                    continue;
                }
                uploadImage(entity);
            }
        }
    }

    /**
     * Returns null while another sync is running. idle is cleared before the task is submitted, so
     * calls made in the meantime are queued rather than run. loadRemoteFileList must follow
     * resetIfConfigFound, so that the indexes reflect the emptied listing after a reset.
     */
    public Task startSync(Activity activity) {
        if (!this.idle) {
            return null;
        }
        this.idle = false;
        return Tasks.call(executor, () -> {
            boolean articleChanged = false;
            try {
                Log.e("SyncBegin", "---------------------------------------------");
                remoteFiles = listAppDataFiles();
                resetIfConfigFound();
                this.loadRemoteFileList();
                this.syncBooks();
                articleChanged = this.syncArticles();
                this.syncImages();
                this.idle = true;
                Log.e("SyncEnd", "---------------------------------------------");
                // idle is set back first so each delayed call takes its direct path instead of
                // queueing itself again. These tasks run on the executor thread and only after a
                // pass that throws nothing; after an exception they stay in the list.
                for (int i = 0; i < this.delayedTasks.size(); i ++) {
                    this.delayedTasks.get(i).onComplete(null);
                }
                this.delayedTasks.clear();
            } catch (UserRecoverableAuthIOException e) {
                GoogleSignIn.requestPermissions(
                        activity,
                        999,
                        GoogleSignIn.getLastSignedInAccount(activity),
                        new Scope(DriveScopes.DRIVE_APPDATA));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset on every path, including failures, so a later startSync can start.
            this.idle = true;
            if (articleChanged) {
                // Receivers are notified only when articles were imported; a pass that only pushed
                // local changes sends no broadcast.
                activity.sendBroadcast(new Intent("com.mibetor.tlwriting.ArticleChanged"));
            }
            return null;
        });
    }


    /**
     * Defers itself while a sync runs. Otherwise it overwrites the remote JSON and stamps it with
     * the entity's updateTime. The article must already have an entry in articleFiles; without
     * one, file is null when its properties are read.
     */
    public void updateArticle(ArticleEntity articleEntity) throws IOException {
        if (!this.idle) {
            this.delayedTasks.add(obj -> {
                try {
                    updateArticle(articleEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return;
        }

        long updateTime = articleEntity.getUpdateTime();
        File file = articleFiles.get(articleEntity.getId());
        Map<String, String> props = file.getProperties();
        props.put("updateTime", updateTime + "");
        file.setProperties(props);
        Gson jsonTool = new Gson() ;
        String content = jsonTool.toJson(articleEntity);
        updateFile(file, content, props);
        Log.e("DriveServiceHelper", "updateArticle finish--------->");
    }

    /**
     * Defers itself while a sync runs, and creates the books file if none is known yet. The
     * stamped time is the larger of now and every book's updateTime: with now at 1000 and books at
     * 900 and 1200, it stores 1200.
     */
    public void updateBook() throws IOException {
        if (!this.idle) {
            this.delayedTasks.add(obj -> {
                try {
                    updateBook();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return;
        }

        if (this.remoteBooksFile == null) {
            this.queueBooksUpload();
            return;
        }
        long bookUpdateTime = System.currentTimeMillis();
        for (int i = 0; i < bookRepository.getBooks().size(); i ++) {
            long updateTime = bookRepository.getBooks().get(i).getUpdateTime();
            if (bookUpdateTime < updateTime) {
                bookUpdateTime = updateTime;
            }
        }
        Map<String, String> props = remoteBooksFile.getProperties();
        props.put("updateTime", bookUpdateTime + "");

        Gson jsonTool = new Gson() ;
        String content = jsonTool.toJson(bookRepository.getBooks());
        updateFile(remoteBooksFile, content, props);

        Log.e("DriveServiceHelper", "updateBook finish--------->" + content);
    }

    /**
     * Sends the same name, the current time as modifiedTime, the given properties and the new JSON
     * body. It also updates the cached originFile so the indexes match without a new listing,
     * setting its modifiedTime to the updateTime property. A missing or non-numeric updateTime
     * throws before anything is sent.
     */
    public File updateFile(File originFile, String fileContent, Map<String, String> fileProps) throws IOException {
        long updateTime = Long.parseLong(fileProps.get("updateTime"));
        File metadata = new File();
        metadata.setName(originFile.getName());
        metadata.setModifiedTime(new DateTime(System.currentTimeMillis()));
        metadata.setProperties(fileProps);

        originFile.setProperties(fileProps);
        originFile.setModifiedTime(new DateTime(updateTime));

        ByteArrayContent fileContentObj = ByteArrayContent.fromString("application/json", fileContent);

        File result = drive.files().update(originFile.getId(), metadata,
                fileContentObj).execute();
        Log.e("DriveServiceHelper", "1sh---------->" + result.getId());
        return result;
    }

    /**
     * The first call for an entity's hashCode registers an empty callback list and uploads, either
     * at once or after the running sync. The deferred version skips the upload if that sync
     * already created the file. A call that arrives while the list still exists adds an
     * updateArticle callback instead, which runs once the upload finishes.
     */
    public void queueArticleUpload(ArticleEntity articleEntity) throws IOException{
        if (!uploadTasks.containsKey(articleEntity.hashCode())) {
            uploadTasks.put(articleEntity.hashCode(), new ArrayList<>());
            if (idle) {
                uploadArticle(articleEntity);
            } else {
                delayedTasks.add(obj -> {
                    try {
                        if (!articleFiles.containsKey(articleEntity.getId())) {
                            uploadArticle(articleEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            uploadTasks.get(articleEntity.hashCode()).add(obj -> {
                try {
                    updateArticle(articleEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The key -1 is reserved for the single books file. Creation here runs immediately, whatever
     * the idle state. Callbacks added under -1 while the file was pending run right after the
     * create call returns.
     */
    public void queueBooksUpload() throws IOException {
        if (!uploadTasks.containsKey((-1))) {
            uploadTasks.put((-1), new ArrayList<>());
            Map<String, String> dict = new HashMap<>();
            long bookUpdateTime = System.currentTimeMillis();
            for (int i = 0; i < bookRepository.getBooks().size(); i ++) {
                long updateTime = bookRepository.getBooks().get(i).getUpdateTime();
                if (bookUpdateTime < updateTime) {
                    bookUpdateTime = updateTime;
                }
            }
            dict.put("updateTime", bookUpdateTime + "");
            dict.put("mid", "books");
            dict.put("ftype", "books");
            Gson jsonTool = new Gson() ;
            remoteBooksFile = createRemoteFile(new ByteArrayInputStream(jsonTool.toJson(bookRepository.getBooks()).getBytes()), dict);
            for (CompletionCallback task : uploadTasks.remove((-1))) {
                task.onComplete(null);
            }

            Log.e("DriveServiceHelper", "uploadBooks finish--------->");
        } else {
            uploadTasks.get((-1)).add(obj -> {
                try {
                    updateBook();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Follows the article pattern: the first call per hashCode uploads, now or after the running
     * sync, and later calls queue another queueImageUpload callback under the same key.
     */
    public void queueImageUpload(ImageFileEntity entity) throws IOException {
        if (!uploadTasks.containsKey(entity.hashCode())) {
            uploadTasks.put(entity.hashCode(), new ArrayList<>());
            if (idle) {
                uploadImage(entity);
            } else {
                delayedTasks.add(obj -> {
                    try {
                        if (!this.imageFiles.containsKey(entity.id)) {
                            uploadImage(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            uploadTasks.get(entity.hashCode()).add(obj -> {
                try {
                    queueImageUpload(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    /**
     * The path entry is created even for a null callback, because the existence of the entry is
     * what fetchImage treats as a download already in progress.
     */
    public void addDownloadCallback(String path, Handler.Callback callback) {
        if (this.downloadCallbacks.containsKey(path)) {
            List<Handler.Callback> callbacks = this.downloadCallbacks.get(path);
            if (callback != null) {
                callbacks.add(callback);
            }
        } else {
            List<Handler.Callback> callbacks = new ArrayList<>();
            this.downloadCallbacks.put(path, callbacks);
            if (callback != null) {
                callbacks.add(callback);
            }
        }
    }


    /**
     * Clears the stored token and launches the Google sign-in screen with the app-data scope, id
     * and email; the result returns under request code 10001.
     */
    public void signIn(Activity activity, boolean forceRefresh) {
        accessToken = null;
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                        .requestId()
                        .requestEmail()
                        .build();
        signInClient = GoogleSignIn.getClient(activity, signInOptions);

        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 10001);
    }

    /**
     * Requests an OAuth token for the app-data scope through AccountManager. The handler callback
     * reads it from the message under the key token, stores it, and then builds the Drive service.
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one.
     */
    public void requestAuthToken(Activity requestAccessActivity, GoogleSignInAccount account) {
        AccountManager am = AccountManager.get(requestAccessActivity);
        Bundle options = new Bundle();
        String mScope = "oauth2:https://www.googleapis.com/auth/drive.appdata";

        am.getAuthToken(
                account.getAccount(),
                mScope,
                options,
                requestAccessActivity,
                new TokenCallback( new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        accessToken = msg.getData().getString("token");
                        initDriveService(account.getAccount(), requestAccessActivity);
                        return false;
                    }
                }),
                new Handler());
    }

    /**
     * Only the flag and the Google session are cleared; the Drive client, credential and token
     * stay in place. The callback receives an empty Message once sign-out completes.
     */
    public void signOut(Handler.Callback callback, Activity activity) {
        authorized = false;
        if (null == signInClient) {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                            .requestId()
                            .requestEmail()
                            .build();
            signInClient = GoogleSignIn.getClient(activity, signInOptions);
        }
        signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                callback.handleMessage(new Message());
            }
        });
    }

    /**
     * Clears all three indexes and rebuilds them from remoteFiles. Files without an ftype property
     * are ignored, and if several books files exist, the last one listed wins.
     */
    public void loadRemoteFileList() {
        articleFiles.clear();
        remoteBooksFile = null;
        imageFiles.clear();

        Log.e("getRemoteFileList", "------->" + remoteFiles.getFiles().size());
        if (remoteFiles.getFiles() != null) {
            for (int i = 0; i < remoteFiles.getFiles().size(); i++) {
                Log.e("getRemoteFileList", "========>" + remoteFiles.getFiles().get(i).getName());
                File item = remoteFiles.getFiles().get(i);
                if (item.getProperties().containsKey("ftype")) {
                    String type = item.getProperties().get("ftype");
                    if (type.equals("article")) {
                        long mid = Long.parseLong(item.getProperties().get("mid"));
                        articleFiles.put(mid, item);
                    } else if (type.equals("books")) {
                        remoteBooksFile = item;
                    } else if (type.equals("image")) {
                        long mid = Long.parseLong(item.getProperties().get("mid"));
                        imageFiles.put(mid, item);
                    }
                }
            }
        }
    }

    /**
     * Runs on the sync executor, so it waits behind any running sync. It deletes every listed
     * app-data file, then calls the callback; the local indexes are left as they were.
     */
    public Task deleteAllFiles(CompletionCallback callback) {
        return Tasks.call(executor, () -> {
            FileList files = listAppDataFiles();
            for (int i = 0; i < files.getFiles().size(); i ++) {
                String id = files.getFiles().get(i).getId();
                drive.files().delete(id).execute();
            }

            if (callback != null) {
                callback.onComplete(null);
            }
            Log.e("deleteAllFile", "--------> finish");
            return null;
        });
    }

    /**
     * Does nothing for articles that were never uploaded. Delete failures are only logged, and the
     * articleFiles entry is kept either way.
     */
    public void  deleteArticle(ArticleEntity articleEntity) {
        if (!articleFiles.containsKey(articleEntity.getId())) {
            return;
        }

        File file = articleFiles.get(articleEntity.getId());
        try {
            this.deleteFile(file.getId());
        } catch (Exception e) {
            Log.e("DriveServiceHelper", "deleteArticle ----> ");
        }
    }

    public void deleteFile(String fileId) throws IOException {
        this.drive.files().delete(fileId).execute();
    }

    /**
     * Same pattern as deleteArticle, keyed by image id; the imageFiles entry is kept.
     */
    public void deleteImage(ImageFileEntity entity) {
        if (!this.imageFiles.containsKey(entity.id)) {
            return;
        }
        try {
            this.deleteFile(this.imageFiles.get(entity.id).getId());
        } catch (Exception e) {
            Log.e("DriveServiceHelper", "deleteArticle ----> ");
        }
    }

    // 远程存在 config.json 时清空远程所有文件
    void resetIfConfigFound() throws IOException {
        // Any file named config.json triggers deletion of every listed file. The listing is then
        // emptied so the later steps see nothing remote and upload all local data again; the empty
        // list also ends the outer loop.
        for (int i = 0; i < remoteFiles.getFiles().size(); i ++) {
            if (remoteFiles.getFiles().get(i).getName().equals("config.json")) {
                for (File file : remoteFiles.getFiles()) {
                    deleteFile(file.getId());
                }
                remoteFiles.setFiles(new ArrayList<>());
            }
        }
    }

    /**
     * Buffers the whole file in memory before writing it to localPath, then calls each waiting
     * callback with a null message and drops the path entry. An exception before that point leaves
     * the callbacks uncalled.
     */
    public void downloadFile(String fileId, String localPath) throws IOException {
        java.io.File file = new java.io.File(localPath);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        this.drive.files().get(fileId).executeMediaAndDownloadTo(outputStream);

        FileOutputStream outputStream1 = new FileOutputStream(file);
        outputStream.writeTo(outputStream1);
        outputStream1.close();

        List<Handler.Callback> callbacks = this.downloadCallbacks.get(localPath);
        if (callbacks != null) {
            for (int j = 0; j < callbacks.size(); j ++) {
                callbacks.get(j).handleMessage(null);
            }
        }
        Log.e("downloadFile", "finish ------->" + localPath);
        this.downloadCallbacks.remove(localPath);
    }

    public void fetchImage(long photoId, String path, Handler.Callback callback) {
        File file = this.imageFiles.get(photoId);
        // Checked before adding the callback, so only the first request for a path starts a
        // download; later requests only append their callback. An unknown photoId makes file null,
        // the resulting exception is caught, and the path entry is removed without calling its
        // callbacks.
        boolean waiting = this.downloadCallbacks.containsKey(path);
        addDownloadCallback(path, callback);
        if (!waiting) {
            try {
                this.downloadFile(file.getId(), path);
            } catch (Exception e) {
                e.printStackTrace();
                this.downloadCallbacks.remove(path);
            }
        }
    }

    /**
     * The photo id is the file name up to its first dot, for example /x/42.jpg gives 42. A
     * non-numeric name throws NumberFormatException to the caller. While a sync runs, the fetch
     * waits in delayedTasks.
     */
    public void downloadImage(String path, Handler.Callback callback) {
        java.io.File file = new java.io.File(path);
        String name = file.getName();
        Log.e("downloadImage", "=======>" + name);
        String[] obj = name.split("\\.");
        long photoId = Long.parseLong(obj[0]);
        if (!idle) {
            this.delayedTasks.add(obj1 -> {
                fetchImage(photoId, path, callback);
            });
        } else {
            fetchImage(photoId, path, callback);
        }
    }

    public boolean isAuthorized() {
        return authorized;
    }

}
