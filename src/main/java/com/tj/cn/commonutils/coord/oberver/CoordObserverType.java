/*
 * Two values, one per antenna, passed along with a conversion.
 */
package com.tj.cn.commonutils.coord.oberver;

/**
 * The antenna a projected coordinate belongs to.
 */
public enum CoordObserverType {
    GPS1, GPS2
}
