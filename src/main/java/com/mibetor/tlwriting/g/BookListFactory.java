package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookPresenterContract;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookListFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  private final e.a.a_2<BookRepository> bookRepositoryProvider;

  private final e.a.a_2<DriveSyncHelper> syncHelperProvider;

  private final e.a.a_2<Executor> executorProvider;

  public BookListFactory(AppModule module, e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<BookRepository> bookRepositoryProvider,
      e.a.a_2<DriveSyncHelper> syncHelperProvider, e.a.a_2<Executor> executorProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookPresenterContract get() {
    return provideBookList(module, bookRepositoryProvider.get(), articleRepositoryProvider.get(), syncHelperProvider.get(), executorProvider.get());
  }

  public static BookPresenterContract provideBookList(AppModule instance,
      BookRepository bookRepository, ArticleRepository articleRepository,
      DriveSyncHelper driveSyncHelper, Executor executor) {
    BookPresenterContract presenter = instance.provideBookList(bookRepository, articleRepository, driveSyncHelper, executor);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
