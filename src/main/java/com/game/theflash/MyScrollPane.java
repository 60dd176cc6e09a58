package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A ScrollPane whose wheel steps are scaled by the scroll speed rate, and that does not fling
 * when the finger was held still longer than the fling stop time before it let go.
 */
public class MyScrollPane extends ScrollPane {
    float scrollSpeedRate = 1;

    public MyScrollPane(Actor widget) {
        super(widget);
    }

    public void setScrollSpeedRate(float rate) {
        scrollSpeedRate = rate;
    }

    public void setFlingStopTime(float seconds) {
        getFlickScrollListener().getGestureDetector().setMaxFlingDelay((long) (seconds * 1000000000L));
    }

    @Override
    protected float getMouseWheelY() {
        return super.getMouseWheelY() * scrollSpeedRate;
    }
}
