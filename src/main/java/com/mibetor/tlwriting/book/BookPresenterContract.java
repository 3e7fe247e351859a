/*
 * Presenter operations for a book's detail screen: load it, read the loaded book, and delete it.
 */
package com.mibetor.tlwriting.book;

import com.mibetor.tlwriting.app.ResultListener;
import com.mibetor.tlwriting.data.BookEntity;

public interface BookPresenterContract extends ResultListener {

    BookEntity getBook();

    void loadBook(long bookId);

    void deleteBook(boolean removeArticles);
}
