/*
 * Supplies the articles presenter on demand. On each get() it takes one article repository from
 * its provider, passes it to AppModule.provideHomeList and rejects a null result.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.home.ArticlesPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeListFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  public HomeListFactory(AppModule module,
      javax.inject.Provider<ArticleRepository> articleRepositoryProvider) {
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
    // Throws NullPointerException with this message if the module returns null, so get() never
    // returns null.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
