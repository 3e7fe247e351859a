package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

@SuppressWarnings("rawtypes")
public final class AppManagerProvider implements e.a.a_2 {
  private final DataModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  private final e.a.a_2<BookRepository> bookManagerProvider;

  private final e.a.a_2<AppDatabase> databaseProvider;

  public AppManagerProvider(DataModule module,
      e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<BookRepository> bookManagerProvider, e.a.a_2<AppDatabase> databaseProvider) {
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
      e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<BookRepository> bookManagerProvider, e.a.a_2<AppDatabase> databaseProvider) {
    return new AppManagerProvider(module, articleRepositoryProvider, bookManagerProvider, databaseProvider);
  }

  public static DriveSyncHelper provideAppManager(DataModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, AppDatabase database) {
    DriveSyncHelper syncHelper = instance.provideAppManager(articleRepository, bookRepository, database);
    d.a.b_2.c(syncHelper, "Cannot return null from a non-@Nullable @Provides method");
    return syncHelper;
  }
}
