/*
 * Tests how the app responds to Play billing answers: the drawer's buy-pro item, the pro flag and
 * the ads. Each test binds a billing stub through TestApp, starts MainActivity, and then reads the
 * shared BillingHelper singleton. The @Before step resets that singleton to unpaid and waits for
 * its advertising-id fetch to call back. PaidBilling reports one owned pro product; the plain stub
 * reports none.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.mibetor.tlwriting.app.BillingHelper;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /** Play billing as it answers a user who has bought pro: set only by tests. */
    static class PaidBilling extends IInAppBillingService.Stub {
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Starts from the base stub's bundle and adds one purchase. The item, data and
            // signature lists each hold a single entry.
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Collections.singletonList("pro_no.ads")));
            owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(
                    "{\"productId\":\"pro_no.ads\",\"purchaseToken\":\"paid\"}")));
            owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("signed")));
            return owned;
        }
    }

    @Before
    public void unpaid() throws Exception {
        // BillingHelper is a singleton that keeps its state from test to test, so each test starts
        // from purchase status 0.
        BillingHelper.getInstance().setPurchaseStatus(0);
        CountDownLatch fetched = new CountDownLatch(1);
        BillingHelper.getInstance().fetchAdvertisingId(RuntimeEnvironment.getApplication(), message -> {
            fetched.countDown();
            return true;
        });
        // Blocks until the callback counts down or ten seconds pass.
        fetched.await(10, TimeUnit.SECONDS);
    }

    private static MainActivity start(IInAppBillingService.Stub billing) throws Exception {
        // The stub is bound before the activity is built, so the purchase query made at start
        // reaches it; the focus callback is then called by hand and the queued work settled.
        TestApp.bindBilling(billing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        TestApp.settle();
        return main;
    }

    private static boolean buyProShown(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_buy_pro).isVisible();
    }

    @Test
    public void theStartQueriesPurchasesAndOnlyAPaidUserLosesBuyProAndAds() throws Exception {
        MainActivity unpaid = start(new IInAppBillingService.Stub());
        assertTrue(buyProShown(unpaid));
        assertTrue(BillingHelper.getInstance().shouldShowAds(unpaid));

        // With PaidBilling the drawer hides buy pro, the helper reports pro, and ads are off.
        MainActivity paid = start(new PaidBilling());
        assertFalse(buyProShown(paid));
        assertTrue(BillingHelper.getInstance().isProPurchased());
        assertFalse(BillingHelper.getInstance().shouldShowAds(paid));
    }

    @Test
    public void buyProAsksPlayAndOnlyAProResultMarksPro() throws Exception {
        MainActivity main = start(new IInAppBillingService.Stub());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_buy_pro, 0);
        TestApp.settle();
        DialogFragment pay = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PayDialog");
        pay.getDialog().findViewById(R.id.request_pay).performClick();
        TestApp.settle();
        // With the default stub, pressing pay starts no activity for a result and pro stays unset.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(BillingHelper.getInstance().isProPurchased());

        // onActivityResult is protected in Activity, so it is reached by reflection and called
        // with request code 10000, RESULT_OK, response code 0 and purchase data for pro_no.ads.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(main, 10000, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro_no.ads\",\"purchaseToken\":\"bought\"}"));
        TestApp.settle();
        assertTrue(BillingHelper.getInstance().isProPurchased());
        // After the purchase, the decor view's text contains the message checked here.
        assertTrue(TestApp.texts(main.getWindow().getDecorView()).contains("如果广告没有去除"));
    }

    private static boolean hasAd(View view) {
        // An AdView counts only while it is visible itself; a view group is searched only when it
        // is visible, so an ad inside a hidden container does not count.
        if (view instanceof AdView) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasAd(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void adsShowInTheListAndSettingsOnlyForAUserWhoIsNotPro() throws Exception {
        // Three articles give the list rows to show.
        for (int i = 0; i < 3; i++) {
            TestApp.saveArticle("Article " + i, "text", 1_000_000L + i, 1);
        }
        TestApp.settle();
        MainActivity unpaid = start(new IInAppBillingService.Stub());
        assertTrue(hasAd(unpaid.findViewById(R.id.article_list_main)));
        // A settings screen built after the start reads the same billing state as the list.
        assertTrue(hasAd(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_layout)));

        MainActivity paid = start(new PaidBilling());
        assertFalse(hasAd(paid.findViewById(R.id.article_list_main)));
        assertFalse(hasAd(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_layout)));
    }
}
