/*
 * Puts a presenter into a BookEditActivity's presenter field for later use.
 */
package com.mibetor.tlwriting.book;

public final class BookEditActivityInjector {
    public static void injectPresenter(BookEditActivity activity, BookEditPresenterContract presenter) {
        activity.presenter = presenter;
    }
}
