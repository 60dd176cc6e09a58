/*
 * Shows an on/off switch. A tap flips the state and swaps the picture before it runs the action,
 * so the action reads the new state through isChecked. states[0] is the on picture and states[1]
 * the off one.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An on/off switch drawn from two regions, on first; a tap flips it and runs its action.
 */
public class CheckButton extends Image {
    final TextureRegion[] states;
    /**
     * Starts true to match states[0], which the constructor draws.
     */
    boolean checked = true;
    MyAction action;

    public CheckButton(TextureRegion[] states) {
        super(states[0]);
        this.states = states;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
                if (action != null) action.doSomething();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state and picture without running the action, so code can show a saved setting
     * without side effects.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setDrawable(new TextureRegionDrawable(states[checked ? 0 : 1]));
    }

    public void setAction(MyAction action) {
        this.action = action;
    }
}
