/*
 * Robolectric tests of Drive sync run against a local DriveServer, whose root URL goes into
 * AppSettings before each test together with an account and a token in AccountManager. Sync work
 * runs on DriveSyncHelper's own executor, so a test either polls with await, which idles the main
 * looper between checks, or empties that executor with drainSync. Remote files are found by their
 * "ftype" and "mid" properties, and changeRemotely rewrites a stored article as if another device
 * had saved it. The tests cover sign-in and sign-out, updates in both directions, saves made while
 * a sync waits, a wipe set off by a config file, and fetching images that were missing.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.drive.DriveServer;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.setting.SettingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.WritingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveSyncJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Account account = new Account("writer@example.com", "com.google");
    private DriveServer drive;

    @Before
    public void setUp() throws Exception {
        drive = new DriveServer();
        // Every test points the sync at the fresh local server.
        AppSettings.setDriveRootUrl(app, drive.rootUrl());
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        // Gives the account a token for the app-data scope ahead of time.
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive.appdata", "token-1");
    }

    @After
    public void tearDown() {
        // Each test's server is stopped after it.
        drive.stop();
    }

    /** Waits, running the main looper, until the condition holds. */
    private static void await(BooleanSupplier condition) throws Exception {
        boolean met = condition.getAsBoolean();
        // Up to 400 checks 25 ms apart, about 10 seconds, with the main looper run before each new
        // check so posted callbacks take effect.
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
        TestApp.settle();
    }

    /** Returns once the sync's own executor has run what it was given. */
    private static void drainSync(DriveSyncHelper sync) throws Exception {
        // Reads the private field named "executor" by reflection, so renaming that field breaks
        // this helper.
        Field executor = DriveSyncHelper.class.getDeclaredField("executor");
        executor.setAccessible(true);
        TestApp.drain((Executor) executor.get(sync), 1);
        TestApp.settle();
    }

    private long remote(String type) {
        return drive.files().stream().filter(file -> type.equals(file.properties.get("ftype"))).count();
    }

    private DriveServer.StoredFile remoteArticle(long id) {
        // get() throws when no stored file has that article id as "mid".
        return drive.files().stream().filter(file -> String.valueOf(id).equals(file.properties.get("mid"))).findFirst().get();
    }

    private String remoteBooks() {
        return drive.files().stream().filter(file -> "books".equals(file.properties.get("ftype"))).findFirst().get().text();
    }

    /** Creates a book on BookEditActivity as the user does. */
    private static void newBook(String name) throws Exception {
        BookEditActivity edit = Robolectric.buildActivity(BookEditActivity.class).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.create_book_name)).setText(name);
        edit.findViewById(R.id.finish_create).performClick();
        TestApp.settle();
    }

    /** Another device saves a newer version of the article on the server. */
    private void changeRemotely(long id, String title) throws Exception {
        DriveServer.StoredFile file = remoteArticle(id);
        JSONObject article = new JSONObject(file.text());
        // One minute ahead of now, so this version is newer than the local saves in the test; the
        // same value serves as version id, saveTime, curVersionId and updateTime.
        long now = System.currentTimeMillis() + 60_000;
        JSONObject version = new JSONObject().put("id", now).put("aId", id).put("title", title)
                .put("articleContent", "[]").put("saveTime", now).put("isDelete", false);
        article.getJSONArray("versionList").put(version);
        article.put("curVersionId", now).put("curVersionEntity", version).put("updateTime", now);
        file.setText(article.toString());
        // The file's updateTime property is set as well, so it matches the JSON.
        file.properties.put("updateTime", String.valueOf(now));
    }

    @Test
    public void signInSyncsBooksArticlesAndImagesThenDeletesAllAndSignsOut() throws Exception {
        // An article with an image and a book are both made before sign-in, to check they upload
        // on the first sync.
        Activity writing = WritingJobsTest.newFromHome(R.id.template_mix);
        ((android.widget.EditText) writing.findViewById(R.id.title_writing)).setText("Synced");
        ((com.mibetor.tlwriting.writing.WritingView) writing.findViewById(R.id.writing_view)).append("With an image");
        WritingJobsTest.pickImage(writing, () -> writing.findViewById(R.id.btn_add_image_writing).performClick());
        WritingJobsTest.save(writing);
        ArticleEntity article = TestApp.component().articleRepository().getArticleEntities().get(0);
        ImageFileEntity image = TestApp.component().database().imageFileDao().getAll().get(0);
        newBook("Made before sign-in");

        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.nav_view);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((android.view.ViewGroup) settings.findViewById(R.id.sign_in_google)).getChildAt(0).performClick();
        Intent signIn = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Skips other intents started for a result until the sign-in intent is found.
        while (!"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(signIn.getAction())) {
            signIn = shadowOf(settings).getNextStartedActivityForResult().intent;
        }
        // Answers the sign-in with the account registered in setUp.
        shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInClient.accountChosen(app, signIn, account));
        // The first sync must leave exactly one books file, one article and one image on the
        // server.
        await(() -> remote("books") == 1 && remote("article") == 1 && remote("image") == 1);
        newBook("Made after sign-in");
        // A book made after sign-in must also reach the remote books file.
        await(() -> remoteBooks().contains("Made before sign-in") && remoteBooks().contains("Made after sign-in"));
        assertEquals(View.GONE, settings.findViewById(R.id.sign_in_google).getVisibility());
        assertTrue(TestApp.texts(settings.findViewById(R.id.setting_layout)).contains("writer@example.com"));

        File local = new File(Uri.parse(image.uri).getPath());
        // With the local image removed, opening the article must download it again.
        local.delete();
        TestApp.openFirstRow(TestApp.startMain());
        await(local::exists);

        changeRemotely(article.getId(), "Changed elsewhere");
        MainActivity again = TestApp.startMain();
        await(() -> TestApp.texts(again.findViewById(R.id.article_list_main)).contains("Changed elsewhere"));

        // Deleting everything empties the server; a new startSync must upload the books file and
        // the article again.
        settings.findViewById(R.id.test_delete_all_remove_file).performClick();
        await(() -> drive.files().isEmpty());
        TestApp.component().driveSyncHelper().startSync(settings);
        await(() -> remote("books") == 1 && remote("article") == 1);
        // Signing out must show the sign-in button again and hide the account row.
        settings.findViewById(R.id.login_out).performClick();
        TestApp.settle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sign_in_google).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.user_account).getVisibility());
    }

    @Test
    public void syncSendsNewerLocalUpTakesNewerRemoteDownAndDeletesWhatWasDeletedHere() throws Exception {
        // Three articles, one to change here, one to change remotely and one to delete here; the
        // first sync must upload all three.
        ArticleEntity local = TestApp.saveArticle("Local", "a", 1_000_000L, 1);
        ArticleEntity remote = TestApp.saveArticle("Remote", "b", 2_000_000L, 1);
        ArticleEntity deleted = TestApp.saveArticle("Deleted", "c", 3_000_000L, 1);
        TestApp.settle();
        MainActivity main = TestApp.startMain();
        DriveSyncHelper sync = TestApp.component().driveSyncHelper();
        sync.initDriveService(account, main);
        await(() -> remote("article") == 3);

        ArticleEntity changed = TestApp.component().articleRepository().getArticleEntityById(local.getId());
        // The new version gets id 5,000,000, and curVersionId is set to match so it becomes the
        // current version before both are saved.
        changed.saveArticleContent("Local again", "[]").id = 5_000_000L;
        changed.setCurVersionId(5_000_000L);
        TestApp.component().articleRepository().saveVersion(changed.getCurrentVersion());
        TestApp.component().articleRepository().saveArticle(changed);
        changeRemotely(remote.getId(), "Remote again");
        TestApp.component().articleRepository().deleteArticle(TestApp.component().articleRepository().getArticleEntityById(deleted.getId()));
        TestApp.settle();

        Task<?>[] second = new Task<?>[1];
        // startSync can return null, so it is retried until a Task comes back; the one-element
        // array lets the lambda store it.
        await(() -> (second[0] = sync.startSync(main)) != null);
        await(second[0]::isComplete);
        DriveServer.StoredFile up = remoteArticle(local.getId());
        assertEquals(String.valueOf(changed.getUpdateTime()), up.properties.get("updateTime"));
        assertTrue(up.text().contains("Local again"));
        assertEquals("Remote again", TestApp.component().articleRepository().getArticleEntityById(remote.getId()).getTitle());
        assertTrue(TestApp.component().database().articleVersionDao().getAllVersion().stream()
                .anyMatch(version -> "Remote again".equals(version.title)));
        // The article deleted here is removed remotely, leaving two article files.
        assertEquals(2, remote("article"));
    }

    @Test
    public void savesMadeWhileASyncWaitsAreUploadedOnceWhenItEnds() throws Exception {
        MainActivity main = TestApp.startMain();
        DriveSyncHelper sync = TestApp.component().driveSyncHelper();
        // Both saves happen inside a block synchronized on the server object, so the sync is
        // expected to be waiting while they are made; afterwards one file of each type must exist
        // and delayedTasks must be empty.
        synchronized (drive) {
            sync.initDriveService(account, main);
            Activity writing = WritingJobsTest.savedMixWithImage("First");
            shadowOf(writing).clickMenuItem(R.id.action_edit_writing);
            ((WritingView) writing.findViewById(R.id.writing_view)).append(" and second");
            WritingJobsTest.save(writing);
        }
        drainSync(sync);
        assertEquals(1, remote("books"));
        assertEquals(1, remote("article"));
        assertEquals(1, remote("image"));
        assertTrue(sync.delayedTasks.isEmpty());
    }

    @Test
    public void aConfigFileOnTheListsSecondPageWipesTheFolderBeforeTheSync() throws Exception {
        // The 1000 old files are added before config.json, so, as the test name says, the config
        // sits on the second page of the listing.
        for (int i = 0; i < 1000; i++) {
            DriveServer.StoredFile old = drive.newFile();
            old.name = "old" + i;
            old.parents.add("appDataFolder");
        }
        DriveServer.StoredFile config = drive.newFile();
        config.name = "config.json";
        config.parents.add("appDataFolder");
        TestApp.saveArticle("Kept", "a", 1_000_000L, 1);
        TestApp.settle();
        MainActivity main = TestApp.startMain();
        DriveSyncHelper sync = TestApp.component().driveSyncHelper();
        sync.initDriveService(account, main);
        drainSync(sync);
        // After the wipe only the books file and the one article remain.
        assertEquals(2, drive.files().size());
        assertEquals(1, remote("books"));
        assertEquals(1, remote("article"));
    }

    @Test
    public void anImageThatWasNotOnTheDriveIsFetchedOnceAnotherDeviceUploadsIt() throws Exception {
        WritingJobsTest.savedMixWithImage("Picture");
        ImageFileEntity image = TestApp.component().database().imageFileDao().getAll().get(0);
        File local = new File(Uri.parse(image.uri).getPath());
        // The image file is deleted before the first sync, so nothing is uploaded and opening the
        // article cannot fetch it yet.
        local.delete();
        MainActivity main = TestApp.startMain();
        DriveSyncHelper sync = TestApp.component().driveSyncHelper();
        sync.initDriveService(account, main);
        drainSync(sync);
        TestApp.openFirstRow(TestApp.startMain());
        assertFalse(local.exists());

        // Imitates another device's upload: same file name, "ftype" image and "mid" set to the
        // image row's id.
        DriveServer.StoredFile uploaded = drive.newFile();
        uploaded.name = local.getName();
        uploaded.parents.add("appDataFolder");
        uploaded.properties.put("ftype", "image");
        uploaded.properties.put("mid", String.valueOf(image.id));
        uploaded.mimeType = "image/png";
        uploaded.setText("image");
        sync.startSync(main);
        drainSync(sync);
        TestApp.openFirstRow(TestApp.startMain());
        await(local::exists);
    }

    @Test
    public void aHeaderImageFetchedFromTheDriveFillsItsOwnPage() throws Exception {
        Activity writing = WritingJobsTest.newFromHome(R.id.template_image_head);
        ViewPager pager = writing.findViewById(R.id.img_head_pager);
        // The image is picked from the add-page control of the header pager.
        WritingJobsTest.pickImage(writing, () -> WritingJobsTest.addPage(pager).performClick());
        ((WritingView) writing.findViewById(R.id.writing_view)).append("Under the image");
        WritingJobsTest.save(writing);
        ArticleEntity article = TestApp.component().articleRepository().getArticleEntities().get(0);
        ImageFileEntity image = TestApp.component().database().imageFileDao().getAll().get(0);
        MainActivity main = TestApp.startMain();
        DriveSyncHelper sync = TestApp.component().driveSyncHelper();
        sync.initDriveService(account, main);
        drainSync(sync);
        File local = new File(Uri.parse(image.uri).getPath());
        local.delete();

        ViewPager reopened = WritingJobsTest.reopen(ImageHeadWritingActivity.class, article.getId()).findViewById(R.id.img_head_pager);
        await(local::exists);
        // The fetched header image must fill exactly one pager page.
        assertEquals(1, reopened.getAdapter().getCount());
    }
}
