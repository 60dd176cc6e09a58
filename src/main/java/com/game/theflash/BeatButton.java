/*
 * Builds a menu button that keeps pulsing to 108% size and back, one second a cycle (.5 s up, .5 s
 * down). A tap plays the button sound and adds the given action to the button itself, so the
 * action runs beside the pulse.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welladex.myworld.Assets;

/**
 * A button that pulses; a tap runs its action once.
 */
public class BeatButton extends Image {
    public BeatButton(TextureRegion region, final Action action) {
        super(region);
        // The image already has the region's size here, so the origin lands at its centre and the
        // pulse grows from the middle.
        MyUtils.setCenterOrigin(this);
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.08f, 1.08f, .5f), Actions.scaleTo(1, 1, .5f))));
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyUtils.playSound(Assets.sound_btnDown);
                addAction(action);
            }
        });
    }
}
