/*
 * The public methods only queue work, so loads, passes and saves never overlap and run in call
 * order. The tile cache holds one map per layer, keyed by rid; loadWindow and addPass fill it and
 * close empties it. Dirty tiles are written when they leave the window, on flush, and after a pass
 * once 20 s have passed since the last save. After close the worker refuses tasks, and later calls
 * are only logged.
 */
package com.tj.cn.baseframework.bus.tile.dev;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.TileDbComponent;
import com.tj.cn.baseframework.dao.impl.RoadModelDaoImpl;
import com.tj.cn.baseframework.po.EdgeModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.MileUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Tile source of one task: the layers, the tiles around the map centre (loaded from and saved to
 * DB_TILE table Tile), the pass counts written from the job's records, and the roads and task
 * outline drawn with them. All database work and every pass runs in order on one worker thread;
 * readers on the render thread only see the caches.
 */
public class TMS {
    private static final String TAG = "TMS";
    /**
     * Tiles kept on each side of the centre tile: covers the widest view (0.2 x screen width).
     */
    private static final int WINDOW = 12;
    /**
     * Milliseconds between saves made by addPass; it is checked only when a pass runs, so an idle
     * job saves nothing until flush.
     */
    private static final long SAVE_PERIOD = 20000;
    /**
     * Bound by position in save: 1 uuid, 2 layer index, 3 rid, 4 data blob, 5 save time.
     */
    private static final String[] COLUMNS = {"SiteIntervalId", "LayerType", "Rid", "Data", "UpdateTime"};

    private final TileDbComponent db;
    private final String uuid;
    private final ConcurrentHashMap<Integer, PassCountLayer> layers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, ConcurrentHashMap<Long, Tile>> tiles = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The layer that receives passes and that getTile(long) reads; defaults to 0.
     */
    private volatile int currentLayer;
    private volatile long centerRid = Long.MIN_VALUE;
    /**
     * loadCad replaces these lists whole instead of editing them, so a reader holding one keeps a
     * consistent list.
     */
    private volatile List<EdgeModel> cadData = new ArrayList<>();
    private volatile List<RoadModel> roadModels = new ArrayList<>();
    private long lastSave = System.currentTimeMillis();

    public TMS(TileDbComponent db, String uuid) {
        this.db = db;
        this.uuid = uuid;
    }

    /**
     * A second call with the same index replaces the layer but keeps its cached tiles.
     */
    public void addLyaer(int index, PassCountLayer layer) {
        layers.put(index, layer);
        tiles.putIfAbsent(index, new ConcurrentHashMap<>());
    }

    public void setCurrentLayer(int index) {
        currentLayer = index;
    }

    public PassCountLayer getLayer(int index) {
        return layers.get(index);
    }

    public Tile getTile(long rid) {
        return getTile(currentLayer, rid);
    }

    public Tile getTile(int layerIndex, long rid) {
        ConcurrentHashMap<Long, Tile> layerTiles = tiles.get(layerIndex);
        return layerTiles == null ? null : layerTiles.get(rid);
    }

    public long getCenterRid() {
        return centerRid;
    }

    public List<EdgeModel> getCadData() {
        return cadData;
    }

    public List<RoadModel> getRoadModels() {
        return roadModels;
    }

    /**
     * Loads the stored tiles around rid and drops (after saving) those that left the window.
     */
    public void asynLoadData(long rid) {
        // Set before queuing, so getCenterRid reports the new centre at once while the tiles
        // arrive later.
        centerRid = rid;
        run(() -> loadWindow(rid));
    }

    /**
     * Reloads the task outline (EdgeModel of this task by OrderNumber) and all roads by mileage.
     */
    public void asynLoadCADData() {
        run(this::loadCad);
    }

    /**
     * Adds one pass to every cell whose centre lies in the strip swept since the previous record.
     */
    public void updatePassCount(SysTrackModel d) {
        run(() -> addPass(d));
    }

    /**
     * Saves the unsaved tiles and returns when they are written.
     */
    public void flush() {
        try {
            // Queued behind all pending passes and loads, so the save includes their results; a 30
            // s timeout or a task rejected after close is only logged.
            worker.submit((Runnable) this::save).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "flush:" + e);
        }
    }

    public void close() {
        // Order matters: flush needs a live worker, and the cache is cleared only after the save
        // has run or timed out.
        flush();
        worker.shutdown();
        tiles.clear();
    }

    private void run(Runnable task) {
        try {
            worker.execute(task);
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "closed");
        }
    }

    /**
     * For each layer: saves the dirty tiles outside the new window, drops them, then reads every
     * column of the window from the database. putIfAbsent keeps a cached tile, which may hold
     * unsaved counts, instead of its stored copy.
     */
    private void loadWindow(long rid) {
        int c0 = RidUtil.long2Col(rid) - WINDOW;
        int c1 = RidUtil.long2Col(rid) + WINDOW;
        int r0 = RidUtil.long2Row(rid) - WINDOW;
        int r1 = RidUtil.long2Row(rid) + WINDOW;
        for (java.util.Map.Entry<Integer, ConcurrentHashMap<Long, Tile>> entry : tiles.entrySet()) {
            ConcurrentHashMap<Long, Tile> layerTiles = entry.getValue();
            List<Tile> leaving = new ArrayList<>();
            for (Tile tile : layerTiles.values()) {
                if (!inWindow(tile.getRid(), c0, c1, r0, r1)) {
                    leaving.add(tile);
                }
            }
            save(entry.getKey(), leaving);
            for (Tile tile : leaving) {
                layerTiles.remove(tile.getRid());
            }
            for (int c = c0; c <= c1; c++) {
                // Within a column rids order by row as unsigned ints: take the whole column when
                // the window crosses row 0, then keep the rows of the window.
                boolean crosses = r0 < 0 && r1 >= 0;
                // Example: rows -5 to 19 in column 3 query from column 3 row 0 up to column 3 row
                // -1, which is every row, and inWindow then discards rows outside -5 to 19.
                long lo = crosses ? RidUtil.int2Long(c, 0) : RidUtil.int2Long(c, r0);
                long hi = crosses ? RidUtil.int2Long(c, -1) : RidUtil.int2Long(c, r1);
                for (Tile tile : query(entry.getKey(), lo, hi)) {
                    if (inWindow(tile.getRid(), c0, c1, r0, r1)) {
                        layerTiles.putIfAbsent(tile.getRid(), tile);
                    }
                }
            }
        }
    }

    private static boolean inWindow(long rid, int c0, int c1, int r0, int r1) {
        int c = RidUtil.long2Col(rid);
        int r = RidUtil.long2Row(rid);
        return c >= c0 && c <= c1 && r >= r0 && r <= r1;
    }

    /**
     * Stored tiles of a layer with rid in [lo, hi], coloured by the layer.
     */
    private List<Tile> query(int layerIndex, long lo, long hi) {
        // Rows whose blob is not exactly 200 x 200 bytes are skipped; with no db or no layer the
        // list is empty.
        List<Tile> result = new ArrayList<>();
        PassCountLayer layer = layers.get(layerIndex);
        if (db == null || layer == null) {
            return result;
        }
        SqlParam sqlParam = new SqlParam.Builder("Tile")
                .selection("SiteIntervalId = ? AND LayerType = ? AND Rid BETWEEN ? AND ?",
                        new String[]{uuid, String.valueOf(layer.getType().getIndex()), String.valueOf(lo), String.valueOf(hi)})
                .build();
        db.query(sqlParam, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("Data"));
                if (data != null && data.length == RidUtil.width() * RidUtil.height()) {
                    Tile tile = new Tile(cursor.getLong(cursor.getColumnIndexOrThrow("Rid")), data);
                    layer.fillColors(tile);
                    result.add(tile);
                }
            }

            @Override
            protected void queryEmptyReal(String info) {
            }
        });
        return result;
    }

    private void addPass(SysTrackModel d) {
        // All four front corners at zero is taken to mean there is no strip to sweep.
        if (d.CoordLX2 == 0 && d.CoordLY2 == 0 && d.CoordRX2 == 0 && d.CoordRY2 == 0) {
            return;
        }
        // The layer index is read once, so a whole pass goes into one layer even if
        // setCurrentLayer runs meanwhile.
        int layerIndex = currentLayer;
        PassCountLayer layer = layers.get(layerIndex);
        ConcurrentHashMap<Long, Tile> layerTiles = tiles.get(layerIndex);
        if (layer == null || layerTiles == null) {
            return;
        }
        // Strip corners in map coordinates (x east, y north), in order around the quad.
        double[] xs = {d.CoordLY2, d.CoordRY2, d.CoordRY, d.CoordLY};
        double[] ys = {d.CoordLX2, d.CoordRX2, d.CoordRX, d.CoordLX};
        // Bounding box in cells: multiplying by 20 counts 0.05-unit cells, e.g. x 12.34 gives cell
        // 246.
        int ix0 = (int) Math.floor(Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3])) * 20);
        int ix1 = (int) Math.floor(Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3])) * 20);
        int iy0 = (int) Math.floor(Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3])) * 20);
        int iy1 = (int) Math.floor(Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3])) * 20);
        for (int iy = iy0; iy <= iy1; iy++) {
            for (int ix = ix0; ix <= ix1; ix++) {
                // Only cells whose centre lies inside the quad are counted, so a strip narrower
                // than a cell may hit none.
                if (!inside(xs, ys, (ix + 0.5) / 20, (iy + 0.5) / 20)) {
                    continue;
                }
                long rid = RidUtil.double2Long4Scale(ix, iy);
                Tile tile = layerTiles.get(rid);
                if (tile == null) {
                    // A tile missing from the cache is read from the database first, so new counts
                    // add to the stored ones; it stays cached, even outside the window, until the
                    // next loadWindow saves and drops it.
                    List<Tile> stored = query(layerIndex, rid, rid);
                    tile = stored.isEmpty() ? new Tile(rid) : stored.get(0);
                    layerTiles.put(rid, tile);
                }
                // Cell (246, -1) lies in tile column 1, row -1: col is 246 - 200 = 46 and row is 0
                // - (-1) - 1 = 0, so data row 0 is the tile's northernmost row of cells and the
                // index is 46.
                int col = ix - RidUtil.long2Left4Scale(rid);
                int row = RidUtil.long2Top4Scale(rid) - iy - 1;
                layer.addCount(tile, row * RidUtil.width() + col);
            }
        }
        // The timer is checked after the pass, so the tiles just updated are part of this save.
        if (System.currentTimeMillis() - lastSave > SAVE_PERIOD) {
            save();
        }
    }

    /**
     * Even-odd test of a point against the polygon.
     */
    private static boolean inside(double[] xs, double[] ys, double x, double y) {
        boolean in = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            // An edge flips the state when it straddles the point's y and crosses the ray to the
            // right of x; the strict test on both ends keeps a shared vertex from counting twice
            // and excludes horizontal edges before their division.
            if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                in = !in;
            }
        }
        return in;
    }

    private void save() {
        // Stamped before writing, so even a failed save waits a full period before addPass tries
        // again.
        lastSave = System.currentTimeMillis();
        for (java.util.Map.Entry<Integer, ConcurrentHashMap<Long, Tile>> entry : tiles.entrySet()) {
            save(entry.getKey(), new ArrayList<>(entry.getValue().values()));
        }
    }

    private void save(int layerIndex, List<Tile> candidates) {
        PassCountLayer layer = layers.get(layerIndex);
        List<Tile> dirty = new ArrayList<>();
        for (Tile tile : candidates) {
            if (tile.isDirty()) {
                dirty.add(tile);
            }
        }
        // Nothing is written when no tile is dirty, so repeated flushes cost no database work.
        if (db == null || layer == null || dirty.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        SqlParam sqlParam = new SqlParam.Builder("Tile").columns(COLUMNS).build();
        try {
            db.insertAll(sqlParam, 0, dirty.size(), Strategy.REPLACE, new InsertAllCallback() {
                @Override
                public SQLiteStatement insertAllReal(SQLiteStatement statement, int position) {
                    Tile tile = dirty.get(position);
                    // Cleared as each row is bound; if insertAll throws, the whole batch is marked
                    // dirty again below so a later save writes it.
                    tile.setDirty(false);
                    statement.bindString(1, uuid);
                    statement.bindLong(2, layer.getType().getIndex());
                    statement.bindLong(3, tile.getRid());
                    statement.bindBlob(4, tile.getData());
                    statement.bindLong(5, now);
                    return statement;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "save:" + e);
            for (Tile tile : dirty) {
                tile.setDirty(true);
            }
        }
    }

    private void loadCad() {
        // Without DB_BASE the previous outline is kept; roads are read through their own DAO
        // either way.
        DbComponent base = CanBus.Instance().getDb().getDb("DB_BASE");
        if (base != null) {
            cadData = base.query(new SqlParam.Builder("EdgeModel").selection("SiteIntervalId = ?", new String[]{uuid})
                    .orderBy("OrderNumber").build(), EdgeModel.class);
        }
        List<RoadModel> roads = new RoadModelDaoImpl().queryAll(new SqlParam.Builder("Road").build());
        if (roads != null) {
            List<RoadModel> sorted = new ArrayList<>(roads);
            // Sorted in a copy by the numeric value MileUtil.toValue gives each mileage; a null
            // result keeps the previous road list.
            Collections.sort(sorted, Comparator.comparingDouble(r -> MileUtil.toValue(r.getMile())));
            roadModels = sorted;
        }
    }
}
