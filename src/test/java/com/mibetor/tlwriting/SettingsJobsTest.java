/*
 * Drives the settings screen and the screens it starts: font detail, clean-up of files, export and
 * import of backups behind storage permissions, About, and the migration of older files when the
 * home screen starts. Each test builds SettingActivity, clicks a button and then follows the
 * Intent that the click recorded. The results are read back through AppSettings, the files on
 * disk, the database and the text of the Snackbar. The file helpers create missing parent
 * directories, so any path below filesDir or external storage can be used.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.setting.AboutActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.setting.FontDetailActivity;
import com.mibetor.tlwriting.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Builds a fresh SettingActivity through setup and settles it, so whatever it loads in the
     * background has been applied.
     */
    private static SettingActivity settings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestApp.settle();
        return settings;
    }

    /**
     * Takes the Intent the button click started, so the detail screen receives the same extras the
     * button chose. A new FontDetailActivity is built for each call.
     */
    private static FontDetailActivity fontDetail(SettingActivity settings, int button) throws Exception {
        settings.findViewById(button).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        FontDetailActivity detail = Robolectric.buildActivity(FontDetailActivity.class, intent).setup().get();
        detail.onWindowFocusChanged(true);
        return detail;
    }

    /**
     * Finds the Snackbar's text view in the decor view. If no Snackbar is showing, the lookup
     * returns null and reading its text throws.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    /**
     * Creates any missing parent directories, then writes the text, replacing whatever the file
     * held.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void fontDetailOpensOnTheChosenItemStoresTheValueAndRestoresIt() throws Exception {
        SettingActivity settings = settings();
        // Pairs each settings button with the tips string the detail screen should show for it.
        int[][] buttons = {{R.id.text_size_btn, R.string.font_size_seek_bar_tips},
                {R.id.line_spacing_btn, R.string.font_ln_space_seek_bar_tips},
                {R.id.letter_spacing_btn, R.string.font_lt_space_seek_bar_tips}};
        for (int[] button : buttons) {
            FontDetailActivity detail = fontDetail(settings, button[0]);
            assertEquals(detail.getString(button[1]), detail.seekBarTips.getText().toString());
        }

        // Two taps on the large tip move the stored size from 14 to 16, and one tap on the small
        // tip brings it back to 15. The drawn content text grows with each step.
        FontDetailActivity detail = fontDetail(settings, R.id.text_size_btn);
        float before = detail.contentView.getTextSize();
        detail.largeTipsView.performClick();
        detail.largeTipsView.performClick();
        assertEquals(16, AppSettings.getFontSize(detail));
        assertTrue(detail.contentView.getTextSize() > before);
        detail.smallTipsView.performClick();
        assertEquals(15, AppSettings.getFontSize(detail));

        // A detail screen opened again restores its bar from the stored value: a size of 15 gives
        // progress 3.
        SeekBar restored = fontDetail(settings, R.id.text_size_btn).seekBar;
        assertEquals(3, restored.getProgress());

        // With the bar at its maximum, switching to letter spacing through the menu leaves a font
        // size of 24 stored.
        FontDetailActivity largest = fontDetail(settings, R.id.text_size_btn);
        largest.seekBar.setProgress(largest.seekBar.getMax());
        shadowOf(largest).clickMenuItem(R.id.action_letter_spacing);
        assertEquals(24, AppSettings.getFontSize(largest));
    }

    @Test
    public void cleanUpRemovesTempFilesAndUnusedImagesOnly() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Three files are set up: a temp file under external storage, an image that has a row in
        // the image table (id 100), and an image with no row (200.png). Clean-up should delete the
        // first and the last.
        File temp = write(new File(Environment.getExternalStorageDirectory(), "TLWriting/temp/crop.png"), "x");
        File used = write(new File(app.getFilesDir(), "100.png"), "x");
        File unused = write(new File(app.getFilesDir(), "200.png"), "x");
        ImageFileEntity image = new ImageFileEntity();
        image.id = 100;
        image.uri = android.net.Uri.fromFile(used).toString();
        // The row is inserted before the settings screen opens, so clean-up can see that 100.png
        // is still in use.
        TestApp.component().database().imageFileDao().insert(image);

        SettingActivity settings = settings();
        settings.findViewById(R.id.clean_up_temp).performClick();
        TestApp.settle();
        assertFalse(temp.exists());
        assertFalse(unused.exists());
        assertTrue(used.exists());
        assertEquals(settings.getString(R.string.clean_up_finish), snackbar(settings));
    }

    /**
     * Checks that the screen asked for the expected request code. It then grants the permission in
     * the shadow application and delivers the result to the activity by hand, since no permission
     * dialog runs here.
     */
    private static void grantAfterAsking(SettingActivity settings, int requestCode, String permission) throws Exception {
        assertEquals(requestCode, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        settings.onRequestPermissionsResult(requestCode, new String[] {permission},
                new int[] {PackageManager.PERMISSION_GRANTED});
        TestApp.settle();
    }

    @Test
    public void exportAndImportAskForPermissionThenCopyTheBackups() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "TLWriting");
        // A backup file is placed under the external TLWriting/backups folder, so that import has
        // something to copy.
        File backup = write(new File(root, "backups/book_backups.json"), "[]");
        SettingActivity settings = settings();

        settings.findViewById(R.id.export_btn).performClick();
        // Export asks for write access with code 13001. Once access is granted, the TLWriting
        // folder exists and the export_finish Snackbar is shown.
        grantAfterAsking(settings, 13001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(root.isDirectory());
        assertEquals(settings.getString(R.string.export_finish), snackbar(settings));

        settings.findViewById(R.id.import_btn).performClick();
        // Import asks for read access with code 13002. It moves the backup into filesDir, so the
        // external copy no longer exists.
        grantAfterAsking(settings, 13002, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(new File(settings.getFilesDir(), "book_backups.json").exists());
        assertFalse(backup.exists());
        assertEquals(settings.getString(R.string.import_finish), snackbar(settings));

        // Permission is already granted at this point, so no request is made. With the backup
        // already moved away, the second import shows the dir_lost message instead.
        settings.findViewById(R.id.import_btn).performClick();
        TestApp.settle();
        assertEquals(settings.getString(R.string.dir_lost), snackbar(settings));
    }

    @Test
    public void aboutOpensWithItsToolbarAndHomeClosesIt() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.about_btn).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // About shows a support action bar, and tapping its home item finishes the screen.
        assertNotNull(about.getSupportActionBar());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void oldArticleFilesAndBookBackupsAreMigratedOnStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Older-format data for the migration: a book backup holding book 5, an image named by a
        // number, an image with a non-numeric name, and article 77. The one version of article 77
        // (id 9) refers to both images through t-writing_path tags.
        File books = write(new File(app.getFilesDir(), "book_backups.json"),
                "[{\"id\":5,\"name\":\"Old book\",\"desc\":\"from before\",\"cover\":\"\"}]");
        File image = write(new File(app.getFilesDir(), "1600000000299.png"), "x");
        File photo = write(new File(app.getFilesDir(), "photo.png"), "x");
        File article = write(new File(app.getFilesDir(), "77.twriting"),
                "{\"id\":77,\"createTime\":1000000,\"modifyTime\":1000000,\"book_id\":5,\"a_type\":0,"
                        + "\"cur_version\":9,\"color\":0,\"show_time\":0,\"version_list\":[{\"content\":\"Old text"
                        + "<t-writing_path=" + android.net.Uri.fromFile(image) + ">"
                        + "<t-writing_path=" + android.net.Uri.fromFile(photo) + ">\","
                        + "\"title\":\"Old article\",\"save_time\":1000000,\"version_id\":9}]}");
        // Article 78 has a second version with no save_time, so it cannot be read. The file is
        // expected to stay where it is.
        File unreadable = write(new File(app.getFilesDir(), "78.twriting"),
                "{\"id\":78,\"createTime\":1000000,\"modifyTime\":1000000,\"book_id\":1,\"a_type\":0,"
                        + "\"cur_version\":10,\"color\":0,\"show_time\":0,\"version_list\":[{\"content\":\"Kept\","
                        + "\"title\":\"Half\",\"save_time\":1000000,\"version_id\":10},{\"content\":\"No time\","
                        + "\"title\":\"Unreadable\",\"version_id\":11}]}");

        // Starting the home screen runs the migration.
        MainActivity main = TestApp.startMain();
        // Once imported, the book backup and article 77's file are deleted.
        assertFalse(books.exists() || article.exists());
        assertTrue(unreadable.exists());
        String rows = TestApp.texts(main.findViewById(R.id.article_list_main));
        // The imported article's title, body text and book name all appear in the home list.
        assertTrue(rows, rows.contains("Old article") && rows.contains("Old text") && rows.contains("Old book"));
        assertTrue(TestApp.texts(main.findViewById(R.id.books_view)).contains("Old book"));

        // The image whose file name is a number keeps that number as its id. Its row links it to
        // version 9 and article 77.
        ImageFileEntity row = TestApp.component().database().imageFileDao().query(1600000000299L);
        assertEquals(9, row.vId);
        assertEquals(77, row.aId);
        // The second path in the content (pos 1) belongs to the photo. Its file is moved to `<new
        // id>.png`, its uri points at the moved file, and version 9's content is rewritten to use
        // the new path.
        ImageFileEntity renamed = TestApp.component().database().imageFileDao().queryByVersionId(9).stream()
                .filter(entity -> entity.pos == 1).findFirst().get();
        File moved = new File(app.getFilesDir(), renamed.id + ".png");
        assertEquals(moved.getPath(), android.net.Uri.parse(renamed.uri).getPath());
        assertTrue(TestApp.component().database().articleVersionDao().getVersion(9).articleContent.contains(moved.getPath()));
        // Clean-up run after the migration keeps both image files, because both now have rows in
        // the image table.
        settings().findViewById(R.id.clean_up_temp).performClick();
        TestApp.settle();
        assertTrue(image.exists() && moved.exists());
    }
}
