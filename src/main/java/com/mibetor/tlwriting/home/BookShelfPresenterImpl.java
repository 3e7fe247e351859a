/*
 * Bookshelf presenter that pairs each book with its article count and passes both lists to the
 * attached view.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.BookEntity;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPresenterImpl implements BookShelfPresenter {
    ArticleRepository articleRepository;
    BookRepository bookRepository;

    BookShelfView view;

    public BookShelfPresenterImpl(BookRepository bookRepository, ArticleRepository articleRepository) {
        this.bookRepository = bookRepository;
        this.articleRepository = articleRepository;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadBooks() {
        List<BookEntity> bookEntities = bookRepository.getBooks();
        List<Integer> articleCounts = new ArrayList<>();
        // Counts are added in book order, so articleCounts.get(i) belongs to book i; a null
        // article list counts as 0.
        for (int i = 0; i < bookEntities.size(); i++) {
            List<ArticleEntity> articleModels = articleRepository.getArticleListByBook(bookEntities.get(i).getId());
            articleCounts.add(articleModels == null ? 0 : articleModels.size());
        }
        // The view receives a copy of the book list; a view must be attached, since it is used
        // without a null check.
        view.showBooks(new ArrayList<>(bookEntities), articleCounts);
    }

    @Override
    public void attachView(ResultData result) {
        view = (BookShelfView) result;
    }


}
