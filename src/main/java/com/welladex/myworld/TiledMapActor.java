package com.welladex.myworld;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;

/**
 * The map and the camera. The actor's x, y is the centre of the 1280x720 view, kept inside the
 * map; its parent, the group the map's actors live in, is moved so that the view shows there.
 * The "ground" layer is what the hero collides with, "props" holds the props (also those inside
 * bricks), layers named "mask..." cover hidden places and are drawn above the actors by maskActor.
 */
public class TiledMapActor extends Actor {
    final TiledMap map;
    final OrthogonalTiledMapRenderer renderer;
    final OrthographicCamera camera = new OrthographicCamera(1280, 720);
    public final TiledMapTileLayer ground;
    public final TiledMapTileLayer propsLayer;
    final Array<MaskLayer> masks = new Array<>();
    final int[] layers;
    final int[] maskLayers;
    final int mapHeight;
    final ArrayList<MyCell> found = new ArrayList<>();
    MaskLayer lastMask;
    Hero hero;

    public final Actor maskActor = new Actor() {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.end();
            render(maskLayers);
            batch.begin();
        }
    };

    public class MaskLayer {
        final TiledMapTileLayer layer;
        boolean hidden;

        MaskLayer(TiledMapTileLayer layer) {
            this.layer = layer;
        }

        public void hide() {
            hidden = true;
        }
    }

    public TiledMapActor(TiledMap map) {
        this.map = map;
        renderer = new OrthogonalTiledMapRenderer(map);
        ground = (TiledMapTileLayer) map.getLayers().get("ground");
        propsLayer = (TiledMapTileLayer) map.getLayers().get("props");
        Settings.map_width = ground.getWidth() * MarioUtil.TILE;
        mapHeight = ground.getHeight() * MarioUtil.TILE;
        IntArray drawn = new IntArray(), masked = new IntArray();
        for (int i = 0; i < map.getLayers().size(); i++) {
            MapLayer layer = map.getLayers().get(i);
            if (layer.getName().startsWith("mask")) {
                masks.add(new MaskLayer((TiledMapTileLayer) layer));
                masked.add(i);
            } else if (layer != propsLayer && layer instanceof TiledMapTileLayer) {
                drawn.add(i);
            }
        }
        layers = drawn.toArray();
        maskLayers = masked.toArray();
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public TiledMapTile getTile(int id) {
        return map.getTileSets().getTile(id);
    }

    /** Keeps the view inside the map and moves the actors' group under it. */
    @Override
    protected void positionChanged() {
        float x = MathUtils.clamp(getX(), 640, Math.max(640, Settings.map_width - 640));
        float y = MathUtils.clamp(getY(), 360, Math.max(360, mapHeight - 360));
        if (x != getX() || y != getY()) {
            setPosition(x, y);
        } else if (getParent() != null) {
            getParent().setPosition(640 - x, 360 - y);
        }
    }

    /** When the hero turns, the view slides by dis so that he has room ahead. */
    public void changeDirection(float dis, float duration) {
        clearActions();
        addAction(Actions.moveBy(dis, 0, duration, Interpolation.sineOut));
    }

    public void focusHeroPos() {
        clearActions();
        setPosition(hero.mFocusActor.getX(), hero.mFocusActor.getY());
    }

    public float getCameraBY() {
        return getY() - 360;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (MaskLayer mask : masks) {
            float target = mask.hidden ? 0 : 1;
            mask.layer.setOpacity(mask.layer.getOpacity() + MathUtils.clamp(target - mask.layer.getOpacity(), -delta * 3, delta * 3));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        render(layers);
        batch.begin();
    }

    void render(int[] indices) {
        camera.position.set(getX(), getY(), 0);
        camera.update();
        renderer.setView(camera);
        renderer.render(indices);
    }

    /** The cells of the layer that overlap the rectangle, edges that only touch left out. */
    ArrayList<MyCell> cells(TiledMapTileLayer layer, Rectangle rect) {
        found.clear();
        int right = (int) Math.ceil((rect.x + rect.width) / MarioUtil.TILE);
        int top = (int) Math.ceil((rect.y + rect.height) / MarioUtil.TILE);
        for (int col = (int) Math.floor(rect.x / MarioUtil.TILE); col < right; col++) {
            for (int row = (int) Math.floor(rect.y / MarioUtil.TILE); row < top; row++) {
                TiledMapTileLayer.Cell cell = layer.getCell(col, row);
                if (cell != null && cell.getTile() != null) found.add(new MyCell(this, cell, col, row));
            }
        }
        return found;
    }

    /** Solid ground cells: everything but slopes and one-way tiles. */
    public void getCollisionCells(ArrayList<MyCell> out, Rectangle rect) {
        out.clear();
        for (MyCell cell : cells(ground, rect)) {
            int id = cell.getId();
            if (!MarioUtil.isSlopeTile(id) && !MarioUtil.isTopSlopeTile(id) && id != MarioUtil.ONE_WAY) out.add(cell);
        }
    }

    public void getCollisionPlatform(ArrayList<MyCell> out, Rectangle rect) {
        out.clear();
        for (MyCell cell : cells(ground, rect)) {
            if (cell.getId() == MarioUtil.ONE_WAY) out.add(cell);
        }
    }

    /**
     * The slope under the rectangle (looked for 1 px below it): the one under its right edge on
     * a rising slope, under its left edge on a falling one, else any, else null.
     */
    public MyCell getCollisionSlopCells(Rectangle rect) {
        MyCell any = null;
        for (MyCell cell : cells(ground, new Rectangle(rect.x, rect.y - 1, rect.width, rect.height + 1))) {
            if (!MarioUtil.isSlopeTile(cell.getId())) continue;
            float edge = cell.getId() == MarioUtil.SLOPE_UP ? rect.x + rect.width : rect.x;
            if (cell.col == (int) (edge / MarioUtil.TILE)) return cell;
            if (any == null) any = cell;
        }
        return any;
    }

    public MyCell getCollisionTopSlopCells(Rectangle rect) {
        for (MyCell cell : cells(ground, rect)) {
            if (MarioUtil.isTopSlopeTile(cell.getId())) return cell;
        }
        return null;
    }

    public boolean isGroundNullOrCubeTile(int col, int row) {
        TiledMapTileLayer.Cell cell = ground.getCell(col, row);
        return cell == null || cell.getTile() == null || !MarioUtil.isSlopeTile(cell.getTile().getId());
    }

    /** Whether the rectangle is over a mask's tiles; that mask becomes the one getMaskLayer("") gives. */
    public boolean isCollisionMask(Rectangle rect) {
        for (MaskLayer mask : masks) {
            if (!cells(mask.layer, rect).isEmpty()) {
                lastMask = mask;
                return true;
            }
        }
        return false;
    }

    /** The mask of that name; "" is the last one the hero was over. */
    public MaskLayer getMaskLayer(String name) {
        for (MaskLayer mask : masks) {
            if (mask.layer.getName().equals(name)) return mask;
        }
        return lastMask;
    }

    public void showMask() {
        for (MaskLayer mask : masks) mask.hidden = false;
    }

    public void dispose() {
        renderer.dispose();
        map.dispose();
    }
}
