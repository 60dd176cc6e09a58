// Stand-in for HMS Ads' RewardAd: loading succeeds for any slot id; shown, it reports its reward, then closes.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        handler.post(() -> {
            loaded = !adId.isEmpty();
            if (loaded) listener.onRewardedLoaded();
            else listener.onRewardAdFailedToLoad(1);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        Log.i("RewardAd", "show " + adId);
        loaded = false;
        // The real ad rewards only after viewing; here onRewarded and onRewardAdClosed are posted
        // at once.
        handler.post(() -> {
            listener.onRewarded();
            listener.onRewardAdClosed();
        });
    }

    public static class RewardAdLoadListener {
        public void onRewardedLoaded() {
        }

        public void onRewardAdFailedToLoad(int errorCode) {
        }
    }

    public static class RewardAdStatusListener {
        public void onRewarded() {
        }

        public void onRewardAdClosed() {
        }
    }
}
