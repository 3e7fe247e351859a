/*
 * Static setters that assign an adapter, book repository, database, executor and presenter to the
 * matching package-visible fields of an ArticlesFragment. Each one overwrites the field's current
 * value without checks, and the methods impose no order among themselves.
 */
package com.mibetor.tlwriting.home;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;

import java.util.concurrent.Executor;

public final class ArticlesFragmentInjector {
  public static void injectAdapter(ArticlesFragment instance, ArticleListAdapter adapter) {
    instance.articleAdapter = adapter;
  }

  public static void injectBookRepository(ArticlesFragment instance,
      BookRepository bookRepository) {
    instance.bookRepository = bookRepository;
  }

  public static void injectDatabase(ArticlesFragment instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectExecutor(ArticlesFragment instance, Executor executor) {
    instance.executor = executor;
  }

  public static void injectPresenter(ArticlesFragment instance, ArticlesPresenter presenter) {
    instance.presenter = presenter;
  }
}
