/*
 * Shared helpers: texture loading, actor origin and pop-in scale, and audio that obeys the music
 * and sound switches kept in Settings.prefs. initMusicBtn and initSoundBtn tie a CheckButton to
 * those switches, so a tap saves the new state at once and starts or stops the music to match.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.welladex.myworld.Settings;

public class MyUtils {
    public static Texture getBgTexture(String fileName) {
        Texture texture = new Texture(Gdx.files.internal(fileName));
        // Linear filtering keeps a background smooth when the stretched viewport scales it.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public static void setCenterOrigin(Actor actor) {
        // Uses the current size, so call it after the actor is sized; a later resize leaves the
        // origin where it was.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Grows the actor to full size with a small overshoot. */
    public static Action getScaleUpAction() {
        return Actions.scaleTo(1, 1, .3f, Interpolation.swingOut);
    }

    static boolean musicOn() {
        // Both switches count as on until they have been saved.
        return Settings.prefs.getBoolean("music", true);
    }

    static boolean soundOn() {
        return Settings.prefs.getBoolean("sound", true);
    }

    public static void playBgMusic(Music music) {
        if (music == null || !musicOn()) return;
        // Looping is set on each play, so any piece passed in repeats as background music.
        music.setLooping(true);
        music.play();
    }

    public static void stopMusic(Music music) {
        if (music != null) music.stop();
    }

    public static void playSound(Sound sound) {
        if (sound != null && soundOn()) sound.play();
    }

    public static void stopSound(Sound sound) {
        if (sound != null) sound.stop();
    }

    /** The switch shows the music setting; turning it off stops the music, on plays it. */
    public static void initMusicBtn(final CheckButton button, final Music music) {
        button.setChecked(musicOn());
        button.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // The CheckButton flips its state before it calls this, so isChecked is the new
                // setting; flush writes it now rather than later.
                Settings.prefs.putBoolean("music", button.isChecked()).flush();
                if (button.isChecked()) playBgMusic(music);
                else stopMusic(music);
            }
        });
    }

    public static void initSoundBtn(final CheckButton button) {
        button.setChecked(soundOn());
        button.setAction(new MyAction() {
            @Override
            public void doSomething() {
                Settings.prefs.putBoolean("sound", button.isChecked()).flush();
            }
        });
    }

    /** The overlap of two rectangles, or null when they do not overlap. */
    public static Rectangle Intersect(Rectangle a, Rectangle b) {
        // A new rectangle each call, so the caller can keep the result.
        Rectangle overlap = new Rectangle();
        return Intersector.intersectRectangles(a, b, overlap) ? overlap : null;
    }

    public static void log(String msg) {
        Gdx.app.log("MyUtils", msg);
    }
}
