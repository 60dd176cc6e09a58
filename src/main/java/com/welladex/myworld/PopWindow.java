/*
 * Builds modal popups. getZhezhao gives the dimming layer, which GameScreen's dialogs use too.
 * showGetDiamonds stacks that layer with a panel, the gain and a close button on the given group.
 */
package com.welladex.myworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyUtils;

/**
 * A popup over a dimmed screen.
 */
public class PopWindow extends Group {
    /**
     * A 1x1 white texture, made on first use and shared by every layer. The image's tint gives the
     * colour.
     */
    static Texture white;

    /** A full-screen dark layer that takes every touch, so nothing below it can be tapped. */
    public static Image getZhezhao() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        Image layer = new Image(white);
        layer.setSize(1280, 720);
        // Black at 60% alpha over the whole 1280 by 720 screen.
        layer.setColor(0, 0, 0, .6f);
        // The listener has no actions of its own; it only makes the layer take the taps.
        layer.addListener(new ClickListener());
        return layer;
    }

    /** Shows the gems gained, "+num", until the player taps its close button or 3 s pass. */
    public static PopWindow showGetDiamonds(Group group, int num) {
        final PopWindow window = new PopWindow();
        window.addActor(getZhezhao());
        Image panel = new Image(Assets.rectTotal);
        panel.setSize(400, 160);
        panel.setPosition(440, 280);
        window.addActor(panel);
        ImageFont text = new ImageFont(Assets.num_shop, 13, 1.5f);
        text.setText("+" + num);
        text.setPosition(640 - text.getWidth() / 2, 340);
        window.addActor(text);
        MyImageButton close = new MyImageButton(Assets.btnClose);
        close.setPosition(800, 400);
        // The close button and the 3 s timer both remove the window, and whichever comes first
        // closes it.
        close.setAction(MyAction.removeActor(window));
        window.addActor(close);
        window.addAction(Actions.delay(3, Actions.removeActor()));
        MyUtils.playSound(Assets.sound_getstar);
        group.addActor(window);
        return window;
    }
}
