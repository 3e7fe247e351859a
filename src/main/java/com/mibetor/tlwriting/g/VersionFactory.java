package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.writing.VersionPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<ArticleRepository> articleRepositoryProvider;

  public VersionFactory(AppModule module, e.a.a_2<ArticleRepository> articleRepositoryProvider) {
    this.module = module;
    this.articleRepositoryProvider = articleRepositoryProvider;
  }

  @Override
  public VersionPresenter get() {
    return provideVersion(module, articleRepositoryProvider.get());
  }

  public static VersionPresenter provideVersion(AppModule instance,
      ArticleRepository articleRepository) {
    VersionPresenter presenter = instance.provideVersion(articleRepository);
    d.a.b_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
