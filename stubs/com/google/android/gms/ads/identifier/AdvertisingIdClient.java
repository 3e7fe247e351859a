/*
 * Stand-in for the advertising ID half of Google Play services, which can't be had here. On a
 * phone, AdvertisingIdClient asks Play services for the device's advertising ID and whether the
 * user limits ad tracking; this keeps one random ID for the device and answers as a phone with
 * the default setting does: tracking not limited. Only the members the app calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences device = context.getSharedPreferences("play_services_ads_identifier", Context.MODE_PRIVATE);
        if (!device.contains("id")) {
            device.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(device.getString("id", null), false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
