/*
 * Fills the dependency fields of the app's screens. Each public inject method takes an activity or
 * fragment and passes it to a private members method. That method hands the screen, through static
 * injector helpers, two kinds of objects: shared ones fetched from the AppComponent, and
 * presenters or adapters built by factory classes from appModule plus those shared objects. Every
 * value taken from AppComponent passes through Preconditions.checkNotNull, so a null from the
 * parent component fails with a NullPointerException during injection instead of leaving a null
 * field. The class keeps only its two constructor fields and caches nothing, so every injection
 * asks the factories again. Instances come only from ActivityComponentBuilder, which requires an
 * AppComponent.
 */
package com.mibetor.tlwriting.g;

import com.mibetor.tlwriting.book.BookActivity;
import com.mibetor.tlwriting.book.BookActivityInjector;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.book.BookEditActivityInjector;
import com.mibetor.tlwriting.book.BookEditPresenterContract;
import com.mibetor.tlwriting.book.BookPresenterContract;
import com.mibetor.tlwriting.home.ArticleListAdapter;
import com.mibetor.tlwriting.home.ArticlesFragment;
import com.mibetor.tlwriting.home.ArticlesFragmentInjector;
import com.mibetor.tlwriting.home.ArticlesPresenter;
import com.mibetor.tlwriting.home.BookShelfFragment;
import com.mibetor.tlwriting.home.BookShelfFragmentInjector;
import com.mibetor.tlwriting.home.BookShelfPresenter;
import com.mibetor.tlwriting.home.HomePresenter;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.home.MainActivityInjector;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.search.SearchInjector;
import com.mibetor.tlwriting.search.SearchPresenter;
import com.mibetor.tlwriting.setting.SettingActivity;
import com.mibetor.tlwriting.setting.SettingActivityInjector;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.CardWritingInjector;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingBinder;
import com.mibetor.tlwriting.writing.MixWritingActivity;
import com.mibetor.tlwriting.writing.MixWritingBinder;
import com.mibetor.tlwriting.writing.VersionActivity;
import com.mibetor.tlwriting.writing.VersionActivityInjector;
import com.mibetor.tlwriting.writing.VersionPresenter;
import com.mibetor.tlwriting.writing.WritingActivityInjector;
import com.mibetor.tlwriting.writing.WritingPresenterContract;

import dagger.internal.Preconditions;

public final class ActivityComponentImpl implements AppInjector {

    /**
     * Passed as the first argument to every factory call below. The builder has no setter for it,
     * so it is always the default AppModule that build() creates.
     */
    private final AppModule appModule;

    /**
     * Source of the shared executor, database, repositories and DriveSyncHelper. It is read again
     * on each injection, so the caching inside AppComponent decides whether screens share one
     * instance; with AppComponentImpl they do, because its providers are DoubleCheck-wrapped.
     */
    private final AppComponent appComponent;

    /**
     * Private so construction goes through builder(), whose build() has already rejected a missing
     * appComponent before calling here.
     */
    private ActivityComponentImpl(
            AppModule appModule,
            AppComponent appComponent
    ) {
        this.appComponent = appComponent;

        this.appModule = appModule;
    }

    /**
     * Gives the book shelf fragment a presenter that bookShelfPresenter builds from the book and
     * article repositories.
     */
    private BookShelfFragment injectBookShelfFragmentMembers(
            BookShelfFragment instance
    ) {
        BookShelfFragmentInjector.injectPresenter(instance, bookShelfPresenter());
        return instance;
    }

    /**
     * Card writing screen: receives the executor first, then the DriveSyncHelper through the
     * helper named setImageLoader, then a presenter built from all five shared objects.
     */
    private CardWritingActivity injectCardWritingActivityMembers(
            CardWritingActivity instance
    ) {
        // If AppComponent returns null here, checkNotNull throws before any later setter runs, so
        // the instance is left with none of this method's fields set.
        WritingActivityInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        CardWritingInjector.setImageLoader(
                instance,
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        CardWritingInjector.setPresenter(instance, cardWritingPresenter());
        return instance;
    }

    /**
     * Takes the same shared objects as the card screen, but through ImageHeadWritingBinder, and it
     * sets the presenter before the DriveSyncHelper image loader.
     */
    private ImageHeadWritingActivity injectImageHeadWritingActivityMembers(
            ImageHeadWritingActivity instance
    ) {
        WritingActivityInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        ImageHeadWritingBinder.setPresenter(instance, imageHeadWritingPresenter());
        ImageHeadWritingBinder.setImageLoader(
                instance,
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        return instance;
    }

    /**
     * Main screen receives the home presenter, built from both repositories and the executor, plus
     * the DriveSyncHelper handed over directly.
     */
    private MainActivity injectMainActivityMembers(MainActivity instance) {
        MainActivityInjector.injectPresenter(instance, homePresenter());
        MainActivityInjector.injectDriveSyncHelper(
                instance,
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        return instance;
    }

    /**
     * Mix writing screen receives only the executor and its presenter; unlike the other two
     * writing screens, nothing here gives it the DriveSyncHelper directly.
     */
    private MixWritingActivity injectMixWritingActivityMembers(
            MixWritingActivity instance
    ) {
        WritingActivityInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        MixWritingBinder.setPresenter(instance, mixWritingPresenter());
        return instance;
    }

    /**
     * Search screen: its adapter and presenter are built for this call. The executor, database and
     * book repository are then also set directly, so with AppComponentImpl the screen holds the
     * same instances its adapter was built with.
     */
    private SearchActivity injectSearchActivityMembers(SearchActivity instance) {
        SearchInjector.injectAdapter(instance, articleListAdapter());
        SearchInjector.injectPresenter(instance, searchPresenter());
        SearchInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        SearchInjector.injectDatabase(instance, Preconditions.checkNotNull(
                appComponent.database(),
                "Cannot return null from a non-@Nullable component method"
        ));
        SearchInjector.injectBookRepository(instance, Preconditions.checkNotNull(
                appComponent.bookRepository(),
                "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Settings screen gets no presenter; it receives only the DriveSyncHelper and both
     * repositories, taken straight from AppComponent.
     */
    private SettingActivity injectSettingActivityMembers(SettingActivity instance) {
        SettingActivityInjector.setDriveSyncHelper(instance, Preconditions.checkNotNull(
                appComponent.driveSyncHelper(),
                "Cannot return null from a non-@Nullable component method"
        ));
        SettingActivityInjector.setArticleRepository(
                instance,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        SettingActivityInjector.setBookRepository(instance, Preconditions.checkNotNull(
                appComponent.bookRepository(),
                "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Version screen receives its presenter, built from the article repository, then the executor.
     */
    private VersionActivity injectVersionActivityMembers(VersionActivity instance) {
        VersionActivityInjector.injectPresenter(instance, versionPresenter());
        VersionActivityInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        return instance;
    }

    /**
     * Entry point for creating this component; appComponent must be set on the returned builder
     * before build() is called.
     */
    public static ActivityComponentBuilder builder() {
        return new ActivityComponentBuilder();
    }

    /**
     * Nothing here caches the result, so each of SearchActivity, ArticlesFragment and BookActivity
     * triggers its own factory call. The factory receives the executor, database, book repository
     * and DriveSyncHelper, in that order.
     */
    private ArticleListAdapter articleListAdapter() {
        return ArticleListAdapterFactory.provideArticleListAdapter(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.database(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for ArticlesFragment, built by HomeListFactory from the article repository alone.
     */
    private ArticlesPresenter articleListPresenter() {
        return HomeListFactory.provideHomeList(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for BookEditActivity. The factory receives the book repository before the article
     * repository, the reverse of bookPresenter, followed by the DriveSyncHelper and the executor.
     */
    private BookEditPresenterContract bookEditPresenter() {
        return BookEditFactory.provideBookEdit(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for BookActivity; it takes the same four shared objects as bookEditPresenter, but
     * with the article repository first.
     */
    private BookPresenterContract bookPresenter() {
        return BookListFactory.provideBookList(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for BookShelfFragment, built from the book repository and the article repository
     * only.
     */
    private BookShelfPresenter bookShelfPresenter() {
        return BookShelfFactory.provideBookShelf(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for MainActivity, built from both repositories and the executor; the
     * DriveSyncHelper goes to the activity separately.
     */
    private HomePresenter homePresenter() {
        return HomeFactory.provideHome(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for SearchActivity, built from the article repository only; the search adapter and
     * the activity itself receive the other shared objects.
     */
    private SearchPresenter searchPresenter() {
        return SearchFactory.provideSearch(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for VersionActivity, built from the article repository only.
     */
    private VersionPresenter versionPresenter() {
        return VersionFactory.provideVersion(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * The three writing presenters share the return type WritingPresenterContract and pass the
     * same five shared objects in the same order: article repository, book repository, executor,
     * DriveSyncHelper, database. They differ only in which factory builds them.
     */
    private WritingPresenterContract mixWritingPresenter() {
        return MixWritingFactory.provideMixWriting(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.database(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for ImageHeadWritingActivity; the arguments match mixWritingPresenter exactly.
     */
    private WritingPresenterContract imageHeadWritingPresenter() {
        return ImageHeadWritingFactory.provideImageHeadWriting(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.database(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Presenter for CardWritingActivity; the arguments match the other two writing presenters.
     */
    private WritingPresenterContract cardWritingPresenter() {
        return CardWritingFactory.provideCardWriting(
                appModule,
                Preconditions.checkNotNull(
                        appComponent.articleRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.driveSyncHelper(),
                        "Cannot return null from a non-@Nullable component method"
                ),
                Preconditions.checkNotNull(
                        appComponent.database(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
    }

    /**
     * Articles fragment receives its adapter, presenter, database, executor and book repository in
     * that order. Like SearchActivity, it gets three of its adapter's dependencies directly as
     * well.
     */
    private ArticlesFragment injectArticlesFragmentMembers(ArticlesFragment instance) {
        ArticlesFragmentInjector.injectAdapter(instance, articleListAdapter());
        ArticlesFragmentInjector.injectPresenter(instance, articleListPresenter());
        ArticlesFragmentInjector.injectDatabase(
                instance,
                Preconditions.checkNotNull(
                        appComponent.database(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        ArticlesFragmentInjector.injectExecutor(
                instance,
                Preconditions.checkNotNull(
                        appComponent.executor(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        ArticlesFragmentInjector.injectBookRepository(
                instance,
                Preconditions.checkNotNull(
                        appComponent.bookRepository(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );
        return instance;
    }

    /**
     * Book screen receives an adapter from its own articleListAdapter call, together with the book
     * presenter.
     */
    private BookActivity injectBookActivityMembers(BookActivity instance) {
        BookActivityInjector.injectAdapter(instance, articleListAdapter());
        BookActivityInjector.injectPresenter(instance, bookPresenter());
        return instance;
    }

    /**
     * Book edit screen receives only its presenter.
     */
    private BookEditActivity injectBookEditActivityMembers(BookEditActivity instance) {
        BookEditActivityInjector.injectPresenter(instance, bookEditPresenter());
        return instance;
    }

    /**
     * The public methods below implement AppInjector with one method per screen type. Each
     * forwards to its members method and discards the returned instance. A null target is not
     * checked here and goes on to the static injector helpers.
     */
    @Override
    public void injectBookEdit(BookEditActivity target) {
        injectBookEditActivityMembers(target);
    }

    @Override
    public void injectArticles(ArticlesFragment target) {
        injectArticlesFragmentMembers(target);
    }

    @Override
    public void injectImageHead(ImageHeadWritingActivity target) {
        injectImageHeadWritingActivityMembers(target);
    }

    @Override
    public void injectCardWriting(CardWritingActivity target) {
        injectCardWritingActivityMembers(target);
    }

    @Override
    public void injectSetting(SettingActivity target) {
        injectSettingActivityMembers(target);
    }

    @Override
    public void injectMain(MainActivity target) {
        injectMainActivityMembers(target);
    }

    @Override
    public void injectVersion(VersionActivity target) {
        injectVersionActivityMembers(target);
    }

    @Override
    public void injectBookShelf(BookShelfFragment target) {
        injectBookShelfFragmentMembers(target);
    }

    @Override
    public void injectMixWriting(MixWritingActivity activity) {
        injectMixWritingActivityMembers(activity);
    }

    @Override
    public void injectSearch(SearchActivity activity) {
        injectSearchActivityMembers(activity);
    }

    @Override
    public void injectBook(BookActivity bookActivity) {
        injectBookActivityMembers(bookActivity);
    }

    /**
     * Builder with one required input, appComponent. Because appModule has no setter, build()
     * always fills it with a default AppModule.
     */
    public static final class ActivityComponentBuilder {
        private AppModule appModule;

        private AppComponent appComponent;

        private ActivityComponentBuilder() {}

        /**
         * Rejects null immediately with a NullPointerException, so a later build() failure means
         * this setter was never called.
         */
        public ActivityComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * checkBuilderRequirement throws an IllegalStateException if appComponent was never set.
         * Calling build() again returns a new component that reuses the AppModule stored on the
         * first call, since the field is no longer null.
         */
        public AppInjector build() {
            if(appModule == null) {
                appModule = new AppModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ActivityComponentImpl(
                    appModule,
                    appComponent
            );
        }
    }
}
