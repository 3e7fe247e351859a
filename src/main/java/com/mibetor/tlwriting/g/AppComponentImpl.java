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

    private javax.inject.Provider<BookRepository> bookManagerProvider;

    private javax.inject.Provider<DriveSyncHelper> appManagerProvider;

    private AppComponentImpl(DataModule dataModuleParam) {

        initialize(dataModuleParam);

    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    // Providers are wired in dependency order.
    private void initialize(final DataModule dataModuleParam) {
        this.databaseProvider =
                DoubleCheck.provider(DatabaseProvider.create(dataModuleParam));
        this.executorProvider =
                DoubleCheck.provider(ExecutorProvider.create(dataModuleParam));
        this.bookManagerProvider =
                DoubleCheck.provider(BookManagerProvider.create(dataModuleParam, databaseProvider, executorProvider));
        this.articleRepositoryProvider =
                DoubleCheck.provider(ArticleRepositoryProvider.create(dataModuleParam, bookManagerProvider, databaseProvider, executorProvider));
        this.appManagerProvider = DoubleCheck.provider(AppManagerProvider.create(dataModuleParam, articleRepositoryProvider, bookManagerProvider, databaseProvider));
    }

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
    public BookRepository bookManager() {
        return bookManagerProvider.get();
    }

    @Override
    public DriveSyncHelper appManager() {
        return appManagerProvider.get();
    }

    public static final class AppComponentBuilder {
        private DataModule dataModule;

        private AppComponentBuilder() {}

        public AppComponentBuilder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
            return new AppComponentImpl(dataModule);
        }
    }
}
