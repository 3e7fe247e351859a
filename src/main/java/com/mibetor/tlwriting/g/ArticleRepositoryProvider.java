/*
 * Supplies the article repository on demand. It holds the data module plus providers for the book
 * repository, database and executor. On each get() it pulls one value from each provider, hands
 * them to the module and rejects a null result. The static create and provideArticleRepository let
 * callers build the provider or the repository without going through get().
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

/**
 * Implements the raw Provider type, so code holding it only as Provider sees get() as returning
 * Object. The narrower ArticleRepository return type is visible only through this class.
 */
@SuppressWarnings("rawtypes")
public final class ArticleRepositoryProvider implements javax.inject.Provider {
  private final DataModule module;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public ArticleRepositoryProvider(DataModule module, javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ArticleRepository get() {
    // The three providers are queried in this order on every call, so whether the values are new
    // or reused is up to those providers.
    return provideArticleRepository(module, bookRepositoryProvider.get(), databaseProvider.get(), executorProvider.get());
  }

  public static ArticleRepositoryProvider create(DataModule module,
      javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<Executor> executorProvider) {
    return new ArticleRepositoryProvider(module, bookRepositoryProvider, databaseProvider, executorProvider);
  }

  public static ArticleRepository provideArticleRepository(DataModule instance,
      BookRepository bookRepository, AppDatabase appDatabase, Executor executor) {
    ArticleRepository repository = instance.provideArticleRepository(bookRepository, appDatabase, executor);
    // If the module returns null, this throws NullPointerException with this message instead of
    // passing null along.
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
