/*
 * A button image that turns grey while a finger is down. On a tap it plays the button sound and
 * runs its action, if one is set.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welladex.myworld.Assets;

/**
 * An image that darkens while pressed and runs its action on a tap.
 */
public class MyImageButton extends Image {
    MyAction action;

    public MyImageButton(TextureRegion region) {
        super(region);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setColor(Color.GRAY);
                // Calling super keeps ClickListener's tracking, and its true result routes the
                // touchUp and clicked events of the same touch to this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the colour on every release, even one outside the button, where
                // ClickListener does not call clicked.
                setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyUtils.playSound(Assets.sound_btnDown);
                if (action != null) action.doSomething();
            }
        });
    }

    public void setAction(MyAction action) {
        this.action = action;
    }
}
