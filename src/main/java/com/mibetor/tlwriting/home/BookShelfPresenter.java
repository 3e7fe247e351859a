/*
 * Presenter contract for the bookshelf screen, which only loads books.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.app.ResultListener;

public interface BookShelfPresenter extends ResultListener{
    void loadBooks();
}
