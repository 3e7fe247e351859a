/*
 * Stand-in for the advertising ID half of Google Play services, which can't be had here. On a
 * phone, AdvertisingIdClient asks Play services whether the user limits ad tracking; this answers
 * as a phone with the default setting does: tracking not limited. Only the members the app calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(false);
    }

    public static final class Info {
        private final boolean limitAdTracking;

        public Info(boolean limitAdTracking) {
            this.limitAdTracking = limitAdTracking;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
