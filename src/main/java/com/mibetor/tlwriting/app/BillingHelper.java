/*
 * Wraps the Play in-app billing service for one product, "pro_no.ads", and shares it through a
 * lazily created singleton. A caller sets connectedCallback and then calls bindService. When the
 * connection arrives, billingService is set and the callback runs. After that, queryPurchases,
 * launchPurchase and showBillingResponse can use the service. queryPurchases fills purchaseStatus
 * and purchaseToken, fetchAdvertisingId fills adTrackingEnabled, and shouldShowAds combines the
 * two; unbind releases the connection.
 */
package com.mibetor.tlwriting.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class BillingHelper {

  /**
   * Stays 0 until queryPurchases gets a response code of 0; after that it is -1 when the product
   * is not listed and 1 when it is, and only 1 counts as purchased.
   */
  private int purchaseStatus = 0;

  public Handler.Callback connectedCallback;

  static BillingHelper instance;

  /**
   * Creates the shared instance on the first call and returns that same object afterwards, so
   * state set through one caller is seen by all.
   */
  public static BillingHelper getInstance() {
    if (instance == null) {
      instance = new BillingHelper();
    }
    return instance;
  }

  IInAppBillingService billingService;

  /**
   * Stays false until fetchAdvertisingId succeeds, so shouldShowAds returns false before then.
   */
  private boolean adTrackingEnabled = false;

  /**
   * Holds the token of the last purchase listed by queryPurchases; showBillingResponse sends it to
   * consumePurchase.
   */
  public String purchaseToken = "";

  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      Log.e("onServiceConnected", "***********************onServiceConnected********************");
      billingService = IInAppBillingService.Stub.asInterface(service);
      // connectedCallback must be set before binding, or this call throws. It is invoked with a
      // null message, so it can only signal that the service is ready.
      connectedCallback.handleMessage(null);
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      billingService = null;
    }
  };

  /**
   * Binding is asynchronous, so billingService stays null until onServiceConnected runs.
   */
  public void bindService(Context context) {
    Intent serviceIntent =
        new Intent("com.android.vending.billing.InAppBillingService.BIND");
    // Setting the package makes the intent explicit, which bindService requires on newer Android
    // versions.
    serviceIntent.setPackage("com.android.vending");
    context.bindService(serviceIntent, serviceConnection, 1);
  }

  /**
   * Asks the service for a buy intent for "pro_no.ads" and starts its sender, so the result
   * returns to the activity's onActivityResult with request code 10000. A fresh random payload is
   * sent each time and is not kept. Any exception, including one from a null billingService before
   * the connection, is caught and printed.
   */
  public void launchPurchase(Activity context) {
    try {
      String developerPayload = String.valueOf(UUID.randomUUID());

      Bundle buyIntentBundle =
          billingService.getBuyIntent(3, context.getPackageName(), "pro_no.ads", "inapp", developerPayload);

      PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
      context.startIntentSenderForResult(pendingIntent.getIntentSender(), 10000,
          new Intent(), Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void fetchAdvertisingId(Context context, Handler.Callback callback) {
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          AdvertisingIdClient.Info adInfo =
              AdvertisingIdClient.getAdvertisingIdInfo(context);

          // Ads count as allowed only when the user has not limited ad tracking.
          adTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();

          // The callback runs on this background thread, not the main thread. If the lookup
          // throws, the callback is skipped and the flag keeps its previous value.
          callback.handleMessage(null);

        } catch (Exception e) {

        }
      }
    }).start();
  }

  public void queryPurchases(Context context, Handler.Callback callback) {
    try {
      Bundle ownedItems = billingService.getPurchases(3, context.getPackageName(), "inapp", null);
      int responseCode = ownedItems.getInt("RESPONSE_CODE");
      if (responseCode == 0) {
        // Grab the lists of purchases and their corresponding signatures
        ArrayList<String> skuList =
            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> purchaseDataList =
            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList =
            ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

        // Resetting to -1 before the scan means a product that is no longer listed falls back to
        // not owned.
        this.purchaseStatus = -1;

        // The three lists are read at the same index. For items ["x", "pro_no.ads"], status ends
        // at 1 and purchaseToken holds the second item's token, because each item overwrites it.
        for (int i = 0; i < purchaseDataList.size(); ++i) {
          String purchaseData = purchaseDataList.get(i);
          String signature = signatureList.get(i);
          String sku = skuList.get(i);

          JSONObject purchaseJson = new JSONObject(purchaseData);
          this.purchaseToken = purchaseJson.getString("purchaseToken");

          Log.e("signature", " : " + signature);

          if (sku.equals("pro_no.ads")) {
            this.purchaseStatus = 1;
          }

        }

        // Runs only when the response code is 0; on any other code or an exception the callback
        // never runs and the status is left as it was.
        callback.handleMessage(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the shared instance rather than this one, so the answer is the same whichever object it
   * is called on.
   */
  public boolean isProPurchased() {
    return getInstance().getPurchaseStatus() == 1;
  }

  /**
   * The context parameter is unused. Returns true only when the product is not owned and ad
   * tracking is not limited.
   */
  public boolean shouldShowAds(Context context) {
    return !getInstance().isProPurchased() && adTrackingEnabled;
  }

  public int getPurchaseStatus() {
    return purchaseStatus;
  }

  public void setPurchaseStatus(int purchaseStatus) {
    this.purchaseStatus = purchaseStatus;
  }

  public void setConnectedCallback(Handler.Callback callback) {
    this.connectedCallback = callback;
  }

  /**
   * Calls consumePurchase with the stored purchaseToken and shows the service's integer response
   * in a long toast; exceptions are only printed.
   */
  public void showBillingResponse(Context context) {
    try {
      int response = billingService.consumePurchase(3, context.getPackageName(), purchaseToken);
      Toast.makeText(context, "response:" + response, Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Skips unbinding while billingService is null, as it is before the first connection.
   */
  public void unbind(Context context) {
    if (billingService != null) {
      context.unbindService(serviceConnection);
    }
  }
}
