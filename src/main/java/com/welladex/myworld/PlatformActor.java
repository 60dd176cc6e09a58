/*
 * Moves a platform back and forth along its dx, dy line at a fixed 1.5 px a frame. For each frame
 * it was marked as carrying the hero, it shifts him by its own step in x.
 */
package com.welladex.myworld;

/**
 * A moving platform: it goes dx, dy px from where it starts and back, 1.5 px a frame, and
 * carries the hero standing on it along.
 */
public class PlatformActor extends BaseActor {
    public boolean canStand = true;
    boolean heroStanding;
    final float fromX, fromY, dx, dy;
    float way = 1;

    public PlatformActor(TiledMapActor map, float x, float y, float width, float height, float dx, float dy) {
        super(map);
        region = Assets.platform;
        collision_bound.setSize(width, height);
        setPosition(x, y);
        fromX = x;
        fromY = y;
        this.dx = dx;
        this.dy = dy;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Speed is split along the line. dx 30, dy 40 gives a length of 50, so 0.9 px in x and 1.2
        // px in y. With both zero it stays still.
        speedX = length == 0 ? 0 : 1.5f * dx / length;
        speedY = length == 0 ? 0 : 1.5f * dy / length;
    }

    public void setHeroStanding(boolean standing) {
        heroStanding = standing;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float oldX = posx;
        setPosition(posx + speedX, posy + speedY);
        // Progress from 0 to 1 along the path, measured on x, or on y for a vertical path. The
        // platform turns back at either end.
        float done = dx != 0 ? (posx - fromX) / dx : dy != 0 ? (posy - fromY) / dy : 0;
        if (done >= 1 || done <= 0) {
            speedX = -speedX;
            speedY = -speedY;
        }
        if (heroStanding) {
            // The mark is cleared every frame, so the hero must set it again each frame to keep
            // riding.
            heroStanding = false;
            map.hero.moveBy(posx - oldX, 0);
        }
    }
}
