/*
 * Draws a short string of digits and a few signs with images cut from one strip, laying the glyphs
 * left to right from the actor's x. setText measures the width at once, so layout and alignment
 * see the real size before anything is drawn.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Text drawn from a strip of equal glyphs in the order of GLYPHS: the digits, then '/', '+' and
 * 'x'. Other characters are skipped. The width follows the text.
 */
public class ImageFont extends Actor {
    static final String GLYPHS = "0123456789/+x";
    final TextureRegion[] glyphs;
    final float scale;
    String text = "";

    public ImageFont(TextureRegion strip, int count, float scale) {
        this.scale = scale;
        // Cuts the strip into count cells of strip width / count px (integer division) and keeps
        // the single row. A strip 260 px wide with count 13 gives 20 px glyphs.
        glyphs = strip.split(strip.getRegionWidth() / count, strip.getRegionHeight())[0];
        setHeight(strip.getRegionHeight() * scale);
    }

    public void setText(String text) {
        this.text = text;
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            int index = GLYPHS.indexOf(text.charAt(i));
            // A character whose index is not below count, such as 'x' when count is 12, adds no
            // width, just as draw skips it. With 20 px glyphs at scale .5, "12/3" is 40 px wide.
            if (index >= 0 && index < glyphs.length) width += glyphs[index].getRegionWidth() * scale;
        }
        setWidth(width);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        float x = getX();
        for (int i = 0; i < text.length(); i++) {
            int index = GLYPHS.indexOf(text.charAt(i));
            if (index < 0 || index >= glyphs.length) continue;
            TextureRegion glyph = glyphs[index];
            batch.draw(glyph, x, getY(), glyph.getRegionWidth() * scale, glyph.getRegionHeight() * scale);
            x += glyph.getRegionWidth() * scale;
        }
    }
}
