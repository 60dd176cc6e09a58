/*
 * Runs a walking monster. Each frame, while it is alive and on screen, it applies gravity and
 * tests its next position against the ground cells. It lands on floors, turns back at walls and at
 * the edge of a floor, then moves. isHarmful() and cantBeTreaded() are the checks for touching it.
 * treaded() and hitFromBottom() kill it, and after that act only runs its actions.
 */
package com.welladex.myworld;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * A monster: it walks, turns at walls and ledges, and hurts the hero. A spiky one cannot be
 * stomped.
 */
public class MoveActor extends BaseActor {
    public boolean isDead;
    public boolean isHarmful = true;
    final boolean spiky;
    final ArrayList<MyCell> cells = new ArrayList<>();

    public MoveActor(TiledMapActor map, float x, float y, boolean spiky) {
        super(map);
        this.spiky = spiky;
        region = spiky ? Assets.monster_spike : Assets.monster;
        collision_bound.setSize(48, 48);
        setPosition(x, y);
        // It starts walking left at 1.5 px a frame.
        speedX = -1.5f;
    }

    public boolean isHarmful() {
        return isHarmful && !isDead;
    }

    public boolean cantBeTreaded() {
        return spiky;
    }

    /** Stomped: it goes flat and is gone half a second later. */
    public void treaded() {
        isDead = true;
        isHarmful = false;
        collision_bound.height = 16;
        addAction(Actions.delay(.5f, Actions.removeActor()));
    }

    /** Knocked from below by a brick: it hops and falls out of the map. */
    public void hitFromBottom() {
        isDead = true;
        isHarmful = false;
        addAction(Actions.sequence(Actions.moveBy(0, 60, .2f), Actions.moveBy(0, -900, 1.2f), Actions.removeActor()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isDead || !isInScreen) return;
        // It falls faster each frame, capped at 14 px a frame downward.
        speedY = Math.max(speedY - gravity, -14);
        collision_bound.setPosition(posx + speedX, posy + speedY);
        map.getCollisionCells(cells, collision_bound);
        for (MyCell cell : cells) {
            Rectangle rec = MyUtils.Intersect(collision_bound, cell.getBound());
            if (rec == null) continue;
            MarioUtil.HIT_POSITION hit = MarioUtil.getHitPosition(rec, collision_bound, cell.getBound());
            boolean below = hit == MarioUtil.HIT_POSITION.BOTTOM || hit == MarioUtil.HIT_POSITION.BOTTOM_LEFT || hit == MarioUtil.HIT_POSITION.BOTTOM_RIGHT;
            // A hit below that is at least as wide as it is deep puts it on the cell's top and
            // stops the fall. A side hit undoes the step in x and reverses its direction.
            if (below && rec.width >= rec.height) {
                collision_bound.y = cell.getTop();
                speedY = 0;
            } else if (hit != MarioUtil.HIT_POSITION.TOP && hit != MarioUtil.HIT_POSITION.BOTTOM) {
                collision_bound.x = posx;
                speedX = -speedX;
            }
        }
        // On the ground only: if the ground cell one row down, just past its leading edge, is
        // empty, it turns back instead of walking off the ledge. Heading right at x 100 with width
        // 48, it checks x 149, which is column 2.
        if (speedY == 0) {
            float ahead = speedX > 0 ? collision_bound.x + collision_bound.width + 1 : collision_bound.x - 1;
            if (map.ground.getCell((int) (ahead / MarioUtil.TILE), (int) (collision_bound.y / MarioUtil.TILE) - 1) == null) {
                collision_bound.x = posx;
                speedX = -speedX;
            }
        }
        setPosition(collision_bound.x, collision_bound.y);
        // Once it has fallen 200 px below the map, it is removed.
        if (posy < -200) remove();
    }
}
