/*
 * Builds the presentation-layer objects. Each method takes already built data objects
 * (repositories, executor, database, sync helper) and passes them to a new presenter or adapter,
 * so every call yields a fresh instance. The module keeps no state. The providers in this package
 * call these methods and null-check the result. The three writing methods share one return type,
 * so a caller selects the concrete presenter by which method it calls, not by type.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookEditPresenter;
import com.mibetor.tlwriting.book.BookEditPresenterContract;
import com.mibetor.tlwriting.book.BookPresenter;
import com.mibetor.tlwriting.book.BookPresenterContract;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.ArticleListAdapter;
import com.mibetor.tlwriting.home.ArticlesPresenter;
import com.mibetor.tlwriting.home.ArticlesPresenterImpl;
import com.mibetor.tlwriting.home.BookShelfPresenter;
import com.mibetor.tlwriting.home.BookShelfPresenterImpl;
import com.mibetor.tlwriting.home.HomePresenter;
import com.mibetor.tlwriting.home.HomePresenterImpl;
import com.mibetor.tlwriting.search.SearchPresenter;
import com.mibetor.tlwriting.search.SearchPresenterImpl;
import com.mibetor.tlwriting.writing.CardWritingPresenter;
import com.mibetor.tlwriting.writing.ImageHeadPagerWritingPresenter;
import com.mibetor.tlwriting.writing.MixWritingPresenter;
import com.mibetor.tlwriting.writing.VersionPresenter;
import com.mibetor.tlwriting.writing.VersionPresenterImpl;
import com.mibetor.tlwriting.writing.WritingPresenterContract;

import java.util.concurrent.Executor;

public class AppModule {

    /**
     * The adapter receives the executor, database, book repository and sync helper in the same
     * order as its constructor parameters, with nothing reordered.
     */
    public ArticleListAdapter provideArticleListAdapter(Executor executor, AppDatabase database, BookRepository bookRepository, DriveSyncHelper syncHelper) {
        return new ArticleListAdapter(executor,database,bookRepository,syncHelper);
    }

    /**
     * Returns the articles presenter, which depends on the article repository alone.
     * HomeListFactory is the provider that calls this method.
     */
    public ArticlesPresenter provideHomeList(ArticleRepository articleRepository) {
        return new ArticlesPresenterImpl(articleRepository);
    }

    /**
     * This method takes the book repository first, but BookPresenter's constructor takes the
     * article repository first, so the two are swapped on the way in. BookListFactory passes
     * arguments in this method's order, book repository first.
     */
    public BookPresenterContract provideBookList(BookRepository bookRepository,
                                                 ArticleRepository articleRepository,
                                                 DriveSyncHelper driveSyncHelper,
                                                 Executor executor) {
        return new BookPresenter(articleRepository,bookRepository,driveSyncHelper,executor);
    }

    /**
     * The parameter order here is the reverse of provideBookList, with the article repository
     * first. BookEditPresenter's constructor wants the book repository first, so this method swaps
     * them before calling it.
     */
    public BookEditPresenterContract provideBookEdit(ArticleRepository articleRepository,
                                                     BookRepository bookRepository,
                                                     DriveSyncHelper driveSyncHelper,
                                                     Executor executor) {
        return new BookEditPresenter(bookRepository,articleRepository,driveSyncHelper,executor);
    }

    /**
     * The shelf presenter gets both repositories but no executor or sync helper, in the same order
     * as the parameters.
     */
    public BookShelfPresenter provideBookShelf(BookRepository bookRepository,
                                               ArticleRepository articleRepository) {
        return new BookShelfPresenterImpl(bookRepository,articleRepository);
    }

    /**
     * The home presenter receives the article repository, book repository and executor in
     * constructor order.
     */
    public HomePresenter provideHome(ArticleRepository articleRepository,
                                     BookRepository bookRepository,
                                     Executor executor) {
        return new HomePresenterImpl(articleRepository,bookRepository,executor);
    }

    /**
     * Card, image-head and mixed writing all take the same five objects in the same order and
     * return WritingPresenterContract. Only the concrete presenter constructed differs between
     * them.
     */
    public WritingPresenterContract provideCardWriting(ArticleRepository articleRepository,
                                                       BookRepository bookRepository,
                                                       Executor executor,
                                                       DriveSyncHelper driveSyncHelper,
                                                       AppDatabase database) {
        return new CardWritingPresenter(articleRepository, bookRepository, executor,driveSyncHelper,database);
    }

    /**
     * Same inputs and order as provideCardWriting, but it builds ImageHeadPagerWritingPresenter
     * instead.
     */
    public WritingPresenterContract provideImageHeadWriting(ArticleRepository articleRepository,
                                                       BookRepository bookRepository,
                                                       Executor executor,
                                                       DriveSyncHelper driveSyncHelper,
                                                       AppDatabase database) {
        return new ImageHeadPagerWritingPresenter(articleRepository, bookRepository, executor,driveSyncHelper,database);
    }

    /**
     * Same inputs and order again, producing MixWritingPresenter.
     */
    public WritingPresenterContract provideMixWriting(ArticleRepository articleRepository,
                                                      BookRepository bookRepository,
                                                      Executor executor,
                                                      DriveSyncHelper driveSyncHelper,
                                                      AppDatabase database) {
        return new MixWritingPresenter(articleRepository, bookRepository, executor,driveSyncHelper,database);
    }

    /**
     * The version and search presenters each need only the article repository.
     */
    public VersionPresenter provideVersion(ArticleRepository articleRepository) {
        return new VersionPresenterImpl(articleRepository);
    }

    public SearchPresenter provideSearch(ArticleRepository articleRepository) {
        return new SearchPresenterImpl(articleRepository);
    }
}
