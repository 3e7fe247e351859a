package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
public final class ArticleRepositoryProvider implements e.a.a_2 {
  private final DataModule module;

  private final e.a.a_2<BookRepository> bookManagerProvider;

  private final e.a.a_2<AppDatabase> databaseProvider;

  private final e.a.a_2<Executor> executorProvider;

  public ArticleRepositoryProvider(DataModule module, e.a.a_2<BookRepository> bookManagerProvider,
      e.a.a_2<AppDatabase> databaseProvider, e.a.a_2<Executor> executorProvider) {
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
      e.a.a_2<BookRepository> bookManagerProvider, e.a.a_2<AppDatabase> databaseProvider,
      e.a.a_2<Executor> executorProvider) {
    return new ArticleRepositoryProvider(module, bookManagerProvider, databaseProvider, executorProvider);
  }

  public static ArticleRepository provideArticleRepository(DataModule instance,
      BookRepository bookRepository, AppDatabase appDatabase, Executor executor) {
    ArticleRepository repository = instance.provideArticleRepository(bookRepository, appDatabase, executor);
    d.a.b_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
