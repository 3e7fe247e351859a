package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.writing.WritingPresenterContract;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MixWritingFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  private final e.a.a_2<BookRepository> bookManagerProvider;

  private final e.a.a_2<Executor> executorProvider;

  private final e.a.a_2<DriveSyncHelper> driveSyncHelperProvider;

  private final e.a.a_2<AppDatabase> databaseProvider;

  public MixWritingFactory(AppModule module,
      e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<BookRepository> bookManagerProvider, e.a.a_2<Executor> executorProvider,
      e.a.a_2<DriveSyncHelper> driveSyncHelperProvider, e.a.a_2<AppDatabase> databaseProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookManagerProvider = bookManagerProvider;
    this.executorProvider = executorProvider;
    this.driveSyncHelperProvider = driveSyncHelperProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WritingPresenterContract get() {
    return provideMixWriting(module, articleRepositoryProvider.get(), bookManagerProvider.get(), executorProvider.get(), driveSyncHelperProvider.get(), databaseProvider.get());
  }

  public static WritingPresenterContract provideMixWriting(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, Executor executor,
      DriveSyncHelper driveSyncHelper, AppDatabase database) {
    WritingPresenterContract presenter = instance.provideMixWriting(articleRepository, bookRepository, executor, driveSyncHelper, database);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
