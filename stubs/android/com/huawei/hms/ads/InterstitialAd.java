// Stand-in for HMS Ads' InterstitialAd: loading succeeds for any slot id; show logs and closes at once.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId = "";
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        handler.post(() -> {
            loaded = !adId.isEmpty();
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailed(1);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "show " + adId);
        loaded = false;
        // The real ad calls onAdClosed when the user closes it; here it follows at once, nothing
        // shown.
        handler.post(listener::onAdClosed);
    }
}
