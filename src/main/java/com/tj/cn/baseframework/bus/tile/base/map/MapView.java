/*
 * Owns a Map, passes size changes and zoom steps to it, and builds each frame from two bitmaps the
 * map renders into. onDraw schedules the next invalidate itself, so redrawing repeats every PERIOD
 * for as long as the view keeps drawing.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one Map: tiles and task outline on a base bitmap, roads and cars on an overlay, redrawn
 * every 200 ms while attached.
 */
public class MapView extends View {
    private static final long PERIOD = 200;
    private static final double ZOOM_STEP = 1.25;
    private final Map map = new Map();
    private Bitmap base;
    private Bitmap overlay;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    public void zoomIn(boolean refresh) {
        // zoomIn divides and zoomOut multiplies by the same 1.25, so one step each way restores
        // the zoom up to rounding; with refresh false the change shows on the next timed frame.
        map.setZoom(map.getZoom() / ZOOM_STEP, false);
        if (refresh) {
            invalidate();
        }
    }

    public void zoomOut(boolean refresh) {
        map.setZoom(map.getZoom() * ZOOM_STEP, false);
        if (refresh) {
            invalidate();
        }
    }

    /**
     * Centres the map on the own car again.
     */
    public void location() {
        map.setCenterEx2(map.getCurPoint());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the map keeps its last size.
        if (w > 0 && h > 0) {
            map.reSize(new Size(w, h));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Size size = map.getSize();
        // Bitmaps are reallocated only when the map size changes. The base is then erased with the
        // back colour OR 0xFF000000, which forces full opacity whatever alpha that colour has.
        if (base == null || base.getWidth() != size.getWidth() || base.getHeight() != size.getHeight()) {
            base = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            overlay = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The map's own clear uses a transparent colour, so old tiles are erased here.
        base.eraseColor(0xFF000000 | map.getBackColor());
        map.RenderMapV(base);
        map.RenderMapC(overlay);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, 0, 0, null);
        postInvalidateDelayed(PERIOD);
    }
}
