package com.welladex.myworld;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** The point the camera centres on when it is focused: the hero's centre. */
public class FocusActor extends Actor {
}
