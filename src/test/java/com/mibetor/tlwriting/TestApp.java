package com.mibetor.tlwriting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.g.AppComponent;
import com.mibetor.tlwriting.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Helpers the tests share: the running app's component, the billing stand-in bound as a phone
 * with the Play Store would bind it, and waiting for the app's background work.
 */
final class TestApp {

    static AppComponent component() {
        return ((WritingApp) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    static void bindBilling(IInAppBillingService.Stub service) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    private static long nextId = 1000;

    /** Saves an article with one text version through the app's repository. */
    static ArticleEntity saveArticle(String title, String text, long createTime, long bookId) {
        ArticleRepository repository = component().articleRepository();
        ArticleEntity article = new ArticleEntity();
        article.setId(++nextId);
        repository.createArticle(article);
        article.setCreateTime(createTime);
        article.setBookId(bookId);
        ArticleVersionEntity version = article.saveArticleContent(title,
                "[{\"mType\":\"text\",\"content\":\"" + text + "\"}]");
        version.id = ++nextId;
        article.setCurVersionId(version.id);
        repository.saveVersion(version);
        repository.saveArticle(article);
        return article;
    }

    /** MainActivity as the launcher starts it, once its first load is done. */
    static MainActivity startMain() throws Exception {
        bindBilling(new IInAppBillingService.Stub());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        settle();
        return main;
    }

    /** Opens the first article row of the home list as the user does, and the screen it starts. */
    static Activity openFirstRow(MainActivity main) throws Exception {
        main.findViewById(R.id.layout_small_item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity writing = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        writing.onWindowFocusChanged(true);
        settle();
        return writing;
    }

    /** Lets the app's executor finish what it was given, then runs the main looper, twice over. */
    static void settle() throws Exception {
        for (int round = 0; round < 2; round++) {
            drain(component().executor(), 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Returns once every thread of the pool has finished the tasks queued before. */
    static void drain(Executor executor, int threads) throws Exception {
        CyclicBarrier barrier = new CyclicBarrier(threads + 1);
        for (int i = 0; i < threads; i++) {
            executor.execute(() -> {
                try {
                    barrier.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            });
        }
        barrier.await(10, TimeUnit.SECONDS);
    }

    /** The first view of the tree, depth first, that matches. */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text of a view tree, one line a TextView. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
