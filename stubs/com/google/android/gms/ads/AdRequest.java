/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (not served; ad services are not rebuilt
 * here): a request built with the app's one option, which nothing fetches.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
