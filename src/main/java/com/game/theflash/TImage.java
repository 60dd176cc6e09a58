package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An Image set up in one chain.
 */
public class TImage extends Image {
    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage sizeScale(float scale) {
        setSize(getWidth() * scale, getHeight() * scale);
        return this;
    }

    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    public TImage add(Group group) {
        group.addActor(this);
        return this;
    }

    /** Lets touches pass to the actors below, so the image can be dragged with its parent. */
    public TImage drag() {
        setTouchable(Touchable.disabled);
        return this;
    }
}
