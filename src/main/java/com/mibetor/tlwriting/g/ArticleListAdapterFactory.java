/*
 * Builds an ArticleListAdapter for dependency injection. The constructor stores an AppModule and
 * four dependency providers. get takes an executor, a database, a book repository and a sync
 * helper from those providers. The static provideArticleListAdapter passes them to the module and
 * throws if the module returns null.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.home.ArticleListAdapter;

import java.util.concurrent.Executor;

/**
 * The class implements the raw Provider type so that get can return ArticleListAdapter, a
 * covariant override of Object; the suppressions cover that raw use.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArticleListAdapterFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<Executor> executorProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<DriveSyncHelper> syncHelperProvider;

  public ArticleListAdapterFactory(AppModule module, javax.inject.Provider<Executor> executorProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<DriveSyncHelper> syncHelperProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
    this.databaseProvider = databaseProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
  }

  @Override
  public ArticleListAdapter get() {
    // Each call asks every dependency provider again, so whether instances are shared is decided
    // by those providers, not here.
    return provideArticleListAdapter(module, executorProvider.get(), databaseProvider.get(), bookRepositoryProvider.get(), syncHelperProvider.get());
  }

  public static ArticleListAdapter provideArticleListAdapter(AppModule instance, Executor executor,
      AppDatabase database, BookRepository bookRepository, DriveSyncHelper syncHelper) {
    ArticleListAdapter adapter = instance.provideArticleListAdapter(executor, database, bookRepository, syncHelper);
    dagger.internal.Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
    return adapter;
  }
}
