package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

@SuppressWarnings("rawtypes")
public final class AppManagerProvider implements javax.inject.Provider {
  private final DataModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<BookRepository> bookManagerProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public AppManagerProvider(DataModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookManagerProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookManagerProvider = bookManagerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DriveSyncHelper get() {
    return provideAppManager(module, articleRepositoryProvider.get(), bookManagerProvider.get(), databaseProvider.get());
  }

  public static AppManagerProvider create(DataModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookManagerProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
    return new AppManagerProvider(module, articleRepositoryProvider, bookManagerProvider, databaseProvider);
  }

  public static DriveSyncHelper provideAppManager(DataModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, AppDatabase database) {
    DriveSyncHelper syncHelper = instance.provideAppManager(articleRepository, bookRepository, database);
    dagger.internal.Preconditions.checkNotNull(syncHelper, "Cannot return null from a non-@Nullable @Provides method");
    return syncHelper;
  }
}
