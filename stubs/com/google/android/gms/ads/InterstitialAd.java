// Stand-in for Google Mobile Ads (AdMob, not served here). Ad services are not rebuilt: this
// interstitial never loads, so isLoaded() stays false and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the SDK, where it turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
