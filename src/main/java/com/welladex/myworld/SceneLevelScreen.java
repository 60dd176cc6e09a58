/*
 * Shows the block buttons over a background image and reads MyGame.info.x_active_count to decide
 * which blocks are open. Only open buttons get an action, which builds a LevelDialog on the stage
 * root. The stage and the background are made in show and freed in hide.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

/**
 * The scenes: one button for each block of 20 levels. A block is open once its first level is;
 * tapping it opens the level picker for that block. Back returns to the menu.
 */
public class SceneLevelScreen implements MyScreen {
    static final int BLOCKS = 5;
    MyStage mStage;
    Texture background;

    @Override
    public void show() {
        MyGame.inMenuScreen = true;
        MyGame.inGameScreen = false;
        MyUtils.playBgMusic(Assets.music_menu);
        background = MyUtils.getBgTexture("background.png");
        mStage = new MyStage();
        mStage.addActor(new Image(background));
        for (int i = 0; i < BLOCKS; i++) {
            final int block = i;
            // Block b opens once x_active_count reaches b * 20. With a count of 25, blocks 0 and 1
            // are open. Block 0 is open for any count of 0 or more.
            boolean open = block * 20 <= MyGame.info.x_active_count;
            MyImageButton button = new MyImageButton(Assets.btn_level[open ? 0 : 1]);
            button.setPosition(140 + i * 210, 300);
            mStage.addActor(button);
            ImageFont label = new ImageFont(Assets.num_select_level, 10, 1f);
            // Labels count from 1.
            label.setText(block + 1 + "");
            label.setPosition(button.getX() + (button.getWidth() - label.getWidth()) / 2, 330);
            // The label lies over the button, so it takes no touches and taps reach the button.
            label.setTouchable(Touchable.disabled);
            mStage.addActor(label);
            if (open) {
                button.setAction(new MyAction() {
                    @Override
                    public void doSomething() {
                        MyGame.myRequestHandler.gamePause(6, block);
                        new LevelDialog(getTopGroup(), block);
                    }
                });
            }
        }
        mStage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode == Keys.BACK) MyGame.mGame.setScreen(new MenuScreen());
            }
        });
        Gdx.input.setInputProcessor(mStage);
        // Passes the block of the highest open level: a count of 25 gives 1.
        MyGame.myRequestHandler.gamePause(5, MyGame.info.x_active_count / 20);
    }

    @Override
    public void render(float delta) {
        mStage.act();
        mStage.draw();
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
        dispose();
    }

    @Override
    public void dispose() {
        // The background texture belongs to this screen and is freed with the stage.
        mStage.dispose();
        background.dispose();
    }

    @Override
    public Group getTopGroup() {
        return mStage.getRoot();
    }
}
