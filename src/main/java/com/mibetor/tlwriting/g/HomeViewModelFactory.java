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
public final class HomeViewModelFactory implements e.a.a_2 {
  private final AppModule module;

  private final e.a.a_2<Executor> executorProvider;

  private final e.a.a_2<AppDatabase> databaseProvider;

  private final e.a.a_2<BookRepository> bookManageProvider;

  private final e.a.a_2<DriveSyncHelper> syncHelperProvider;

  public HomeViewModelFactory(AppModule module, e.a.a_2<Executor> executorProvider,
      e.a.a_2<AppDatabase> databaseProvider, e.a.a_2<BookRepository> bookManageProvider,
      e.a.a_2<DriveSyncHelper> syncHelperProvider) {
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
    d.a.b_2.c(adapter, "Cannot return null from a non-@Nullable @Provides method");
    return adapter;
  }
}
