package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.home.ArticleListAdapter;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModelFactory implements javax.inject.Provider {
  private final AppModule module;

  private final javax.inject.Provider<Executor> executorProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<BookRepository> bookManageProvider;

  private final javax.inject.Provider<DriveSyncHelper> syncHelperProvider;

  public HomeViewModelFactory(AppModule module, javax.inject.Provider<Executor> executorProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<BookRepository> bookManageProvider,
      javax.inject.Provider<DriveSyncHelper> syncHelperProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
    this.databaseProvider = databaseProvider;
    this.bookManageProvider = bookManageProvider;
    this.syncHelperProvider = syncHelperProvider;
  }

  @Override
  public ArticleListAdapter get() {
    return provideHomeViewModel(module, executorProvider.get(), databaseProvider.get(), bookManageProvider.get(), syncHelperProvider.get());
  }

  public static ArticleListAdapter provideHomeViewModel(AppModule instance, Executor executor,
      AppDatabase database, BookRepository bookManage, DriveSyncHelper syncHelper) {
    ArticleListAdapter adapter = instance.provideHomeViewModel(executor, database, bookManage, syncHelper);
    dagger.internal.Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
    return adapter;
  }
}
