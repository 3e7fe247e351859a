/*
 * Supplies the DriveSyncHelper. get takes the article repository, book repository and database
 * from three providers and hands them to DataModule.provideDriveSyncHelper. The static helper
 * throws NullPointerException if the module returns null, and create wraps the constructor.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

@SuppressWarnings("rawtypes")
public final class DriveSyncHelperProvider implements javax.inject.Provider {
  private final DataModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DriveSyncHelperProvider(DataModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DriveSyncHelper get() {
    // All three providers are asked again on every call, so this class never caches a helper
    // itself.
    return provideDriveSyncHelper(module, articleRepositoryProvider.get(), bookRepositoryProvider.get(), databaseProvider.get());
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static DriveSyncHelperProvider create(DataModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DriveSyncHelperProvider(module, articleRepositoryProvider, bookRepositoryProvider, databaseProvider);
  }

  public static DriveSyncHelper provideDriveSyncHelper(DataModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, AppDatabase database) {
    // Arguments go in the same order as this method's parameters: article repository, then book
    // repository, then database.
    DriveSyncHelper syncHelper = instance.provideDriveSyncHelper(articleRepository, bookRepository, database);
    dagger.internal.Preconditions.checkNotNull(syncHelper, "Cannot return null from a non-@Nullable @Provides method");
    return syncHelper;
  }
}
