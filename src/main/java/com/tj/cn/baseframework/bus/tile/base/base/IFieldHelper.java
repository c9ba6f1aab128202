/*
 * PassCountLayer calls getColor with a count from 1 to 255 and caches each answer.
 */
package com.tj.cn.baseframework.bus.tile.base.base;

/**
 * Maps a cell value to an ARGB colour; 0 draws nothing.
 */
public interface IFieldHelper {
    int getColor(Object field);
}
