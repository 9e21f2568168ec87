// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads, not used here).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
