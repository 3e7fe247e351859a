package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.ArticlesPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeListFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  public HomeListFactory(AppModule module,
      e.a.a_2<ArticleRepository> articleRepositoryProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
  }

  @Override
  public ArticlesPresenter get() {
    return provideHomeList(module, articleRepositoryProvider.get());
  }

  public static ArticlesPresenter provideHomeList(AppModule instance,
      ArticleRepository articleRepository) {
    ArticlesPresenter presenter = instance.provideHomeList(articleRepository);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
