/*
 * Plays the shipped level maps through AppTest's play and put helpers. Each test places the hero
 * at a tile column and height, runs frames, then checks the hero, the map cells, the props or the
 * game data. The areas covered are hit sides, stomping against side hits, slopes, one-way tiles,
 * bricks and switches, timed prop effects, spikes, tips, masks, moving platforms, checkpoints and
 * the state kept after a won level. Positions are in px, with MarioUtil.TILE px to a column, and
 * 108 is the floor height these tests stand the hero on.
 */
package com.welladex.myworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

/** The rules of play in a level, each set up by placing the hero on the shipped maps. */
public class HeroRulesTest extends AppTest {
    @Test
    public void hitPositionsAndStompAgainstSideHit() {
        play(0);
        // A hero-sized 33x104 box at the origin. Each tile-sized box is placed above, beside or
        // below it in the order of the HIT_POSITION values, so the i-th offset must give the i-th
        // value.
        Rectangle self = new Rectangle(0, 0, 33, 104);
        float[][] others = {{0, 100}, {-50, 100}, {30, 100}, {-50, 20}, {30, 20}, {0, -50}, {-50, -50}, {30, -50}};
        MarioUtil.HIT_POSITION[] expected = MarioUtil.HIT_POSITION.values();
        for (int i = 0; i < others.length; i++) {
            Rectangle other = new Rectangle(others[i][0], others[i][1], MarioUtil.TILE, MarioUtil.TILE);
            assertEquals(expected[i], MarioUtil.getHitPosition(com.game.theflash.MyUtils.Intersect(self, other), self, other));
        }
        // A box lying wholly inside the hero's box counts as a hit from the bottom.
        Rectangle inside = new Rectangle(5, 5, 10, 10);
        assertEquals(MarioUtil.HIT_POSITION.BOTTOM, MarioUtil.getHitPosition(inside, self, inside));

        MoveActor monster = hero.mMonsters.get(0);
        // Walking from 1.2 tiles left into the monster is a side hit. It costs one hp, makes the
        // hero invincible and leaves the monster alive; 20 more frames in contact cost nothing,
        // because of the invincibility.
        put(monster.posx / MarioUtil.TILE - 1.2f, 108);
        hero.pressRight = true;
        frames(20);
        hero.pressRight = false;
        assertEquals(2, hero.currentHp);
        assertTrue(hero.invincible && !monster.isDead);
        frames(20);
        assertEquals(2, hero.currentHp);
        // Dropping from 250 onto the monster kills it and bounces the hero up (speedY > 0).
        put(monster.posx / MarioUtil.TILE, 250);
        for (int i = 0; i < 40 && !monster.isDead; i++) phone.frame();
        assertTrue(monster.isDead && hero.speedY > 0);

        level = startLevel(2);
        hero = level.mHero;
        level.window.remove();
        frames(100);
        // Level 2's second monster cannot be stomped: landing on it leaves it alive, and the
        // hero's hp at 2.
        MoveActor spiky = hero.mMonsters.get(1);
        put(spiky.posx / MarioUtil.TILE, 250);
        frames(20);
        assertTrue(!spiky.isDead && hero.currentHp == 2);
    }

    @Test
    public void slopesAndOneWayTiles() {
        play(0);
        put(23, 108);
        hero.pressRight = true;
        boolean onSurface = false;
        for (int i = 0; i < 30; i++) {
            phone.frame();
            // On the rising slope that starts at column 25, the surface is 108 plus how far the
            // hero's right edge (posx + 33) has passed that column. For example, 20 px past gives
            // 128, which matches getCollisionSlopCells using the right edge on a rising slope.
            float surface = hero.posx + 33 - 25 * MarioUtil.TILE + 108;
            onSurface |= hero.posy > 120 && hero.posy < 150 && Math.abs(hero.posy - surface) < 0.01f;
        }
        assertTrue(onSurface);
        // After 30 frames the hero stands on top at 162. After 45 more frames walking right, he is
        // back down at 108.
        assertEquals(162, hero.posy, 0.01f);
        frames(45);
        hero.pressRight = false;
        assertEquals(108, hero.posy, 0.01f);

        // A held jump from column 34 ends standing at 270, on a one-way tile, having collected one
        // star.
        put(34, 108);
        hero.pressJump = true;
        hero.jump();
        frames(60);
        hero.pressJump = false;
        frames(30);
        assertEquals(270, hero.posy, 0.01f);
        assertEquals(1, level.mGameData.star);
    }

    @Test
    public void headBumpsSmashBricksLetOutPropsAndOpenTheWall() {
        play(0);
        int props = hero.mProps.size();
        put(7.2f, 108);
        hero.jump();
        frames(40);
        // Bumping the brick at column 7, row 5 turns it into a used block and lets out a prop of
        // type 80, added after the props the level already had. The brick at column 6 is smashed,
        // which leaves its cell null.
        assertEquals(MarioUtil.USED_BLOCK, level.tiledMapActor.ground.getCell(7, 5).getTile().getId());
        assertEquals(80, hero.mProps.get(props).mType);
        put(6.2f, 108);
        hero.jump();
        frames(40);
        assertNull(level.tiledMapActor.ground.getCell(6, 5));

        level = startLevel(1);
        hero = level.mHero;
        level.window.remove();
        put(34.2f, 108);
        frames(2);
        hero.jump();
        frames(40);
        // In level 1, bumping the switch turns it into a used switch. Its "open" trigger then
        // clears the other ground tiles in its area, such as column 36, row 3, and is removed from
        // collisionTriggers.
        assertEquals(MarioUtil.USED_SWITCH, level.tiledMapActor.ground.getCell(34, 5).getTile().getId());
        assertNull(level.tiledMapActor.ground.getCell(36, 3));
        assertTrue(level.collisionTriggers.isEmpty());
    }

    @Test
    public void propsAndTheirTimers() {
        play(1);
        // Two frames on each of columns 5 to 12 pick up one prop per column. This gives the
        // bullet, extra hp, extra speed, magnet, shield, invincibility and weight checked below.
        for (int col = 5; col <= 12; col++) {
            put(col, 108);
            frames(2);
        }
        assertEquals(1, level.mGameData.bullet);
        assertEquals(4, hero.currentHp);
        assertEquals(8.1f + 3.375f, hero.MAX_SPEEDX, 0.001f);
        assertTrue(hero.isMagnetic && hero.isShield && hero.invincible && hero.isWeight);
        // While shielded and invincible, lostHp takes nothing.
        hero.lostHp();
        assertEquals(4, hero.currentHp);
        // After 540 frames every timed effect is over and the speed is back to 8.1, so the next
        // lostHp takes one hp.
        frames(60 * 9);
        assertFalse(hero.isSpeedUp || hero.isMagnetic || hero.isShield || hero.invincible || hero.isWeight);
        assertEquals(8.1f, hero.MAX_SPEEDX, 0.001f);
        hero.lostHp();
        assertEquals(3, hero.currentHp);

        level = startLevel(0);
        hero = level.mHero;
        level.window.remove();
        frames(100);
        put(40, 108);
        frames(1);
        // With the magnet on, a coin of type 71 placed 200 px ahead at floor height is pulled in
        // and taken within 30 frames.
        hero.isMagnetic = true;
        PropActor coin = hero.mProps.get(1);
        assertEquals(71, coin.mType);
        coin.setPosition(hero.posx + 200, 108);
        frames(30);
        assertTrue(coin.hasBeenActived);
    }

    @Test
    public void spikesMasksTipsPlatformAndCheckpoint() {
        play(0);
        // Landing on the spikes at column 38.1 costs one hp.
        put(38.1f, 200);
        frames(30);
        assertEquals(2, hero.currentHp);
        put(3, 108);
        frames(2);
        // Standing at column 3 adds a tip image as the last child of the top group; its region
        // must be one of Assets.tips.
        Image tip = (Image) level.getTopGroup().getChildren().peek();
        assertTrue(java.util.Arrays.asList(Assets.tips).contains(((TextureRegionDrawable) tip.getDrawable()).getRegion()));
        put(5, 108);
        frames(2);
        assertTrue(hero.showJumpInfo);
        // Walking past the flag near column 45 stores a checkpoint at column 45 and floor height.
        put(44.5f, 108);
        hero.pressRight = true;
        frames(10);
        assertEquals(new Vector2(45 * MarioUtil.TILE, 108), level.mGameData.checkpoint);

        // checkFlag keeps the furthest flag at or behind x. At 300 that is the flag at 100; at 50
        // no flag lies behind, so the checkpoint stays at 100.
        GameData data = new GameData();
        data.flags.add(new Vector2(100, 0), new Vector2(500, 0));
        data.checkFlag(300, 0);
        assertEquals(100, data.checkpoint.x, 0);
        data.checkFlag(50, 0);
        assertEquals(100, data.checkpoint.x, 0);

        level = startLevel(1);
        hero = level.mHero;
        level.window.remove();
        // Standing at column 17 fades the first mask to opacity 0; at column 22 it comes back to
        // 1.
        put(17, 108);
        frames(30);
        assertEquals(0, level.tiledMapActor.masks.get(0).layer.getOpacity(), 0);
        put(22, 108);
        frames(30);
        assertEquals(1, level.tiledMapActor.masks.get(0).layer.getOpacity(), 0);
        PlatformActor platform = hero.mPlatforms.get(0);
        // After the hero lands on the moving platform, he moves by the same distance it does and
        // stays on its top.
        put(platform.posx / MarioUtil.TILE + .7f, 200);
        frames(40);
        float x = hero.posx;
        float platformX = platform.posx;
        frames(20);
        assertEquals(platform.posx - platformX, hero.posx - x, 0.01f);
        assertEquals(platform.getTop(), hero.posy, 0.01f);
    }

    @Test
    public void successKeepsTheBestStarsAndNeverClosesLevels() {
        play(2);
        // Winning with 1 star keeps the stored 3 stars and the active count of 5, and the result
        // dialog shows a single button.
        MyGame.info.levs[2].starNum = 3;
        MyGame.info.x_active_count = 5;
        level.mGameData.star = 1;
        level.showGameSuccess();
        assertEquals(3, MyGame.info.levs[2].starNum);
        assertEquals(5, MyGame.info.x_active_count);
        assertEquals(1, buttons().size());
    }
}
