/*
 * Builds the book-edit presenter. get takes the book repository, article repository, sync helper
 * and executor from their providers, and provideBookEdit passes them to AppModule.provideBookEdit.
 * If the module returns null, it throws NullPointerException.
 */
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
public final class BookEditFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<DriveSyncHelper> syncHelperProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public BookEditFactory(AppModule module, javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<DriveSyncHelper> syncHelperProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.syncHelperProvider = syncHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookEditPresenterContract get() {
    // Each call asks all four providers again and makes a new module call.
    return provideBookEdit(module, bookRepositoryProvider.get(), articleRepositoryProvider.get(), syncHelperProvider.get(), executorProvider.get());
  }

  public static BookEditPresenterContract provideBookEdit(AppModule instance,
      BookRepository bookRepository, ArticleRepository articleRepository, DriveSyncHelper syncHelper,
      Executor executor) {
    // The module method takes the article repository before the book repository, the reverse of
    // this helper's parameters; keep the two matched if either signature changes.
    BookEditPresenterContract presenter = instance.provideBookEdit(articleRepository, bookRepository, syncHelper, executor);
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
