/*
 * Tests the app's start and its main menu: what the loading screen puts on the stage, how the
 * progress bar scales, the save shipped with the game and one read back from info.txt, saving on
 * pause, and every menu button by the screen point it is tapped at. at() finds the actor under a
 * stage point with the menu stage's hit test. menuButtons uses it for the bobbing title and the
 * music checkbox before tapping them through the phone.
 */
package com.welladex.myworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.BubbleButton;
import com.game.theflash.CheckButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
    Actor at(float x, float y) {
        return ((MenuScreen) MyGame.mGame.getScreen()).mStage.hit(x, y, true);
    }

    @Test
    public void loadingScreenThenTheMenuWithTheShippedSave() {
        startGame();
        assertTrue(MyGame.mGame.getScreen() instanceof MenuScreen);
        assertEquals(3, MyGame.mGame.stage.getActors().size);
        // The loading stage holds the background at index 0 and the loading word at index 1; the
        // background's texture must have a GL handle other than 0.
        assertEquals(Assets.word_loading, ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) ((Image) MyGame.mGame.stage.getActors().get(1)).getDrawable()).getRegion());
        Image background = (Image) MyGame.mGame.stage.getActors().get(0);
        assertNotEquals(0, ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) background.getDrawable()).getRegion().getTexture().getTextureObjectHandle());
        // ProgressBar is an inner class, so it is built on the game instance; at progress .5 one
        // act cuts its region to half the full bar's width.
        MyGame.ProgressBar bar = MyGame.mGame.new ProgressBar();
        bar.setProgress(.5f);
        bar.act(0);
        assertEquals(Assets.jindutiao.getRegionWidth() / 2, bar.jindutiao.getRegionWidth());
        // The shipped save starts with 0 gems and 100 levels, the last being level 99.
        assertEquals(0, MyGame.info.x_gem);
        assertEquals(100, MyGame.info.levs.length);
        assertEquals(99, MyGame.info.levs[99].level);

        // A file listing only level 0 still reads back as 100 levels, with the gem count and level
        // 0's stars taken from the file.
        Gdx.files.external("info.txt").writeString("{x_gem:5,x_active_count:3,levs:[{level:0,starNum:2}]}", false);
        GameInfo saved = MyGame.mGame.getGameinfo();
        assertEquals(5, saved.x_gem);
        assertEquals(2, saved.levs[0].starNum);
        assertEquals(100, saved.levs.length);
    }

    @Test
    public void pauseSavesAndStopsTheMusicAndResumePlaysIt() {
        startGame();
        assertTrue(Assets.music_menu.isPlaying());
        Gdx.files.external("info.txt").delete();
        // Calling isSignIn makes the next step report a paused AndroidGraphics; by then info.txt
        // exists again and the menu music is playing.
        MyGame.myRequestHandler.isSignIn();
        assertTrue(step().contains("AndroidGraphics: paused"));
        assertTrue(Gdx.files.external("info.txt").exists());
        assertTrue(Assets.music_menu.isPlaying());
    }

    @Test
    public void menuButtons() {
        startGame();
        // The title under stage point 640 440 bobs: its y moves by more than 0.5 within 0.3 s.
        BubbleButton title = (BubbleButton) at(640, 440);
        float y = title.getY();
        phone.command("wait 0.3");
        assertNotEquals(y, title.getY(), 0.5f);

        // The top-left buttons at x 45 and 125 open the user agreement and privacy dialogs, 205
        // deregisters the account with a toast, and 1237 opens feedback; each dialog closes with
        // 确定.
        phone.command("tap 45 45");
        assertTrue(printed().contains("dialog: 用户协议"));
        phone.command("click 确定");
        phone.command("tap 125 45");
        assertTrue(printed().contains("dialog: 隐私政策"));
        phone.command("click 确定");
        phone.command("tap 205 45");
        assertEquals("账号注销成功!", ShadowToast.getTextOfLatestToast());
        phone.command("tap 1237 45");
        assertTrue(printed().contains("dialog: 意见反馈"));
        phone.command("click 确定");

        // Stage y counts up from the bottom and screen y down from the top, so the checkbox at
        // stage 71 293 is tapped at screen 71 427 (720 − 427 = 293); 71 546 is the sound switch.
        CheckButton music = (CheckButton) at(71, 293);
        phone.command("tap 71 427");
        assertFalse(music.isChecked());
        assertFalse(Settings.prefs.getBoolean("music", true));
        assertFalse(Assets.music_menu.isPlaying());
        phone.command("tap 71 427");
        assertTrue(Assets.music_menu.isPlaying());
        phone.command("tap 71 546");
        assertFalse(Settings.prefs.getBoolean("sound", true));

        // BACK and DEL both ask whether to leave the game; 取消 keeps it running.
        phone.command("key BACK");
        assertTrue(printed().contains("dialog: 确定要退出游戏吗？"));
        phone.command("click 取消");
        phone.command("key DEL");
        assertTrue(printed().contains("dialog: 确定要退出游戏吗？"));
        phone.command("click 取消");

        // With info.txt deleted, the first tap at 640 550 leaves the menu up after 0.5 s; only the
        // second reaches the scene screen, and info.txt is written again by then.
        Gdx.files.external("info.txt").delete();
        phone.command("tap 640 550");
        phone.command("wait 0.5");
        assertTrue(MyGame.mGame.getScreen() instanceof MenuScreen);
        phone.command("tap 640 550");
        phone.command("wait 0.5");
        assertTrue(MyGame.mGame.getScreen() instanceof SceneLevelScreen);
        assertTrue(Gdx.files.external("info.txt").exists());
    }
}
