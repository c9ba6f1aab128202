/*
 * Holds one tile, identified by rid, as a byte array of cells and a colour array of the same size.
 * Callers read and write both arrays in place through the getters, and the volatile dirty flag
 * marks that a tile changed.
 */
package com.tj.cn.baseframework.bus.tile.dev;

/**
 * One tile of one layer: a byte per cell (pass count, 0..255) and the colour drawn for it.
 * Row 0 is the north edge of the tile.
 */
public class Tile {
    private final long rid;
    private final byte[] data;
    private final int[] colors;
    private volatile boolean dirty;

    public Tile(long rid) {
        this(rid, new byte[RidUtil.width() * RidUtil.height()]);
    }

    /**
     * The given array is kept as it is, not copied, and its length is not checked. The colours
     * always start as a new all-zero array, whatever the data holds.
     */
    public Tile(long rid, byte[] data) {
        this.rid = rid;
        this.data = data;
        this.colors = new int[RidUtil.width() * RidUtil.height()];
    }

    public long getRid() {
        return rid;
    }

    public byte[] getData() {
        return data;
    }

    public int[] getColors() {
        return colors;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
