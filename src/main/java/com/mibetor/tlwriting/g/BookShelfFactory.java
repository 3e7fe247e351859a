/*
 * Builds the BookShelfPresenter. get takes the book and article repositories from their providers
 * and passes them through provideBookShelf to AppModule, which must not return null.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.BookShelfPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookShelfFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  public BookShelfFactory(AppModule module, javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider) {
    this.module = module;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
  }

  @Override
  public BookShelfPresenter get() {
    // Each call resolves both repositories again, so instance sharing depends on their providers.
    return provideBookShelf(module, bookRepositoryProvider.get(), articleRepositoryProvider.get());
  }

  public static BookShelfPresenter provideBookShelf(AppModule instance,
      BookRepository bookRepository, ArticleRepository articleRepository) {
    BookShelfPresenter presenter = instance.provideBookShelf(bookRepository, articleRepository);
    // A null presenter from the module fails here with NullPointerException rather than later in
    // the fragment.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
