package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookEditPresenterContract;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookPresenterFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<BookRepository> bookManageProvider;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  private final e.a.a_2<DriveSyncHelper> syncHelperProvider;

  private final e.a.a_2<Executor> executorProvider;

  public BookPresenterFactory(AppModule module, e.a.a_2<BookRepository> bookManageProvider,
      e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<DriveSyncHelper> syncHelperProvider, e.a.a_2<Executor> executorProvider) {
    this.module = module;
    this.bookManageProvider = bookManageProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookEditPresenterContract get() {
    return provideBookPresenter(module, articleRepositoryProvider.get(), bookManageProvider.get(), syncHelperProvider.get(), executorProvider.get());
  }

  public static BookEditPresenterContract provideBookPresenter(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookManage, DriveSyncHelper syncHelper,
      Executor executor) {
    BookEditPresenterContract presenter = instance.provideBookPresenter(articleRepository, bookManage, syncHelper, executor);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
