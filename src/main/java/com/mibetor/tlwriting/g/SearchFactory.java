package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.search.SearchPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  public SearchFactory(AppModule module, e.a.a_2<ArticleRepository> articleRepositoryProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
  }

  @Override
  public SearchPresenter get() {
    return provideSearch(module, articleRepositoryProvider.get());
  }

  public static SearchPresenter provideSearch(AppModule instance,
      ArticleRepository articleRepository) {
    SearchPresenter presenter = instance.provideSearch(articleRepository);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
