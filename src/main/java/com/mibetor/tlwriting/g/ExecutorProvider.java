/*
 * Supplies the executor by calling the data module on every get() and null-checking the result.
 */
package com.mibetor.tlwriting.g;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ExecutorProvider implements javax.inject.Provider {
  private final DataModule module;

  public ExecutorProvider(DataModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // No instance is kept here, so each get() makes the module build a new four-thread pool.
    return provideExecutor(module);
  }

  public static ExecutorProvider create(DataModule module) {
    return new ExecutorProvider(module);
  }

  public static Executor provideExecutor(DataModule instance) {
    Executor executor = instance.provideExecutor();
    dagger.internal.Preconditions.checkNotNull(executor, "Cannot return null from a non-@Nullable @Provides method");
    return executor;
  }
}
