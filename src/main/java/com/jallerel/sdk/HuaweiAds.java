/*
 * Runs banner, interstitial and reward ads and account sign-in through the Huawei mobile services
 * libraries, and skips all ad setup until consent has started the sdk. init must come first: it
 * stores the activity that every later call uses to post work to the UI thread or open pages.
 * Interstitial and reward ads load again after they close, and a reward reaches the game through
 * the VideoCallback.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.support.account.AccountAuthService;
import com.jallerel.hw.R;

/**
 * The Huawei channel: the app keys are the ad slot ids (splash, banner, interstitial, reward).
 * The game calls most of this from its own thread, so ad work is handed to the activity's UI
 * thread.
 */
public class HuaweiAds extends CommonSdk {
    private static final String TAG = "HuaweiAds";
    static final int SIGN_IN = 8001;
    public static String TARGET_ACTIVITY = "";
    public static String splashId = "";
    private final String bannerId;
    private final String interId;
    private final String rewardId;
    private Activity activity;
    private InterstitialAd interAd;
    private RewardAd rewardAd;
    private BannerView banner;
    private VideoCallback videoCallback;
    private String openId;

    public interface VideoCallback {
        void onReward();
    }

    /**
     * key fills any id the array lacks with an empty string. splashId is static, so the last
     * object built sets it.
     */
    public HuaweiAds(Context context, String[] appKeys) {
        super(context);
        splashId = key(appKeys, 0);
        bannerId = key(appKeys, 1);
        interId = key(appKeys, 2);
        rewardId = key(appKeys, 3);
    }

    private static String key(String[] keys, int index) {
        return index < keys.length ? keys[index] : "";
    }

    public boolean useTestAd() {
        // True for debuggable builds, which carry FLAG_DEBUGGABLE, and false for release builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void initSdk() {
        super.initSdk();
        // Starts the ad library with the context stored by CommonSdk, the one field already set
        // when the super constructor calls this.
        HwAds.init(context);
    }

    @Override
    public String getChannel() {
        return "huawei";
    }

    /** Puts the banner at the bottom of the ad container. */
    public void init(Activity activity, ViewGroup adContainer) {
        // The activity is kept even without consent, so dialogs, sign-in and exit still work; only
        // the banner is skipped.
        this.activity = activity;
        if (!isAdOpen()) return;
        banner = new BannerView(activity);
        banner.setAdId(bannerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainer.addView(banner, params);
        banner.loadAd(new AdParam.Builder().build());
    }

    /** Loads the interstitial and the reward ad; each loads again once it has been shown. */
    public void initAd() {
        if (!isAdOpen()) return;
        activity.runOnUiThread(() -> {
            interAd = new InterstitialAd(activity);
            interAd.setAdId(interId);
            interAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads a new interstitial as soon as one closes, so the next showInterAd
                    // finds one ready.
                    interAd.loadAd(new AdParam.Builder().build());
                }
            });
            interAd.loadAd(new AdParam.Builder().build());
            loadRewardAd();
        });
    }

    private void loadRewardAd() {
        // Each load replaces the field with a new RewardAd. The empty load listener ignores
        // results, and showRewardAd checks isLoaded before showing.
        rewardAd = new RewardAd(activity, rewardId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAd.RewardAdLoadListener());
    }

    public void setVideoCallback(VideoCallback callback) {
        videoCallback = callback;
    }

    public void showInterAd() {
        activity.runOnUiThread(() -> {
            // Does nothing if initAd never ran for lack of consent, or if the ad has not finished
            // loading.
            if (interAd != null && interAd.isLoaded()) interAd.show(activity);
        });
    }

    /** Returns whether a reward ad was there to show; its reward runs the video callback. */
    public boolean showRewardAd() {
        // The local copy is the ad checked here, so the ad shown is this one even if loadRewardAd
        // replaces the field in the meantime.
        final RewardAd ad = rewardAd;
        if (ad == null || !ad.isLoaded()) return false;
        activity.runOnUiThread(() -> ad.show(activity, new RewardAd.RewardAdStatusListener() {
            @Override
            public void onRewarded() {
                if (videoCallback != null) videoCallback.onReward();
            }

            @Override
            public void onRewardAdClosed() {
                loadRewardAd();
            }
        }));
        // True means only that a show was posted; the reward itself arrives later through
        // onRewarded.
        return true;
    }

    public void onEvent(String event, String value) {
        Log.i(TAG, "event " + event + ": " + value);
    }

    /** True once signed in; otherwise opens the sign-in page, whose result onActivityResult takes. */
    public boolean checkSign() {
        // openId is set only in onActivityResult, so after a false return the caller has to check
        // again once the sign-in page has returned.
        if (openId != null) return true;
        activity.runOnUiThread(() -> activity.startActivityForResult(new AccountAuthService(activity).getSignInIntent(), SIGN_IN));
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN) {
            // Other request codes are ignored. A null openId keeps checkSign opening the page.
            openId = AccountAuthService.parseAuthResultFromIntent(data);
            Log.i(TAG, "sign in: " + (openId != null));
        }
    }

    /**
     * Passes the activity's resume to the banner; banner is null before init or without consent.
     */
    public void onResume() {
        if (banner != null) banner.resume();
    }

    public void onPause() {
        if (banner != null) banner.pause();
    }

    public void esc() {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_prompt)
                .setPositiveButton(R.string.exit, (dialog, which) -> {
                    activity.finish();
                    // Ending the process after finish stops anything still running in it, so the
                    // next launch starts fresh.
                    android.os.Process.killProcess(android.os.Process.myPid());
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    /** 0 is the user agreement, any other value the privacy policy. */
    public void showPrivacy(int type) {
        showPage(type == 0 ? R.string.agreement_title : R.string.policy_title,
                type == 0 ? R.string.agreement_text : R.string.policy_text);
    }

    public void showFeedback() {
        showPage(R.string.feedback_title, R.string.feedback_text);
    }

    private void showPage(int titleId, int textId) {
        activity.runOnUiThread(() -> {
            // Views are built on the UI thread, and each call makes a new dialog.
            CommonDialog dialog = new CommonDialog(activity, this);
            dialog.setPage(titleId, textId);
            dialog.show();
        });
    }
}
