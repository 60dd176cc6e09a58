// Stand-in for HMS Ads' AdListener: the interstitial's callbacks.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }
}
