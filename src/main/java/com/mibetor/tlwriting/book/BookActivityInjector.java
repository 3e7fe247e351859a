/*
 * Puts a presenter and an article list adapter straight into a BookActivity's package-visible
 * fields, so callers supply them before the activity uses them.
 */
package com.mibetor.tlwriting.book;

import com.mibetor.tlwriting.home.ArticleListAdapter;

public final class BookActivityInjector {
    public static void injectPresenter(BookActivity activity,BookPresenterContract presenter) {
        activity.presenter = presenter;
    }

    public static void injectAdapter(BookActivity activity, ArticleListAdapter adapter) {
        activity.articleAdapter = adapter;
    }
}
