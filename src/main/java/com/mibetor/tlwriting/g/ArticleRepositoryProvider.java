package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
public final class ArticleRepositoryProvider implements javax.inject.Provider {
  private final DataModule module;

  private final javax.inject.Provider<BookRepository> bookManagerProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public ArticleRepositoryProvider(DataModule module, javax.inject.Provider<BookRepository> bookManagerProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.bookManagerProvider = bookManagerProvider;
    this.databaseProvider = databaseProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ArticleRepository get() {
    return provideArticleRepository(module, bookManagerProvider.get(), databaseProvider.get(), executorProvider.get());
  }

  public static ArticleRepositoryProvider create(DataModule module,
      javax.inject.Provider<BookRepository> bookManagerProvider, javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<Executor> executorProvider) {
    return new ArticleRepositoryProvider(module, bookManagerProvider, databaseProvider, executorProvider);
  }

  public static ArticleRepository provideArticleRepository(DataModule instance,
      BookRepository bookRepository, AppDatabase appDatabase, Executor executor) {
    ArticleRepository repository = instance.provideArticleRepository(bookRepository, appDatabase, executor);
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
