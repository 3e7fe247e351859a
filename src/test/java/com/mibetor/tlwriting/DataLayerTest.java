/*
 * Checks the data layer through the AppComponent of the application that Robolectric builds from
 * the manifest. One test finds the database open and handed out as a single instance, one finds an
 * article loaded together with both of its versions, and one finds that loading books into an
 * empty database creates the default book.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.data.ArticleWithVersionList;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.g.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private AppComponent component() {
        // The cast needs the manifest's application class to be WritingApp.
        return ((WritingApp) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    @Test
    public void applicationFromManifestHandsOutTheDatabase() {
        AppDatabase database = component().database();
        assertNotNull(database.getOpenHelper().getWritableDatabase());
        // A second call must return the same database object.
        assertSame(database, component().database());
    }

    @Test
    public void articleWithTwoVersionsComesBackWithBoth() {
        AppDatabase database = component().database();
        ArticleEntity article = new ArticleEntity();
        article.setId(7);
        article.setBookId(1);
        // curVersionId 2 points at the version titled "second", so the title read later comes from
        // that version and not from version 1.
        article.setCurVersionId(2);
        database.articleDao().insert(article);
        database.articleVersionDao().insert(version(1, 7, "first"), version(2, 7, "second"));

        List<ArticleWithVersionList> all = database.articleDao().getAllArticles();
        assertEquals(1, all.size());
        assertEquals(7, all.get(0).articleEntity.getId());
        assertEquals(2, all.get(0).versionEntities.size());
        // The versions are attached with setVersionList before getTitle, which reads the current
        // version.
        all.get(0).articleEntity.setVersionList(all.get(0).versionEntities);
        assertEquals("second", all.get(0).articleEntity.getTitle());
    }

    @Test
    public void loadBooksOnEmptyDatabaseCreatesTheDefaultBook() {
        BookRepository books = component().bookRepository();
        books.loadBooks();
        // The default book is expected under id 1, named by the default_book string.
        BookEntity book = books.getBookById(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_book), book.getName());
        assertEquals(1, component().database().bookDao().getAll().size());
    }

    private static ArticleVersionEntity version(long id, long articleId, String title) {
        ArticleVersionEntity version = new ArticleVersionEntity();
        version.id = id;
        version.aId = articleId;
        version.title = title;
        // Content is an empty JSON array.
        version.articleContent = "[]";
        return version;
    }
}
