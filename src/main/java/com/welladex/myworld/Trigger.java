package com.welladex.myworld;

import com.badlogic.gdx.math.Rectangle;

/**
 * An area of the map. "hide" hides the mask named mName while the hero is in it, "show" shows
 * the masks again; "open" is a collision trigger: a brick or prop in its area that the hero
 * hits or takes clears its other ground tiles, switches aside, which opens a way.
 */
public class Trigger {
    public final String mName;
    final String type;
    final Rectangle rect;
    final TiledMapActor map;

    public Trigger(String name, String type, Rectangle rect, TiledMapActor map) {
        mName = name;
        this.type = type;
        this.rect = rect;
        this.map = map;
    }

    public boolean overlaps(Rectangle other) {
        return rect.overlaps(other);
    }

    public boolean isHideMask() {
        return "hide".equals(type);
    }

    public boolean isShowMask() {
        return "show".equals(type);
    }

    public void react() {
        if (!"open".equals(type)) return;
        for (MyCell cell : map.cells(map.ground, rect)) {
            if (!MarioUtil.isSwitchTile(cell.getId())) map.ground.setCell(cell.col, cell.row, null);
        }
    }
}
