/*
 * A callback with no arguments that buttons run on a tap; removeActor builds one that takes an
 * actor off its parent.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class MyAction {
    public abstract void doSomething();

    public static MyAction removeActor(final Actor actor) {
        return new MyAction() {
            @Override
            public void doSomething() {
                actor.remove();
            }
        };
    }
}
