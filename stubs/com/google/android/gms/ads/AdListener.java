// Stand-in for Google Mobile Ads (AdMob, not served here): an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
