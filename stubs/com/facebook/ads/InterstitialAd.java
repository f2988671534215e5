// Stand-in for the Facebook Audience Network SDK (not served here). Ad services are not rebuilt:
// this interstitial never loads, so isAdLoaded() stays false and show() is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so none of its events ever fires in this stub, while the SDK
     * reports onAdLoaded or onError to it after loadAd.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
