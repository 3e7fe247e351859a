/*
 * Presenter operations for the book edit screen: load a book by id, then save the edited fields.
 */
package com.mibetor.tlwriting.book;

import android.content.Context;

import com.mibetor.tlwriting.app.ResultListener;

public interface BookEditPresenterContract extends ResultListener {

    void loadBook(long bookId);

    boolean saveBook(Context context, String name, String desc);

}
