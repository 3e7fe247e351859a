/*
 * Robolectric tests that drive the book features through their screens: search, the shelf, and
 * creating, editing and deleting books. started follows the intent the previous screen launched
 * and builds that screen, book adds a book straight to the repository, shelf opens the shelf from
 * the navigation drawer, and typeInto fills a text field. The intent field keeps the last intent
 * that started followed, so a test can hand a result back to the launching activity with
 * receiveResult. TestApp.settle is called after each step before results are read.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.mibetor.tlwriting.book.BookActivity;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.writing.MixWritingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    /**
     * Set by started and used later as the request intent in receiveResult.
     */
    private Intent intent;

    private <T extends Activity> T started(Activity from, Class<T> screen) throws Exception {
        // A screen started for a result is preferred, with a plain startActivity as the fallback.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        intent = next != null ? next.intent : shadowOf(from).getNextStartedActivity();
        // Fails early when the click opened a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so its extras reach the new activity.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.settle();
        return activity;
    }

    private static BookEntity book(String name, String desc) throws Exception {
        BookEntity book = new BookEntity();
        book.setName(name);
        book.setDesc(desc);
        // Callers read getId from the returned entity, so the test depends on addBook filling in
        // the id.
        TestApp.component().bookRepository().addBook(book);
        TestApp.settle();
        return book;
    }

    private static MainActivity shelf() throws Exception {
        MainActivity main = TestApp.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bookShelf, 0);
        TestApp.settle();
        return main;
    }

    private static void typeInto(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void searchMatchesTitlesInTheSavedModeAndOpensAResult() throws Exception {
        TestApp.saveArticle("Summer Notes", "warm", 1_000_000L, 1);
        TestApp.saveArticle("Winter", "cold", 2_000_000L, 1);
        // Display mode 2 is saved before the home screen starts; the later check for
        // layout_large_item ties this mode to the large row layout.
        AppSettings.setDisplayMode(RuntimeEnvironment.getApplication(), 2);
        TestApp.settle();
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.toolbar_main).performClick();
        SearchActivity search = started(main, SearchActivity.class);

        // The lower-case query still finds "Summer Notes", so title matching ignores case here.
        typeInto(search, R.id.search_input, "summer");
        TestApp.settle();
        String rows = TestApp.texts(search.findViewById(R.id.search_result));
        assertTrue(rows, rows.contains("Summer Notes") && !rows.contains("Winter"));
        assertNotNull(search.findViewById(R.id.layout_large_item));
        // A query that matches no title must show no_result_tips.
        typeInto(search, R.id.search_input, "autumn");
        TestApp.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_tips).getVisibility());

        typeInto(search, R.id.search_input, "Summer");
        TestApp.settle();
        search.findViewById(R.id.card_layout_large_item).performClick();
        Intent opened = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(MixWritingActivity.class.getName(), opened.getComponent().getClassName());
        // The result 112 from the writing screen must be passed on as the search screen's own
        // result when back is pressed.
        shadowOf(search).receiveResult(opened, 112, null);
        search.findViewById(R.id.back_search).performClick();
        TestApp.settle();
        assertEquals(112, shadowOf(search).getResultCode());
    }

    @Test
    public void theShelfShowsBooksWithCountsAndABookPageItsArticles() throws Exception {
        // loadBooks runs first so the default book exists ahead of the new one.
        TestApp.component().bookRepository().loadBooks();
        BookEntity poems = book("Poems", "short ones");
        TestApp.saveArticle("Old poem", "a", 1_000_000L, poems.getId());
        TestApp.saveArticle("New poem", "b", 2_000_000L, poems.getId());
        TestApp.settle();
        MainActivity main = shelf();
        GridView books = main.findViewById(R.id.books_view);
        String shelf = TestApp.texts(books);
        // The count is expected as the digit followed by the article_unit string, for example "2"
        // plus that unit.
        assertTrue(shelf, shelf.contains("Poems") && shelf.contains("short ones") && shelf.contains("2" + main.getString(R.string.article_unit)));

        // Position 1 is expected to be Poems, with the default book at position 0.
        books.getAdapter().getView(1, null, books).findViewById(R.id.book_item_content).performClick();
        BookActivity page = started(main, BookActivity.class);
        String rows = TestApp.texts(page.findViewById(R.id.article_list_book));
        // The newer article (saved at 2,000,000) must be listed above the older one.
        assertTrue(rows, rows.indexOf("New poem") < rows.indexOf("Old poem"));
        assertEquals("Poems", ((CollapsingToolbarLayout) page.findViewById(R.id.toolbar_layout_book)).getTitle().toString());
        assertTrue(TestApp.texts(page.findViewById(R.id.desc_book_activity)).contains("short ones"));
    }

    @Test
    public void createABookWithANameButNotWithABlankOne() throws Exception {
        MainActivity main = shelf();
        main.findViewById(R.id.add_book_main).performClick();
        BookEditActivity edit = started(main, BookEditActivity.class);
        // A name of only spaces must be refused, so the book count stays at the single book
        // already present.
        typeInto(edit, R.id.create_book_name, "   ");
        edit.findViewById(R.id.finish_create).performClick();
        TestApp.settle();
        assertEquals(1, TestApp.component().bookRepository().getBooks().size());

        typeInto(edit, R.id.create_book_name, "Travel");
        typeInto(edit, R.id.create_book_desc, "trips");
        edit.findViewById(R.id.finish_create).performClick();
        TestApp.settle();
        // After a valid save the edit screen finishes with 120, which is then handed to the shelf
        // so it reloads and shows "Travel".
        assertEquals(120, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(intent, 120, null);
        TestApp.settle();
        assertTrue(TestApp.texts(main.findViewById(R.id.books_view)).contains("Travel"));
    }

    @Test
    public void editABookFromItsPage() throws Exception {
        TestApp.component().bookRepository().loadBooks();
        BookEntity poems = book("Poems", "short ones");
        // The book page is opened directly with the book id in the "id" extra.
        BookActivity page = Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("id", poems.getId())).setup().get();
        shadowOf(page).clickMenuItem(R.id.action_edit_book);
        BookEditActivity edit = started(page, BookEditActivity.class);
        assertEquals("Poems", ((EditText) edit.findViewById(R.id.create_book_name)).getText().toString());
        typeInto(edit, R.id.create_book_name, "Verses");
        edit.findViewById(R.id.finish_create).performClick();
        TestApp.settle();

        // The edit screen's own result code is handed back, and the page must then retitle itself.
        shadowOf(page).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        assertEquals("Verses", ((CollapsingToolbarLayout) page.findViewById(R.id.toolbar_layout_book)).getTitle().toString());
        assertTrue(TestApp.texts(shelf().findViewById(R.id.books_view)).contains("Verses"));
    }

    /**
     * Deletes a book from its page through the dialog tagged "deleteBook"; with withArticles the
     * first list item is clicked before confirming, so the book's articles are deleted rather than
     * moved, and the page must finish with 122.
     */
    private static void deleteBook(BookEntity book, boolean withArticles) throws Exception {
        BookActivity page = Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("id", book.getId())).setup().get();
        shadowOf(page).clickMenuItem(R.id.action_delete_book);
        TestApp.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("deleteBook")).getDialog();
        if (withArticles) {
            dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        }
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertEquals(122, shadowOf(page).getResultCode());
    }

    @Test
    public void deletingABookMovesOrDeletesItsArticles() throws Exception {
        TestApp.component().bookRepository().loadBooks();
        BookActivity defaultPage = Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("id", 1L)).setup().get();
        // Book 1, the default book, must not offer the delete action.
        assertFalse(((Toolbar) defaultPage.findViewById(R.id.book_activity_toolbar)).getMenu().findItem(R.id.action_delete_book).isVisible());
        BookEntity kept = book("Kept articles", "");
        BookEntity dropped = book("Dropped articles", "");
        ArticleEntity moved = TestApp.saveArticle("Moved", "a", 1_000_000L, kept.getId());
        ArticleEntity gone = TestApp.saveArticle("Gone", "b", 2_000_000L, dropped.getId());
        TestApp.settle();

        deleteBook(kept, false);
        deleteBook(dropped, true);
        // The article of the book deleted without its articles moves to book 1.
        assertEquals(1L, TestApp.component().database().articleDao().query(moved.getId()).getBookId());
        // The other article is still stored but flagged with isDelete.
        assertTrue(TestApp.component().database().articleDao().query(gone.getId()).isDelete());
        String shelf = TestApp.texts(shelf().findViewById(R.id.books_view));
        assertFalse(shelf, shelf.contains("Kept articles") || shelf.contains("Dropped articles"));
    }
}
