package com.welladex.myworld;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A prop, drawn with its tile from the map's tilesets. One let out of a brick rises out of it.
 * Coins fly to a hero with the magnet.
 */
public class PropActor extends BaseActor {
    static final int[] RANDOM_PROPS = {71, 72, 73, 76, 77, 78, 79, 80};
    static final float MAGNET_RANGE = 300;
    public int mType;
    public boolean hasBeenActived;

    public PropActor(TiledMapActor map, int type, int col, int row) {
        super(map);
        mType = type;
        region = map.getTile(type).getTextureRegion();
        collision_bound.setSize(MarioUtil.TILE, MarioUtil.TILE);
        setPosition(col * MarioUtil.TILE, row * MarioUtil.TILE);
        if (map.ground.getCell(col, row) != null) addAction(Actions.moveBy(0, MarioUtil.TILE, .25f));
    }

    public static int getRandomProp() {
        return RANDOM_PROPS[MathUtils.random(RANDOM_PROPS.length - 1)];
    }

    public static boolean isProp(int tileId) {
        return tileId >= 71 && tileId <= 83 || tileId == 121 || tileId == 123 || tileId == 135 || tileId == 999;
    }

    /** The finish, the prompt and the flag stay where they are; the rest fly up and fade. */
    public void beEat() {
        hasBeenActived = true;
        if (mType == 121 || mType == 123 || mType == 135) return;
        addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 60, .3f), Actions.fadeOut(.3f)), Actions.removeActor()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Hero hero = map.hero;
        if (mType != 71 || hasBeenActived || hero == null || !hero.isMagnetic) return;
        Vector2 way = new Vector2(hero.getCenterX() - getCenterX(), hero.getCenterY() - getCenterY());
        if (way.len() >= MAGNET_RANGE) return;
        way.limit(12);
        moveBy(way.x, way.y);
    }
}
