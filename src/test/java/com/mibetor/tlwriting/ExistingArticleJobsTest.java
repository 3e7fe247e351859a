/*
 * Robolectric tests on an article that is already saved and is opened from its row in the home
 * list. They cover opening it locked on its current version, saving an edit as a second version,
 * moving it to another book with the spinner, deleting it, a screenshot into MediaStore, and the
 * question asked on leaving with unsaved changes. openSaved adds one article to book 1 and keeps
 * the home activity in main for later checks, and stored reads the first article back straight
 * from the database.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleWithVersionList;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.writing.WritingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ExistingArticleJobsTest {

    /**
     * Set by openSaved; the last test reads the home list from it after saving.
     */
    private MainActivity main;

    /** A saved article opened from its row in the home list, as the user opens it. */
    private Activity openSaved(long createTime) throws Exception {
        // Loads books first so book 1 exists before the article is saved into it.
        TestApp.component().bookRepository().loadBooks();
        TestApp.saveArticle("Old title", "Old body", createTime, 1);
        TestApp.settle();
        main = TestApp.startMain();
        return TestApp.openFirstRow(main);
    }

    private static ArticleWithVersionList stored() {
        return TestApp.component().database().articleDao().getAllArticles().get(0);
    }

    private static AlertDialog dialog(Activity activity, String tag) {
        // Finds the dialog fragment by tag; its dialog must be an androidx AlertDialog.
        return (AlertDialog) ((DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void openingShowsTheCurrentVersionLockedAndAnEditSavesASecondVersion() throws Exception {
        Calendar lastYear = Calendar.getInstance();
        // A creation time a year back makes the time label start with last year's number.
        lastYear.add(Calendar.YEAR, -1);
        Activity writing = openSaved(lastYear.getTimeInMillis());
        EditText title = writing.findViewById(R.id.title_writing);
        WritingView body = writing.findViewById(R.id.writing_view);
        assertEquals("Old title", title.getText().toString());
        assertEquals("Old body", body.getText().toString());
        assertTrue(((TextView) writing.findViewById(R.id.time_writing)).getText().toString()
                .startsWith(String.valueOf(lastYear.get(Calendar.YEAR))));
        // The body stays disabled until the edit action is chosen.
        assertFalse(body.isEnabled());

        shadowOf(writing).clickMenuItem(R.id.action_edit_writing);
        assertTrue(body.isEnabled());
        title.setText("New title");
        body.append(", edited");
        shadowOf(writing).clickMenuItem(R.id.action_save_writing);
        TestApp.settle();

        ArticleWithVersionList article = stored();
        // The original version and the edited one.
        assertEquals(2, article.versionEntities.size());
        article.articleEntity.setVersionList(article.versionEntities);
        assertEquals("New title", article.articleEntity.getTitle());
        assertEquals(112, shadowOf(writing).getResultCode());
        assertTrue(TestApp.texts(TestApp.startMain().findViewById(R.id.article_list_main)).contains("New title"));
    }

    @Test
    public void pickingAnotherBookInTheSpinnerMovesTheArticle() throws Exception {
        BookEntity poems = new BookEntity();
        poems.setName("Poems");
        TestApp.component().bookRepository().loadBooks();
        TestApp.component().bookRepository().addBook(poems);
        Activity writing = openSaved(System.currentTimeMillis());
        // No result is set before anything changes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(writing).getResultCode());

        Spinner spinner = writing.findViewById(R.id.book_select_toolbar);
        int position = 0;
        // Spinner positions are taken to follow the order of getBooks.
        while (TestApp.component().bookRepository().getBooks().get(position).getId() != poems.getId()) {
            position++;
        }
        spinner.setSelection(position);
        TestApp.settle();
        assertEquals(poems.getId(), stored().articleEntity.getBookId());
        assertEquals(112, shadowOf(writing).getResultCode());
    }

    @Test
    public void deletingFromTheMenuRemovesTheArticleAndCloses() throws Exception {
        Activity writing = openSaved(System.currentTimeMillis());
        shadowOf(writing).clickMenuItem(R.id.action_delete_article);
        TestApp.settle();
        dialog(writing, "DeleteArticle").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.settle();

        assertTrue(writing.isFinishing());
        // Result 111, and the article is gone from both the database and the repository.
        assertEquals(111, shadowOf(writing).getResultCode());
        assertTrue(TestApp.component().database().articleDao().getAllArticles().isEmpty());
        assertTrue(TestApp.component().articleRepository().getArticleEntities().isEmpty());
    }

    @Test
    public void screenshotPutsTheArticleIntoMediaStore() throws Exception {
        // Registers MediaStoreProvider under the MediaStore authority so inserted images can be
        // counted.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity writing = openSaved(System.currentTimeMillis());
        // Write permission is granted before the screenshot action runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(writing).clickMenuItem(R.id.action_screenshot);
        TestApp.settle();
        assertEquals(1, media.images.size());
        assertTrue(media.images.get(0).length() > 0);
    }

    /** Presses back on an edited article and answers the save-or-quit question with the button. */
    private static void leaveAndAnswer(Activity writing, int button) throws Exception {
        writing.onBackPressed();
        TestApp.settle();
        dialog(writing, "QuitTips").getButton(button).performClick();
        TestApp.settle();
    }

    private Activity openAndEdit() throws Exception {
        Activity writing = openSaved(System.currentTimeMillis());
        shadowOf(writing).clickMenuItem(R.id.action_edit_writing);
        ((WritingView) writing.findViewById(R.id.writing_view)).append(" more");
        TestApp.settle();
        return writing;
    }

    @Test
    public void leavingWithChangesAsksToContinueOrQuitWithoutSaving() throws Exception {
        Activity writing = openAndEdit();
        // The negative button keeps the screen open; the neutral one quits without saving, so only
        // one version remains.
        leaveAndAnswer(writing, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(writing.isFinishing());
        leaveAndAnswer(writing, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(writing.isFinishing());
        assertEquals(1, stored().versionEntities.size());
    }

    @Test
    public void saveAndQuitSavesAVersionAndCloses() throws Exception {
        Activity writing = openAndEdit();
        // The positive button saves a second version, finishes with 112, and the home list held in
        // main then shows the new body.
        leaveAndAnswer(writing, AlertDialog.BUTTON_POSITIVE);
        assertTrue(writing.isFinishing());
        assertEquals(2, stored().versionEntities.size());
        assertEquals(112, shadowOf(writing).getResultCode());
        assertTrue(TestApp.texts(main.findViewById(R.id.article_list_main)).contains("Old body more"));
    }
}
