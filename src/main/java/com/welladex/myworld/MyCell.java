/*
 * Wraps one ground-layer cell with a fixed 54 px bound in world pixels, so collision code can test
 * it and react to it. The id is read from the cell every time, so after smash or setTile changes
 * the tile, getId and every check built on it follow the new tile.
 */
package com.welladex.myworld;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One tile of the ground layer, at col, row.
 */
public class MyCell {
    final TiledMapActor map;
    final TiledMapTileLayer.Cell cell;
    public final int col, row;
    final Rectangle bound;

    MyCell(TiledMapActor map, TiledMapTileLayer.Cell cell, int col, int row) {
        this.map = map;
        this.cell = cell;
        this.col = col;
        this.row = row;
        // Column 3, row 2 gives x 162 and y 108, 54 by 54.
        bound = new Rectangle(col * MarioUtil.TILE, row * MarioUtil.TILE, MarioUtil.TILE, MarioUtil.TILE);
    }

    public int getId() {
        return cell.getTile().getId();
    }

    public Rectangle getBound() {
        return bound;
    }

    public float getX() {
        return bound.x;
    }

    public float getY() {
        return bound.y;
    }

    public float getRight() {
        return bound.x + bound.width;
    }

    public float getTop() {
        return bound.y + bound.height;
    }

    public boolean isSmashable() {
        // Plain, prop and random bricks, and switches, can be smashed.
        return MarioUtil.isNormalBrickTile(getId()) || MarioUtil.isSwitchTile(getId());
    }

    /** A spring throws the hero up. */
    public void beStandOn(Group parent) {
        if (getId() == MarioUtil.SPRING) map.hero.springUp();
    }

    /** A plain brick breaks into pieces; a prop brick becomes a used block. */
    public void smash(Group parent, MarioUtil.HIT_POSITION hitPosition) {
        if (getId() == MarioUtil.BRICK) {
            // Clearing the ground cell stops it colliding, while this object still points at the
            // old cell and its id.
            map.ground.setCell(col, row, null);
            for (int i = 0; i < 4; i++) {
                Image piece = new Image(Assets.brick_piece);
                // Four 27 px pieces, one from each quarter of the tile. The left ones fly 60 px
                // left and the right ones 60 px right, all dropping 300 to 400 px over .8 s.
                piece.setPosition(getX() + (i % 2) * 27, getY() + (i / 2) * 27);
                piece.addAction(Actions.sequence(Actions.moveBy((i % 2 - .5f) * 120, MathUtils.random(-400, -300), .8f), Actions.removeActor()));
                parent.addActor(piece);
            }
        } else if (getId() == MarioUtil.PROP_BRICK || getId() == MarioUtil.RANDOM_BRICK) {
            // The tile stays solid as a used block. A used block matches neither branch, so
            // bumping it again changes nothing.
            setTile(map.getTile(MarioUtil.USED_BLOCK));
        }
    }

    public void setTile(TiledMapTile tile) {
        cell.setTile(tile);
    }

    /** A slope's surface angle: rising to the right below 90 degrees, falling above. */
    public double getAngle() {
        int id = getId();
        if (id == MarioUtil.SLOPE_UP || id == MarioUtil.TOP_SLOPE_UP) return Math.PI / 4;
        if (id == MarioUtil.SLOPE_DOWN || id == MarioUtil.TOP_SLOPE_DOWN) return Math.PI * 3 / 4;
        // Every other tile gives 0, which is flat.
        return 0;
    }

    /** The slopes run corner to corner, so their surface starts at the tile's own base. */
    public int getBaseHight() {
        return 0;
    }

    public int getBaseWidth() {
        return 0;
    }

    @Override
    public String toString() {
        return "MyCell[" + col + "," + row + " id " + getId() + "]";
    }
}
