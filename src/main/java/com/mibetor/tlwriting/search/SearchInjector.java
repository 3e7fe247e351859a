/*
 * Static setters write each injected dependency straight into SearchActivity's package-visible
 * fields, one method per field. They share no state and can run in any order, but they rely on
 * those fields staying non-private and in this package.
 */
package com.mibetor.tlwriting.search;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.home.ArticleListAdapter;

import java.util.concurrent.Executor;

public final class SearchInjector {
  public static void injectAdapter(SearchActivity instance, ArticleListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBookRepository(SearchActivity instance, BookRepository bookRepository) {
    instance.bookRepository = bookRepository;
  }

  public static void injectDatabase(SearchActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectExecutor(SearchActivity instance, Executor executor) {
    instance.executor = executor;
  }

  public static void injectPresenter(SearchActivity instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }
}
