package com.welladex.myworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor of the map, in world px. posx, posy is its place, the corner of collision_bound;
 * speeds are px a frame. It draws its region over collision_bound, if it has one.
 */
public class BaseActor extends Actor {
    final TiledMapActor map;
    public float posx, posy;
    public float speedX, speedY;
    public float stateTime;
    public float gravity = .675f;
    public Rectangle internal_bound = new Rectangle();
    public Rectangle collision_bound = new Rectangle();
    public Rectangle collision_bound_temp = new Rectangle();
    public Vector2 tempPos = new Vector2();
    /** Whether it is in the view or within 200 px of it; only then does it take part in play. */
    public boolean isInScreen;
    TextureRegion region;

    public BaseActor(TiledMapActor map) {
        this.map = map;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        isInScreen = Math.abs(getCenterX() - map.getX()) < 840 && Math.abs(getCenterY() - map.getY()) < 560;
    }

    @Override
    public void setPosition(float x, float y) {
        posx = x;
        posy = y;
        collision_bound.setPosition(x, y);
        super.setPosition(x, y);
    }

    @Override
    public void moveBy(float dx, float dy) {
        setPosition(posx + dx, posy + dy);
    }

    @Override
    public float getX() {
        return posx;
    }

    @Override
    public float getY() {
        return posy;
    }

    @Override
    public float getRight() {
        return posx + collision_bound.width;
    }

    @Override
    public float getTop() {
        return posy + collision_bound.height;
    }

    public float getCenterX() {
        return posx + collision_bound.width / 2;
    }

    public float getCenterY() {
        return posy + collision_bound.height / 2;
    }

    /** Copies of the frames, for an Animation. */
    public TextureRegion[] getTextureRegion(TextureRegion[] frames) {
        TextureRegion[] copies = new TextureRegion[frames.length];
        for (int i = 0; i < frames.length; i++) copies[i] = getTextureRegion(frames[i]);
        return copies;
    }

    public TextureRegion getTextureRegion(TextureRegion region) {
        return new TextureRegion(region);
    }

    /** Copies of the frames, mirrored left to right. */
    public TextureRegion[] getTextureRegionFlip(TextureRegion[] frames) {
        TextureRegion[] copies = new TextureRegion[frames.length];
        for (int i = 0; i < frames.length; i++) copies[i] = getTextureRegionFlip(frames[i]);
        return copies;
    }

    public TextureRegion getTextureRegionFlip(TextureRegion region) {
        TextureRegion copy = new TextureRegion(region);
        copy.flip(true, false);
        return copy;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, posx, posy, collision_bound.width, collision_bound.height);
    }
}
