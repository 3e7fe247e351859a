/*
 * Supplies the version presenter on demand. On each get() it draws one article repository, passes
 * it to AppModule.provideVersion and rejects a null result.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.writing.VersionPresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

  public VersionFactory(AppModule module, javax.inject.Provider<ArticleRepository> articleRepositoryProvider) {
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
    // A null from the module raises NullPointerException with this message instead of being
    // returned.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
