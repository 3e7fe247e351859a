/*
 * Checks that the app's screens start under Robolectric without closing themselves. The first test
 * binds a billing service and opens the home screen. It then expects the tips to be visible and
 * the shelf to hold exactly one book. The second test stores books and one saved article, then
 * opens each remaining screen through `open`. Each start is followed by `TestApp.settle`, so work
 * posted to the app's executor and main looper has run before anything is asserted.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.IInAppBillingService;
import com.mibetor.tlwriting.book.BookActivity;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.setting.AboutActivity;
import com.mibetor.tlwriting.setting.FontDetailActivity;
import com.mibetor.tlwriting.setting.SettingActivity;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.MixWritingActivity;
import com.mibetor.tlwriting.writing.VersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void mainActivityStartsWithTheTipsAndTheShelfListsTheDefaultBook() throws Exception {
        // Registers the billing service for the bind intent before setup, so any bind the home
        // screen makes while it is created resolves to this service.
        TestApp.bindBilling(new IInAppBillingService.Stub());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the focus callback directly, so work the screen does on gaining focus runs before
        // the asserts.
        main.onWindowFocusChanged(true);
        // Runs the executor and the main looper twice, so results that background loads post back
        // to the UI are already applied.
        TestApp.settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.text_main_tips).getVisibility());
        GridView books = main.findViewById(R.id.books_view);
        // A shelf with no books added by the test shows one entry, and its text includes the
        // `default_book` string.
        assertEquals(1, books.getAdapter().getCount());
        assertTrue(TestApp.texts(books).contains(main.getString(R.string.default_book)));
    }

    /**
     * Puts the screen class on the intent, so callers only supply extras. It then starts the
     * screen, gives it focus and settles, and fails if the screen has called finish during
     * start-up.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onWindowFocusChanged(true);
        TestApp.settle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void everyOtherScreenOpens() throws Exception {
        // Seeds the data the screens read: books are loaded and the article repository is
        // initialised before an article is created. The article gets one version titled "Saved"
        // with the empty JSON array as content. Settling afterwards makes sure the save has
        // finished before any screen queries it.
        TestApp.component().bookRepository().loadBooks();
        TestApp.component().articleRepository().init();
        ArticleEntity article = TestApp.component().articleRepository().createArticle(null);
        article.saveArticleContent("Saved", "[]");
        TestApp.component().articleRepository().saveArticle(article);
        TestApp.settle();

        open(SearchActivity.class, new Intent());
        // BookActivity is given the id 1, the book id that new articles carry elsewhere in these
        // tests.
        open(BookActivity.class, new Intent().putExtra("id", 1L));
        open(BookEditActivity.class, new Intent());
        open(SettingActivity.class, new Intent());
        open(FontDetailActivity.class, new Intent());
        open(AboutActivity.class, new Intent());
        open(TemplateSelectActivity.class, new Intent());
        open(MixWritingActivity.class, new Intent());
        open(ImageHeadWritingActivity.class, new Intent());
        open(CardWritingActivity.class, new Intent());
        // VersionActivity is opened for the article saved above, using the id that `saveArticle`
        // gave it.
        assertNotNull(open(VersionActivity.class, new Intent().putExtra("id", article.getId())));
    }
}
