/*
 * Supplies a BookRepository. It passes the database and executor from its two providers to
 * DataModule.provideBookRepository and throws NullPointerException if the module returns null.
 * create is a static shortcut for the constructor.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;

import java.util.concurrent.Executor;

/**
 * Only rawtypes is suppressed; the raw Provider lets get return BookRepository as a covariant
 * override.
 */
@SuppressWarnings("rawtypes")
public final class BookRepositoryProvider implements javax.inject.Provider {
  private final DataModule module;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<Executor> executorProvider;

  public BookRepositoryProvider(DataModule module, javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<Executor> executorProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public BookRepository get() {
    // Each call asks both providers again and then the module, so any caching has to happen
    // outside this class.
    return provideBookRepository(module, databaseProvider.get(), executorProvider.get());
  }

  public static BookRepositoryProvider create(DataModule module,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<Executor> executorProvider) {
    return new BookRepositoryProvider(module, databaseProvider, executorProvider);
  }

  public static BookRepository provideBookRepository(DataModule instance, AppDatabase appDatabase,
      Executor executor) {
    BookRepository bookRepository = instance.provideBookRepository(appDatabase, executor);
    // Throws NullPointerException with this message when the module returns null.
    dagger.internal.Preconditions.checkNotNull(bookRepository, "Cannot return null from a non-@Nullable @Provides method");
    return bookRepository;
  }
}
