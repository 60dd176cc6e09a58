/*
 * Moves an image on a sine wave around the spot given to setFirstPosition while bubbling is on;
 * otherwise it stays where it was put.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image that floats up and down about its first position, by ratio times 3000 px.
 */
public class BubbleButton extends Image {
    float firstX, firstY, ratio, time;
    boolean bubbleLike;

    public BubbleButton(TextureRegion region) {
        super(region);
    }

    public void setFirstPosition(float x, float y) {
        firstX = x;
        firstY = y;
        setPosition(x, y);
    }

    public void setBubbleLike(boolean bubbleLike) {
        this.bubbleLike = bubbleLike;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        // Example: ratio .002 swings y by up to 6 px, and sin(time * 2) repeats about every 3.14
        // s. A plain setPosition is undone here, since each frame starts again from firstX,
        // firstY.
        if (bubbleLike) setPosition(firstX, firstY + MathUtils.sin(time * 2) * ratio * 3000);
    }
}
