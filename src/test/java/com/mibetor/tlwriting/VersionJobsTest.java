/*
 * Tests the version-history screen that is opened from the writing screen. `openHistory` stores an
 * article with three versions and starts the home screen. It then opens the first row, taps the
 * history menu item and builds VersionActivity from the Intent that was recorded. It keeps the
 * home screen, the writing screen, the history Intent and the article in fields, so every test
 * must call it first. The tests cover the order of the list, viewing a chosen version and then
 * making it current, and deleting by swipe with undo, where deletions only reach the database once
 * the screen is destroyed.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.writing.VersionActivity;
import com.mibetor.tlwriting.writing.WritingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VersionJobsTest {

    /**
     * These four fields are set by `openHistory` and are null until it has run.
     */
    private MainActivity main;
    private Activity writing;
    private Intent history;
    private ArticleEntity article;

    /** An article with three versions (First, Second, Third current), its history opened from the writing screen. */
    private ActivityController<VersionActivity> openHistory() throws Exception {
        // Books are loaded first, so book 1, which the article is saved into, is there.
        TestApp.component().bookRepository().loadBooks();
        article = TestApp.saveArticle("First", "one", 1_000_000L, 1);
        // The later versions use a save time one second and then two seconds past now, with the
        // same value as their id. Second and Third therefore sort after First, Third becomes the
        // current version, and both ids are far from the small ids TestApp hands out.
        long saveTime = System.currentTimeMillis() + 1_000;
        for (String title : new String[] {"Second", "Third"}) {
            ArticleVersionEntity version = article.saveArticleContent(title, "[{\"mType\":\"text\",\"content\":\"" + title + " text\"}]");
            version.id = saveTime;
            version.saveTime = saveTime;
            saveTime += 1_000;
            article.setCurVersionId(version.id);
            TestApp.component().articleRepository().saveVersion(version);
        }
        // The article is saved after the loop, so the stored current version is Third.
        TestApp.component().articleRepository().saveArticle(article);
        TestApp.settle();
        main = TestApp.startMain();
        writing = TestApp.openFirstRow(main);
        shadowOf(writing).clickMenuItem(R.id.action_history_version);
        // The history Intent is kept so it can be passed back as the request when the screen's
        // result is delivered by hand.
        history = shadowOf(writing).getNextStartedActivityForResult().intent;
        // The controller is returned rather than the activity, so a test can drive the lifecycle
        // through to destroy.
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class, history).setup();
        TestApp.settle();
        return controller;
    }

    private static String shown(VersionActivity versions) {
        return TestApp.texts(versions.findViewById(R.id.history_list));
    }

    @Test
    public void historyListsTheOtherVersionsNewestFirst() throws Exception {
        VersionActivity versions = openHistory().get();
        String rows = shown(versions);
        // The current version (Third) is not listed but is shown in the title. The other versions
        // are listed newest first, so Second appears above First.
        assertTrue(rows, rows.indexOf("Second") < rows.indexOf("First") && rows.contains("Second text"));
        assertFalse(rows, rows.contains("Third"));
        assertTrue(versions.getTitle().toString().startsWith("Third"));
    }

    @Test
    public void aPickedVersionIsShownLockedAndCanBecomeCurrent() throws Exception {
        VersionActivity versions = openHistory().get();
        RecyclerView list = versions.findViewById(R.id.history_list);
        // Position 0 holds the current version, so position 1 is Second. Tapping it finishes the
        // screen with a result.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.version_card).performClick();
        assertTrue(versions.isFinishing());
        // The result is passed to the writing screen by hand, because the two activities were
        // built separately.
        shadowOf(writing).receiveResult(history, shadowOf(versions).getResultCode(), shadowOf(versions).getResultIntent());
        TestApp.settle();

        WritingView body = writing.findViewById(R.id.writing_view);
        assertEquals("Second text", body.getText().toString());
        // The chosen version is shown with the editor disabled, and the base-line menu item goes
        // back to the current version's text.
        assertFalse(body.isEnabled());
        shadowOf(writing).clickMenuItem(R.id.action_base_line);
        TestApp.settle();
        assertEquals("Third text", body.getText().toString());

        // The same result is delivered again to show Second, which use_version then stores as the
        // article's current version. The test also expects the writing screen to have set result
        // code 112 and the home list to show Second.
        shadowOf(writing).receiveResult(history, shadowOf(versions).getResultCode(), shadowOf(versions).getResultIntent());
        TestApp.settle();
        shadowOf(writing).clickMenuItem(R.id.action_use_version);
        TestApp.settle();
        ArticleEntity stored = TestApp.component().database().articleDao().query(article.getId());
        assertEquals(article.getVersionList().get(1).id, stored.getCurVersionId());
        assertEquals(112, shadowOf(writing).getResultCode());
        assertTrue(TestApp.texts(main.findViewById(R.id.article_list_main)).contains("Second"));
    }

    private static ItemTouchHelper.Callback swipe(VersionActivity versions) throws Exception {
        // Reads VersionActivity's private `itemTouchHelper` and that helper's callback through
        // reflection, so tests can call the swipe callbacks directly instead of performing a touch
        // gesture.
        Field helper = VersionActivity.class.getDeclaredField("itemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(helper.get(versions));
    }

    private static AlertDialog deleteDialog(VersionActivity versions) {
        // The delete dialog is found through its fragment tag, `deleteVersion`.
        return (AlertDialog) ((DialogFragment) versions.getSupportFragmentManager().findFragmentByTag("deleteVersion")).getDialog();
    }

    /** Swipes the version at the position away and answers DeleteVersionDialog with the button. */
    private static void swipeAndAnswer(VersionActivity versions, int position, int button) throws Exception {
        RecyclerView list = versions.findViewById(R.id.history_list);
        // A left swipe is reported on the holder, which should show the delete dialog. Settling
        // first makes sure the dialog is up before its button is clicked.
        swipe(versions).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        TestApp.settle();
        deleteDialog(versions).getButton(button).performClick();
        TestApp.settle();
    }

    private static View snackbarAction(VersionActivity versions) {
        return versions.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void swipingDeletesAVersionWithUndoAndLeavingDeletesOnlyWhatIsStillDeleted() throws Exception {
        ActivityController<VersionActivity> controller = openHistory();
        VersionActivity versions = controller.get();
        RecyclerView list = versions.findViewById(R.id.history_list);
        ItemTouchHelper.Callback swipe = swipe(versions);

        // Cancelling keeps Second in the list. Confirming removes it and shows a Snackbar whose
        // undo action puts it back. First, at position 2, is then deleted with no undo.
        swipeAndAnswer(versions, 1, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown(versions).contains("Second"));
        swipeAndAnswer(versions, 1, AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown(versions).contains("Second"));
        snackbarAction(versions).performClick();
        TestApp.settle();
        assertTrue(shown(versions).contains("Second"));
        swipeAndAnswer(versions, 2, AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown(versions).contains("First"));

        RecyclerView.ViewHolder current = list.findViewHolderForAdapterPosition(0);
        // For the current version, drawing a swipe raises its threshold above 1, so a full swipe
        // cannot pass it. Clearing the view shows the message that the current version cannot be
        // deleted.
        swipe.onChildDraw(new Canvas(), list, current, 10, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertTrue(swipe.getSwipeThreshold(current) > 1);
        swipe.clearView(list, current);
        TestApp.settle();
        TextView message = versions.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(versions.getString(R.string.cur_version_cannot_delete), message.getText().toString());

        // Destroying the screen carries out the deletions that remain. Second was restored, so
        // only First goes, which leaves Second and Third.
        controller.pause().stop().destroy();
        TestApp.settle();
        assertEquals(2, TestApp.component().database().articleVersionDao().getAllVersion().size());
    }
}
