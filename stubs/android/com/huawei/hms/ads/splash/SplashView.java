// Stand-in for HMS Ads' SplashView: the slogan image as the ad. It loads 0.5 s after load(), tells
// the display listener once it is on screen and is dismissed 3 s later; destroyView drops what is
// still pending. serve sets what the ad service answers: 0 an ad, a positive error code a failed
// load, -1 no answer at all.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends ImageView {
    public static int serve = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
    private SplashAdLoadListener loadListener;

    public SplashView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setSloganResId(int resId) {
        setImageResource(resId);
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        loadListener = listener;
        if (serve < 0) return;
        handler.postDelayed(() -> {
            if (serve == 0 && !adId.isEmpty()) listener.onAdLoaded();
            else listener.onAdFailedToLoad(serve == 0 ? 1 : serve);
        }, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayListener.onAdShowed();
        handler.postDelayed(loadListener::onAdDismissed, 3000);
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
