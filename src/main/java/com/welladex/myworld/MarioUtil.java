package com.welladex.myworld;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Tile ids and collision sides. Tiles are 54 px.
 */
public class MarioUtil {
    public static final int TILE = 54;
    public static final int USED_BLOCK = 3, SPIKE = 4, SLOPE_UP = 5, SLOPE_DOWN = 6, ONE_WAY = 7, SWITCH = 8, BRICK = 9,
            PROP_BRICK = 10, TOP_SLOPE_UP = 12, TOP_SLOPE_DOWN = 13, SPRING = 14, RANDOM_BRICK = 20, USED_SWITCH = 1109;
    public static ShapeRenderer renderer = new ShapeRenderer();

    /** Where the other rectangle touches self. */
    public enum HIT_POSITION {
        TOP, TOP_LEFT, TOP_RIGHT, LEFT, RIGHT, BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * The side is the edge of self that the overlap reaches; an overlap as tall or as wide as self
     * reaches neither edge of that axis. One that reaches no edge at all is inside self, and the
     * side is taken from the centres across the overlap's shorter extent.
     */
    public static HIT_POSITION getHitPosition(Rectangle overlap, Rectangle self, Rectangle other) {
        boolean top = overlap.height < self.height && overlap.y + overlap.height >= self.y + self.height;
        boolean bottom = overlap.height < self.height && !top && overlap.y <= self.y;
        boolean left = overlap.width < self.width && overlap.x <= self.x;
        boolean right = overlap.width < self.width && !left && overlap.x + overlap.width >= self.x + self.width;
        if (!top && !bottom && !left && !right) {
            if (overlap.width >= overlap.height) {
                top = other.y + other.height / 2 > self.y + self.height / 2;
                bottom = !top;
            } else {
                right = other.x + other.width / 2 > self.x + self.width / 2;
            }
        }
        if (top) return left ? HIT_POSITION.TOP_LEFT : right ? HIT_POSITION.TOP_RIGHT : HIT_POSITION.TOP;
        if (bottom) return left ? HIT_POSITION.BOTTOM_LEFT : right ? HIT_POSITION.BOTTOM_RIGHT : HIT_POSITION.BOTTOM;
        return right ? HIT_POSITION.RIGHT : HIT_POSITION.LEFT;
    }

    /** The trigger whose area holds the centre of the tile, or null. */
    public static Trigger getTrigger(int col, int row, ArrayList<Trigger> triggers) {
        for (Trigger trigger : triggers) {
            if (trigger.rect.contains((col + .5f) * TILE, (row + .5f) * TILE)) return trigger;
        }
        return null;
    }

    public static boolean isCubeSpikeTile(int id) {
        return id == SPIKE;
    }

    /** Bricks a head bump breaks: the plain one and the two that hold a prop. */
    public static boolean isNormalBrickTile(int id) {
        return id == BRICK || id == PROP_BRICK || id == RANDOM_BRICK;
    }

    public static boolean isSwitchTile(int id) {
        return id == SWITCH;
    }

    public static boolean isSlopeTile(int id) {
        return id == SLOPE_UP || id == SLOPE_DOWN;
    }

    public static boolean isTopSlopeTile(int id) {
        return id == TOP_SLOPE_UP || id == TOP_SLOPE_DOWN;
    }
}
