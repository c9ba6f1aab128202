/*
 * Keeps counts as one unsigned byte per cell in a tile's data array and mirrors each count into
 * the tile's colour array, so drawing never calls the helper. Each count's colour is looked up
 * once and cached.
 */
package com.tj.cn.baseframework.bus.tile.dev;

import com.tj.cn.baseframework.bus.tile.base.base.IFieldHelper;

/**
 * Pass-count layer of a task: counts per cell and their legend colours.
 */
public class PassCountLayer {
    private final LayerTypeEnum type;
    private final IFieldHelper fieldHelper;
    private final int[] colorCache = new int[256];
    private final boolean[] cached = new boolean[256];

    /**
     * @param uuid the task's id, unused here: TMS keys the stored tiles by it
     */
    public PassCountLayer(String uuid, LayerTypeEnum type, IFieldHelper fieldHelper) {
        this.type = type;
        this.fieldHelper = fieldHelper;
    }

    public LayerTypeEnum getType() {
        return type;
    }

    public int parserCount(Tile tile, int idx) {
        if (tile == null || idx < 0 || idx >= tile.getData().length) {
            return 0;
        }
        return tile.getData()[idx] & 0xFF;
    }

    public void addCount(Tile tile, int idx) {
        // Counts stop at 255, the most an unsigned byte holds; the tile is marked dirty so that
        // TMS saves it.
        int count = Math.min(255, parserCount(tile, idx) + 1);
        tile.getData()[idx] = (byte) count;
        tile.getColors()[idx] = colorOf(count);
        tile.setDirty(true);
    }

    public void fillColors(Tile tile) {
        byte[] data = tile.getData();
        int[] colors = tile.getColors();
        for (int i = 0; i < data.length; i++) {
            // Zero cells get colour 0 without a helper call; other bytes are read unsigned, so a
            // stored -1 counts as 255.
            colors[i] = data[i] == 0 ? 0 : colorOf(data[i] & 0xFF);
        }
    }

    private int colorOf(int count) {
        if (!cached[count]) {
            colorCache[count] = fieldHelper == null ? 0 : fieldHelper.getColor(count);
            cached[count] = true;
        }
        return colorCache[count];
    }
}
