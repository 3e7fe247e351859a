/*
 * Supplies the search presenter on demand. On each get() it draws one article repository, passes
 * it to AppModule.provideSearch and rejects a null result.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.search.SearchPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  public SearchFactory(AppModule module, javax.inject.Provider<ArticleRepository> articleRepositoryProvider) {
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
    // Throws NullPointerException with this message if the module returns null, so get() never
    // yields null.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
