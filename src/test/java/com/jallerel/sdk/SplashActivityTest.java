/*
 * Covers the path from app start to MainActivity. The application builds the ad SDK singleton. A
 * first run asks for consent in a dialog, while a run with "privacy" stored in the "common_sdk"
 * shared preferences skips it. The splash ad then loads after a delay, and MainActivity follows
 * when the ad is dismissed, fails to load or times out. Tests that store consent rerun
 * MyApplication.onCreate, so the SDK is built again and sees the flag before the splash starts.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garronex.game.MyApplication;
import com.huawei.hms.ads.splash.SplashView;
import com.jallerel.hw.R;
import com.welladex.myworld.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class SplashActivityTest extends AppTest {
    SplashActivity splash() {
        return (SplashActivity) phone.front();
    }

    /**
     * Stores consent under the key the SDK reads; commit writes it at once, so it holds before the
     * next onCreate.
     */
    void consentGiven() {
        RuntimeEnvironment.getApplication().getSharedPreferences("common_sdk", 0).edit().putBoolean("privacy", true).commit();
    }

    @Test
    public void applicationCreatesTheSdk() {
        // The SDK object the application made must be the same one CommonSdk.getInstance returns.
        // Splash type 2 and the first ad id are what this build expects.
        HuaweiAds sdk = MyApplication.application.mSdk;
        assertEquals(sdk, CommonSdk.getInstance());
        assertEquals(2, sdk.getSplashType());
        assertEquals("com.garronex.game.MainActivity", HuaweiAds.TARGET_ACTIVITY);
        assertTrue(sdk.getCompanyInfo().startsWith("著作权人"));
        assertEquals("APP_KEY_1", HuaweiAds.splashId);
    }

    @Test
    public void firstRunAsksConsentThenShowsTheAdAndTheGame() {
        phone.start();
        assertEquals("勇者跑酷", ((TextView) splash().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, splash().findViewById(R.id.tv_company).getVisibility());
        assertTrue(printed().contains("dialog: 用户协议与隐私政策"));
        phone.command("click 同意");
        assertTrue(CommonSdk.getInstance().getPrivacy());
        assertTrue(CommonSdk.getInstance().isAdOpen());
        // The ad loads between 3.4 s and 3.6 s after consent: it has not loaded at 3.4 s and has
        // by 3.6 s.
        phone.command("wait 3.4");
        assertFalse(printed().contains("onAdLoaded"));
        phone.command("wait 0.2");
        assertTrue(printed().contains("splash onAdLoaded\nlog hwAds: onAdShowed"));
        // 3.5 s after being shown, the ad is dismissed. MainActivity is started just before the
        // dismissal is logged.
        phone.command("wait 3.5");
        assertTrue(printed().contains("activity: MainActivity\nlog hwAds: splash onAdDismissed"));
    }

    @Test
    public void refusingConsentEndsTheProcess() {
        phone.start();
        // Refusing consent kills the process and leaves privacy false.
        phone.command("click 不同意");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(CommonSdk.getInstance().getPrivacy());
    }

    @Test
    public void nextRunFetchesTheAdWithoutAsking() {
        consentGiven();
        // Rebuilds the application's SDK so it reads the consent stored just above.
        MyApplication.application.onCreate();
        phone.start();
        assertFalse(printed().contains("dialog: 用户"));
        phone.command("wait 3.6");
        assertTrue(printed().contains("splash onAdLoaded"));
    }

    @Test
    public void splashMovesOnWithoutAnAd() {
        phone.start();
        // Calling fetchSplashAd before the consent dialog is answered moves on to MainActivity
        // within one frame.
        splash().fetchSplashAd();
        phone.frame();
        assertEquals("MainActivity", phone.front().getClass().getSimpleName());
    }

    @Test
    public void failedLoadAndTimeoutMoveOn() {
        consentGiven();
        MyApplication.application.onCreate();
        // With serve set to 3 the stub's load fails with code 3, and the splash still moves on to
        // MainActivity.
        SplashView.serve = 3;
        phone.start();
        phone.command("wait 3.6");
        assertTrue(printed().contains("onAdFailedToLoad:3"));
        assertEquals("MainActivity", phone.front().getClass().getSimpleName());
        // Resets the static state, so the second start acts like a new process.
        freshProcess();

        // With serve at -1 no load result arrives. The splash is still in front at 6.9 s and gives
        // way to MainActivity by 7.1 s.
        SplashView.serve = -1;
        phone.start();
        phone.command("wait 6.9");
        assertEquals("SplashActivity", phone.front().getClass().getSimpleName());
        phone.command("wait 0.2");
        assertEquals("MainActivity", phone.front().getClass().getSimpleName());
    }

    @Test
    public void withoutNeedJumpTheSplashOnlyFinishes() {
        consentGiven();
        // With NEED_JUMP false the splash only finishes and starts no activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra(CommonSdk.NEED_JUMP, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void ageTagHoldsTheJumpUntilConfirmed() {
        consentGiven();
        phone.start();
        // The back key is consumed, so it cannot leave the splash.
        assertTrue(splash().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Clicking the age tag brings up the age notice. Once the ad time is over, hasFinish is
        // set, but the jump to MainActivity waits until the notice is confirmed.
        splash().findViewById(R.id.age_tag).performClick();
        phone.command("wait 3.5");
        assertTrue(printed().contains("适龄提示"));
        assertTrue(splash().hasFinish);
        assertEquals("SplashActivity", phone.front().getClass().getSimpleName());
        phone.command("click 确定");
        assertEquals("MainActivity", phone.front().getClass().getSimpleName());
    }
}
