/*
 * Supplies the database by calling the data module on every get() and null-checking the result,
 * with no caching in this class.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.data.AppDatabase;

@SuppressWarnings("rawtypes")
public final class DatabaseProvider implements javax.inject.Provider {
  private final DataModule module;

  public DatabaseProvider(DataModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module);
  }

  public static DatabaseProvider create(DataModule module) {
    return new DatabaseProvider(module);
  }

  public static AppDatabase provideDatabase(DataModule instance) {
    AppDatabase database = instance.provideDatabase();
    // A null from provideDatabase raises NullPointerException with this message.
    dagger.internal.Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
