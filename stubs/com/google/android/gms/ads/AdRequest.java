/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (not served; ad services are not rebuilt
 * here): a request built with the app's one option.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private final boolean childDirected;

    private AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public boolean isChildDirected() {
        return childDirected;
    }

    public static final class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
