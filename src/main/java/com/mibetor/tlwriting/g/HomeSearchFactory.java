package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.BookShelfPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeSearchFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<BookRepository> bookRepositoryProvider;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  public HomeSearchFactory(AppModule module, e.a.a_2<BookRepository> bookRepositoryProvider,
      e.a.a_2<ArticleRepository> articleRepositoryProvider) {
    this.module = module;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
  }

  @Override
  public BookShelfPresenter get() {
    return provideHomeSearch(module, bookRepositoryProvider.get(), articleRepositoryProvider.get());
  }

  public static BookShelfPresenter provideHomeSearch(AppModule instance,
      BookRepository bookRepository, ArticleRepository articleRepository) {
    BookShelfPresenter presenter = instance.provideHomeSearch(bookRepository, articleRepository);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
