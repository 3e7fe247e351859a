/*
 * Holds the app-wide shared objects: a database, an executor, book and article repositories and a
 * DriveSyncHelper. Each is exposed through AppComponent and built by a provider class from the
 * DataModule given to the builder. Every provider is wrapped in DoubleCheck, so each object is
 * created on its first request and the same instance is returned afterwards, including to the
 * providers that depend on it.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class AppComponentImpl implements AppComponent {
    private javax.inject.Provider<ArticleRepository> articleRepositoryProvider;

    private javax.inject.Provider<Executor> executorProvider;

    private javax.inject.Provider<AppDatabase> databaseProvider;

    private javax.inject.Provider<BookRepository> bookRepositoryProvider;

    private javax.inject.Provider<DriveSyncHelper> driveSyncHelperProvider;

    /**
     * Private; builder() first checks that a DataModule was supplied.
     */
    private AppComponentImpl(DataModule dataModuleParam) {

        initialize(dataModuleParam);

    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    // Providers are wired in dependency order.
    private void initialize(final DataModule dataModuleParam) {
        // The database and executor take no other providers, so they come first. Each later create
        // call receives earlier provider fields, which would still be null if this order were
        // swapped. No object is constructed here; construction waits for a provider's get().
        this.databaseProvider =
                DoubleCheck.provider(DatabaseProvider.create(dataModuleParam));
        this.executorProvider =
                DoubleCheck.provider(ExecutorProvider.create(dataModuleParam));
        this.bookRepositoryProvider =
                DoubleCheck.provider(BookRepositoryProvider.create(dataModuleParam, databaseProvider, executorProvider));
        this.articleRepositoryProvider =
                DoubleCheck.provider(ArticleRepositoryProvider.create(dataModuleParam, bookRepositoryProvider, databaseProvider, executorProvider));
        this.driveSyncHelperProvider = DoubleCheck.provider(DriveSyncHelperProvider.create(dataModuleParam, articleRepositoryProvider, bookRepositoryProvider, databaseProvider));
    }

    /**
     * Each accessor returns the DoubleCheck-cached instance after its first call.
     */
    @Override
    public ArticleRepository articleRepository() {
        return articleRepositoryProvider.get();
    }

    @Override
    public Executor executor() {
        return executorProvider.get();
    }

    @Override
    public AppDatabase database() {
        return databaseProvider.get();
    }

    @Override
    public BookRepository bookRepository() {
        return bookRepositoryProvider.get();
    }

    @Override
    public DriveSyncHelper driveSyncHelper() {
        return driveSyncHelperProvider.get();
    }

    public static final class AppComponentBuilder {
        private DataModule dataModule;

        private AppComponentBuilder() {}

        public AppComponentBuilder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        /**
         * Throws IllegalStateException if dataModule() was never called.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
            return new AppComponentImpl(dataModule);
        }
    }
}
