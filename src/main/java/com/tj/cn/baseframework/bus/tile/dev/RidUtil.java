/*
 * Converts between world coordinates, cell indices and packed tile ids. Every division floors, so
 * negative coordinates fall into negative tiles instead of tile 0.
 */
package com.tj.cn.baseframework.bus.tile.dev;

/**
 * Tile grid: cells of 0.05 world units, tiles of 200 x 200 cells (10 x 10 units). A rid packs the
 * tile column (high 32 bits) and row (low 32 bits); rows grow northward. The "4Scale" variants
 * take coordinates already multiplied by 20, i.e. counted in cells.
 */
public final class RidUtil {
    private static final int CELLS = 200;
    private static final float GRID = 0.05f;
    private static final int TILE_UNITS = 10;

    private RidUtil() {
    }

    public static float gridSize() {
        return GRID;
    }

    public static int width() {
        return CELLS;
    }

    public static int height() {
        return CELLS;
    }

    public static int col(double x) {
        return (int) Math.floor(x / TILE_UNITS);
    }

    public static int row(double y) {
        return (int) Math.floor(y / TILE_UNITS);
    }

    public static long int2Long(int col, int row) {
        // The row is masked so a negative row cannot fill the column bits: column 1, row -1 packs
        // to 0x00000001FFFFFFFF and unpacks to 1 and -1.
        return ((long) col << 32) | (row & 0xFFFFFFFFL);
    }

    public static int long2Col(long rid) {
        return (int) (rid >> 32);
    }

    public static int long2Row(long rid) {
        return (int) rid;
    }

    public static long double2Long(double x, double y) {
        return int2Long(col(x), row(y));
    }

    public static int long2Left(long rid) {
        return long2Col(rid) * TILE_UNITS;
    }

    public static int long2Top(long rid) {
        // Top is the north edge, one tile above the row's start: row 0 gives 10 and row -1 gives
        // 0.
        return (long2Row(rid) + 1) * TILE_UNITS;
    }

    public static long double2Long4Scale(int ix, int iy) {
        // floorDiv puts cell -1 into tile -1, where plain division would give tile 0.
        return int2Long(Math.floorDiv(ix, CELLS), Math.floorDiv(iy, CELLS));
    }

    public static int long2Left4Scale(long rid) {
        return long2Col(rid) * CELLS;
    }

    public static int long2Top4Scale(long rid) {
        return (long2Row(rid) + 1) * CELLS;
    }
}
