/*
 * Builds and runs one level. show() loads the map, turns prop tiles and map objects into actors
 * and triggers, and hands them to the hero. It then lays out the status bar and the controls, and
 * opens the start-gift dialog. Every world actor lives in backMap, which skips act while the
 * window field holds a dialog. render clears that field once the dialog is off the stage, and the
 * first time it does so play begins. The public methods for stars, coins, flags, revive, game over
 * and success change mGameData or the save, and refresh the bar through updateHp.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * One level, from maps/levelN.tmx. The "objects" layer places the hero ("start"), monsters
 * ("monster", spiky or not), moving platforms ("platform", going dx, dy), mask triggers ("hide"
 * and "show", named after their mask), collision triggers ("open") and the tip areas ("info").
 * The world stands still while a dialog is open.
 */
public class GameScreen implements MyScreen {
    /**
     * The level number. It picks the map file and indexes MyGame.info.levs, so levs needs an entry
     * at this index when the level is won.
     */
    public final int level;
    public Hero mHero;
    /**
     * State for this run only: checkpoint, flags, coin, star and bullet counts, and the finish and
     * pause-gift flags. Each new GameScreen starts with a fresh one.
     */
    public GameData mGameData = new GameData();
    public TiledMapActor tiledMapActor;
    /**
     * Holds every world actor so that one act call runs or freezes them all. The bar, the controls
     * and the dialogs go straight on the stage, so they keep working while the world stands still.
     */
    public Group backMap;
    public ArrayList<Trigger> triggers = new ArrayList<>();
    /**
     * Only the "open" triggers. The "hide" and "show" triggers go to the triggers list above.
     */
    public ArrayList<Trigger> collisionTriggers = new ArrayList<>();
    /** Set by the start gift's video: the hero gets the gift when play begins. */
    public boolean getGift;
    MyStage mStage;
    /**
     * The open dialog, or null. While it is set, backMap does not act and showPause returns at
     * once. close() only removes the dialog; render sets this back to null on the next frame.
     */
    Actor window;
    /**
     * Becomes true when the first dialog, the start gift, goes away. From then on, closing a
     * dialog never hands out the gift again.
     */
    boolean started;
    ImageFont hpText, coinText, starText, bulletText;

    public GameScreen(int level) {
        this.level = level;
    }

    public static String mapFile(int level) {
        return "maps/level" + level + ".tmx";
    }

    @Override
    public void show() {
        // The scene screen sets these two flags the other way round.
        MyGame.inGameScreen = true;
        MyGame.inMenuScreen = false;
        MyUtils.stopMusic(Assets.music_menu);
        MyUtils.playBgMusic(Assets.music_bgmain);
        MyGame.myRequestHandler.showAds();
        mStage = new MyStage();
        backMap = new Group() {
            @Override
            public void act(float delta) {
                // While a dialog is up, none of the world's actors or actions are advanced, so
                // they stay in place but are still drawn.
                if (window == null) super.act(delta);
            }
        };
        // The world takes no touches, so taps reach only the controls and the dialogs.
        backMap.setTouchable(Touchable.disabled);
        mStage.addActor(backMap);
        tiledMapActor = new TiledMapActor(new TmxMapLoader().load(mapFile(level)));
        backMap.addActor(tiledMapActor);
        mHero = new Hero(tiledMapActor);
        mHero.setGameScreen(this);
        ArrayList<MoveActor> monsters = new ArrayList<>();
        ArrayList<PropActor> props = new ArrayList<>();
        ArrayList<PlatformActor> platforms = new ArrayList<>();
        TiledMapTileLayer propsLayer = tiledMapActor.propsLayer;
        // A props-layer tile becomes an actor only when it is a prop and the ground layer has no
        // tile in the same cell. Props sitting under a ground tile are skipped here.
        for (int col = 0; col < propsLayer.getWidth(); col++) {
            for (int row = 0; row < propsLayer.getHeight(); row++) {
                TiledMapTileLayer.Cell cell = propsLayer.getCell(col, row);
                if (cell == null || tiledMapActor.ground.getCell(col, row) != null || !PropActor.isProp(cell.getTile().getId())) continue;
                PropActor prop = new PropActor(tiledMapActor, cell.getTile().getId(), col, row);
                // Props of type 135 also record their place in mGameData.flags.
                if (prop.mType == 135) mGameData.flags.add(new Vector2(prop.posx, prop.posy));
                props.add(prop);
            }
        }
        // The map needs a layer named "objects", and each of its objects must be a rectangle,
        // because the cast is not checked. An object with no type reads as "" and is ignored. A
        // missing name reads as "".
        for (MapObject object : tiledMapActor.map.getLayers().get("objects").getObjects()) {
            Rectangle rect = ((RectangleMapObject) object).getRectangle();
            MapProperties p = object.getProperties();
            String type = p.get("type", "", String.class);
            String name = object.getName() == null ? "" : object.getName();
            if (type.equals("start")) {
                // The start object sets the first checkpoint. If there are several, the last one
                // read wins.
                mGameData.checkpoint.set(rect.x, rect.y);
            } else if (type.equals("monster")) {
                monsters.add(new MoveActor(tiledMapActor, rect.x, rect.y, p.get("spiky", false, Boolean.class)));
            } else if (type.equals("platform")) {
                platforms.add(new PlatformActor(tiledMapActor, rect.x, rect.y, rect.width, rect.height,
                        p.get("dx", 0, Integer.class), p.get("dy", 0, Integer.class)));
            } else if (type.equals("open")) {
                collisionTriggers.add(new Trigger(name, type, rect, tiledMapActor));
            } else if (type.equals("hide") || type.equals("show")) {
                triggers.add(new Trigger(name, type, rect, tiledMapActor));
            } else if (type.equals("info")) {
                mHero.setInfoRec(rect.x, rect.y, name);
            }
        }
        // Add order is draw order: platforms at the back, then monsters, props and the hero, with
        // the mask actor on top of them all.
        for (PlatformActor platform : platforms) backMap.addActor(platform);
        for (MoveActor monster : monsters) backMap.addActor(monster);
        for (PropActor prop : props) backMap.addActor(prop);
        backMap.addActor(mHero);
        backMap.addActor(tiledMapActor.maskActor);
        mHero.setMonsters(monsters);
        mHero.setProps(props);
        mHero.setPlatforms(platforms);
        mHero.setFocusActor(new FocusActor());
        // The hero is placed at the checkpoint before focusHeroPos is called.
        mHero.setPosition(mGameData.checkpoint.x, mGameData.checkpoint.y);
        tiledMapActor.focusHeroPos();

        // Each bar item sits at y 650, with its number 50 px to the right of the icon. The
        // assignments keep the texts for updateHp, which must run only after all four exist.
        addBarItem(Assets.ico_hp, 20, hpText = barText(70));
        addBarItem(Assets.ico_coin, 180, coinText = barText(230));
        addBarItem(Assets.icoStar, 340, starText = barText(400));
        addBarItem(Assets.ico_bullet, 520, bulletText = barText(570));
        updateHp();
        // The last argument is the key code press() uses: 0 left, 1 right, 2 jump.
        addControl(Assets.btn_left, 30, 0);
        addControl(Assets.btn_right, 190, 1);
        addControl(Assets.btn_jump, 1130, 2);
        MyImageButton pause = new MyImageButton(Assets.btn_pause);
        pause.setPosition(1190, 640);
        pause.setAction(new MyAction() {
            @Override
            public void doSomething() {
                showPause();
            }
        });
        mStage.addActor(pause);
        mStage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode == Keys.BACK) showPause();
            }
        });
        Gdx.input.setInputProcessor(mStage);
        // The gift dialog is the first window, so the world stays frozen until it is closed.
        showStartGift();
    }

    void addBarItem(TextureRegion icon, float x, ImageFont text) {
        Image image = new Image(icon);
        image.setPosition(x, 650);
        mStage.addActor(image);
        mStage.addActor(text);
    }

    ImageFont barText(float x) {
        // Numbers are drawn from the num_shop images at scale .8, 6 px above the icons' y.
        ImageFont text = new ImageFont(Assets.num_shop, 13, .8f);
        text.setPosition(x, 656);
        return text;
    }

    /** A held button: 0 left, 1 right, 2 jump (its press also jumps). */
    void addControl(TextureRegion region, float x, final int key) {
        Image button = new Image(region);
        button.setPosition(x, 30);
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                press(key, true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                press(key, false);
            }
        });
        mStage.addActor(button);
    }

    /**
     * Keys 0 and 1 only set a flag. Any other key counts as jump, and only the press, not the
     * release, calls jump().
     */
    void press(int key, boolean down) {
        if (key == 0) mHero.pressLeft = down;
        else if (key == 1) mHero.pressRight = down;
        else {
            mHero.pressJump = down;
            if (down) mHero.jump();
        }
    }

    @Override
    public void render(float delta) {
        // A dialog closes by being removed from its parent. The field is cleared here on the next
        // frame, and that unfreezes backMap.
        if (window != null && window.getParent() == null) {
            window = null;
            // Only the first dialog to close can give the gift, and only if its video set getGift.
            if (!started) {
                started = true;
                if (getGift) mHero.getGift();
            }
        }
        // Dropping fully below y 0 kills the hero. The isDead check keeps this from firing again
        // every frame.
        if (!mHero.isDead && mHero.getTop() < 0) mHero.setFallDead();
        mStage.act();
        mStage.draw();
    }

    /** A dialog over a dimmed screen: a word and a row of buttons, each with its action. */
    Group showDialog(TextureRegion word, Object... buttons) {
        Group dialog = new Group();
        dialog.addActor(PopWindow.getZhezhao());
        Image panel = new Image(Assets.rectGeneral);
        panel.setSize(700, 400);
        panel.setPosition(290, 160);
        dialog.addActor(panel);
        Image title = new Image(word);
        title.setPosition(640 - title.getWidth() / 2, 440);
        dialog.addActor(title);
        // Buttons come in pairs of image then action; an odd last entry is ignored. They sit in
        // 200 px slots centred on x 640. With two buttons, i - count/2 is -1 and 0, so the slots
        // start at 440 and 640. With three, they start at 340, 540 and 740.
        int count = buttons.length / 2;
        for (int i = 0; i < count; i++) {
            MyImageButton button = new MyImageButton((TextureRegion) buttons[i * 2]);
            button.setPosition(640 + (i - count / 2f) * 200 + (200 - button.getWidth()) / 2, 220);
            button.setAction((MyAction) buttons[i * 2 + 1]);
            dialog.addActor(button);
        }
        mStage.addActor(dialog);
        // Setting window freezes the world until render sees the dialog gone.
        window = dialog;
        return dialog;
    }

    MyAction video(final int type) {
        return new MyAction() {
            @Override
            public void doSomething() {
                // The handler gets this screen, the type and whatever dialog is open when the
                // button is tapped.
                MyGame.myRequestHandler.playVideoAd(GameScreen.this, type, window);
            }
        };
    }

    MyAction close() {
        return new MyAction() {
            @Override
            public void doSomething() {
                // Removes the dialog held in the field at tap time.
                window.remove();
            }
        };
    }

    MyAction toMap() {
        return new MyAction() {
            @Override
            public void doSomething() {
                MyGame.gameToMap(new SceneLevelScreen());
            }
        };
    }

    /** Before play: a gift for a video (type 3), or skip. */
    void showStartGift() {
        showDialog(Assets.word_gift, Assets.btnVideo, video(3), Assets.btn_skip, close());
    }

    void showPause() {
        // Does nothing while a dialog is open, after the level is won, or while the hero is dead.
        if (window != null || mGameData.isFinish || mHero.isDead) return;
        MyGame.myRequestHandler.gamePause(1, level);
        // All three keys are released so the hero is not left moving or jumping when play resumes.
        press(0, false);
        press(1, false);
        press(2, false);
        // The video button, type 4, is offered only until the pause gift has been taken.
        if (mGameData.getPauseGift) showDialog(Assets.word_pause, Assets.btn_resume, close(), Assets.btn_map, toMap());
        else showDialog(Assets.word_pause, Assets.btn_resume, close(), Assets.btn_map, toMap(), Assets.btnVideo, video(4));
    }

    /**
     * The level is won: its stars are kept when better, the next level opens, the score goes in
     * and the save is written; then the next level, if its map is there, or the map.
     */
    public void showGameSuccess() {
        // isFinish keeps showPause from opening over the success dialog.
        mGameData.isFinish = true;
        mHero.setStopAndDismiss(.5f);
        GameInfo.LevInfo lev = MyGame.info.levs[level];
        // Stars are capped at 3 and never lowered. With 2 saved and 4 won, the save gets 3. With 3
        // saved and 1 won, it stays at 3.
        lev.starNum = Math.max(lev.starNum, Math.min(mGameData.star, 3));
        // The open count only grows, so replaying an early level keeps later ones open. Winning
        // level 5 with a count of 9 leaves it at 9. Winning level 9 raises it to 10.
        MyGame.info.x_active_count = Math.max(MyGame.info.x_active_count, level + 1);
        MyGame.myRequestHandler.gamePause(2, level);
        MyGame.submitScore();
        // Written after the stars and the count change, so both are saved.
        MyGame.saveGameinfo();
        MyGame.myRequestHandler.hideAds();
        // Next is offered only when the following map file exists among the internal files.
        if (Gdx.files.internal(mapFile(level + 1)).exists()) {
            showDialog(Assets.word_success, Assets.btn_next, new MyAction() {
                @Override
                public void doSomething() {
                    MyGame.mapToGame(new GameScreen(level + 1));
                }
            }, Assets.btn_map, toMap());
        } else {
            showDialog(Assets.word_success, Assets.btn_map, toMap());
        }
        // The stars go on the dialog just made, read back through window. Image 0 is used for each
        // star won and image 1 for the rest, 45 px apart from x 580.
        for (int i = 0; i < 3; i++) {
            Image star = new Image(Assets.level_star[i < mGameData.star ? 0 : 1]);
            star.setPosition(580 + i * 45, 380);
            ((Group) window).addActor(star);
        }
    }

    /** Game over: revive for a video of the given type, or back to the map. */
    public void showGameOver(int videoType) {
        MyGame.myRequestHandler.gamePause(4, level);
        MyGame.myRequestHandler.hideAds();
        showDialog(Assets.word_fail, Assets.btn_revive, video(videoType), Assets.btn_map, toMap());
    }

    /** After a fall with HP left the hero comes straight back; asked, it is the game-over choice. */
    public void showRevive(boolean ask) {
        // When asked, the choice uses video type 2.
        if (ask) showGameOver(2);
        else revive();
    }

    /** Back at the checkpoint, with the HP he has. */
    public void revive() {
        // The hero comes back at the last checkpoint, which is the start or the last flag taken.
        mHero.revive(mGameData.checkpoint.x, mGameData.checkpoint.y);
        updateHp();
    }

    public void updateHp() {
        // All four numbers are refreshed, not only HP, so every pickup calls this.
        hpText.setText(mHero.currentHp + "");
        coinText.setText(mGameData.coin + "");
        starText.setText(mGameData.star + "/3");
        bulletText.setText(mGameData.bullet + "");
    }

    /** The icon of the prop rises from the hero and fades. */
    public void playGetGift(int type) {
        // The icon is the map tile with the prop's id, so the type must be a tile id in the map's
        // tilesets. It is added to backMap, so it freezes with the world.
        Image icon = new Image(tiledMapActor.getTile(type).getTextureRegion());
        icon.setPosition(mHero.posx, mHero.getTop());
        icon.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 80, .6f), Actions.fadeOut(.6f)), Actions.removeActor()));
        backMap.addActor(icon);
        updateHp();
    }

    public void playGetProp(PropActor prop) {
        playGetGift(prop.mType);
    }

    public void getStar(PropActor prop) {
        mGameData.star++;
        updateHp();
    }

    public void getCoin(PropActor prop) {
        mGameData.coin++;
        updateHp();
    }

    public void gotFlag(PropActor prop) {
        // Later revives start at this flag's tile.
        mGameData.checkpoint.set(prop.posx, prop.posy);
        playGetProp(prop);
    }

    /** A tip for 3 s. */
    public void showPrompt() {
        // MathUtils.random(n - 1) gives 0 to n - 1 inclusive, so any tip can come up. The list
        // must not be empty.
        Image tip = new Image(Assets.tips[MathUtils.random(Assets.tips.length - 1)]);
        tip.setPosition(640 - tip.getWidth() / 2, 560);
        tip.addAction(Actions.delay(3, Actions.removeActor()));
        mStage.addActor(tip);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Hiding stops the level music and frees the stage and the loaded map.
        MyUtils.stopMusic(Assets.music_bgmain);
        dispose();
    }

    @Override
    public void dispose() {
        mStage.dispose();
        tiledMapActor.dispose();
    }

    @Override
    public Group getTopGroup() {
        // The stage root, so popups can be added over everything.
        return mStage.getRoot();
    }
}
