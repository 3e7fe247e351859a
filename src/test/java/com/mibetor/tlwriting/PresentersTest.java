/*
 * Tests the presenters and the text-meta workers against the application's AppComponent, without
 * driving full screens. Undo and redo are checked on a TextMetaWorker, and saved JSON is
 * deserialized into linked text and image workers. The article list's date filter, the search
 * presenter and the book-edit presenter get articles from the repository through small views that
 * only record what they are given.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookEditPresenter;
import com.mibetor.tlwriting.book.BookEditView;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.data.MetaRecorder;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.data.TextMetaWorker;
import com.mibetor.tlwriting.g.AppComponent;
import com.mibetor.tlwriting.home.ArticlesPresenterImpl;
import com.mibetor.tlwriting.home.ArticlesView;
import com.mibetor.tlwriting.search.SearchPresenterImpl;
import com.mibetor.tlwriting.search.SearchView;
import com.mibetor.tlwriting.writing.MetaBuilderFactory;
import com.mibetor.tlwriting.writing.MixWritingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /**
     * Every test uses the repositories of the running test application's component.
     */
    private final AppComponent component = ((WritingApp) RuntimeEnvironment.getApplication()).getAppComponent();
    private List<ArticleEntity> shown;

    private ArticleEntity article(String title, long createTime) {
        // The id and the create time share one value, so each test article gets a distinct id.
        ArticleEntity article = component.articleRepository().createArticle(null);
        article.setId(createTime);
        article.setCreateTime(createTime);
        article.setTitle(title);
        return article;
    }

    @Test
    public void undoAndRedoGiveBackTheTextBeforeAndAfterAnEdit() {
        MetaRecorder recorder = new MetaRecorder();
        TextMetaWorker worker = new TextMetaWorker(recorder, RuntimeEnvironment.getApplication());
        // Recording is locked while the starting content is set, so the undo below returns to
        // "Hello" instead of an earlier state.
        recorder.setLockRecord(true);
        worker.setContent("Hello");
        worker.setRoot(true);
        recorder.setLockRecord(false);

        // One record is opened before both the text change and the bold change, and a single undo
        // reverts both of them.
        recorder.startNewRecord(0, 5);
        worker.setContent("Hello world");
        worker.setBold(true);

        List<MetaWorker> changed = new ArrayList<>();
        int[] span = new int[3];
        // undo returns the worker it changed; the list and int array are passed for the recorder
        // to fill.
        assertEquals(worker, recorder.undo(worker, changed, span, null));
        assertEquals("Hello", worker.getContent());
        assertFalse(worker.isBold());

        recorder.redo(worker, changed, span, null);
        assertEquals("Hello world", worker.getContent());
        assertTrue(worker.isBold());
    }

    @Test
    public void deserializeLinksTheSavedTextAndImageWorkersWithTheirStyles() {
        MixWritingActivity activity = Robolectric.buildActivity(MixWritingActivity.class).setup().get();
        // The saved JSON holds a root text worker with bold set and size 20, followed by an image
        // worker for /x.png.
        String saved = "[{\"mType\":\"text\",\"content\":\"Hello \",\"bold\":true,\"textSize\":20,\"isRoot\":true},"
                + "{\"mType\":\"image\",\"content\":\" /x.png \",\"imageUri\":\"/x.png\",\"imageWidth\":100}]";
        MetaRecorder recorder = new MetaRecorder();
        recorder.setLockRecord(true);
        // The recorder is locked so loading the saved content is not recorded as an edit.
        MetaWorker head = MetaBuilderFactory.createBuilder(activity).deserialize(activity, saved, new HashMap<>(), recorder);

        assertEquals("Hello ", head.getContent());
        assertTrue(((TextMetaWorker) head).isBold());
        assertEquals(20, ((TextMetaWorker) head).getTextSize());
        ImageMetaWorker image = (ImageMetaWorker) head.getNext();
        assertEquals("/x.png", image.getImageUri());
        // The image worker links back to the text worker through getPre.
        assertEquals(head, image.getPre());
    }

    @Test
    public void filterByDateKeepsOnlyThatDay() {
        Calendar today = Calendar.getInstance();
        ArticleEntity todays = article("today", today.getTimeInMillis());
        // Created exactly 24 hours earlier, so it falls on the previous day.
        article("yesterday", today.getTimeInMillis() - 24 * 3600 * 1000L);
        ArticlesPresenterImpl presenter = new ArticlesPresenterImpl(component.articleRepository());
        // The view lambda only keeps the last list it is shown.
        presenter.attachView((ArticlesView) (articles, listMode) -> shown = articles);

        presenter.filterByDate(today);
        assertEquals(1, shown.size());
        assertEquals(todays, shown.get(0));
    }

    /**
     * A plain activity that implements SearchView and keeps the last list it is shown, for the
     * presenter to attach to.
     */
    public static class ResultsActivity extends Activity implements SearchView {
        List<ArticleEntity> results;

        @Override
        public void showResults(List<ArticleEntity> list, int viewType) {
            results = list;
        }
    }

    @Test
    public void searchMatchesTitlesCaseBlindAndNothingForAnEmptyQuery() {
        article("My First Story", 1000);
        article("Shopping list", 2000);
        // The activity is only built, never set up, since the test needs just its instance.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).get();
        SearchPresenterImpl presenter = new SearchPresenterImpl(component.articleRepository());
        presenter.attachView(activity);

        // "first STORY" matches "My First Story" despite the different case, and leaves out
        // "Shopping list".
        presenter.filterArticles("first STORY");
        assertEquals(1, activity.results.size());
        assertEquals("My First Story", activity.results.get(0).getTitle());

        // An empty query gives an empty list, not every article.
        presenter.filterArticles("");
        assertTrue(activity.results.isEmpty());
    }

    @Test
    public void saveBookAddsANewBookAndReportsNoChangeWhenUnchanged() {
        component.bookRepository().loadBooks();
        BookEditPresenter presenter = new BookEditPresenter(component.bookRepository(),
                component.articleRepository(), component.driveSyncHelper(), component.executor());
        presenter.attachView(new BookEditView() {
            public void showName(String name) { }
            public void showDesc(String desc) { }
        });
        presenter.loadBook(0);

        // Saving a new name returns true and raises the book count to 2; saving the same name and
        // description again returns false.
        assertTrue(presenter.saveBook(RuntimeEnvironment.getApplication(), "Poems", "short ones"));
        assertEquals(2, component.bookRepository().getBooks().size());
        assertFalse(presenter.saveBook(RuntimeEnvironment.getApplication(), "Poems", "short ones"));
    }
}
