/*
 * Supplies the book-list presenter. It keeps the app module and four dependency providers. On
 * get() it draws one article repository, book repository, sync helper and executor, passes them to
 * the module and null-checks the result.
 */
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
public final class BookListFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<DriveSyncHelper> syncHelperProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public BookListFactory(AppModule module, javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<DriveSyncHelper> syncHelperProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookPresenterContract get() {
    // Draws the dependencies in the static method's order, article repository first.
    return provideBookList(module, articleRepositoryProvider.get(), bookRepositoryProvider.get(), syncHelperProvider.get(), executorProvider.get());
  }

  public static BookPresenterContract provideBookList(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository,
      DriveSyncHelper driveSyncHelper, Executor executor) {
    // The module method takes the book repository first, so the static method swaps the two
    // repositories here. The module then swaps them again for BookPresenter's constructor.
    BookPresenterContract presenter = instance.provideBookList(bookRepository, articleRepository, driveSyncHelper, executor);
    // A null from the module raises NullPointerException with this message rather than returning
    // null.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
