/*
 * Tests play inside a level, driving the phone by screen touches, keys and waits and reading the
 * level and hero fields of the base class. Each test starts level 0 through play or open and then
 * checks the hero, the level's data, the save and the window the level shows. The cases are
 * moving, jumping and turning with the on-screen controls, finishing a level, falling to death,
 * reviving by video and giving up, the pause window's gift, and the start gift.
 */
package com.welladex.myworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Playing a level, through its controls and dialogs. */
public class LevelTest extends AppTest {
    @Test
    public void playWithTheControls() {
        play(0);
        // Holding at 250 630 for 1.7 s walks the hero right past x 800 while the map actor's x
        // passes 900, and the coin label reads 4 by then.
        phone.command("down 250 630");
        phone.command("wait 1.7");
        phone.command("up 250 630");
        assertFalse(hero.faceLeft());
        assertTrue(hero.posx > 800 && level.tiledMapActor.getX() > 900);
        assertEquals("4", level.coinText.getText());
        assertTrue(hero.showShootInfo);
        phone.command("wait 1");
        // ground is the hero's y once standing; a 0.6 s hold at 1190 630 lifts it more than 200
        // above that, and it lands back on exactly that y.
        float ground = hero.posy;
        phone.command("down 1190 630");
        phone.command("wait 0.6");
        assertTrue(hero.posy > ground + 200);
        phone.command("up 1190 630");
        phone.command("wait 1");
        assertEquals(ground, hero.posy, 0.01f);
        // Two taps 0.3 s apart, followed by 30 single frames that track the highest y, check that
        // the second tap lifts the hero more than 250 above ground.
        phone.command("tap 1190 630");
        phone.command("wait 0.3");
        phone.command("tap 1190 630");
        float top = 0;
        for (int i = 0; i < 30; i++) {
            phone.frame();
            top = Math.max(top, hero.posy);
        }
        assertTrue(top > ground + 250);
        // A short press at 90 630 is enough to turn the hero to face left.
        phone.command("down 90 630");
        phone.command("wait 0.1");
        phone.command("up 90 630");
        assertTrue(hero.faceLeft());
        // The tap at 1225 45 opens the pause window, which has three buttons while the pause gift
        // is still untaken.
        phone.command("tap 1225 45");
        assertTrue(printed().contains("event pause: 0"));
        assertEquals(3, buttons().size());
    }

    @Test
    public void theFinishKeepsTheStarsOpensTheNextLevelAndSaves() {
        play(0);
        // The stored 1 star is below the run's 2, so finishing keeps 2, makes it best_score and
        // writes starNum:2 into info.txt.
        MyGame.info.levs[0].starNum = 1;
        level.mGameData.star = 2;
        put(56, 108);
        hero.pressRight = true;
        phone.command("wait 0.5");
        assertTrue(level.mGameData.isFinish);
        assertEquals(2, MyGame.info.levs[0].starNum);
        assertEquals(1, MyGame.info.x_active_count);
        assertTrue(printed().contains("event pass: 0"));
        assertEquals(2, Settings.prefs.getInteger("best_score"));
        assertTrue(Gdx.files.external("info.txt").readString().contains("starNum:2"));
        // The finish window's first button starts the next level, level 1.
        tap(buttons().get(0));
        phone.command("wait 0.1");
        assertEquals(1, ((GameScreen) MyGame.mGame.getScreen()).level);
    }

    @Test
    public void fallIsGameOverAndAVideoRevivesAtTheCheckpoint() {
        play(0);
        // At 20, 108 walking right ends in a fall; with currentHp raised to 2 during the death,
        // the hero comes back at x 108 and no window opens.
        put(20, 108);
        hero.pressRight = true;
        phone.command("wait 1");
        assertTrue(hero.isDead);
        hero.pressRight = false;
        hero.currentHp = 2;
        phone.command("wait 2");
        assertTrue(!hero.isDead && level.window == null && hero.posx == 108);
        put(20, 108);
        hero.pressRight = true;
        phone.command("wait 3");
        // This second fall opens the fail window instead of respawning.
        assertTrue(hero.isDead && printed().contains("event fail: 0"));
        hero.pressRight = false;
        // The fail window's first button is the video revive: it closes the window and puts the
        // hero back at 108, 108 with 1 hp.
        tap(buttons().get(0));
        phone.command("wait 0.1");
        assertEquals("复活成功!", ShadowToast.getTextOfLatestToast());
        assertNull(level.window);
        assertTrue(!hero.isDead && hero.currentHp == 1 && hero.posx == 108 && hero.posy == 108);

        // After the revive, one more lost hp kills the hero and the fail window returns within 2
        // s; its second button goes to the scene screen and swaps the level music for the menu
        // music.
        phone.command("wait 2");
        hero.lostHp();
        assertTrue(hero.isDead);
        phone.command("wait 2");
        assertTrue(printed().contains("event fail: 0"));
        tap(buttons().get(1));
        phone.command("wait 0.1");
        assertTrue(MyGame.mGame.getScreen() instanceof SceneLevelScreen);
        assertTrue(Assets.music_menu.isPlaying() && !Assets.music_bgmain.isPlaying());
    }

    @Test
    public void pauseGivesTheVideoGiftOnceThenResumesOrLeaves() {
        play(0);
        // BACK opens the same pause window; its third button is the video gift, which gives speed
        // and magnet, sets getPauseGift and closes the window.
        phone.command("key BACK");
        assertTrue(printed().contains("event pause: 0"));
        tap(buttons().get(2));
        phone.command("wait 0.1");
        assertEquals("获得道具!", ShadowToast.getTextOfLatestToast());
        assertTrue(hero.isSpeedUp && hero.isMagnetic && level.mGameData.getPauseGift);
        assertNull(level.window);
        phone.command("tap 1225 45");
        // With the gift taken the window has only two buttons: the first resumes, the second
        // leaves for the scene screen.
        assertEquals(2, buttons().size());
        tap(buttons().get(0));
        phone.command("wait 0.1");
        assertNull(level.window);
        phone.command("key BACK");
        tap(buttons().get(1));
        phone.command("wait 0.1");
        assertTrue(MyGame.mGame.getScreen() instanceof SceneLevelScreen);
    }

    @Test
    public void startGiftForAVideoOrSkip() {
        open(0);
        // While the start-gift window is up, holding right for 10 frames leaves the hero at x 108.
        assertNotNull(level.window);
        hero.pressRight = true;
        frames(10);
        assertEquals(108, hero.posx, 0);
        // The first button is the video gift, giving speed and magnet.
        tap(buttons().get(0));
        phone.command("wait 0.1");
        assertEquals("获得礼包!", ShadowToast.getTextOfLatestToast());
        assertTrue(level.getGift && hero.isSpeedUp && hero.isMagnetic);

        // startLevel gives a new level whose hero must be read again; its second button skips the
        // gift, so the hero has no speed-up.
        level = startLevel(1);
        hero = level.mHero;
        tap(buttons().get(1));
        phone.command("wait 0.1");
        assertNull(level.window);
        assertFalse(hero.isSpeedUp);
    }
}
