package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.huawei.hms.ads.splash.SplashView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.PhoneHost;

/**
 * Runs the app on the phone host. Robolectric keeps static fields from one test to the next,
 * so those a fresh process would start without are reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final PhoneHost phone = new PhoneHost();
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void freshProcess() {
        MyGame.isLoaded = false;
        MyGame.info = null;
        MyGame.change_screen = false;
        MyGame.inGameScreen = false;
        MyGame.inMenuScreen = false;
        Assets.assetManager = null;
        SplashView.serve = 0;
        if (Gdx.app != null) Settings.prefs.clear();
        phone.out = new PrintStream(printed, true);
    }

    /** What the phone printed since the last call. */
    protected String printed() {
        String text = printed.toString();
        printed.reset();
        return text;
    }

    /** One frame, and what the phone printed since the last call. */
    protected String step() {
        phone.command("wait 0.02");
        return printed();
    }

    /** Starts the app, agrees to the privacy dialog and waits for the menu. */
    protected void startGame() {
        phone.start();
        phone.command("click 同意");
        phone.command("wait 10");
        printed();
    }

    protected GameScreen startLevel(int level) {
        GameScreen screen = new GameScreen(level);
        MyGame.mGame.setScreen(screen);
        phone.frame();
        return screen;
    }
}
