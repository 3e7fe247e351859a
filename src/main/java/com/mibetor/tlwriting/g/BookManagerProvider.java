package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;

import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
public final class BookManagerProvider implements e.a.a_2 {
  private final DataModule module;

  private final e.a.a_2<AppDatabase> databaseProvider;

  private final e.a.a_2<Executor> executorProvider;

  public BookManagerProvider(DataModule module, e.a.a_2<AppDatabase> databaseProvider,
      e.a.a_2<Executor> executorProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookRepository get() {
    return provideBookManager(module, databaseProvider.get(), executorProvider.get());
  }

  public static BookManagerProvider create(DataModule module,
      e.a.a_2<AppDatabase> databaseProvider, e.a.a_2<Executor> executorProvider) {
    return new BookManagerProvider(module, databaseProvider, executorProvider);
  }

  public static BookRepository provideBookManager(DataModule instance, AppDatabase appDatabase,
      Executor executor) {
    BookRepository bookRepository = instance.provideBookManager(appDatabase, executor);
    d.a.b_2.c(bookRepository, "Cannot return null from a non-@Nullable @Provides method");
    return bookRepository;
  }
}
