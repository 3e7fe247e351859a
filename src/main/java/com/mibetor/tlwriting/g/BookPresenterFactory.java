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
public final class BookPresenterFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<BookRepository> bookManageProvider;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<DriveSyncHelper> syncHelperProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public BookPresenterFactory(AppModule module, javax.inject.Provider<BookRepository> bookManageProvider,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<DriveSyncHelper> syncHelperProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.bookManageProvider = bookManageProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookEditPresenterContract get() {
    return provideBookPresenter(module, bookManageProvider.get(), articleRepositoryProvider.get(), syncHelperProvider.get(), executorProvider.get());
  }

  public static BookEditPresenterContract provideBookPresenter(AppModule instance,
      BookRepository bookManage, ArticleRepository articleRepository, DriveSyncHelper syncHelper,
      Executor executor) {
    BookEditPresenterContract presenter = instance.provideBookPresenter(articleRepository, bookManage, syncHelper, executor);
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
