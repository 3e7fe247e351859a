package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;

import java.util.concurrent.Executor;

import d.a.a_2;
import d.a.b_2;

public final class AppComponentImpl implements AppComponent {
    private e.a.a_2<ArticleRepository> articleRepositoryProvider;

    private e.a.a_2<Executor> executorProvider;

    private e.a.a_2<AppDatabase> databaseProvider;

    private e.a.a_2<BookRepository> bookManagerProvider;

    private e.a.a_2<DriveSyncHelper> appManagerProvider;

    private AppComponentImpl(DataModule dataModuleParam) {

        initialize(dataModuleParam);

    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    // Providers are wired in dependency order.
    private void initialize(final DataModule dataModuleParam) {
        this.databaseProvider =
                a_2.a(DatabaseProvider.create(dataModuleParam));
        this.executorProvider =
                a_2.a(ExecutorProvider.create(dataModuleParam));
        this.bookManagerProvider =
                a_2.a(BookManagerProvider.create(dataModuleParam, databaseProvider, executorProvider));
        this.articleRepositoryProvider =
                a_2.a(ArticleRepositoryProvider.create(dataModuleParam, bookManagerProvider, databaseProvider, executorProvider));
        this.appManagerProvider = a_2.a(AppManagerProvider.create(dataModuleParam, articleRepositoryProvider, bookManagerProvider, databaseProvider));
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
            this.dataModule = b_2.b(dataModule);
            return this;
        }

        public AppComponent build() {
            b_2.a(dataModule, DataModule.class);
            return new AppComponentImpl(dataModule);
        }
    }
}
