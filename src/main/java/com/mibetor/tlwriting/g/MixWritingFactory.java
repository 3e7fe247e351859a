/*
 * Supplies the mixed writing presenter through the shared writing contract. It stores the app
 * module and five dependency providers. On each get() it draws an article repository, book
 * repository, executor, sync helper and database in that order and forwards them unchanged to
 * AppModule.provideMixWriting. The static method rejects a null result, so callers receive a
 * presenter or an exception.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.writing.WritingPresenterContract;

import java.util.concurrent.Executor;

/**
 * With the raw Provider, get() is typed as Object through the interface. The narrower return type
 * holds only for references to this class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MixWritingFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  private final javax.inject.Provider<DriveSyncHelper> driveSyncHelperProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public MixWritingFactory(AppModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<Executor> executorProvider,
      javax.inject.Provider<DriveSyncHelper> driveSyncHelperProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.executorProvider = executorProvider;
    this.driveSyncHelperProvider = driveSyncHelperProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WritingPresenterContract get() {
    // Each get() queries all five providers and builds a new presenter through the module.
    return provideMixWriting(module, articleRepositoryProvider.get(), bookRepositoryProvider.get(), executorProvider.get(), driveSyncHelperProvider.get(), databaseProvider.get());
  }

  public static WritingPresenterContract provideMixWriting(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, Executor executor,
      DriveSyncHelper driveSyncHelper, AppDatabase database) {
    WritingPresenterContract presenter = instance.provideMixWriting(articleRepository, bookRepository, executor, driveSyncHelper, database);
    // A null presenter from the module raises NullPointerException with this message.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
