package com.welladex.myworld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * The state of one play of a level.
 */
public class GameData {
    public boolean isFinish;
    /** Whether the pause dialog's video gift was taken: it is given once a play. */
    public boolean getPauseGift;
    public int coin, star, bullet;
    /** Where the hero comes back: the start, then the flags he reaches. */
    public final Vector2 checkpoint = new Vector2();
    /** The flags of the map. */
    public final Array<Vector2> flags = new Array<>();

    public void updateBullet(int count) {
        bullet += count;
    }

    /** Moves the checkpoint on to the furthest flag at or behind x. */
    public void checkFlag(float x, float y) {
        for (Vector2 flag : flags) {
            if (flag.x <= x && flag.x > checkpoint.x) checkpoint.set(flag);
        }
    }
}
