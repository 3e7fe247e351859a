/*
 * Runs the writing screens from start to stored result, under native graphics so that real PNG
 * files can be encoded and decoded. `newFromHome` and `pickTemplate` go from a start Intent to the
 * writing screen that the template picker starts. `pickImage` follows the permission request, the
 * gallery pick and the crop in that order, writing the files those steps would produce. Saved
 * results are read from the database as the JSON array of content blocks in each version, and
 * `worker` finds a block by its text. The tests cover formatting, undo, links, indents, images,
 * dark-mode colours, header and card images, empty saves and books.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mibetor.tlwriting.app.ThemeColors;

import com.mibetor.tlwriting.book.BookActivity;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.data.ArticleWithVersionList;
import com.mibetor.tlwriting.data.TextSpan;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.WritingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingJobsTest {

    /** Opens the template screen from an intent the app started, picks a template, returns the writing screen. */
    static Activity pickTemplate(Intent templateIntent, int template) throws Exception {
        // The writing screen's class comes from the started Intent's component, so any template's
        // screen can be built from it.
        Activity select = Robolectric.buildActivity(TemplateSelectActivity.class, templateIntent).setup().get();
        select.findViewById(template).performClick();
        Intent writing = shadowOf(select).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(writing.getComponent().getClassName()).asSubclass(Activity.class), writing).setup().get();
        activity.onWindowFocusChanged(true);
        TestApp.settle();
        return activity;
    }

    static Activity newFromHome(int template) throws Exception {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.add_article_main).performClick();
        return pickTemplate(shadowOf(main).getNextStartedActivity(), template);
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestApp.settle();
    }

    static void save(Activity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_save_writing);
        TestApp.settle();
    }

    /**
     * A picked image: the first tap asks for storage access, which the user allows; then request 1
     * opens the gallery once, and the crop step's request 2 writes the crop's output file.
     */
    static void pickImage(Activity activity, Runnable tap) throws Exception {
        // The first tap asks for storage with request code 100. The Intent started along with that
        // request is discarded, both storage permissions are granted, and the grant is delivered
        // by hand. Once access has been granted, later taps go straight to the gallery.
        tap.run();
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity).getNextStartedActivity();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Exactly one gallery Intent must be queued, and nothing after it.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // A 40x30 PNG in the cache directory acts as the image returned from the gallery.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop step names its output file in EXTRA_OUTPUT. The test writes a PNG there itself,
        // because no crop activity runs.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(output.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop returns an empty Intent, and the screen reads the file it named as output.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestApp.settle();
    }

    /** A new mix article with the given text and one picked image, saved. */
    static Activity savedMixWithImage(String text) throws Exception {
        Activity writing = newFromHome(R.id.template_mix);
        ((WritingView) writing.findViewById(R.id.writing_view)).append(text);
        pickImage(writing, () -> writing.findViewById(R.id.btn_add_image_writing).performClick());
        save(writing);
        return writing;
    }

    static List<ArticleWithVersionList> saved() {
        return TestApp.component().database().articleDao().getAllArticles();
    }

    /** The paint the body's text spans give the character at pos. */
    static TextPaint paintAt(WritingView body, int pos) {
        // Applies every TextSpan that covers the range [pos, pos+1) to a new paint. Where two
        // spans set the same property, the one applied last wins.
        TextPaint paint = new TextPaint();
        for (TextSpan span : body.getText().getSpans(pos, pos + 1, TextSpan.class)) {
            span.updateDrawState(paint);
        }
        return paint;
    }

    static boolean boldAt(WritingView body, int pos) {
        return paintAt(body, pos).isFakeBoldText();
    }

    /** Opens a colour picker with its button and taps a swatch: round dots of their size, in one row. */
    static void pickColor(Activity activity, int button, int list, int position) throws Exception {
        click(activity, button);
        RecyclerView colors = activity.findViewById(list);
        // The chosen swatch must be a square dot of non-zero size. It must be as tall as the list,
        // meaning the list holds a single row, and the body must still have a height.
        View swatch = colors.getLayoutManager().findViewByPosition(position);
        View dot = swatch.findViewById(R.id.color_select_img_view);
        assertTrue(dot.getWidth() > 0 && dot.getWidth() == dot.getHeight());
        assertEquals(swatch.getHeight(), colors.getHeight());
        assertTrue(activity.findViewById(R.id.writing_view).getHeight() > 0);
        swatch.performClick();
        TestApp.settle();
    }

    static JSONObject worker(JSONArray workers, String content) throws Exception {
        // Does a linear search for the first block whose content equals the text. If none matches,
        // it throws an AssertionError that shows the whole array.
        for (int i = 0; i < workers.length(); i++) {
            if (workers.getJSONObject(i).getString("content").equals(content)) {
                return workers.getJSONObject(i);
            }
        }
        throw new AssertionError(content + " not in " + workers);
    }

    @Test
    public void mixWritingFormatsUndoesInsertsAnImageAndSaves() throws Exception {
        Activity writing = newFromHome(R.id.template_mix);
        EditText title = writing.findViewById(R.id.title_writing);
        WritingView body = writing.findViewById(R.id.writing_view);
        title.setText("Mixed");
        body.append("Hello world");
        TestApp.settle();

        // Selects "Hello", the first five characters of "Hello world". Bold is then toggled off by
        // undo and back on by redo.
        body.setSelection(0, 5);
        click(writing, R.id.btn_text_bold_writing);
        assertTrue(boldAt(body, 1));
        click(writing, R.id.btn_undo_writing);
        assertFalse(boldAt(body, 1));
        click(writing, R.id.btn_redo_writing);
        assertTrue(boldAt(body, 1));
        // The selection is set again before each style, so every style applies to the same "Hello"
        // range.
        for (int style : new int[] {R.id.btn_text_italic_writing, R.id.btn_text_under_line_writing, R.id.btn_strike_through_writing}) {
            body.setSelection(0, 5);
            click(writing, style);
        }
        body.setSelection(0, 5);
        // Swatch 2 of the text colours is expected to be stored as `accentColors[2]`, and seek-bar
        // progress 8 as `textSizes[8]`.
        pickColor(writing, R.id.btn_text_color_writing, R.id.text_color_select_view, 2);
        body.setSelection(0, 5);
        ((SeekBar) writing.findViewById(R.id.text_size_seek_bar)).setProgress(8);
        // Swatch 3 of the background colours becomes the article colour, `paletteColors[3]`. The
        // align button then centres the text horizontally.
        pickColor(writing, R.id.btn_bg_color_writing, R.id.bg_color_select_view, 3);
        click(writing, R.id.btn_format_align_writing);

        // Characters 6 to 11 are "world". The link entered in the `input_url` dialog is attached
        // to them.
        body.setSelection(6, 11);
        click(writing, R.id.btn_text_link_writing);
        DialogFragment linkDialog = (DialogFragment) ((AppCompatActivity) writing).getSupportFragmentManager().findFragmentByTag("input_url");
        ((EditText) linkDialog.getDialog().findViewById(R.id.url_input)).setText("https://example.org");
        linkDialog.getDialog().findViewById(R.id.btn_confirm_url_input).performClick();
        TestApp.settle();

        // With the cursor at the end, the indent button adds a text block of four spaces.
        body.setSelection(body.length());
        click(writing, R.id.btn_indent_writing);
        pickImage(writing, () -> writing.findViewById(R.id.btn_add_image_writing).performClick());
        save(writing);

        // One mix article (aType 0) is expected, stored in book 1 with a single version. "Hello"
        // and "world" are stored as separate blocks, because their styles differ.
        List<ArticleWithVersionList> articles = saved();
        assertEquals(1, articles.size());
        ArticleEntity article = articles.get(0).articleEntity;
        assertEquals(0, article.getaType());
        assertEquals(1, article.getBookId());
        assertEquals(ThemeColors.paletteColors[3], article.getColor());
        assertEquals(Gravity.CENTER_HORIZONTAL, article.getAlignType());
        assertEquals(1, articles.get(0).versionEntities.size());
        assertEquals("Mixed", articles.get(0).versionEntities.get(0).title);
        JSONArray workers = new JSONArray(articles.get(0).versionEntities.get(0).articleContent);
        JSONObject hello = worker(workers, "Hello");
        assertTrue(hello.getBoolean("bold") && hello.getBoolean("italic") && hello.getBoolean("underLine") && hello.getBoolean("strikeThrough"));
        assertEquals(ThemeColors.accentColors[2], hello.getInt("textColor"));
        assertEquals(ThemeColors.textSizes[8], hello.getInt("textSize"));
        JSONObject link = worker(workers, "world");
        assertEquals("https://example.org", link.getString("linkUri"));
        assertTrue(worker(workers, "    ").getString("mType").equals("text"));
        assertTrue(workers.toString().contains("\"mType\":\"image\""));

        // The home list shows the title, the body text and the default book's name.
        MainActivity main = TestApp.startMain();
        String rows = TestApp.texts(main.findViewById(R.id.article_list_main));
        assertTrue(rows, rows.contains("Mixed") && rows.contains("Hello world") && rows.contains(main.getString(R.string.default_book)));
    }

    @Test
    public void pastingAStoredImagesPathAgainGivesItsCopyARecordOfItsOwn() throws Exception {
        savedMixWithImage("Twice");
        ImageFileEntity first = TestApp.component().database().imageFileDao().getAll().get(0);
        // The saved article is opened again in edit mode, and the stored image's file path is
        // appended as text.
        Activity again = TestApp.openFirstRow(TestApp.startMain());
        shadowOf(again).clickMenuItem(R.id.action_edit_writing);
        WritingView body = again.findViewById(R.id.writing_view);
        body.getText().append(" " + Uri.parse(first.uri).getPath() + " and after");
        TestApp.settle();
        save(again);

        List<ImageFileEntity> images = TestApp.component().database().imageFileDao().getAll();
        // Saving gives the pasted path a second image row whose file exists. The original row
        // keeps pos 0, and the new version's content refers to the copy's path and keeps the text
        // that follows it.
        assertEquals(2, images.size());
        assertEquals(0, TestApp.component().database().imageFileDao().query(first.id).pos);
        ImageFileEntity copy = images.stream().filter(image -> image.id != first.id).findFirst().get();
        assertTrue(new File(Uri.parse(copy.uri).getPath()).exists());
        String content = saved().get(0).versionEntities.get(1).articleContent;
        assertTrue(content, content.contains(Uri.parse(copy.uri).getPath()) && content.contains("and after"));
    }

    @Test
    public void anImageOverASelectionOfTwoBlocksKeepsTheTextAfterIt() throws Exception {
        Activity writing = newFromHome(R.id.template_mix);
        WritingView body = writing.findViewById(R.id.writing_view);
        body.append("Hello world!");
        TestApp.settle();
        body.setSelection(0, 5);
        click(writing, R.id.btn_text_bold_writing);
        // The selection from 3 to 8 covers "lo wo", across the bold "Hello" block and the plain "
        // world!" block. The image replaces it, leaving "Hel " before the image and " rld!" after
        // it, and the "rld!" block is kept in the saved content.
        body.setSelection(3, 8);
        pickImage(writing, () -> writing.findViewById(R.id.btn_add_image_writing).performClick());
        save(writing);

        assertTrue(body.getText().toString().startsWith("Hel ") && body.getText().toString().endsWith(" rld!"));
        String content = saved().get(0).versionEntities.get(0).articleContent;
        assertTrue(content, content.contains("\"rld!\""));
    }

    @Test
    public void inDarkModeTheFirstTextColourStaysReadableOnThePage() throws Exception {
        // Dark mode is set before the screen is built, so the screen reads it when it starts.
        AppSettings.setDarkMode(RuntimeEnvironment.getApplication(), true);
        Activity writing = newFromHome(R.id.template_mix);
        WritingView body = writing.findViewById(R.id.writing_view);
        body.append("Dark");
        TestApp.settle();
        body.setSelection(0, 4);
        pickColor(writing, R.id.btn_text_color_writing, R.id.text_color_select_view, 0);
        // Swatch 0 in dark mode paints the text in darkModeLightText.
        assertEquals(writing.getColor(R.color.darkModeLightText), paintAt(body, 1).getColor());
    }

    /** The pager page that still offers to add an image. */
    static View addPage(View pager) {
        // Does a depth-first search for an image_head view that has a click listener.
        return TestApp.find(pager, view -> view.getId() == R.id.image_head && view.hasOnClickListeners());
    }

    static Activity reopen(Class<? extends Activity> screen, long id) throws Exception {
        // Builds the screen straight from an Intent with the article id as the extra, without
        // going through the home screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onWindowFocusChanged(true);
        TestApp.settle();
        return activity;
    }

    @Test
    public void imageHeadWritingKeepsTheHeaderImagesLeftAfterARemoval() throws Exception {
        Activity writing = newFromHome(R.id.template_image_head);
        ViewPager pager = writing.findViewById(R.id.img_head_pager);
        pickImage(writing, () -> addPage(pager).performClick());
        pickImage(writing, () -> addPage(pager).performClick());
        // Two picked images give three pages. Removing one leaves one header image in the saved
        // extraImage array (aType 1), and the screen opened again has one page.
        assertEquals(3, pager.getAdapter().getCount());
        pager.findViewById(R.id.del_img_header).performClick();
        TestApp.settle();
        ((EditText) writing.findViewById(R.id.title_writing)).setText("Heads");
        ((WritingView) writing.findViewById(R.id.writing_view)).append("Under the images");
        save(writing);

        ArticleWithVersionList article = saved().get(0);
        assertEquals(1, article.articleEntity.getaType());
        assertEquals(1, new JSONArray(article.versionEntities.get(0).extraImage).length());
        // The article repository is initialised again before the screen is reopened from the
        // stored article.
        TestApp.component().articleRepository().init();
        ViewPager reopened = reopen(ImageHeadWritingActivity.class, article.articleEntity.getId()).findViewById(R.id.img_head_pager);
        assertEquals(1, reopened.getAdapter().getCount());
    }

    @Test
    public void cardWritingSavesTheCardImageAndShowsItAgain() throws Exception {
        Activity writing = newFromHome(R.id.template_card);
        pickImage(writing, () -> writing.findViewById(R.id.lomo_img).performClick());
        ((WritingView) writing.findViewById(R.id.writing_view)).append("On the card");
        save(writing);

        ArticleWithVersionList article = saved().get(0);
        // The card template is saved as aType 2, and its extraImage is a single JSON object of
        // mType image. The screen opened again shows the card as a BitmapDrawable.
        assertEquals(2, article.articleEntity.getaType());
        assertEquals("image", new JSONObject(article.versionEntities.get(0).extraImage).getString("mType"));
        TestApp.component().articleRepository().init();
        ImageView card = reopen(CardWritingActivity.class, article.articleEntity.getId()).findViewById(R.id.lomo_img);
        assertTrue(card.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void savingAnEmptyBodyShowsTheTipAndSavesNothing() throws Exception {
        Activity writing = newFromHome(R.id.template_mix);
        ((EditText) writing.findViewById(R.id.title_writing)).setText("Only a title");
        // A title with an empty body shows the no_save_tips toast and stores no article.
        save(writing);
        assertEquals(writing.getString(R.string.no_save_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void anArticleStartedFromABookBelongsToIt() throws Exception {
        TestApp.component().bookRepository().loadBooks();
        BookEntity poems = new BookEntity();
        poems.setName("Poems");
        // A new book called "Poems" is added after the books have loaded. BookActivity is then
        // opened with the new book's id.
        TestApp.component().bookRepository().addBook(poems);
        TestApp.settle();
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class,
                new Intent().putExtra("id", poems.getId())).setup();
        BookActivity book = controller.get();
        book.findViewById(R.id.add_article_book).performClick();
        // The template Intent is kept so it can be passed back as the request when BookActivity
        // receives its result.
        Intent template = shadowOf(book).getNextStartedActivityForResult().intent;
        Activity writing = pickTemplate(template, R.id.template_mix);
        ((WritingView) writing.findViewById(R.id.writing_view)).append("A poem");
        save(writing);
        writing.finish();

        // The article belongs to the book it was started from, not to the default book.
        assertEquals(poems.getId(), saved().get(0).articleEntity.getBookId());
        // Result code 112 with no data is delivered to the book screen, which then lists the new
        // article.
        shadowOf(book).receiveResult(template, 112, null);
        TestApp.settle();
        assertTrue(TestApp.texts(book.findViewById(R.id.article_list_book)).contains("A poem"));
    }
}
