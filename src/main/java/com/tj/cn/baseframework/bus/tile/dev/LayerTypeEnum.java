/*
 * The only constant is PASSCOUNT; TMS writes its index to the LayerType column of table Tile.
 */
package com.tj.cn.baseframework.bus.tile.dev;

/**
 * Tile layer kinds; the index is the layer slot in TMS and the legend type.
 */
public enum LayerTypeEnum {
    PASSCOUNT(0);

    private final int index;

    LayerTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
