/*
 * Drives MainActivity on the phone host after startGame, reading what the ad and account stubs
 * print. The game view sits under an ad layer whose visibility hideAds and showAds switch once a
 * frame has run. gamePause shows interstitials for some pause types and reports pass, fail, scene
 * or level events. Sign-in, the agreement, privacy and feedback pages, the account-deletion toast
 * and the exit dialog are driven by clicking their button texts.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.huawei.hms.ads.banner.BannerView;
import com.welladex.myworld.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * The activity in front of the phone host, cast, since every test here runs after startGame
     * has reached MainActivity.
     */
    MainActivity main() {
        return (MainActivity) phone.front();
    }

    @Test
    public void gameViewUnderTheAdLayerThatShowAdsSwitches() {
        startGame();
        // The first child of android.R.id.content is the activity's root view. Its first child
        // must be the libGDX GL view, while layout holds the banner on top of it.
        ViewGroup content = (ViewGroup) ((ViewGroup) main().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView20);
        assertTrue(main().layout.getChildAt(0) instanceof BannerView);
        main().hideAds();
        // The visibility change only shows after a frame, so the assert would fail without
        // phone.frame().
        phone.frame();
        assertEquals(View.GONE, main().layout.getVisibility());
        main().showAds();
        phone.frame();
        assertEquals(View.VISIBLE, main().layout.getVisibility());
    }

    @Test
    public void gamePauseShowsInterstitialsAndReportsEvents() {
        startGame();
        // pause_count is static and Robolectric keeps it between tests, so it is reset here. Of
        // three type-1 pauses, only the third shows an interstitial.
        MainActivity.pause_count = 0;
        for (int i = 0; i < 3; i++) {
            main().gamePause(1, 7);
            assertEquals(i == 2, step().contains("InterstitialAd: show"));
        }
        // Types 2 and 4 show an interstitial on every call and report pass or fail for level 7.
        // Types 5 and 6 show none and report scene and level events.
        main().gamePause(2, 7);
        assertTrue(step().contains("InterstitialAd: show APP_KEY_3\nlog HuaweiAds: event pass: 7"));
        main().gamePause(4, 7);
        assertTrue(step().contains("InterstitialAd: show APP_KEY_3\nlog HuaweiAds: event fail: 7"));
        main().gamePause(5, 1);
        main().gamePause(6, 2);
        String shown = step();
        assertFalse(shown.contains("InterstitialAd"));
        assertTrue(shown.contains("event scenes: 1") && shown.contains("event levels: 2"));
    }

    @Test
    public void signInGoesThroughTheAccountPageAndLifecycleReachesTheSdk() {
        startGame();
        assertEquals("huawei", main().getChannel());
        // Sign-in is not done straight after start. It completes within the next frame, with the
        // banner paused and resumed around the account page.
        assertFalse(main().isSignIn());
        String shown = step();
        assertTrue(shown.contains("BannerView: pause") && shown.contains("sign in: true") && shown.contains("BannerView: resume"));
        assertTrue(main().isSignIn());
    }

    @Test
    public void privacyPagesFeedbackAndTheDeleteToast() {
        startGame();
        main().showPrivacy(0);
        assertTrue(step().contains("dialog: 用户协议 | 本游戏为单机游戏"));
        phone.command("click 确定");
        main().showPrivacy(1);
        assertTrue(step().contains("dialog: 隐私政策"));
        phone.command("click 确定");
        // Index -1 opens the feedback page, 0 the user agreement and 1 the privacy policy; each is
        // closed with the OK button.
        main().showPrivacy(-1);
        assertTrue(step().contains("dialog: 意见反馈"));
        phone.command("click 确定");
        // Index 2 opens no dialog, only a toast saying the account was deleted.
        main().showPrivacy(2);
        phone.frame();
        assertEquals("账号注销成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, phone.dialogInFront());
    }

    @Test
    public void exitAsksThenLeaves() {
        startGame();
        // Cancel keeps the activity running. Confirming exit kills the process and ends the phone
        // host.
        main().exit();
        assertTrue(step().contains("dialog: 确定要退出游戏吗？"));
        phone.command("click 取消");
        assertFalse(main().isFinishing());
        main().exit();
        phone.command("click 退出");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(phone.ended);
    }
}
