/*
 * Holds one recorded vehicle track point with its position, elevation, time, speed, vibration
 * readings and left/right offset points. It converts that point between four forms: ContentValues
 * and Cursor rows for the SysTrack table, an Android Parcel, and a byte array built with ExChange.
 * The Parcel constructor and writeToParcel must list fields in the same order, and fromDdCursor
 * reads columns by position. getContentValues leaves out ID, so inserts never set it. Gson writes
 * fields under their SerializedName keys but skips the transient ID, CoordH and SiteIntervalId,
 * which the Parcel and the table still carry.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;
import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

public class SysTrackModel extends DatabaseModel implements Parcelable {

    private static final String TAG = "SysTrackModel";
    /// <summary>
    /// ID
    /// </summary>
    @SerializedName(value = "iD")
    public transient int ID;
    /// <summary>
    /// X坐标（Lon）
    /// </summary>
    @SerializedName(value = "coordX")
    public double CoordX;
    /// <summary>
    /// Y坐标（Lat）
    /// </summary>
    @SerializedName(value = "coordY")
    public double CoordY;
    /// <summary>
    /// Z坐标（历程）
    /// </summary>
    @SerializedName(value = "coordH")
    public transient float CoordH;
    /// <summary>
    /// 纬度
    /// </summary>
    @SerializedName(value = "latitude")
    public double Latitude;
    /// <summary>
    /// 经度
    /// </summary>
    @SerializedName(value = "longitude")
    public double Longitude;
    /// <summary>
    /// 高程
    /// </summary>
    @SerializedName(value = "elevation")
    public float Elevation;
    /// <summary>
    /// 日期时间
    /// </summary>
    @SerializedName(value = "timestamp")
    public long Time;
    /// <summary>
    /// 车辆编号
    /// </summary>
    @SerializedName(value = "vehicleID")
    public String VehicleID;
    /// <summary>
    /// 速度
    /// </summary>
    @SerializedName(value = "speed")
    public float Speed;
    /// <summary>
    /// 次序
    /// </summary>
    @SerializedName(value = "layerID")
    public int LayerID;
    /// <summary>
    /// 行驶方向
    /// </summary>
    @SerializedName(value = "isForward")
    public int IsForward;
    /// <summary>
    /// 是否拖动
    /// </summary>
    @SerializedName(value = "isVibrate")
    public int IsDynamic;
    /// <summary>
    /// 震动值
    /// </summary>
    @SerializedName(value = "vibrateValue")
    public double VibrateValue;
    /// <summary>
    /// 频率
    /// </summary>
    @SerializedName(value = "frequency")
    public double Frequency;
    /// <summary>
    /// 振幅
    /// </summary>
    @SerializedName(value = "amplitude")
    public double Amplitude;
    /// <summary>
    /// 加速度
    /// </summary>
    @SerializedName(value = "acceleration")
    public double Accelerometer;
    /// <summary>
    /// GPS卫星
    /// </summary>
    @SerializedName(value = "satellites")
    public int Satellites;
    /// <summary>
    /// 数据质量
    /// </summary>
    @SerializedName(value = "qualitylnd")
    public int Qualitylnd;
    /// <summary>
    /// 材料名称
    /// </summary>
    @SerializedName(value = "materialname")
    public int Material;
    /// <summary>
    /// 结果读数
    /// </summary>
    @SerializedName(value = "orderNum")
    public int OrderNum;
    /// <summary>
    /// 方向角度
    /// </summary>
    @SerializedName(value = "angle")
    public float Angle;
    /// <summary>
    /// 左轨迹点X坐标
    /// </summary>
    @SerializedName(value = "coordLX")
    public double CoordLX;
    /// <summary>
    /// 左轨迹点Y坐标
    /// </summary>
    @SerializedName(value = "coordLY")
    public double CoordLY;
    /// <summary>
    /// 右轨迹点X坐标
    /// </summary>
    @SerializedName(value = "coordRX")
    public double CoordRX;
    /// <summary>
    /// 右轨迹点Y坐标
    /// </summary>
    @SerializedName(value = "coordRY")
    public double CoordRY;

    /// <summary>
    /// 原始高程
    /// </summary>
    @SerializedName(value = "beforeElevation")
    public float CoordH1;

    /// <summary>
    /// 偏置左轨迹点X坐标
    /// </summary>
    @SerializedName(value = "beforeCoordLX")
    public double CoordLX2;
    /// <summary>
    /// 偏置左轨迹点Y坐标
    /// </summary>
    @SerializedName(value = "beforeCoordLY")
    public double CoordLY2;
    /// <summary>
    /// 偏置右轨迹点X坐标
    /// </summary>
    @SerializedName(value = "beforeCoordRX")
    public double CoordRX2;
    /// <summary>
    /// 偏置右轨迹点Y坐标
    /// </summary>
    @SerializedName(value = "beforeCoordRY")
    public double CoordRY2;
    /// <summary>
    /// 偏置高程
    /// </summary>
    @SerializedName(value = "currentEvolution")
    public float CoordH2;

    /// <summary>
    /// 电脑浅度
    /// </summary>
    @SerializedName(value = "qhangle")
    public float DepthLeft;
    /// <summary>
    /// 电脑深度
    /// </summary>
    @SerializedName(value = "zyangle")
    public float DepthRight;

    /// <summary>
    /// 工点编号
    /// </summary>
    @SerializedName(value = "siteIntervalId")
    public transient String SiteIntervalId;

    /**
     * IsHistory is stored, parceled and cloned last, but toBinary writes it between CoordRY and
     * CoordH1.
     */
    @SerializedName(value = "ishistory")
    public int IsHistory;

    /**
     * Leaves every field at its Java default: zero for numbers and null for VehicleID and
     * SiteIntervalId. clone relies on this constructor and then assigns each field itself.
     */
    public SysTrackModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding, removing or reordering a field in only one of the two methods shifts every later
     * value into the wrong field.
     */
    protected SysTrackModel(Parcel in) {
        ID = in.readInt();
        CoordX = in.readDouble();
        CoordY = in.readDouble();
        CoordH = in.readFloat();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        Elevation = in.readFloat();
        Time = in.readLong();
        VehicleID = in.readString();
        Speed = in.readFloat();
        LayerID = in.readInt();
        IsForward = in.readInt();
        IsDynamic = in.readInt();
        VibrateValue = in.readDouble();
        Frequency = in.readDouble();
        Amplitude = in.readDouble();
        Accelerometer = in.readDouble();
        Satellites = in.readInt();
        Qualitylnd = in.readInt();
        Material = in.readInt();
        OrderNum = in.readInt();
        Angle = in.readFloat();
        CoordLX = in.readDouble();
        CoordLY = in.readDouble();
        CoordRX = in.readDouble();
        CoordRY = in.readDouble();
        CoordH1 = in.readFloat();
        CoordLX2 = in.readDouble();
        CoordLY2 = in.readDouble();
        CoordRX2 = in.readDouble();
        CoordRY2 = in.readDouble();
        CoordH2 = in.readFloat();
        DepthLeft = in.readFloat();
        DepthRight = in.readFloat();
        SiteIntervalId = in.readString();
        IsHistory = in.readInt();
    }

    /**
     * The Parcelable contract needs this static CREATOR, looked up by name, to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<SysTrackModel> CREATOR = new Creator<SysTrackModel>() {
        @Override
        public SysTrackModel createFromParcel(Parcel in) {
            return new SysTrackModel(in);
        }

        @Override
        public SysTrackModel[] newArray(int size) {
            return new SysTrackModel[size];
        }
    };

    /**
     * Packs most of the fields into a byte array whose layout is set only by the order of these
     * calls. ID, CoordH, DepthRight and SiteIntervalId are not written. Longitude comes before
     * Latitude and Accelerometer before Amplitude, the reverse of the Parcel order, so copying the
     * order from writeToParcel would change the layout.
     */
    public byte[] toBinary() {
        ExChange ex = new ExChange(false);
        try {
            ex.AddDoubleAsBytes(CoordX);
            ex.AddDoubleAsBytes(CoordY);
            ex.AddDoubleAsBytes(Longitude);
            ex.AddDoubleAsBytes(Latitude);
            ex.AddFloatAsBytes(Elevation);
            ex.AddLongAsBytes(Time);
            ex.AddStringAsBytes(VehicleID);
            ex.AddFloatAsBytes(Speed);
            ex.AddIntAsBytes(LayerID);
            // Reduces IsForward to its parity. For example, 2 gives 0 and 3 gives 1. A negative
            // odd value such as -3 gives -3 % 2 == -1, which is not 0, so it also becomes 1.
            ex.AddIntAsBytes(IsForward % 2 == 0 ? 0 : 1);
            // Clamps IsDynamic to a flag. For example, 0 or -2 becomes 0, and 1 or 5 becomes 1.
            ex.AddIntAsBytes(IsDynamic < 1 ? 0 : 1);
            ex.AddDoubleAsBytes(VibrateValue);
            ex.AddDoubleAsBytes(Frequency);
            ex.AddDoubleAsBytes(Accelerometer);
            ex.AddDoubleAsBytes(Amplitude);
            ex.AddIntAsBytes(Satellites);
            ex.AddIntAsBytes(Qualitylnd);
            ex.AddIntAsBytes(Material);
            ex.AddIntAsBytes(OrderNum);
            ex.AddFloatAsBytes(Angle);
            ex.AddDoubleAsBytes(CoordLX);
            ex.AddDoubleAsBytes(CoordLY);
            ex.AddDoubleAsBytes(CoordRX);
            ex.AddDoubleAsBytes(CoordRY);
            // IsHistory is written here, ahead of CoordH1 and the offset coordinates, so moving it
            // would shift every value after it.
            ex.AddIntAsBytes(IsHistory);

            ex.AddFloatAsBytes(CoordH1);
            ex.AddDoubleAsBytes(CoordLX2);
            ex.AddDoubleAsBytes(CoordLY2);
            ex.AddDoubleAsBytes(CoordRX2);
            ex.AddDoubleAsBytes(CoordRY2);
            ex.AddFloatAsBytes(CoordH2);
            ex.AddFloatAsBytes(DepthLeft);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return ex.GetAllBytes();
    }

    /**
     * Maps every field except ID to a column of the same name. The key strings, including the
     * spelling Qualitylnd, must match the SysTrack column names. Transient fields such as CoordH
     * and SiteIntervalId are still stored here, because transient affects only Gson.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("CoordX", CoordX);
        cv.put("CoordY", CoordY);
        cv.put("CoordH", CoordH);
        cv.put("Latitude", Latitude);
        cv.put("Longitude", Longitude);
        cv.put("Elevation", Elevation);
        cv.put("Time", Time);
        cv.put("VehicleID", VehicleID);
        cv.put("Speed", Speed);
        cv.put("LayerID", LayerID);
        cv.put("IsForward", IsForward);
        cv.put("IsDynamic", IsDynamic);
        cv.put("VibrateValue", VibrateValue);
        cv.put("Frequency", Frequency);
        cv.put("Amplitude", Amplitude);
        cv.put("Accelerometer", Accelerometer);
        cv.put("Satellites", Satellites);
        cv.put("Qualitylnd", Qualitylnd);
        cv.put("Material", Material);
        cv.put("OrderNum", OrderNum);
        cv.put("Angle", Angle);
        cv.put("CoordLX", CoordLX);
        cv.put("CoordLY", CoordLY);
        cv.put("CoordRX", CoordRX);
        cv.put("CoordRY", CoordRY);
        cv.put("CoordH1", CoordH1);
        cv.put("CoordLX2", CoordLX2);
        cv.put("CoordLY2", CoordLY2);
        cv.put("CoordRX2", CoordRX2);
        cv.put("CoordRY2", CoordRY2);
        cv.put("CoordH2", CoordH2);
        cv.put("DepthLeft", DepthLeft);
        cv.put("DepthRight", DepthRight);
        cv.put("SiteIntervalId", SiteIntervalId);
        cv.put("IsHistory", IsHistory);
        return cv;
    }

    /**
     * Reads columns by index, not by name. Index 0 must be ID, and indices 1 through 35 must
     * follow the field order below, ending with IsHistory. A query that returns columns in another
     * order puts values into the wrong fields.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        int i = 0;
        ID = cur.getInt(i++);
        CoordX = cur.getDouble(i++);
        CoordY = cur.getDouble(i++);
        CoordH = cur.getFloat(i++);
        Latitude = cur.getDouble(i++);
        Longitude = cur.getDouble(i++);
        Elevation = cur.getFloat(i++);
        Time = cur.getLong(i++);
        VehicleID = cur.getString(i++);
        Speed = cur.getFloat(i++);
        LayerID = cur.getInt(i++);
        IsForward = cur.getInt(i++);
        IsDynamic = cur.getInt(i++);
        VibrateValue = cur.getDouble(i++);
        Frequency = cur.getDouble(i++);
        Amplitude = cur.getDouble(i++);
        Accelerometer = cur.getDouble(i++);
        Satellites = cur.getInt(i++);
        Qualitylnd = cur.getInt(i++);
        Material = cur.getInt(i++);
        OrderNum = cur.getInt(i++);
        Angle = cur.getFloat(i++);
        CoordLX = cur.getDouble(i++);
        CoordLY = cur.getDouble(i++);
        CoordRX = cur.getDouble(i++);
        CoordRY = cur.getDouble(i++);
        CoordH1 = cur.getFloat(i++);
        CoordLX2 = cur.getDouble(i++);
        CoordLY2 = cur.getDouble(i++);
        CoordRX2 = cur.getDouble(i++);
        CoordRY2 = cur.getDouble(i++);
        CoordH2 = cur.getFloat(i++);
        DepthLeft = cur.getFloat(i++);
        DepthRight = cur.getFloat(i++);
        SiteIntervalId = cur.getString(i++);
        // The last read uses i without incrementing it because index 35 is the final column.
        IsHistory = cur.getInt(i);
    }


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 36 fields, including ID and the fields Gson skips, in the same order the Parcel
     * constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeDouble(CoordX);
        dest.writeDouble(CoordY);
        dest.writeFloat(CoordH);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeFloat(Elevation);
        dest.writeLong(Time);
        dest.writeString(VehicleID);
        dest.writeFloat(Speed);
        dest.writeInt(LayerID);
        dest.writeInt(IsForward);
        dest.writeInt(IsDynamic);
        dest.writeDouble(VibrateValue);
        dest.writeDouble(Frequency);
        dest.writeDouble(Amplitude);
        dest.writeDouble(Accelerometer);
        dest.writeInt(Satellites);
        dest.writeInt(Qualitylnd);
        dest.writeInt(Material);
        dest.writeInt(OrderNum);
        dest.writeFloat(Angle);
        dest.writeDouble(CoordLX);
        dest.writeDouble(CoordLY);
        dest.writeDouble(CoordRX);
        dest.writeDouble(CoordRY);
        dest.writeFloat(CoordH1);
        dest.writeDouble(CoordLX2);
        dest.writeDouble(CoordLY2);
        dest.writeDouble(CoordRX2);
        dest.writeDouble(CoordRY2);
        dest.writeFloat(CoordH2);
        dest.writeFloat(DepthLeft);
        dest.writeFloat(DepthRight);
        dest.writeString(SiteIntervalId);
        dest.writeInt(IsHistory);
    }

    /**
     * Builds a new instance field by field instead of calling super.clone(), so it declares no
     * CloneNotSupportedException. Among this class's fields, the only references are the two
     * Strings, which are immutable, so the copy shares no mutable state. Any field added to the
     * class must also be copied here, or clones will carry its default value.
     */
    @Override
    public SysTrackModel clone() {
        SysTrackModel clone = new SysTrackModel();
        clone.ID = this.ID;
        clone.CoordX = this.CoordX;
        clone.CoordY = this.CoordY;
        clone.CoordH = this.CoordH;
        clone.Latitude = this.Latitude;
        clone.Longitude = this.Longitude;
        clone.Elevation = this.Elevation;
        clone.Time = this.Time;
        clone.VehicleID = this.VehicleID;
        clone.Speed = this.Speed;
        clone.LayerID = this.LayerID;
        clone.IsForward = this.IsForward;
        clone.IsDynamic = this.IsDynamic;
        clone.VibrateValue = this.VibrateValue;
        clone.Frequency = this.Frequency;
        clone.Amplitude = this.Amplitude;
        clone.Accelerometer = this.Accelerometer;
        clone.Satellites = this.Satellites;
        clone.Qualitylnd = this.Qualitylnd;
        clone.Material = this.Material;
        clone.OrderNum = this.OrderNum;
        clone.Angle = this.Angle;
        clone.CoordLX = this.CoordLX;
        clone.CoordLY = this.CoordLY;
        clone.CoordRX = this.CoordRX;
        clone.CoordRY = this.CoordRY;
        clone.CoordH1 = this.CoordH1;
        clone.CoordLX2 = this.CoordLX2;
        clone.CoordLY2 = this.CoordLY2;
        clone.CoordRX2 = this.CoordRX2;
        clone.CoordRY2 = this.CoordRY2;
        clone.CoordH2 = this.CoordH2;
        clone.DepthLeft = this.DepthLeft;
        clone.DepthRight = this.DepthRight;
        clone.SiteIntervalId = this.SiteIntervalId;
        clone.IsHistory = this.IsHistory;
        return clone;
    }
}
