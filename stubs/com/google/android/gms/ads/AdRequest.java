/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it lets the app's code
 * run and shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
