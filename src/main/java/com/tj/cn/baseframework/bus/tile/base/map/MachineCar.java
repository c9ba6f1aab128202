/*
 * Draws one roller symbol in pixel space; the colour is chosen once per instance, and the width is
 * read from the blade configuration on every draw.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Roller glyph: a drum as wide as the roller (left plus right blade offsets, 2 m without them)
 * with a body behind it, turned by the heading. The own car is orange, others are cyan.
 */
public class MachineCar {
    private static final float MIN_PIXELS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MachineCar(boolean self) {
        paint.setColor(self ? Color.rgb(255, 140, 0) : Color.CYAN);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * x and y are world-unit offsets right of and below the map's left-top corner.
     */
    public void drawRollingCar(Canvas g, float x, float y, float degress, float pixelSize) {
        float width = 2;
        BladeModelSet left = ConfigUtil.getInstance().getBladeLeftMoudleSet();
        BladeModelSet right = ConfigUtil.getInstance().getBladeRightMoudleSet();
        if (left != null && right != null && Math.abs(left.getGnssModelX()) + Math.abs(right.getGnssModelX()) > 0) {
            width = Math.abs(left.getGnssModelX()) + Math.abs(right.getGnssModelX());
        }
        float px = x / pixelSize;
        float py = y / pixelSize;
        // The glyph is at least 12 pixels across. Example: width 2 at 0.05 units per pixel gives
        // 40 px, so half is 20, the drum is 40 x 13.3 px and the body is 20 px wide, reaching 40
        // px below the centre.
        float half = Math.max(width / pixelSize, MIN_PIXELS) / 2;
        // save and restore keep the rotation from affecting later drawing on the same canvas.
        g.save();
        g.rotate(degress, px, py);
        g.drawRect(px - half, py - half / 3, px + half, py + half / 3, paint);
        g.drawRect(px - half / 2, py + half / 3, px + half / 2, py + half * 2, paint);
        g.restore();
    }
}
