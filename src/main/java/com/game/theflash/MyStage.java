package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A stage in 1280x720 game coordinates, stretched over the screen, that hands key presses to
 * its key action.
 */
public class MyStage extends Stage {
    MyKeyAction myKeyAction;

    public interface MyKeyAction {
        void keyDownAction(int keyCode);
    }

    public MyStage() {
        super(new StretchViewport(1280, 720));
    }

    public void setMyKeyAction(MyKeyAction myKeyAction) {
        this.myKeyAction = myKeyAction;
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (myKeyAction != null) myKeyAction.keyDownAction(keyCode);
        return super.keyDown(keyCode);
    }
}
