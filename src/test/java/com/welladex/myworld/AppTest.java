package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.theflash.MyImageButton;
import com.huawei.hms.ads.splash.SplashView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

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
        if (Gdx.app != null) {
            Settings.prefs.clear();
            Settings.prefs.flush();
        }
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

    /** Taps the centre of the actor, as it stands on the 1280x720 screen. */
    protected void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        phone.command("tap " + centre.x + " " + (720 - centre.y));
    }

    protected <T> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    protected GameScreen startLevel(int level) {
        GameScreen screen = new GameScreen(level);
        MyGame.mGame.setScreen(screen);
        phone.frame();
        return screen;
    }

    protected GameScreen level;
    protected Hero hero;

    void open(int n) {
        startGame();
        level = startLevel(n);
        hero = level.mHero;
    }

    void play(int n) {
        open(n);
        level.window.remove();
        frames(100);
        printed();
    }

    void put(float col, float y) {
        hero.speedX = 0;
        hero.speedY = 0;
        hero.setPosition(col * MarioUtil.TILE, y);
        level.tiledMapActor.focusHeroPos();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) phone.frame();
    }

    /** The dialog's buttons, left to right. */
    ArrayList<Actor> buttons() {
        ArrayList<Actor> buttons = new ArrayList<>();
        for (Actor actor : ((Group) level.window).getChildren()) {
            if (actor instanceof MyImageButton) buttons.add(actor);
        }
        return buttons;
    }
}
