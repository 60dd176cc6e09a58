package com.game.theflash;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;

public interface MyScreen extends Screen {
    /** The group that popups of this screen are added to. */
    Group getTopGroup();
}
