/*
 * Builds the HomePresenter. get takes the article repository, book repository and executor from
 * their providers and passes them through provideHome to AppModule. A null result from the module
 * throws NullPointerException.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.HomePresenter;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  private final javax.inject.Provider<BookRepository> bookRepositoryProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public HomeFactory(AppModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public HomePresenter get() {
    // Each call resolves every provider again and makes a new module call.
    return provideHome(module, articleRepositoryProvider.get(), bookRepositoryProvider.get(), executorProvider.get());
  }

  public static HomePresenter provideHome(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, Executor executor) {
    HomePresenter presenter = instance.provideHome(articleRepository, bookRepository, executor);
    // This check is the only guard against a null presenter reaching the home screen.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
