/*
 * Loads the game's art and audio through one AssetManager and copies the results into the public
 * static fields below by reflection, matching field names to asset names. load queues every file.
 * Once the manager has loaded them, getLoading, getGameAtlas and getMusic fill the fields, which
 * stay null until then. The loading art has its own atlas, queued first, so getLoading can fill
 * the loading screen before the game atlas is needed.
 */
package com.welladex.myworld;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every region is named after its field in atlas/level.txt (the loading art) or atlas/game.txt;
 * an array field takes the regions of that name in index order. Sound and music fields load
 * sound/NAME.wav and music/NAME.wav.
 */
public class Assets {
    public static AssetManager assetManager;

    public static TextureRegion word_loading;
    public static TextureRegion[] tips;
    public static TextureRegion jindutiao, kuang, light;

    public static TextureRegion title, btnStart, btn_more, btn_user, btn_privacy, btn_feed, btn_cancel;
    public static TextureRegion[] btn_music, btn_sound;
    public static TextureRegion rectGeneral, btnClose, titleChooseLv, icoTrophy, icoStar, rectTotal, trophyStar;
    public static TextureRegion num_shop, num_select_level;
    public static TextureRegion widgetArrowUp, widgetArrowDown, uiBrace, uiBar, btnVideo;
    public static TextureRegion[] btn_level, level_star;
    public static TextureRegion playerShield, effect_mag, leo_fly, leo_jump, leo_dead;
    public static TextureRegion[] leo_run, leo_idle;
    public static TextureRegion info_double_jump, info_shoot;
    public static TextureRegion btn_left, btn_right, btn_jump, btn_pause, ico_hp, ico_coin, ico_bullet;
    public static TextureRegion monster, monster_spike, platform, brick_piece;
    public static TextureRegion word_success, word_fail, word_pause, word_gift;
    public static TextureRegion btn_next, btn_map, btn_resume, btn_revive, btn_skip;

    public static Sound sound_btnDown, sound_getnewbee, sound_collectprop, sound_getLife, sound_getstar, sound_coin,
            sound_getTime, sound_jumphigh, sound_jump, sound_spring, sound_fail, sound_losthp;
    public static Music music_menu, music_bgmain;

    /** Queues everything, the loading art first. */
    public static void load() {
        // Created once and kept, so repeated calls reuse the same manager and the assets it holds.
        if (assetManager == null) assetManager = new AssetManager();
        assetManager.load("atlas/level.txt", TextureAtlas.class);
        assetManager.load("atlas/game.txt", TextureAtlas.class);
        for (Field field : Assets.class.getFields()) {
            // Each Sound field maps to sound/, its name and .wav, so sound_btnDown loads
            // sound/sound_btnDown.wav; Music fields work the same way under music/.
            if (field.getType() == Sound.class) assetManager.load("sound/" + field.getName() + ".wav", Sound.class);
            if (field.getType() == Music.class) assetManager.load("music/" + field.getName() + ".wav", Music.class);
        }
    }

    public static void getLoading() {
        // assetManager.get fails unless this atlas has finished loading, so call this only after
        // the manager has loaded it.
        fill(assetManager.get("atlas/level.txt", TextureAtlas.class));
    }

    public static void getGameAtlas() {
        fill(assetManager.get("atlas/game.txt", TextureAtlas.class));
    }

    public static void getMusic() {
        for (Field field : Assets.class.getFields()) {
            if (field.getType() == Sound.class) set(field, assetManager.get("sound/" + field.getName() + ".wav", Sound.class));
            if (field.getType() == Music.class) set(field, assetManager.get("music/" + field.getName() + ".wav", Music.class));
        }
    }

    static void fill(TextureAtlas atlas) {
        for (Field field : Assets.class.getFields()) {
            // getFields lists only public fields; instance ones are skipped because set passes no
            // object.
            if (!Modifier.isStatic(field.getModifiers())) continue;
            // A field with no region of its name in this atlas keeps its value, so filling from
            // both atlases sets both groups. A name found in both ends up with the region from the
            // atlas filled last.
            if (field.getType() == TextureRegion.class && atlas.findRegion(field.getName()) != null) {
                set(field, atlas.findRegion(field.getName()));
            } else if (field.getType() == TextureRegion[].class && atlas.findRegion(field.getName()) != null) {
                set(field, atlas.findRegions(field.getName()).toArray(TextureRegion.class));
            }
        }
    }

    static void set(Field field, Object value) {
        try {
            // The null target works because every field set here is static.
            field.set(null, value);
        } catch (IllegalAccessException e) {
            // Wraps the checked reflection error in the library's unchecked exception, so callers
            // need no try block.
            throw new GdxRuntimeException(e);
        }
    }
}
