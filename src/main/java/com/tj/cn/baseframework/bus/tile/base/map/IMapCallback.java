/*
 * A single callback method that takes the pass count as an int.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

/**
 * Told the pass count under the owner car on every render.
 */
public interface IMapCallback {
    void notifyPasscount(int count);
}
