/*
 * Tests the level picker dialog and the in-game currency and score paths. openPicker writes a
 * known save (levels 0 and 1 with 2 and 3 stars, x_active_count 1), sets the scene screen, taps
 * the first block and takes the dialog it opens; the first three tests start from there. Those
 * tests check star totals, open, locked and video-locked cells, the bar that follows scrolling,
 * starting a level and unlocking one by video. The last two start from startGame alone and cover
 * gem purchases, the gem video and best-score submission.
 */
package com.welladex.myworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.theflash.ImageFont;
import com.game.theflash.MyImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LevelPickerTest extends AppTest {
    LevelDialog dialog;

    Group root() {
        return ((SceneLevelScreen) MyGame.mGame.getScreen()).getTopGroup();
    }

    /** The scene screen, then the picker of block 0. */
    void openPicker() {
        startGame();
        // The 5 in the "5/60" checked later is these two levels' 2 + 3 stars.
        MyGame.info.levs[0].starNum = 2;
        MyGame.info.levs[1].starNum = 3;
        MyGame.info.x_active_count = 1;
        MyGame.mGame.setScreen(new SceneLevelScreen());
        assertTrue(step().contains("event scenes: 0"));
        phone.command("tap 202 358");
        assertTrue(printed().contains("event levels: 0"));
        // The dialog is the last child of the top group's last child, so this cast relies on the
        // tap having added it last.
        dialog = (LevelDialog) ((Group) root().getChildren().peek()).getChildren().peek();
        phone.command("wait 0.5");
    }

    LevelDialog.LevelButton cell(int level) {
        // The grid's children are indexed by level, so cell(n) is the button of level n.
        Group grid = (Group) dialog.scrollPane.getActor();
        return (LevelDialog.LevelButton) grid.getChildren().get(level);
    }

    @Test
    public void pickerShowsStarsOpenLockedAndVideoLevels() {
        openPicker();
        assertEquals("5/60", find(dialog, ImageFont.class).getText());
        assertEquals("1", find(cell(0).buttonGroup, ImageFont.class).getText());
        // With x_active_count 1, level 1 is open, level 2 carries the video lock and level 3 has a
        // plain lock without it.
        assertTrue(!cell(1).isLocked && cell(2).isVideoLock && cell(3).isLocked && !cell(3).isVideoLock);
        // The bar is at y 410 while the pane is at its start; it is at 77 only after
        // updateVisualScroll and a frame have applied the full scroll.
        assertEquals(410, dialog.uiBar.getY(), 0.1f);
        dialog.scrollPane.setScrollPercentY(1);
        dialog.scrollPane.updateVisualScroll();
        phone.frame();
        assertEquals(77, dialog.uiBar.getY(), 0.1f);

        // Tapping the first MyImageButton found in the dialog takes the dialog's parent group off
        // its own parent; BACK then returns to the menu.
        tap(find(dialog, MyImageButton.class));
        assertNull(dialog.getParent().getParent());
        phone.command("key BACK");
        assertTrue(MyGame.mGame.getScreen() instanceof MenuScreen);
    }

    @Test
    public void tappingAnOpenLevelStartsIt() {
        openPicker();
        tap(cell(1));
        phone.command("wait 0.3");
        // Cell 1 is open, so within 0.3 s of the tap the game screen is running level 1.
        assertEquals(1, ((GameScreen) MyGame.mGame.getScreen()).level);
    }

    @Test
    public void videoUnlocksTheNextLevel() {
        openPicker();
        tap(cell(2));
        phone.command("wait 0.3");
        // The video on cell 2 raises x_active_count from 1 to 2 and turns cell 2 into an open cell
        // with its number label, so the second tap starts level 2.
        assertEquals(2, MyGame.info.x_active_count);
        assertEquals("关卡解锁成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(!cell(2).isVideoLock && find(cell(2).buttonGroup, ImageFont.class) != null);
        tap(cell(2));
        phone.command("wait 0.3");
        assertEquals(2, ((GameScreen) MyGame.mGame.getScreen()).level);
    }

    @Test
    public void purchasesAndTheGemVideoGiveGems() {
        startGame();
        // buy299 sets has_buy, adds 3500 gems and shows a +3500 pop-up that is gone after 3.1 s;
        // buy999 and the unknown id together add 15000 more (18500 − 3500).
        MyGame.onBuySuccess("com.welladex.xcjml.buy299");
        assertTrue(Settings.prefs.getBoolean("has_buy", false));
        assertEquals(3500, MyGame.info.x_gem);
        Group top = ((MenuScreen) MyGame.mGame.getScreen()).getTopGroup();
        assertEquals("+3500", find(find(top, PopWindow.class), ImageFont.class).getText());
        phone.command("wait 3.1");
        assertNull(find(top, PopWindow.class));
        MyGame.onBuySuccess("com.welladex.xcjml.buy999");
        MyGame.onBuySuccess("unknown");
        assertEquals(18500, MyGame.info.x_gem);

        // A reward video of type 1 adds 50 gems, and its +50 label is found in the top group's
        // newest child.
        MyGame.myRequestHandler.playVideoAd(null, 1, null);
        phone.command("wait 0.1");
        assertEquals(18550, MyGame.info.x_gem);
        assertEquals("+50", find((Group) top.getChildren().peek(), ImageFont.class).getText());
    }

    @Test
    public void bestScoreIsSubmittedOnlyWhenBeaten() {
        startGame();
        // submitted keeps the last score passed to submitScore, caught by a proxy that still
        // forwards every call to the real handler; 0 means no call was made.
        int[] submitted = {0};
        com.game.theflash.IActivityRequestHandler real = MyGame.myRequestHandler;
        MyGame.myRequestHandler = (com.game.theflash.IActivityRequestHandler) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.game.theflash.IActivityRequestHandler.class}, (proxy, method, args) -> {
                    if (method.getName().equals("submitScore")) submitted[0] = (Integer) args[0];
                    return method.invoke(real, args);
                });
        // Three stars on level 4 give a best score of 3, which is sent and stored as best_score; a
        // second submitScore with no better score sends nothing.
        MyGame.info.levs[4].starNum = 3;
        MyGame.submitScore();
        assertEquals(3, submitted[0]);
        assertEquals(3, Settings.prefs.getInteger("best_score"));
        submitted[0] = 0;
        MyGame.submitScore();
        assertEquals(0, submitted[0]);
        MyGame.myRequestHandler = real;
    }
}
