/*
 * An immutable pair; MapView compares it with its bitmap sizes to decide when to reallocate them.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

/**
 * Map image size in pixels.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
