/*
 * Checks that the save file written by MyGame.saveGameinfo can be read back through FileReadUtil,
 * including what happens when that file is truncated or missing, and checks the diamonds
 * RewardDefine gives for each day and tier. The game is started first with startGame, so
 * MyGame.info exists before its fields are set and saved.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.welladex.myworld.AppTest;
import com.welladex.myworld.MyGame;
import com.welladex.myworld.RewardDefine;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileReadUtilTest extends AppTest {
    @Test
    public void readsTheSaveTheGameWrote() {
        startGame();
        Context context = RuntimeEnvironment.getApplication();
        MyGame.info.levs[7].starNum = 3;
        MyGame.info.x_gem = 42;
        MyGame.info.x_active_count = 8;
        MyGame.saveGameinfo();
        // FileReadUtil reads through the Android Context, so the libGDX external "info.txt" has to
        // be the same file as info.txt in the app's external files dir.
        assertEquals(new File(context.getExternalFilesDir(""), "info.txt"), Gdx.files.external("info.txt").file());
        // A good save gives an empty result here, the same as the missing file below, so only the
        // getters and the log tell the cases apart.
        assertTrue(FileReadUtil.readInfoFile(context).isEmpty());
        assertEquals(3, FileReadUtil.getStarNum(7));
        // Level 6 was never given stars, so it reads 0.
        assertEquals(0, FileReadUtil.getStarNum(6));
        assertEquals(42, FileReadUtil.getDiamondNum());
        assertEquals(8, FileReadUtil.getCurrentLevel());

        // A truncated JSON text makes readInfoFile log a parse error rather than throw. The
        // message only appears in the output of the following frame, because printed() clears
        // everything before it.
        Gdx.files.external("info.txt").writeString("{levs:[", false);
        FileReadUtil.readInfoFile(context);
        printed();
        assertTrue(step().contains("FileReadUtil: JSON解析错误"));
        Gdx.files.external("info.txt").delete();
        assertTrue(FileReadUtil.readInfoFile(context).isEmpty());
        assertTrue(step().contains("FileReadUtil: 文件不存在"));
    }

    @Test
    public void diamondsByDayTier() {
        // getDamonds(day, tier): for example day 5 with tier 2 gives 120. Day 0 and tier 4 both
        // give 0.
        assertEquals(120, RewardDefine.getDamonds(5, 2));
        assertEquals(15, RewardDefine.getDamonds(1, 0));
        assertEquals(300, RewardDefine.getDamonds(30, 3));
        assertEquals(0, RewardDefine.getDamonds(0, 1));
        assertEquals(0, RewardDefine.getDamonds(5, 4));
    }
}
