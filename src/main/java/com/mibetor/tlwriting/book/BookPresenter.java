/*
 * Backs the book detail screen by loading a book and its articles from the two repositories and
 * pushing them to an attached view. It also deletes the current book. loadBook fills the book
 * field that getBook and deleteBook depend on, so it must run first.
 */
package com.mibetor.tlwriting.book;

import android.util.Log;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.BookEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class BookPresenter implements BookPresenterContract {

    BookRepository bookRepository;
    ArticleRepository articleRepository;
    BookView view;
    BookEntity book;
    DriveSyncHelper driveSyncHelper;
    Executor executor;
    public BookPresenter(ArticleRepository articleRepository,BookRepository bookRepository,DriveSyncHelper driveSyncHelper,Executor executor){
        this.articleRepository = articleRepository;
        this.bookRepository = bookRepository;
        this.driveSyncHelper = driveSyncHelper;
        this.executor = executor;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public BookEntity getBook() {
        return book;
    }

    @Override
    public void loadBook(long bookId) {
        // The list is sorted in place, so the repository has to return a modifiable list.
        List<ArticleEntity> articleList = articleRepository .getArticleListByBook(bookId);
        // Newest articles first
        Collections.sort(articleList, (articleEntity, t1) -> Long.compare(t1.getCreateTime(), articleEntity .getCreateTime()));

        // Reads the in-memory book list, so the result is null unless loadBooks has put a book
        // with this id there.
        book = bookRepository.getBookById(bookId);
        // Without an attached view the book is still loaded, so getBook works before attachView.
        if(view != null){
            view.showArticles(articleList);
            view.showDesc(book.getDesc());
            view.showName(book.getName());
        }
    }

    @Override
    public void deleteBook(boolean removeArticles) {
        try {
            // The book is flagged deleted in the repository before its articles are handled.
            bookRepository .removeBook( book );
            executor .execute(() -> {
                try {
                    if(driveSyncHelper.isAuthorized())
                        driveSyncHelper.updateBook();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // removeArticles chooses between deleting the book's articles and moving them to the
            // default book.
            if( removeArticles ) {
                articleRepository .deleteBookAndArticle( book );
            }else{
                articleRepository .change2DefaultBook( book );
            }
        }catch (Exception e){
            // Errors from either repository are only logged, and the caller gets no signal.
            Log.e("BookPresenter","deleteBook ----->"+e.toString());
        }
    }

    @Override
    public void attachView(ResultData resultData) {
        this.view = (BookView) resultData;
    }

}
