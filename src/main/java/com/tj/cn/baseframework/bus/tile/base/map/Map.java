/*
 * Keeps a rectangular view onto a world-coordinate plane and paints it into Android bitmaps.
 * RenderMapV draws tiles from the TMS data source plus a dashed closed outline; RenderMapC clears
 * a bitmap, draws road edges, mile labels and each tracked car, then reports a pass count to the
 * registered callbacks. The view state is the center, the zoom (view width in world units), the
 * pixel size (zoom divided by image width) and the left-top corner. setZoom, setSize and the
 * center setters recompute these values together, and both renderers convert world points to
 * pixels from them. refreshCar feeds car positions in; an update for the owner car recenters the
 * view and sets the rotation angle that both renderers apply when display rotation is on.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.tile.base.module.Point2D;
import com.tj.cn.baseframework.bus.tile.dev.PassCountLayer;
import com.tj.cn.baseframework.bus.tile.dev.RidUtil;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.bus.tile.dev.Tile;
import com.tj.cn.baseframework.po.EdgeModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description：Map
 *
 * 此对象负责核心处理工作，包括底图渲染 渲染车辆 渲染通行次数
 */
public class Map {
    private static final String TAG = "Map";
    //大屏地图广播回调
    private ConcurrentHashMap<String, IMapCallback> callbackMap = new ConcurrentHashMap<>();

    /**
     * Tile, CAD and road data source read by both renderers; setCenterEx2 and setCenter2 ask it to
     * load data when the center moves to another grid id.
     */
    private TMS tms;

    private Paint _LinePaint = new Paint();
    //文字画笔
    private Paint textPaint = new Paint();

    /**
     * Set to true by every center, size and background change; nothing shown here sets it back to
     * false.
     */
    private boolean bMapChanged = true;

    private Paint regionPaint = new Paint();

    /**
     * Current position; both renderers use its pixel location as the pivot for display rotation.
     */
    private Point2D curPoint = new Point2D();

    private int _BackgroundColor = 100;

    /**
     * One scratch bitmap of RidUtil.width() by RidUtil.height(), created on first use and refilled
     * for every tile that RenderMapV draws.
     */
    private Bitmap holder;

    private Matrix _MapTransform = new Matrix();

    /**
     * Both limits are overwritten by setSize, which the constructor always calls, so these initial
     * values never take effect.
     */
    private double _MaximumZoom = 30d;
    private double _MinimumZoom = 10d;
    private double _PixelAspectRatio = 1;
    /**
     * World units per screen pixel, kept equal to _Zoom / image width by setZoom; every
     * world-to-pixel conversion divides by it.
     */
    private float _PixelSize = 0.05f;
    /// <summary>
    /// Left top location of Map in world units
    /// </summary>
    private Point2D _LeftTop;
    /// <summary>
    /// Current Map Size (Width,Height)
    /// </summary>
    private Size _Size = new Size(100, 100);
    /// <summary>
    /// Width of the map
    /// </summary>
    private double _Zoom = 40;
    /**
     * Inverse of _MapTransform, rebuilt by setMapTransform; ImageToWorld uses it to undo the extra
     * transform.
     */
    private Matrix MapTransformInverted;
    private Point2D _Center;
    private BoundingBox _Envelope;
    private Typeface _disclaimerFont;
    private int _disclaimerLocation;

    /**
     * Cars by device id. refreshCar adds them, removeCar drops them, and RenderMapC draws all of
     * them on each call.
     */
    private ConcurrentHashMap<String, Car> cars = new ConcurrentHashMap<>();

    /**
     * Rotation angle in degrees that the renderers apply about the current point; only owner-car
     * updates in refreshCar change it.
     */
    private float rotary = 0;

    /**
     * Uses an 853 by 613 image. Traced through the chained constructor, this gives zoom 85.3,
     * pixel size 0.1, center (0,0), map height 61.3 and left-top (-42.65, 30.65).
     */
    public Map() {
        this(new Size(853, 613));
    }

    /**
     * A later call with the same id replaces the earlier callback, and a null callback is ignored.
     * The id must not be null, because ConcurrentHashMap rejects null keys.
     */
    public void addCallback(String deviceId, IMapCallback callback) {
        if (callback != null) {
            callbackMap.put(deviceId, callback);
        }
    }

    /**
     * Removing an id that was never added does nothing.
     */
    public void removeCallback(String deviceId) {
        if (callbackMap.containsKey(deviceId)) {
            callbackMap.remove(deviceId);
        }
    }

    /**
     * _Center must exist before setSize runs, because setSize reads it to place the left-top
     * corner. setSize sets the zoom limits to 10% and 20% of the width, and setZoom then clamps,
     * derives the pixel size and recenters.
     */
    public Map(Size imageSize) {
        super();

        _MapTransform = new Matrix();
        MapTransformInverted = new Matrix();
        _Center = new Point2D(0, 0);
        _PixelAspectRatio = 1.0;

        _Zoom = imageSize.getWidth() * 0.1f;

        this.setSize(imageSize);

        this.setZoom(getMinimumZoom(), false);

        regionPaint.setColor(Color.DKGRAY);

    }


    public void setCurPoint(Point2D curPoint) {
        this.curPoint = curPoint;
    }

    /**
     * Creates the car on its first update, then overwrites its position and heading. For the owner
     * car it also moves the view, so each owner update triggers a recenter and possibly a data
     * load.
     */
    public void refreshCar(String deviceId, Point2D location, float degress, boolean bSelf) {
        Car car = cars.get(deviceId);
        if (car == null) {
            car = new Car(deviceId, bSelf);
            cars.put(deviceId, car);
        }
        car.setCurPoint(location);
        car.setDegress(degress);

        if (deviceId.equals(ownerCar)) {

            // Worked example: with a GNSS rotary setting of 1 and a heading of 30 degrees, the map
            // is rotated by 90 - 30 = 60 degrees.
            rotary = 90 * ConfigUtil.getInstance().getGnssRotary() + (-1 * degress);

            //更新地图中心点
            curPoint = location;
            setCenterEx2(location);

        }
    }

    public String getOwnerCar() {
        return ownerCar;
    }

    /**
     * Device id whose updates recenter and rotate the map. While it is null, no car triggers that.
     */
    private String ownerCar;

    public void setOwnerCar(String owner) {
        this.ownerCar = owner;
    }

    /**
     * get current location
     *
     * @return
     */
    public Point2D getCurPoint() {
        return curPoint;
    }

    public boolean getMapChanged() {
        return bMapChanged;
    }

    public void setDataSource(TMS ds) {
        this.tms = ds;
    }

    public TMS getTms() {
        return tms;
    }

    /**
     * Uses the same world-to-pixel rule as the renderers: x grows to the right from the left-top
     * corner, while y is flipped so that larger world y moves up. The result is written into the
     * caller's two-element array and returned.
     */
    private float[] getPixelPoint(float[] ret, double x, double y) {

        ret[0] = (float) ((x - _LeftTop.getX()) / _PixelSize);
        ret[1] = (float) ((_LeftTop.getY() - y) / _PixelSize);

        return ret;
    }

    /**
     * The envelope is 1.2 times the view in each direction, so points a little outside the visible
     * image still count as contained.
     */
    public boolean contains(Point2D pt) {
        return _Envelope.Contains(pt);
    }

    /**
     * 渲染矢量地图
     *
     * @param bmp
     */
    public void RenderMapV(Bitmap bmp) {
        try {
            Canvas g = new Canvas(bmp);
            // Ratio of RidUtil.gridSize() to the pixel size, used as the scale for each tile
            // bitmap; a grid size of 0.2 at pixel size 0.1 gives 2. A zero ratio falls back to 1
            // so the tiles do not collapse.
            float smallbig = RidUtil.gridSize() / _PixelSize;
            if (smallbig == 0) {
                smallbig = 1f;
            }

            Point2D leftTop = getLeftTop();

            // 函数的大致执行顺序如下：
            //
            // 获取中心点。
            Point2D center = getCenter();
            // 获取当前位置坐标。
            Point2D pt = getCurPoint();
            // 计算当前位置坐标对应图片点坐标。
            int cx = (int) ((pt.getX() - leftTop.getX()) / _PixelSize);
            int cy = (int) ((leftTop.getY() - pt.getY()) / _PixelSize);
            // 将当前位置坐标转换为网格ID。
            RidUtil.double2Long(pt.getX(), pt.getY());
            //    计算可视范围的矩形框顶点坐标。
            //获取数据范围
            double mapHeight = getZoom();
            Point2D ll = new Point2D(center.getX() - getZoom() * 0.5, center.getY() - mapHeight * 0.5);
            Point2D ur = new Point2D(center.getX() + getZoom() * 0.5, center.getY() + mapHeight * 0.5);
            //    将可视范围的矩形框顶点坐标转换为栅格ID。
            int ltCol = RidUtil.col(ll.getX() - 10);
            int ltRow = RidUtil.row(ll.getY() - 10);

            int rbCol = RidUtil.col(ur.getX() + 10);
            int rbRow = RidUtil.row(ur.getY() + 10);

            //    遍历所有网格ID，处理地图网格并更新地图。
            g.drawColor(_BackgroundColor);

            int[] colors;
            int c, r;
            long t;
            TMS tms = this.getTms();
            if (tms != null) {
                // Both row and column bounds are inclusive.
                for (r = ltRow; r <= rbRow; r++) {
                    Tile tile;
                    Matrix tmatrix1, smatrix1;
                    for (c = ltCol; c <= rbCol; c++) {
                        t = RidUtil.int2Long(c, r);
                        tile = tms.getTile(t);
                        if (tile != null) {
                            int x = RidUtil.long2Left(t);
                            int y = RidUtil.long2Top(t);

                            int ltx = (int) ((x - leftTop.getX()) / _PixelSize);
                            int lty = (int) ((leftTop.getY() - y) / _PixelSize);

                            tmatrix1 = new Matrix();
                            // Each tile is shifted to its corner's pixel position less one pixel,
                            // then scaled about that same corner so the corner stays put while the
                            // tile grows.
                            tmatrix1.setTranslate(ltx - 1, lty - 1);

                            smatrix1 = new Matrix(tmatrix1);
                            smatrix1.postScale(smallbig, smallbig, (float) ltx, (float) lty);


                            colors = tile.getColors();
                            // The single scratch bitmap is reused: it is overwritten for each tile
                            // and drawn straight away, before the next tile refills it.
                            if (holder == null)
                                holder = Bitmap.createBitmap(RidUtil.width(), RidUtil.height(), Bitmap.Config.ARGB_8888);
                            holder.setPixels(colors, 0, RidUtil.width(), 0, 0, RidUtil.width(), RidUtil.height());

                            if (ConfigUtil.getInstance().getDisplayRotary()) {
                                Matrix rmatrix1 = new Matrix(smatrix1);
                                rmatrix1.postRotate(rotary, cx, cy);
                                g.drawBitmap(holder, rmatrix1, null);
                            } else {
                                g.drawBitmap(holder, smatrix1, null);
                            }
                        }

                    }
                }

                // The outline is drawn under the same rotation as the tiles; restore at the end
                // undoes it only when save ran.
                if (ConfigUtil.getInstance().getDisplayRotary()) {
                    g.save();
                    g.rotate(rotary, cx, cy);
                }

                //画中央隔离线
                _LinePaint.setColor(Color.WHITE);
                _LinePaint.setStyle(Paint.Style.STROKE);
                _LinePaint.setStrokeWidth(2);
                // Dashes of 13 pixels on and 13 pixels off.
                _LinePaint.setPathEffect(new DashPathEffect(new float[]{13, 13}, 0));
                EdgeModel curCadItem;
                List<EdgeModel> cadData = tms.getCadData();
                Path edgePath = new Path();

                final int arrayCnt = cadData.size();
                for (int i = 0; i < arrayCnt; i++) {
                    curCadItem = cadData.get(i);

                    int curPointX;
                    int curPointY;

                    // Design Y maps to the horizontal axis and design X to the vertical one, the
                    // same swap RenderMapC uses for road models.
                    curPointX = (int) ((curCadItem.getDesignY() - leftTop.getX()) / _PixelSize);
                    curPointY = (int) ((leftTop.getY() - curCadItem.getDesignX()) / _PixelSize);

                    // The first point starts the path and the last point closes it back to the
                    // start. A list with one point only moves the pen, and an empty list draws
                    // nothing.
                    if (i == 0) {
                        edgePath.moveTo(curPointX, curPointY);
                    } else if (i == arrayCnt - 1) {
                        edgePath.lineTo(curPointX, curPointY);
                        //封闭中心线
                        edgePath.close();
                    } else {
                        edgePath.lineTo(curPointX, curPointY);
                    }


                }

                g.drawPath(edgePath, _LinePaint);

                if (ConfigUtil.getInstance().getDisplayRotary()) {
                    g.restore();
                }
            }


        } catch (Exception e) {
            // Any exception stops the rest of the frame; the bitmap keeps whatever was drawn
            // before the failure.
            Log.e(TAG, "RenderMapV Exception:" + e);
        }
    }

    /**
     * 渲染道路信息和车辆位置
     *
     * @param bmp
     */
    public void RenderMapC(Bitmap bmp) {

        try {

            final TMS tms = this.getTms();

            // Without a data source the bitmap is left untouched, not even cleared.
            if (tms == null) {
                return;
            }

            Point2D leftTop = getLeftTop();
            Point2D pt = getCurPoint();

            int cx = (int) ((pt.getX() - leftTop.getX()) / _PixelSize);
            int cy = (int) ((leftTop.getY() - pt.getY()) / _PixelSize);

            Canvas g = new Canvas(bmp);

            // CLEAR mode wipes the whole bitmap to transparent whatever color is passed, so road
            // and car drawings sit over an empty layer.
            g.drawColor(_BackgroundColor, PorterDuff.Mode.CLEAR);
            g.drawColor(0x0, PorterDuff.Mode.DST_OVER);
            if (ConfigUtil.getInstance().getDisplayRotary()) {
                g.save();
                g.rotate(rotary, cx, cy);
            }

            // Road points are converted against a copy of the left-top corner.
            Point2D leftTopCopy = getLeftTop().clone();

            //绘制道路
            int lpx, lpy, rpx, rpy, cpx, cpy;
            List<RoadModel> cadData = tms.getRoadModels();

            final Path lsp = new Path();
            // incReserve only hints how many points each path will take.
            lsp.incReserve(cadData.size());
            final Path rsp = new Path();
            rsp.incReserve(cadData.size());
            final Path csp = new Path();
            csp.incReserve(cadData.size());

            //画道路标记
            int textSize = ScreenConvertUtils.px2sp(3 / _PixelSize);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.WHITE);

            // Builds three open polylines, for the left edge, right edge and center line, using
            // the same axis swap as the CAD outline, and prints each model's mile text at its
            // center point.
            if (cadData.size() != 0) {
                for (int i = 0; i < cadData.size(); ++i) {
                    RoadModel roadModel = cadData.get(i);
                    lpx = (int) ((roadModel.getLy() - leftTopCopy.X) / _PixelSize);
                    lpy = (int) ((leftTopCopy.Y - roadModel.getLx()) / _PixelSize);
                    rpx = (int) ((roadModel.getRy() - leftTopCopy.X) / _PixelSize);
                    rpy = (int) ((leftTopCopy.Y - roadModel.getRx()) / _PixelSize);
                    cpx = (int) ((roadModel.getCy() - leftTopCopy.X) / _PixelSize);
                    cpy = (int) ((leftTopCopy.Y - roadModel.getCx()) / _PixelSize);

                    g.drawText(roadModel.getMile(), cpx, cpy, textPaint);

                    if (i == 0) {
                        lsp.moveTo(lpx, lpy);
                        rsp.moveTo(rpx, rpy);
                        csp.moveTo(cpx, cpy);
                    } else {
                        lsp.lineTo(lpx, lpy);
                        rsp.lineTo(rpx, rpy);
                        csp.lineTo(cpx, cpy);
                    }

                }
            }

            regionPaint.setColor(Color.WHITE);
            regionPaint.setStyle(Paint.Style.STROKE);
            regionPaint.setStrokeWidth(1);
            // The path effect is cleared so the road lines are solid, 1-pixel white strokes.
            regionPaint.setPathEffect(null);
            g.drawPath(lsp, regionPaint);
            g.drawPath(rsp, regionPaint);
            g.drawPath(csp, regionPaint);
            lsp.reset();
            rsp.reset();
            csp.reset();

            for (Car car : cars.values()) {

                Point2D position = car.getCurPoint();
                // These offsets stay in world units, not pixels; the pixel size is passed
                // alongside to drawRollingCar.
                float x = (float) (position.getX() - leftTop.getX());
                float y = (float) (leftTop.getY() - position.getY());
                float degress = car.getDegress();

                car.getMachineCar().drawRollingCar(g, x, y, degress, _PixelSize);

                //更新通行次数
                if (car.isOwner() && tms != null) {
                    //    获取栅格各点通行次数。
                    // 计算网格ID。
                    double itemX = position.getX() * 20;
                    double itemY = position.getY() * 20;
                    long rid = RidUtil.double2Long4Scale((int) itemX, (int) itemY);
                    //计算点在栅格ID的位置。
                    int left = RidUtil.long2Left4Scale(rid);
                    int top = RidUtil.long2Top4Scale(rid);
                    // Offsets of the point from its cell's left and top edges. For left 200, top
                    // 300, itemX 210 and itemY 295, ux is 10 and upy is 5.
                    int upy = Math.abs(top - (int) itemY);
                    int ux = Math.abs((int) itemX - left);
                    int csize = RidUtil.width();
                    // Row-major index into the tile, with rows RidUtil.width() long. The example
                    // above gives 4 * width + 10.
                    int idx = (upy - 1) * csize + ux;
                    Tile curTile = tms.getTile(0, rid);
                    // The count stays 0 when the tile or layer 0 is missing.
                    int count = 0;
                    if (curTile != null) {
                        PassCountLayer thisLayer = tms.getLayer(0);
                        if (thisLayer != null) {
                            count = thisLayer.parserCount(curTile, idx);
                        }
                    }

                    //    更新通行次数显示UI。
                    if (callbackMap != null) {
                        // Each registered callback is notified once per owner car on every render
                        // call.
                        for (IMapCallback callback : callbackMap.values()) {
                            callback.notifyPasscount(count);
                        }
                    }

                }
            }

            if (ConfigUtil.getInstance().getDisplayRotary()) {
                g.restore();
            }

        } catch (Exception e) {
            Log.e(TAG, "RenderMapC Exception:" + e.getMessage());
        }
    }


    @Override
    public final Map clone() {
        // Copies only view settings, starting from the default 853 by 613 map. The data source,
        // cars, callbacks, owner and current point are not copied.
        Map clone;

        clone = new Map();
        clone.setBackColor(this.getBackColor());
        clone.setCenter2(this.getCenter());
        clone.setDisclaimerFont(this.getDisclaimerFont());
        clone.setDisclaimerLocation(this.getDisclaimerLocation());

        clone.setMapTransform(new Matrix(this.getMapTransform()));
        clone.setMaximumZoom(this.getMaximumZoom());
        clone.setMinimumZoom(this.getMinimumZoom());
        clone.setPixelAspectRatio(this.getPixelAspectRatio());
        // setSize runs after the zoom limits are copied and resets them to 10% and 20% of the
        // width. setZoom then clamps the copied zoom to those limits and recenters.
        clone.setSize(this.getSize());
        clone.setZoom(this.getZoom(), false);

        return clone;
    }


    /**
     * Writes _Zoom directly, so there is no clamping and _PixelSize keeps its old value. When the
     * current envelope is shorter than the box, the width is scaled up; a box of 100 by 90 against
     * an envelope height of 60 gives zoom 150.
     */
    public final void ZoomToBox(BoundingBox bbox) {
        if (bbox != null) {
            _Zoom = bbox.getWidth();
            if (this.getEnvelope().getHeight() < bbox.getHeight()) {
                _Zoom = _Zoom * (bbox.getHeight() / this.getEnvelope().getHeight());
            }
            //Center on bbox
            this.setCenter2(bbox.GetCentroid());
        }
    }

    /**
     * Converts through Transform.WorldtoMap, then applies the extra map transform when asked and
     * when it is not identity. The lock is held on the current transform object.
     */
    private PointF WorldToImage(Point2D p, boolean wantTransform) {
        float pixelSize = _PixelSize;
        Point2D temp_LeftTop = getLeftTop();
        PointF pTemp = Transform.WorldtoMap(p, temp_LeftTop, pixelSize);
        synchronized (this.getMapTransform()) {
            if (wantTransform == true && this.getMapTransform().isIdentity() == false) {
                PointF[] pts = new PointF[]{pTemp};
                float[] fpts0 = new float[pts.length * 2];
                for (int i = 0; i < pts.length; i++) {
                    fpts0[i * 2] = pts[i].x;
                    fpts0[i * 2 + 1] = pts[i].y;
                }

                // mapPoints rewrites the array in place, so the transformed coordinates are read
                // back from the same array.
                this.getMapTransform().mapPoints(fpts0);
                pTemp = new PointF(fpts0[0], fpts0[1]);
            }
            return pTemp;
        }
    }

    public final PointF WorldToImage(Point2D p) {
        return WorldToImage(p, false);
    }

    public final Point2D ImageToWorld(PointF p) {
        return ImageToWorld(p, false);
    }

    /**
     * This reverses WorldToImage: the extra transform is undone first using the stored inverse,
     * then the pixel is mapped to world units.
     */
    public final Point2D ImageToWorld(PointF pptIm, boolean wantTransform) {
        if (wantTransform == true && this.getMapTransform().isIdentity() == false) {
            PointF[] pts = new PointF[]{pptIm};
            float[] fpts0 = new float[pts.length * 2];
            for (int i = 0; i < pts.length; i++) {
                fpts0[i * 2] = pts[i].x;
                fpts0[i * 2 + 1] = pts[i].y;
            }

            this.MapTransformInverted.mapPoints(fpts0);
            pptIm = new PointF(fpts0[0], fpts0[1]);

        }
        double pixelWidth = getPixelWidth();
        double pixelHeight = getPixelHeight();
        Point2D temp_LeftTop = getLeftTop();
        // The pixel height includes the aspect ratio, while the pixel width does not.
        return Transform.MapToWorld(pptIm, temp_LeftTop, pixelWidth, pixelHeight);
    }

    public final BoundingBox getEnvelope() {
        return _Envelope;
    }

    /**
     * used to get envelope for map top
     *
     * @return
     */
    public final BoundingBox getEnvelopeTop() {

        // In these quarter and half envelopes the x extent uses half the map height and the y
        // extent uses half the zoom, the opposite of getEnvelope. This variant spans x from the
        // center to the center plus half the height, over the full y range. Default example: x 0
        // to 30.65, y -42.65 to 42.65.
        BoundingBox result;
        // Map height is NaN, for example, when zoom and width are both 0 (0/0); an all-zero box is
        // then returned.
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D temp_Min = new Point2D(getCenter().getX(), getCenter().getY() - getZoom() * 0.5);
            Point2D temp_Max = new Point2D(getCenter().getX() + getMapHeight() * 0.5, getCenter().getY() + getZoom() * 0.5);

            result = new BoundingBox(temp_Min, temp_Max);
        }
        return result;
    }

    /**
     * used to get envelope for map lower
     *
     * @return
     */
    public final BoundingBox getEnvelopeLow() {

        BoundingBox result;
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            // Mirror of getEnvelopeTop: x runs from the center minus half the height up to the
            // center.
            Point2D temp_Min = new Point2D(getCenter().getX() - getMapHeight() * 0.5, getCenter().getY() - getZoom() * 0.5);
            Point2D temp_Max = new Point2D(getCenter().getX(), getCenter().getY() + getZoom() * 0.5);

            result = new BoundingBox(temp_Min, temp_Max);
        }
        return result;
    }

    /**
     * used to get envelope for map top left
     *
     * @return
     */
    public final BoundingBox getEnvelopeTopLeft() {

        BoundingBox result;
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            // Upper x half combined with the lower y half.
            Point2D temp_Min = new Point2D(getCenter().getX(), getCenter().getY() - getZoom() * 0.5);
            Point2D temp_Max = new Point2D(getCenter().getX() + getMapHeight() * 0.5, getCenter().getY());

            result = new BoundingBox(temp_Min, temp_Max);
        }
        return result;
    }

    /**
     * used to get envelope for map top rigth
     *
     * @return
     */
    public final BoundingBox getEnvelopeTopRigth() {


        BoundingBox result;
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            // Upper x half combined with the upper y half.
            Point2D temp_Min = new Point2D(getCenter().getX(), getCenter().getY());
            Point2D temp_Max = new Point2D(getCenter().getX() + getMapHeight() * 0.5, getCenter().getY() + getZoom() * 0.5);

            result = new BoundingBox(temp_Min, temp_Max);
        }

        return result;
    }

    /**
     * used to get envelope for map lower rigth
     *
     * @return
     */
    public final BoundingBox getEnvelopeLowRigth() {

        BoundingBox result;
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            // Lower x half combined with the upper y half.
            Point2D temp_Min = new Point2D(getCenter().getX() - getMapHeight() * 0.5, getCenter().getY());
            Point2D temp_Max = new Point2D(getCenter().getX(), getCenter().getY() + getZoom() * 0.5);

            result = new BoundingBox(temp_Min, temp_Max);
        }
        return result;
    }

    /**
     * used to get envelope for map lower left
     *
     * @return
     */
    public final BoundingBox getEnvelopeLowLeft() {

        BoundingBox result;
        if (Double.isNaN(getMapHeight())) {
            result = new BoundingBox(0, 0, 0, 0);
        } else {
            // Lower x half combined with the lower y half.
            Point2D temp_Min = new Point2D(getCenter().getX() - getMapHeight() * 0.5, getCenter().getY() - getZoom() * 0.5);
            Point2D temp_Max = new Point2D(getCenter().getX(), getCenter().getY());

            result = new BoundingBox(temp_Min, temp_Max);
        }
        return result;
    }

    /**
     * Additional transform for use when displaying image
     */
    public final Matrix getMapTransform() {
        return _MapTransform;
    }

    /**
     * Keeps the caller's matrix object itself and precomputes its inverse for ImageToWorld; for an
     * identity matrix the inverse is just reset.
     */
    public final void setMapTransform(Matrix value) {
        _MapTransform = value;
        if (!_MapTransform.isIdentity()) {
            MapTransformInverted = new Matrix(value);
            Matrix matrix = new Matrix();
            MapTransformInverted.invert(matrix);
            MapTransformInverted = matrix;
        } else {
            MapTransformInverted.reset();
        }
    }

    /**
     * Gets the background color.
     */
    public final int getBackColor() {
        return _BackgroundColor;
    }

    /**
     * Sets the background color.
     *
     * @param value The value.
     */
    public final void setBackColor(int value) {
        // RenderMapV paints this color beneath the tiles.
        _BackgroundColor = value;
        TellMapViewOnChange();
    }

    /**
     * The envelope extends 0.6 times the zoom and the map height on each side of the center. With
     * the defaults that is ±51.18 in x and ±36.78 in y.
     */
    private void TellMapEnvelopeChange() {
        //以中心点向四周扩展0.6倍宽高，计算地图范围
        double h = getMapHeight();
        Point2D min = new Point2D(_Center.getX() - _Zoom * 0.6, _Center.getY() - h * 0.6);
        Point2D max = new Point2D(_Center.getX() + _Zoom * 0.6, _Center.getY() + h * 0.6);
        _Envelope = new BoundingBox(min, max);
    }

    private void TellMapViewOnChange() {
        bMapChanged = true;
    }

    /**
     * Gets the center of the map
     */
    public final Point2D getCenter() {
        return _Center;
    }

    public final Point2D getLeftTop() {
        return _LeftTop;
    }


    /**
     * Recenters the view. It starts a data load when the center's grid id differs from the one the
     * source holds, then rebuilds the left-top corner and the envelope.
     */
    public void setCenterEx2(Point2D value) {

        Long rID = RidUtil.double2Long(value.getX(), value.getY());

        // 异步任务，加载大屏数据。
        if (tms != null) {
            if (rID != tms.getCenterRid()) {
                //异步加载数据
                tms.asynLoadData(rID);
            }
        }

        //缩放超过最大值时，中心点取所在网格左上角附近的坐标
        if (_Zoom > _MaximumZoom) {
            // This branch is only reachable after setZoom with range checks off or after
            // ZoomToBox, since clamped zooms never exceed the maximum. Example: a grid corner at
            // (100, 200) gives a center of (105, 195).
            int gridLeft = RidUtil.long2Left(rID);
            //加一个坐标误差
            gridLeft += 5;
            int gridTop = RidUtil.long2Top(rID);
            //加一个坐标误差
            gridTop -= 5;
            _Center = new Point2D(gridLeft, gridTop);
        } else {
            _Center = value;
        }

        //计算Height
        double h = (_Zoom * _Size.getHeight()) / _Size.getWidth();

        //计算left top
        double left_ = _Center.getX() - _Zoom * 0.5;
        double top_ = _Center.getY() + h * 0.5;
        _LeftTop = new Point2D(left_, top_);

        //Tell view to invalidate its surface[从新渲染底图]
        TellMapViewOnChange();

        //计算当前地图范围
        TellMapEnvelopeChange();
    }

    /**
     * Center on a location
     */
    public void setCenter2(Point2D value) {

        // Same as setCenterEx2 except that the given point is always used as the center, with no
        // snapping.
        Long rID = RidUtil.double2Long(value.getX(), value.getY());

        // 异步任务，加载大屏数据。
        if (tms != null) {
            if (rID != tms.getCenterRid()) {
                //异步加载数据
                tms.asynLoadData(rID);
            }
        }

        _Center = value;

        //计算Height
        double h = (_Zoom * _Size.getHeight()) / _Size.getWidth();

        //计算left top
        double left_ = _Center.getX() - _Zoom * 0.5;
        double top_ = _Center.getY() + h * 0.5;
        _LeftTop = new Point2D(left_, top_);

        //Tell view to invalidate its surface[从新渲染底图]
        TellMapViewOnChange();

        //计算当前地图范围
        TellMapEnvelopeChange();
    }

    /**
     * Gets a zoom factor describing the width of the map in world
     * units. The height is automatically calculated based on the PixelAspect
     * ratio and size of the map in pixels
     */
    public final double getZoom() {
        return _Zoom;
    }

    /**
     * Sets a zoom factor describing the width of the map in world
     * units. The height is automatically calculated based on the PixelAspect
     * ratio and size of the map in pixels
     *
     * @param errorOnRangeExceed If true, the zoom is taken as given; otherwise
     *                           it is clamped to the MinimumZoom / MaximumZoom range
     */
    public final void setZoom(double value, boolean errorOnRangeExceed) {
        // Logs the requested value at error level on every call, including the internal calls from
        // the constructor and reSize.
        Log.e(TAG, "当前视图范围:" + value);
        // If the current zoom is NaN, the call changes nothing.
        if (!Double.isNaN(_Zoom)) {
            if (errorOnRangeExceed) {
                _Zoom = value;
            } else {
                if (value < getMinimumZoom()) {
                    _Zoom = getMinimumZoom();
                } else if (value > getMaximumZoom()) {
                    _Zoom = getMaximumZoom();
                } else {
                    _Zoom = value;
                }
            }
            //设置玩zoom后，重新计算像素比例
            _PixelSize = (float) (_Zoom / _Size.getWidth());

            // Recentering at the current center rebuilds the left-top corner for the new zoom, and
            // may snap the center or start a data load.
            setCenterEx2(_Center);
        }
    }

    public final float getPixelSize() {
        return _PixelSize;
    }

    /**
     * Width of a pixel in world units
     */
    public final double getPixelWidth() {
        return _PixelSize;
    }

    /**
     * Height of a pixel in world units
     */
    public final double getPixelHeight() {
        // With aspect ratio 2 and pixel size 0.1, one pixel covers 0.2 world units vertically.
        return _PixelSize * _PixelAspectRatio;
    }

    /**
     * Gets or sets a number describing how much taller than wide a world unit
     * will appear.
     * <p/>
     * If the pixel aspect ratio is 0.5, one unit in x is twice as large as one
     * unit in y. In physical terms, the pixels are rectangular, and twice as
     * high as wide (if taken in world units). Another example: someone draws a
     * circle with a program that does not know about the pixel aspect ratio,
     * and thus sets the aspect ratio for the y axis to 1. Later the aspect
     * ratio is changed to 2: the map will appear twice as high as wide,
     * resulting in an ellipse.
     * <p/>
     * The default pixel aspect ratio is 1.
     */
    public final double getPixelAspectRatio() {
        return _PixelAspectRatio;
    }

    public final void setPixelAspectRatio(double value) {
        if (_PixelAspectRatio <= 0)
            throw new IllegalArgumentException("Invalid Pixel Aspect Ratio");
        _PixelAspectRatio = value;
    }


    public final double getMapHeight() {
        // Defaults: 85.3 * 613 / 853 * 1 = 61.3.
        return getZoom() * getSize().getHeight() / getSize().getWidth() * getPixelAspectRatio();
    }

    /**
     * Gets or sets the size of the Image in Pixels to be represented by the
     * map (not the size of the Map if part of the map is located off the
     * viewport).
     */
    public final Size getSize() {
        return _Size;
    }

    public final void setSize(Size value) {
        // The limits come from the new width before _Size is replaced: 853 gives a maximum of
        // 170.6 and a minimum of 85.3. A width of 0 makes setMaximumZoom throw.
        setMaximumZoom((value.getWidth() * 0.2F));
        setMinimumZoom(value.getWidth() * 0.1F);


        _Size = value;

        double h;
        // Only the left-top corner and the envelope follow the new size; _PixelSize is updated
        // later by setZoom, which is why reSize calls it.
        h = (_Zoom * _Size.getHeight()) / _Size.getWidth();

        double left;
        double top;

        left = _Center.getX() - _Zoom * 0.5;
        top = _Center.getY() + h * 0.5;
        _LeftTop = new Point2D(left, top);

        TellMapEnvelopeChange();

        TellMapViewOnChange();
    }


    /**
     * Re-applies the current zoom so it is clamped to the new limits and the pixel size matches
     * the new width.
     */
    public void reSize(Size size) {
        setSize(size);
        setZoom(getZoom(), false);
    }

    /**
     * Gets or sets the minimum zoom.
     */
    public final double getMinimumZoom() {
        return _MinimumZoom;
    }

    public final void setMinimumZoom(double value) {
        if (value < 0)
            throw new IllegalArgumentException("Minimum zoom must be 0 or more");
        _MinimumZoom = value;
        Log.e(TAG, "setMinimumZoom:" + _MinimumZoom);
    }

    /**
     * Gets or sets the maximum zoom.
     */
    public final double getMaximumZoom() {
        return _MaximumZoom;
    }

    public final void setMaximumZoom(double value) {
        if (value <= 0)
            throw new IllegalArgumentException("Maximum zoom must larger than 0");
        _MaximumZoom = value;
        Log.e(TAG, "setMaximumZoom:" + _MaximumZoom);
    }


    /**
     * Gets or sets the font of the disclaimer text for rendering
     */
    public final Typeface getDisclaimerFont() {
        return _disclaimerFont;
    }

    public final void setDisclaimerFont(Typeface value) {
        if (value != null)
            _disclaimerFont = value;
    }

    /// <summary>
    /// Gets or sets the location of the disclaimer, kept in the range 0..3
    /// </summary>
    public final int getDisclaimerLocation() {
        return _disclaimerLocation;
    }

    public final void setDisclaimerLocation(int value) {
        // Example: 5 is stored as 1.
        _disclaimerLocation = value % 4;
    }

    /**
     * Removing an unknown id does nothing; a removed car is no longer drawn from the next
     * RenderMapC call.
     */
    public void removeCar(String deviceId) {
        if (cars.containsKey(deviceId)) {
            cars.remove(deviceId);
        }
    }
}
