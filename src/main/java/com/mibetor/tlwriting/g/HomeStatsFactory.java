package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.HomePresenter;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeStatsFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  private final e.a.a_2<BookRepository> bookRepositoryProvider;

  private final e.a.a_2<Executor> executorProvider;

  public HomeStatsFactory(AppModule module,
      e.a.a_2<ArticleRepository> articleRepositoryProvider,
      e.a.a_2<BookRepository> bookRepositoryProvider, e.a.a_2<Executor> executorProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public HomePresenter get() {
    return provideHomeStats(module, articleRepositoryProvider.get(), bookRepositoryProvider.get(), executorProvider.get());
  }

  public static HomePresenter provideHomeStats(AppModule instance,
      ArticleRepository articleRepository, BookRepository bookRepository, Executor executor) {
    HomePresenter presenter = instance.provideHomeStats(articleRepository, bookRepository, executor);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
