package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    /** has_buy, best_score, and the "music" and "sound" switches (on unless set). */
    public static Preferences prefs = Gdx.app.getPreferences("myworld");
    /** The width of the current map in px. */
    public static int map_width;
}
