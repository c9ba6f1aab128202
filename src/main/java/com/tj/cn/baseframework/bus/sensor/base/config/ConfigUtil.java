/*
 * Holds the machine's sensor, link and display settings as string key/value properties in one
 * lazily created object, and offers typed getters and setters over them. Every accessor first
 * calls selfCheck. It then reads through config.getProperty with a fixed fallback and parses the
 * text into an int, float, long, boolean or enum code, or it converts its argument to text and
 * writes it through config.setProperty. Grouped accessors read or write several keys at once and
 * return a fresh DeviceConnection, GnssModelSet, BladeModelSet, Wheel or NtripParam. The one
 * shared state is the CustomProperties object loaded in the private constructor.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.CourseEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * No setting is cached here. Each getter goes back to config on every call and parses the stored
 * text again, so a value written through a setter is read through config the next time any getter
 * asks for it.
 */
public class ConfigUtil {

    /**
     * Log tag used only when the constructor fails to load the properties.
     */
    private static final String TAG = "ConfigUtil";

    /**
     * Written only inside the synchronized init. Being volatile lets getInstance and selfCheck
     * read the published reference without taking the lock.
     */
    private static volatile ConfigUtil instance;
    /**
     * Backing store for every key in this class. It is assigned once in the constructor and never
     * replaced, so all accessors of the instance share it.
     */
    private CustomProperties config;

    /**
     * Lazy creation under the class lock: the first caller builds the instance, and any later or
     * concurrent call sees a non-null instance and returns without building another one.
     */
    public synchronized static void init() {
        // Checked again inside the lock, because two threads can both pass selfCheck's unlocked
        // null test before either enters init.
        if (ConfigUtil.instance == null)
            ConfigUtil.instance = new ConfigUtil();
    }

    /**
     * Returns normally only with a non-null instance, since selfCheck creates one on first use;
     * callers need not call init beforehand.
     */
    public static ConfigUtil getInstance() {
        selfCheck();
        return ConfigUtil.instance;
    }

    /**
     * Every accessor calls this first. It only makes sure the static instance exists, created
     * under init's lock so concurrent first calls share one; the accessors still read and write
     * this object's own config field.
     */
    private static void selfCheck() {
        if (instance == null)
            init();
    }

    /**
     * Private, so the only way to construct one is init, which keeps the single shared instance.
     */
    private ConfigUtil() {
        if (config == null)
            config = new CustomProperties();
        // Any Exception thrown by load is caught here. Construction still completes and the
        // instance is published even when loading fails, and the caller of getInstance sees no
        // error.
        try {
            config.load();
        } catch (Exception e) {
            // Concatenating with the empty literal turns a null exception message into the text
            // "null", so Log.e always gets a non-null string.
            Log.e(TAG, "" + e.getMessage());
        }
    }


    /**
     * 终端上传接口
     */
    public String getServerUpload() {
        selfCheck();
        // Returned as the raw stored text, with "0" when the key is absent; no parsing happens, so
        // any text written by setServerUpload comes back unchanged.
        return config.getProperty("buseserver",
                "0");
    }

    public boolean setServerUpload(String upload) {
        selfCheck();
        // String.valueOf on a String argument resolves to valueOf(Object), so a null upload is
        // stored as the four-letter text "null" rather than causing an exception.
        return config.setProperty("buseserver", String.valueOf(upload));
    }

    public boolean getAutoStrategy() {
        selfCheck();
        // Boolean.parseBoolean yields true only for "true" in any letter case; every other stored
        // text, including "1" or "yes", reads as false.
        final String isAuto = config.getProperty("buseAutoStrategy",
                Config.DEFAULT_FALSE);

        return Boolean.parseBoolean(isAuto);
    }

    public boolean setAutoStrategy(boolean auto) {
        selfCheck();
        // Written as "true" or "false" by String.valueOf, which is exactly what getAutoStrategy's
        // parseBoolean accepts.
        return config.setProperty("buseAutoStrategy",
                String.valueOf(auto));
    }

    public boolean setNight(boolean isNight) {
        selfCheck();
        return config.setProperty("night", String.valueOf(isNight));
    }

    public boolean getNight() {
        selfCheck();
        // Same boolean rule as the other flags: for example, a stored "TRUE" reads as true, while
        // a stored "on" reads as false.
        final String isNight = config.getProperty("night", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isNight);
    }

    public boolean getGnssMoudle() {
        selfCheck();
        // The paired setter accepts any String, but only text equal to "true" ignoring case reads
        // back as true here; for example, "1" reads back as false.
        final String isOpenGnssModle = config.getProperty("buseGnssModel",
                Config.DEFAULT_FALSE);

        return Boolean.parseBoolean(isOpenGnssModle);
    }

    public boolean setGnssMoudle(String gnssmoudle) {
        selfCheck();
        // A null argument is stored as the text "null", which getGnssMoudle then reads as false.
        return config.setProperty("buseGnssModel", String.valueOf(gnssmoudle));
    }

    public int getGnssAzimuth() {
        selfCheck();
        // With nothing stored, the fallback "0" parses to 0. A stored text that is not a decimal
        // integer, such as "12.5", makes Integer.parseInt throw NumberFormatException, which
        // reaches the caller.
        String strAzimuth = config.getProperty("gnssazimuth", "0");
        int azimuth = Integer.parseInt(strAzimuth);
        return azimuth;
    }

    public boolean setGnssAzimuth(int azimuth) {
        selfCheck();
        // String.valueOf writes plain decimal digits with an optional minus sign, for example -15
        // becomes "-15", which getGnssAzimuth parses back to -15.
        return config.setProperty("gnssazimuth", String.valueOf(azimuth));
    }

    public int getGnssNumber() {
        selfCheck();
        // Parsed with Integer.parseInt, so values outside the int range or with a fractional part
        // fail instead of being clamped or rounded.
        String strGnssNumber = config.getProperty("gnssnumber", "0");
        int gnssNumber = Integer.parseInt(strGnssNumber);
        return gnssNumber;
    }

    public boolean setGnssNumber(int gnssNumber) {
        selfCheck();
        return config.setProperty("gnssnumber", String.valueOf(gnssNumber));
    }


    public int getGnssRotary() {
        selfCheck();
        // Same int round trip as azimuth: setGnssRotary(90) stores "90" and this getter returns
        // 90; an absent key yields 0.
        String strGnssRotary = config.getProperty("gnssrotary", "0");
        int gnssRotary = Integer.parseInt(strGnssRotary);
        return gnssRotary;
    }

    public boolean setGnssRotary(int gnssRotary) {
        selfCheck();
        return config.setProperty("gnssrotary", String.valueOf(gnssRotary));
    }

    public String getBuseAngleModel() {
        selfCheck();
        // Kept and returned as text, with "0" when absent. The setter stores whatever string it is
        // given, so any parsing is left to the caller.
        return config.getProperty("buseAngleModel", "0");
    }

    public boolean setBuseAngleModel(String buseAngleModel) {
        selfCheck();
        return config.setProperty("buseAngleModel", String.valueOf(buseAngleModel));
    }

    public CourseEnum getCourseType() {
        selfCheck();
        String course = config.getProperty("courseType", "0");
        // The stored code is parsed to an int and then mapped by CourseEnum.fromInt. The setter
        // takes a raw int rather than the enum, so callers must pass a code that fromInt maps.
        return CourseEnum.fromInt(Integer.parseInt(course));
    }

    public boolean setCourseType(int course) {
        selfCheck();
        return config.setProperty("courseType", String.valueOf(course));
    }

    public String getAngleOffset() {
        selfCheck();
        // Returned as the raw text, falling back to "0"; the value is not parsed into a number
        // here.
        return config.getProperty("angleOffset", "0");
    }

    public boolean setAngleOffset(String angleOffset) {
        selfCheck();
        return config.setProperty("angleOffset", String.valueOf(angleOffset));
    }

    public GnssModelSet getGnssMoudleSet() {
        selfCheck();
        // Seven keys are read separately, each falling back to "0", so a partly saved set comes
        // back with zeros for the keys that are missing.
        String gnssModelMethod = config.getProperty("gnssModelMethod",
                "0");
        String gnssModelTrans = config.getProperty("gnssModelTrans",
                "0");
        String gnssModelX = config.getProperty("gnssModelX",
                "0");
        String gnssModelY = config.getProperty("gnssModelY",
                "0");
        String gnssModelH = config.getProperty("gnssModelH",
                "0");
        String gnssModelL1 = config.getProperty("gnssModelL1",
                "0");
        String gnssModelL2 = config.getProperty("gnssModelL2",
                "0");
        GnssModelSet gnssModelSet = new GnssModelSet();
        // Method and trans are parsed as ints, and the five remaining values as floats via
        // Float.valueOf. A stored "2.0" in an int key would therefore throw NumberFormatException.
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));
        gnssModelSet.setGnssModelL1(Float.valueOf(gnssModelL1));
        gnssModelSet.setGnssModelL2(Float.valueOf(gnssModelL2));
        // A new GnssModelSet is built on every call, so changing the returned object does not
        // write anything back; use setgnssModelSet to save.
        return gnssModelSet;
    }

    /**
     * Each of the seven writes is its own statement, so all seven run even if an earlier one
     * reports false. Floats are written with String.valueOf, for example 1.5f becomes "1.5", which
     * Float.valueOf in getGnssMoudleSet reads back as 1.5.
     */
    public boolean setgnssModelSet(int gnssModelMethod, int gnssModelTrans, float gnssModelX, float gnssModelY, float gnssModelH,
                                   float gnssModelL1, float gnssModelL2) {
        selfCheck();
        boolean b1 = config.setProperty("gnssModelMethod",
                String.valueOf(gnssModelMethod));
        boolean b2 = config.setProperty("gnssModelTrans",
                String.valueOf(gnssModelTrans));
        boolean b3 = config.setProperty("gnssModelX",
                String.valueOf(gnssModelX));
        boolean b4 = config.setProperty("gnssModelY",
                String.valueOf(gnssModelY));
        boolean b5 = config.setProperty("gnssModelH",
                String.valueOf(gnssModelH));
        boolean b6 = config.setProperty("gnssModelL1",
                String.valueOf(gnssModelL1));
        boolean b7 = config.setProperty("gnssModelL2",
                String.valueOf(gnssModelL2));
        // True only when every one of the seven setProperty calls reported true; a single false
        // makes the whole result false even though the other keys were still written.
        return b1 && b2 && b3 && b4 && b5 && b6 && b7;
    }

    public boolean setH3(String h3) {
        selfCheck();
        // The text is stored exactly as given. getH3 later runs Float.parseFloat on it, so
        // non-numeric text saved here surfaces as a NumberFormatException on the next read.
        return config.setProperty("gnssModelH3",
                h3);
    }

    public float getH3() {
        selfCheck();
        String h3 = config.getProperty("gnssModelH3",
                "0");


        // With no stored value, the fallback "0" gives 0.0f.
        return Float.parseFloat(h3);
    }

    public DeviceTransEnum getGnssTrans() {
        selfCheck();
        final String trans = config.getProperty("gnssTrans", "0");
        // Parsed to an int code and mapped by DeviceTransEnum.fromInt. The same pattern is used by
        // every *Trans getter in this class, each with fallback code 0.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setGnssTrans(DeviceTransEnum trans) {
        selfCheck();
        // The enum is stored through its getType code, not its name. A null trans throws
        // NullPointerException at getType before anything is written.
        return config.setProperty("gnssTrans", String.valueOf(trans.getType()));
    }

    public DeviceConnection getGnssSerial() {
        selfCheck();
        // Unlike most serial groups, which fall back to an empty device name and baud 0, this one
        // has concrete fallbacks: device /dev/ttymxc2, baud 38400 and serial type 0.
        final String device = config.getProperty("gnssportname", "/dev/ttymxc2");
        final String baudrate = config.getProperty("gnssbandrate", "38400");
        final String serialType=config.getProperty("gnssSerialType","0");
        // Built with the three-argument DeviceConnection constructor. Both the baud rate and the
        // serial type must be stored as decimal ints or parseInt throws.
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(serialType));
    }

    /**
     * Writes the device name as given and the baud rate and type as decimal text. All three writes
     * run before the results are combined.
     */
    public boolean setGnssSerial(String device, int baudrate,int type) {
        selfCheck();
        final boolean b1 = config.setProperty("gnssportname",
                device);
        final boolean b2 = config.setProperty("gnssbandrate",
                String.valueOf(baudrate));
        final boolean b3=config.setProperty("gnssSerialType",
                String.valueOf(type));
        // True only if all three keys report a successful write.
        return b1 && b2 && b3;
    }

    public AntennaEnum getGnssAntenna() {
        selfCheck();
        // The antenna code is parsed as an int and mapped through AntennaEnum.int2mode; the setter
        // stores the raw int, so the int2mode mapping decides how unknown codes come back.
        final String strAnt = config.getProperty("gnssantenna", "0");
        final int ant = Integer.parseInt(strAnt);
        return AntennaEnum.int2mode(ant);
    }

    public boolean setGnssAntenna(int ant) {
        selfCheck();
        return config.setProperty("gnssantenna", String.valueOf(ant));
    }

    public AltSystemEnum getGnssAltSystem() {
        selfCheck();
        // Same code-to-enum pattern, here with AltSystemEnum.int2Mode and a fallback code of 0.
        final String strAlt = config.getProperty("gnssaltSystem", "0");
        final int alt = Integer.parseInt(strAlt);
        return AltSystemEnum.int2Mode(alt);
    }

    public boolean setGnssAltSystem(int alt) {
        selfCheck();
        return config.setProperty("gnssaltSystem", String.valueOf(alt));
    }

    public float getAntemmaHeight() {
        selfCheck();
        // The setter stores its String argument as typed, so for example "1.85" reads back as
        // 1.85f; an absent key gives 0.0f.
        String antennaHeight = config.getProperty("antennaheight",
                "0");
        return Float.valueOf(antennaHeight);
    }

    public boolean setAntemmaHeight(String antennaHeight) {
        selfCheck();
        // No check happens here; text that is not a valid float is saved and only fails on the
        // next getAntemmaHeight call.
        return config.setProperty("antennaheight",
                antennaHeight);
    }

    public float getAntemmaHeight2() {
        selfCheck();
        // Read from a separate key, antennaheight2, with the same float parsing and "0" fallback
        // as the first height.
        String antennaHeight = config.getProperty("antennaheight2",
                "0");
        return Float.valueOf(antennaHeight);
    }

    public boolean setAntemmaHeight2(String antennaHeight) {
        selfCheck();
        // Unlike setAntemmaHeight, this wraps the argument in String.valueOf, so a null is stored
        // as the text "null", and the next getAntemmaHeight2 call throws NumberFormatException.
        return config.setProperty("antennaheight2",
                String.valueOf(antennaHeight));
    }

    public float getGnssCorrectionX() {
        selfCheck();
        // Each correction axis has its own key and falls back to "0", giving 0.0f when it has not
        // been set.
        final String dltaX = config.getProperty("coord_correction_x", "0");
        return Float.parseFloat(dltaX);
    }

    public float getGnssCorrectionY() {
        selfCheck();
        final String dltaY = config.getProperty("coord_correction_y", "0");
        return Float.parseFloat(dltaY);
    }

    public float getGnssCorrectionZ() {
        selfCheck();
        // The Z correction is stored under the key ending in _h, not _z; setGnssCorrectionZ uses
        // the same key, so the pair stays consistent.
        final String dltaZ = config.getProperty("coord_correction_h", "0");
        return Float.parseFloat(dltaZ);
    }

    public boolean setGnssCorrectionX(String dltaX) {
        selfCheck();
        // Correction setters store their text unchecked, so getGnssCorrectionX is where malformed
        // text would throw.
        return config.setProperty("coord_correction_x", dltaX);
    }

    public boolean setGnssCorrectionY(String dltaY) {
        selfCheck();
        return config.setProperty("coord_correction_y", dltaY);
    }

    public boolean setGnssCorrectionZ(String dltaZ) {
        selfCheck();
        return config.setProperty("coord_correction_h", dltaZ);
    }

    public Wheel getWheel() {
        selfCheck();
        // Fallbacks differ per field: length falls back to "0" while ground, right and left fall
        // back to "1". With nothing stored the result is len 0.0, ground 1.0, left 1.0 and right
        // 1.0.
        final String wheelLen = config.getProperty("diswheellen",
                "0");
        final String wheelHeight = config.getProperty("disgroundhight", "1");
        final String wheelRight = config.getProperty("diswheelrightlen", "1");
        final String wheelLeft = config.getProperty("diswheelleftlen", "1");
        Wheel wheel = new Wheel();
        wheel.setLen(Float.parseFloat(wheelLen));
        wheel.setGround(Float.parseFloat(wheelHeight));
        // Left and right are each read from their own key, so swapping the keys here or in
        // setWheel would exchange the two values on the next read.
        wheel.setLeft(Float.parseFloat(wheelLeft));
        wheel.setRight(Float.parseFloat(wheelRight));
        return wheel;
    }

    /**
     * The parameter order is len, ground, left, right, while the writes go right before left; the
     * order of the writes does not change what is stored, since each value goes to its own key.
     */
    public boolean setWheel(float len, float ground, float left, float right) {
        selfCheck();
        final boolean b1 = config.setProperty("diswheellen",
                String.valueOf(len));
        final boolean b2 = config.setProperty("disgroundhight",
                String.valueOf(ground));
        final boolean b3 = config.setProperty("diswheelrightlen",
                String.valueOf(right));
        final boolean b4 = config.setProperty("diswheelleftlen",
                String.valueOf(left));
        // True only when all four writes reported success.
        return b1 && b2 && b3 && b4;
    }

    public boolean setRadioTrans(DeviceTransEnum trans) {
        selfCheck();
        // Link setting for the radio, stored as the DeviceTransEnum type code in the same way as
        // every other *Trans setter.
        return config.setProperty("radioTrans", String.valueOf(trans.getType()));

    }

    public DeviceTransEnum getRadioTrans() {
        selfCheck();
        final String trans = config.getProperty("radioTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    public DeviceConnection getRadioSerial() {
        selfCheck();
        // The radio group falls back to device /dev/ttymxc4 and baud 38400, mirroring the GNSS
        // serial fallbacks apart from the port.
        final String device = config.getProperty("radioportname", "/dev/ttymxc4");
        final String baudrate = config.getProperty("radiobandrate", "38400");
        final String serialType=config.getProperty("radioSerialType","0");
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(serialType));
    }

    /**
     * The device, baud rate and serial type are written under three radio keys. The result is the
     * AND of the three writes, all of which run regardless of earlier results.
     */
    public boolean setRadioSerial(String device, int baudrate,int type) {
        selfCheck();
        final boolean b1 = config.setProperty("radioportname", device);
        final boolean b2 = config.setProperty("radiobandrate", String.valueOf(baudrate));
        final boolean b3=config.setProperty("radioSerialType",String.valueOf(type));
        return b1 && b2 && b3;
    }

    public boolean setDiffTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("diffTrans", String.valueOf(trans.getType()));

    }

    public DeviceTransEnum getDiffTrans() {
        selfCheck();
        final String trans = config.getProperty("diffTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setDiffType(int type) {
        selfCheck();
        // The diff type is kept as a plain int code rather than an enum; getDiffType parses it
        // with a fallback of 0.
        return config.setProperty("diffType", String.valueOf(type));

    }

    public int getDiffType() {
        selfCheck();
        final String type = config.getProperty("diffType", "0");
        return Integer.parseInt(type);
    }

    public DeviceConnection getDiffSerial() {
        selfCheck();
        // Falls back to an empty device name and baud 0 when nothing is configured. Callers
        // receive a DeviceConnection either way and cannot tell it apart from an explicit empty
        // setting.
        final String device = config.getProperty("diffSerialName", "");
        final String baudrate = config.getProperty("diffBadurate", "0");
        final String serialType=config.getProperty("diffSerialType","0");
        // The serial type key is read and passed as the third constructor argument, as in the
        // GNSS, radio, TJS and electric groups.
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(serialType));
    }

    public boolean setDiffSerial(String device, int baudrate,int serialType) {
        selfCheck();
        final boolean b1 = config.setProperty("diffSerialName", device);
        final boolean b2 = config.setProperty("diffBadurate", String.valueOf(baudrate));
        final boolean b3=config.setProperty("diffSerialType", String.valueOf(serialType));
        // True only if the device, baud and type writes all reported success.
        return b1 && b2&&b3;
    }

    public NtripParam getDiffParam() {
        selfCheck();
        // The three NTRIP strings each fall back to the empty string, and only these three fields
        // of the new NtripParam are set here.
        final String user = config.getProperty("diffUser", "");
        final String pwd = config.getProperty("diffPwd", "");
        final String mount = config.getProperty("diffMountPoint", "");
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId(user);
        ntrip.setPwd(pwd);
        ntrip.setMountpoint(mount);

        return ntrip;
    }

    public boolean setDiffNtrip(NtripParam ntripParam) {
        selfCheck();
        // The getters of ntripParam are called in order. A null ntripParam throws
        // NullPointerException before any key is written, while a null field value is passed
        // straight to setProperty.
        final boolean b1 = config.setProperty("diffUser", ntripParam.getUserId());
        final boolean b2 = config.setProperty("diffPwd", ntripParam.getPwd());
        final boolean b3 = config.setProperty("diffMountPoint", ntripParam.getMountpoint());
        return b1 && b2 && b3;
    }

    public boolean setSixentsTrans(DeviceTransEnum trans) {
        selfCheck();
        // Same type-code storage as the other *Trans setters.
        return config.setProperty("sixentsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSixentsTrans() {
        selfCheck();
        final String trans = config.getProperty("sixentsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Uses the two-argument DeviceConnection constructor, so this group has no serial type key,
     * unlike the GNSS and radio groups.
     */
    public DeviceConnection getSixentsSerial() {
        selfCheck();
        final String device = config.getProperty("sixentsSerialName", "");
        final String baudrate = config.getProperty("sixentsBadurate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSixentsSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("sixentsSerialName", device);
        final boolean b2 = config.setProperty("sixentsBadurate", String.valueOf(baudrate));
        // True only if both the device and baud writes succeeded.
        return b1 && b2;
    }

    public boolean setSixentsAk(String ak) {
        selfCheck();
        return config.setProperty("sixentsAk", ak);
    }

    public String getSixentsAk() {
        selfCheck();
        // The ak, as and sn settings are plain strings with an empty-string fallback, returned
        // exactly as stored.
        final String ak = config.getProperty("sixentsAk", "");
        return ak;
    }

    public boolean setSixentsAs(String as) {
        selfCheck();
        return config.setProperty("sixentsAs", as);
    }

    public String getSixentsAs() {
        selfCheck();
        final String as = config.getProperty("sixentsAs", "");
        return as;
    }

    public boolean setSixentsSn(String sn) {
        selfCheck();
        return config.setProperty("sixentsSn", sn);
    }

    public String getSixentsSn() {
        selfCheck();
        final String sn = config.getProperty("sixentsSn", "");
        return sn;
    }

    public boolean setSixentsMount(String mount) {
        selfCheck();
        return config.setProperty("sixentsMountPoint", mount);
    }

    public String getSixentsMount() {
        selfCheck();
        // The only field of this group with a non-empty fallback: an unset mount point reads as
        // "AUTO".
        final String mount = config.getProperty("sixentsMountPoint", "AUTO");
        return mount;
    }

    public boolean setSixentsType(int type) {
        selfCheck();
        return config.setProperty("sixentsType", String.valueOf(type));
    }

    public int getSixentsType() {
        selfCheck();
        // Stored as an int code; text that is not an int, saved through other means, throws on
        // parse.
        final String type = config.getProperty("sixentsType", "0");
        return Integer.parseInt(type);
    }

    public boolean setTjsTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("tjsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTjsTrans() {
        selfCheck();
        final String trans = config.getProperty("tjsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setTjsActive(int active) {
        selfCheck();
        return config.setProperty("tjsActive", String.valueOf(active));
    }

    public DeviceActiveEnum getTjsActive() {
        selfCheck();
        // The active code is parsed and mapped through DeviceActiveEnum.fromInt, while
        // setTjsActive takes the raw int code.
        final String active = config.getProperty("tjsActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getTjsSerial() {
        selfCheck();
        // The TJS port and baud keys are upper-case and the serial type key is lower-case; the
        // setter uses the same spellings, so the pair matches.
        final String device = config.getProperty("TJSPortName", "");
        final String baudrate = config.getProperty("TJSBaudRate", "0");
        final String serialType=config.getProperty("tjsSerialType","0");
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(serialType));
    }

    public boolean setTjsSerial(String device, int baudrate,int type) {
        selfCheck();
        // All three writes run, and the result is their AND.
        final boolean r1 = config.setProperty("TJSPortName", device);
        final boolean r2 = config.setProperty("TJSBaudRate", String.valueOf(baudrate));
        final boolean r3=config.setProperty("tjsSerialType",String.valueOf(type));
        return r1 && r2&&r3;
    }

    public boolean setTjsTarget(String target) {
        selfCheck();
        // Stored as the given text, but getTjsTarget parses it as a float, so only numeric text
        // reads back without an exception.
        return config.setProperty("TJSTarget", target);
    }

    public float getTjsTarget() {
        selfCheck();
        // An unset target reads as 0.0f. Compare getAngleTarget, which returns its target as raw
        // text.
        return Float.parseFloat(config.getProperty("TJSTarget", "0"));
    }

    public boolean setTjsSn(String sn) {
        selfCheck();
        return config.setProperty("TJSSn", sn);
    }

    public String getTjsSn() {
        selfCheck();
        return config.getProperty("TJSSn", "");
    }

    public boolean setTjsType(int type) {
        selfCheck();
        return config.setProperty("tjsType", String.valueOf(type));
    }

    public int getTjsType() {
        selfCheck();
        // Parsed directly from the stored text, with 0 when the key is absent.
        return Integer.parseInt(config.getProperty("tjsType", "0"));
    }

    public boolean getIsCev() {
        selfCheck();
        // Flag read with the shared boolean rule: only "true" in any case is true.
        final String value = config.getProperty("isCev", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(value);
    }

    public boolean setIsCev(boolean value) {
        selfCheck();

        // Boolean.toString writes "true" or "false", matching what getIsCev parses.
        return config.setProperty("isCev", Boolean.toString(value));
    }

    public boolean setAngleTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("angleTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getAngleTrans() {
        selfCheck();
        final String trans = config.getProperty("angleTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setAngleActive(int active) {
        selfCheck();
        return config.setProperty("angleActive", String.valueOf(active));
    }

    public DeviceActiveEnum getAngleActive() {
        selfCheck();
        // The angle device's active state uses the same DeviceActiveEnum mapping as the TJS and
        // encoder groups.
        final String active = config.getProperty("angleActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setAngleType(int type) {
        selfCheck();
        return config.setProperty("angleType", String.valueOf(type));
    }

    public int getAngleType() {
        selfCheck();
        // The angle type is an int code with fallback 0.
        final String type = config.getProperty("angleType", "0");
        return Integer.parseInt(type);
    }

    public boolean setAngleAddress(String address) {
        selfCheck();
        // The address is written as text but read back as an int, so for example "3" round-trips
        // to 3 while "0x03" would throw on read.
        return config.setProperty("angleAddress", address);
    }

    public int getAngleAddress() {
        selfCheck();
        // An unset address reads as 1, not 0.
        final String address = config.getProperty("angleAddress", "1");
        return Integer.parseInt(address);
    }

    public DeviceConnection getAngleSerial() {
        selfCheck();
        // This group has no serial type key and uses the two-argument DeviceConnection
        // constructor, falling back to an empty port and baud 0.
        final String device = config.getProperty("ANGLEPortName", "");
        final String baudrate = config.getProperty("ANGLEBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setAngleSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("ANGLEPortName", device);
        final boolean b2 = config.setProperty("ANGLEBaudRate", String.valueOf(baudrate));
        // True only if both writes succeeded.
        return b1 && b2;
    }

    public boolean setAngleTarget(String target) {
        selfCheck();
        return config.setProperty("ANGLETarget", target);
    }

    public String getAngleTarget() {
        selfCheck();
        // Returned as raw text with "0" as fallback, unlike the TJS target, which is parsed to a
        // float.
        return config.getProperty("ANGLETarget", "0");
    }

    public float getAngleX() {
        selfCheck();
        // The X and Y values are parsed as floats on each read; an unset key gives 0.0f.
        final float dx = Float.parseFloat(config.getProperty("angleX", "0"));
        return dx;
    }

    public boolean setAngleX(String anglex) {
        selfCheck();
        // Stored unchecked; malformed text shows up as a NumberFormatException in getAngleX.
        return config.setProperty("angleX", anglex);
    }

    public float getAngleY() {
        selfCheck();
        final float dy = Float.parseFloat(config.getProperty("angleY", "0"));
        return dy;
    }

    public boolean setAngleY(String angley) {
        selfCheck();
        return config.setProperty("angleY", angley);
    }

    public int getAngleFilter() {
        selfCheck();
        // The filter switch is an int, not a boolean. For example, a stored "1" returns 1, and an
        // unset key returns 0.
        final int isFilter = Integer.parseInt(config.getProperty("angleFilter", "0"));
        return isFilter;
    }

    public boolean setAngleFilter(int isFilter) {
        selfCheck();
        return config.setProperty("angleFilter", String.valueOf(isFilter));
    }

    public boolean setCanTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("canTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getCanTrans() {
        selfCheck();
        // The CAN link code is mapped to DeviceTransEnum in the same way as the other transports.
        final String trans = config.getProperty("canTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getCanSerial() {
        selfCheck();
        final String device = config.getProperty("CANPortName", "");
        final String baudrate = config.getProperty("CANBaudRate", "0");
        // Two-argument DeviceConnection with empty-port and zero-baud fallbacks.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setCanSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("CANPortName", device);
        final boolean b2 = config.setProperty("CANBaudRate", String.valueOf(baudrate));
        return b1 && b2;
    }

    public boolean setElectricTrans(DeviceTransEnum trans) {
        selfCheck();
        // Same type-code storage as the other transport setters.
        return config.setProperty("electricTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getElectricTrans() {
        selfCheck();
        final String trans = config.getProperty("electricTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setElectricActive(int active) {
        selfCheck();
        // The active code is written under the key electricType, and getElectricActive reads that
        // same key, so the two stay paired.
        return config.setProperty("electricType", String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive() {
        selfCheck();
        final String active = config.getProperty("electricType", "0");
        // The stored code is parsed and mapped through DeviceActiveEnum.fromInt, with fallback
        // code 0.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }


    public DeviceConnection getElectricSerial() {
        selfCheck();
        final String device = config.getProperty("ELECTRICPortName", "");
        final String baudrate = config.getProperty("ELECTRICBaudRate", "0");
        // The serial type key is spelled ELECTRICSerailType, and setElectricSerial uses the same
        // spelling; changing one without the other would make reads fall back to 0.
        final String type=config.getProperty("ELECTRICSerailType","0");
        return new DeviceConnection(device, Integer.parseInt(baudrate),Integer.parseInt(type));
    }

    public boolean setElectricSerial(String device, int baudrate,int type) {
        selfCheck();
        final boolean b1 = config.setProperty("ELECTRICPortName", device);
        final boolean b2 = config.setProperty("ELECTRICBaudRate", String.valueOf(baudrate));
        final boolean b3=config.setProperty("ELECTRICSerailType", String.valueOf(type));
        // True only when the port, baud and type writes all succeeded.
        return b1 && b2&&b3;
    }
    public boolean setElectricTarget(String target) {
        selfCheck();
        return config.setProperty("ELECTRICTarget", target);
    }

    public String getElectricTarget() {
        selfCheck();
        // The electric target and threshold are both kept and returned as raw text with a "0"
        // fallback; callers do any parsing.
        return config.getProperty("ELECTRICTarget", "0");
    }


    public String getElectricThreshold() {
        selfCheck();
        return config.getProperty("ELECTRIC_threshold", "0");
    }

    public boolean setElectricThreshold(String electricthreshold) {
        selfCheck();
        // Stored exactly as given, with no numeric check.
        return config.setProperty("ELECTRIC_threshold", electricthreshold);
    }

    public boolean setEncoderTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("encoderTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getEncoderTrans() {
        selfCheck();
        final String trans = config.getProperty("encoderTrans", "0");
        // The encoder link code is read and mapped like every other transport.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setEncoderActive(int active) {
        selfCheck();
        return config.setProperty("encoderActive", String.valueOf(active));
    }

    public DeviceActiveEnum getEncoderActive() {
        selfCheck();
        final String active = config.getProperty("encoderActive", "0");
        // Mapped through DeviceActiveEnum.fromInt, with fallback code 0.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setEncoderType(int type) {
        selfCheck();
        return config.setProperty("encoderType", String.valueOf(type));
    }

    public boolean setEncoderAddress(String address) {
        selfCheck();
        // The address and frequency setters take text, while their getters parse ints, so only
        // integer text reads back without an exception.
        return config.setProperty("encoderAddress", address);
    }

    public boolean setEncoderFre(String fre) {
        selfCheck();
        return config.setProperty("encoderFre", fre);
    }

    public int getEncoderType() {
        selfCheck();
        final String type = config.getProperty("encoderType", "0");
        return Integer.parseInt(type);
    }

    public int getEncoderAddress() {
        selfCheck();
        final String address = config.getProperty("encoderAddress", "1");
        // Address and frequency both fall back to 1, and type falls back to 0.
        return Integer.parseInt(address);
    }

    public int getEncoderFre() {
        selfCheck();
        final String fre = config.getProperty("encoderFre", "1");
        return Integer.parseInt(fre);
    }

    public DeviceConnection getEncoderSerial() {
        selfCheck();
        final String device = config.getProperty("encoderPortName", "");
        final String baudrate = config.getProperty("encoderBaudRate", "0");
        // Two-argument DeviceConnection, falling back to an empty port and baud 0.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setEncoderSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("encoderPortName", device);
        final boolean b2 = config.setProperty("encoderBaudRate", String.valueOf(baudrate));
        return b1 && b2;
    }

    public float getEncoderUnit() {
        selfCheck();
        final String unit = config.getProperty("encoderUnit", "0");
        // A float with fallback 0.0f. The setter writes String.valueOf(float), for example 0.5f
        // becomes "0.5".
        return Float.parseFloat(unit);
    }

    public boolean setEncoderUnit(float unit) {
        selfCheck();
        return config.setProperty("encoderUnit", String.valueOf(unit));
    }

    public int getEncoderBase() {
        selfCheck();
        final String base = config.getProperty("encoderBase", "0");
        // Stored and read as ints, falling back to 0.
        return Integer.parseInt(base);
    }

    public boolean setEncoderBase(int base) {
        selfCheck();
        return config.setProperty("encoderBase", String.valueOf(base));
    }

    public int getEncoderCW() {
        selfCheck();
        // The key is spelled encoderCw, while the method uses CW; the setter uses the same key.
        final String cw = config.getProperty("encoderCw", "0");
        return Integer.parseInt(cw);
    }

    public boolean setEncoderCW(int cw) {
        selfCheck();
        return config.setProperty("encoderCw", String.valueOf(cw));
    }

    public int getEncoderMagnifaction() {
        selfCheck();
        // An int factor with fallback 0, so callers that multiply by it get 0 until it is set.
        final String magnifaction = config.getProperty("encoderMagnifaction", "0");
        return Integer.parseInt(magnifaction);
    }

    public boolean setEncoderMagnifaction(int magnifaction) {
        selfCheck();
        return config.setProperty("encoderMagnifaction", String.valueOf(magnifaction));
    }

    public boolean setSysTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("sysTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSysTrans() {
        selfCheck();
        // The code is parsed and mapped like every other *Trans getter.
        final String trans = config.getProperty("sysTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSysSerial() {
        selfCheck();
        final String device = config.getProperty("sysSerial", "");
        final String baudrate = config.getProperty("sysBaudrate", "0");
        // Two-argument DeviceConnection for this link, falling back to an empty port and baud 0.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSysSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("sysSerial", device);
        final boolean b2 = config.setProperty("sysBaudrate", String.valueOf(baudrate));
        return b1 && b2;
    }

    public boolean setUploadTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("uploadTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getUploadTrans() {
        selfCheck();
        // Same transport code mapping as the other links.
        final String trans = config.getProperty("uploadTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getUploadSerial() {
        selfCheck();
        final String device = config.getProperty("uploadSerial", "");
        // Same two-argument DeviceConnection pattern with an empty-port fallback.
        final String baudrate = config.getProperty("uploadBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setUploadSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("uploadSerial", device);
        final boolean b2 = config.setProperty("uploadBaudrate", String.valueOf(baudrate));
        return b1 && b2;
    }

    public boolean setTaskTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("taskTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTaskTrans() {
        selfCheck();
        // Parsed as an int code, then mapped by DeviceTransEnum.fromInt.
        final String trans = config.getProperty("taskTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getTaskSerial() {
        selfCheck();
        final String device = config.getProperty("taskSerial", "");
        final String baudrate = config.getProperty("taskBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setTaskSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("taskSerial", device);
        final boolean b2 = config.setProperty("taskBaudrate", String.valueOf(baudrate));
        // True only if both writes succeeded.
        return b1 && b2;
    }


    public boolean setLocationTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("locationTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getLocationTrans() {
        selfCheck();
        // Same transport code mapping.
        final String trans = config.getProperty("locationTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    public DeviceConnection getLocationSerial() {
        selfCheck();
        final String device = config.getProperty("locationSerial", "");
        final String baudrate = config.getProperty("locationBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setLocationSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("locationSerial", device);
        final boolean b2 = config.setProperty("locationBaudrate", String.valueOf(baudrate));
        // True only if both the port and baud writes succeeded.
        return b1 && b2;
    }


    public int getLocationPeriod() {
        selfCheck();
        // The only period setting here, with a fallback of 30. The setter takes text, so for
        // example "15" reads back as 15, while "15s" makes this parse throw.
        final int period = Integer.parseInt(config.getProperty("locationPeriod", "30"));
        return period;
    }

    public boolean setLocationPeriod(String period) {
        selfCheck();
        return config.setProperty("locationPeriod", period);
    }


    public boolean setIotTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("iotTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getIotTrans() {
        selfCheck();
        // Same transport code mapping as the other links.
        final String trans = config.getProperty("iotTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setIotSerial(String device, int baudrate) {
        selfCheck();
        // The port and baud writes both run before being combined.
        final boolean b1 = config.setProperty("iotSerialName",
                device);
        final boolean b2 = config.setProperty("iotBadurate",
                String.valueOf(baudrate));

        return b1 && b2;
    }

    public DeviceConnection getIotSerial() {
        selfCheck();
        final String device = config.getProperty("iotSerialName", "");
        final String baudrate = config.getProperty("iotBadurate", "0");
        // The keys match the ones written by setIotSerial, with an empty-port and zero-baud
        // fallback.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setIotProductId(String productId) {
        selfCheck();
        return config.setProperty("iotProductId", productId);
    }

    public String getIotProductId() {
        selfCheck();
        // The product id, device name and device key strings all fall back to empty and are
        // returned as stored.
        final String productId = config.getProperty("iotProductId", "");
        return productId;
    }

    public boolean setIotDeviceName(String deviceName) {
        selfCheck();
        return config.setProperty("iotDeviceName", deviceName);
    }

    public String getIotDeviceName() {
        selfCheck();
        final String deviceName = config.getProperty("iotDeviceName", "");
        return deviceName;
    }

    public boolean setIotDevicePsk(String devicePsk) {
        selfCheck();
        return config.setProperty("iotDevicePsk", devicePsk);
    }

    public String getIotDevicePsk() {
        selfCheck();
        final String devicePsk = config.getProperty("iotDevicePsk", "");
        return devicePsk;
    }

    public boolean setHallTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("hallTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHallTrans() {
        selfCheck();
        // Same transport code mapping.
        final String trans = config.getProperty("hallTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHallSerial() {
        selfCheck();
        final String device = config.getProperty("hallSerial", "");
        final String baudrate = config.getProperty("hallBaudrate", "0");
        // Two-argument DeviceConnection for this sensor group.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setHallSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("hallSerial", device);
        final boolean b2 = config.setProperty("hallBaudrate", String.valueOf(baudrate));
        return b1 && b2;
    }

    public int getHallBlock() {
        selfCheck();
        // The block and cw settings are int codes falling back to 0.
        final String block = config.getProperty("hallBlock", "0");
        return Integer.parseInt(block);
    }

    public boolean setHallBlock(int block) {
        selfCheck();
        return config.setProperty("hallBlock", String.valueOf(block));
    }

    public int getHallCw() {
        selfCheck();
        final String cw = config.getProperty("hallCw", "0");
        return Integer.parseInt(cw);
    }

    public boolean setHallCw(int cw) {
        selfCheck();
        return config.setProperty("hallCw", String.valueOf(cw));
    }

    public BladeModelSet getBladeCenterMoudleSet() {
        selfCheck();
        // The blade centre, left and right sets read five keys each, with no L1 or L2 fields as in
        // GnssModelSet; each missing key falls back to "0".
        String gnssModelMethod = config.getProperty("bladeCenterMethod",
                "0");
        String gnssModelTrans = config.getProperty("bladeCenterTrans",
                "0");
        String gnssModelX = config.getProperty("bladeCenterX",
                "0");
        String gnssModelY = config.getProperty("bladeCenterY",
                "0");
        String gnssModelH = config.getProperty("bladeCenterH",
                "0");

        BladeModelSet gnssModelSet = new BladeModelSet();
        // Method and trans are parsed as ints and the three coordinates as floats, so an int key
        // holding "1.0" throws.
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));

        // A fresh BladeModelSet is returned on each call, and editing it does not change what is
        // stored.
        return gnssModelSet;
    }

    /**
     * The five centre keys are written one after another, all of them even when an earlier write
     * returns false; for example, gnssModelH 0.25f is stored as "0.25".
     */
    public boolean setBladeCenterModelSet(int gnssModelMethod, int gnssModelTrans, float gnssModelX, float gnssModelY, float gnssModelH) {
        selfCheck();
        final boolean b1 = config.setProperty("bladeCenterMethod",
                String.valueOf(gnssModelMethod));
        final boolean b2 = config.setProperty("bladeCenterTrans",
                String.valueOf(gnssModelTrans));
        final boolean b3 = config.setProperty("bladeCenterX",
                String.valueOf(gnssModelX));
        final boolean b4 = config.setProperty("bladeCenterY",
                String.valueOf(gnssModelY));
        final boolean b5 = config.setProperty("bladeCenterH",
                String.valueOf(gnssModelH));

        // True only when all five writes reported success.
        return b1 && b2 && b3 && b4 && b5;
    }

    public boolean getBladeCenterModel() {
        selfCheck();
        // The on/off flag for the centre set is a separate key from the coordinates, read with the
        // shared boolean rule.
        final String isOpenBladeModel = config.getProperty("buseBladeCenterModel",
                Config.DEFAULT_FALSE);

        return Boolean.parseBoolean(isOpenBladeModel);
    }

    public boolean setBladeCenterModel(String bladeModel) {
        selfCheck();
        // A null argument is stored as the text "null", which the getter reads as false.
        return config.setProperty("buseBladeCenterModel", String.valueOf(bladeModel));
    }


    public BladeModelSet getBladeLeftMoudleSet() {
        selfCheck();
        // Same five-field layout as the centre set, under keys prefixed bladeLeft.
        String gnssModelMethod = config.getProperty("bladeLeftMethod",
                "0");
        String gnssModelTrans = config.getProperty("bladeLeftTrans",
                "0");
        String gnssModelX = config.getProperty("bladeLeftX",
                "0");
        String gnssModelY = config.getProperty("bladeLeftY",
                "0");
        String gnssModelH = config.getProperty("bladeLeftH",
                "0");

        BladeModelSet gnssModelSet = new BladeModelSet();
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));

        return gnssModelSet;
    }

    /**
     * Writes the five left keys. The result is the AND of all five writes, each of which always
     * runs.
     */
    public boolean setBladeLeftModelSet(int gnssModelMethod, int gnssModelTrans, float gnssModelX, float gnssModelY, float gnssModelH) {
        selfCheck();
        final boolean b1 = config.setProperty("bladeLeftMethod",
                String.valueOf(gnssModelMethod));
        final boolean b2 = config.setProperty("bladeLeftTrans",
                String.valueOf(gnssModelTrans));
        final boolean b3 = config.setProperty("bladeLeftX",
                String.valueOf(gnssModelX));
        final boolean b4 = config.setProperty("bladeLeftY",
                String.valueOf(gnssModelY));
        final boolean b5 = config.setProperty("bladeLeftH",
                String.valueOf(gnssModelH));

        return b1 && b2 && b3 && b4 && b5;
    }

    public boolean getBladeLeftModel() {
        selfCheck();
        // The left-set flag, read with the boolean rule: only "true" in any case is true.
        final String isOpenBladeModel = config.getProperty("buseBladeLeftModel",
                Config.DEFAULT_FALSE);

        return Boolean.parseBoolean(isOpenBladeModel);
    }

    public boolean setBladeLeftModel(String bladeModel) {
        selfCheck();
        return config.setProperty("buseBladeLeftModel", String.valueOf(bladeModel));
    }


    public BladeModelSet getBladeRightMoudleSet() {
        selfCheck();
        // Same five-field layout again, under keys prefixed bladeRight.
        String gnssModelMethod = config.getProperty("bladeRightMethod",
                "0");
        String gnssModelTrans = config.getProperty("bladeRightTrans",
                "0");
        String gnssModelX = config.getProperty("bladeRightX",
                "0");
        String gnssModelY = config.getProperty("bladeRightY",
                "0");
        String gnssModelH = config.getProperty("bladeRightH",
                "0");

        BladeModelSet gnssModelSet = new BladeModelSet();
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));

        return gnssModelSet;
    }

    /**
     * Writes the five right keys, with all writes running before the AND.
     */
    public boolean setBladeRightModelSet(int gnssModelMethod, int gnssModelTrans, float gnssModelX, float gnssModelY, float gnssModelH) {
        selfCheck();
        final boolean b1 = config.setProperty("bladeRightMethod",
                String.valueOf(gnssModelMethod));
        final boolean b2 = config.setProperty("bladeRightTrans",
                String.valueOf(gnssModelTrans));
        final boolean b3 = config.setProperty("bladeRightX",
                String.valueOf(gnssModelX));
        final boolean b4 = config.setProperty("bladeRightY",
                String.valueOf(gnssModelY));
        final boolean b5 = config.setProperty("bladeRightH",
                String.valueOf(gnssModelH));

        return b1 && b2 && b3 && b4 && b5;
    }

    public boolean getBladeRightModel() {
        selfCheck();
        // The right-set flag, read the same way as the centre and left flags.
        final String isOpenBladeModel = config.getProperty("buseBladeRightModel",
                Config.DEFAULT_FALSE);

        return Boolean.parseBoolean(isOpenBladeModel);
    }

    public boolean setBladeRightModel(String bladeModel) {
        selfCheck();
        return config.setProperty("buseBladeRightModel", String.valueOf(bladeModel));
    }

    public String getWorkLayer() {
        selfCheck();
        // Returns the combined text written by setWorkLayer without splitting it; an unset layer
        // reads as the empty string.
        return config.getProperty("worklayer", "");
    }

    public boolean setWorkLayer(String material, String layer) {
        selfCheck();
        // The material and layer are joined with a hyphen, for example "sand" and "2" become
        // "sand-2"; a hyphen inside either part makes the joined text ambiguous to split.
        return config.setProperty("worklayer", material + "-" + layer);
    }

    public String getMinStandard() {
        selfCheck();
        // Both bounds are returned as text, with fallbacks "-0.1" for the minimum and "0.1" for
        // the maximum; callers parse them.
        return config.getProperty("standrad_min", "-0.1");
    }

    public boolean setMinStandard(String value) {
        selfCheck();
        return config.setProperty("standrad_min", value);
    }

    public String getMaxStandard() {
        selfCheck();
        return config.getProperty("standrad_max", "0.1");
    }

    public boolean setMaxStandard(String value) {
        selfCheck();
        return config.setProperty("standrad_max", value);
    }

    public boolean setRateTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("rateTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getRateTrans() {
        selfCheck();
        // Same transport code mapping.
        final String trans = config.getProperty("rateTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    public DeviceConnection getRateSerial() {
        selfCheck();
        final String device = config.getProperty("rateSerial", "");
        final String baudrate = config.getProperty("rateBaudrate", "0");
        // Two-argument DeviceConnection for this link.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setRateSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("rateSerial", device);
        final boolean b2 = config.setProperty("rateBaudrate", String.valueOf(baudrate));
        return b1 && b2;
    }


    public boolean setSpeedWarn(boolean isWarn) {
        selfCheck();
        // Written as "true" or "false", matching the parse in getSpeedWarn.
        return config.setProperty("WarnSpeed", Boolean.toString(isWarn));
    }

    public boolean getSpeedWarn() {
        selfCheck();
        final String isWarn = config.getProperty("WarnSpeed", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isWarn);
    }

    public boolean setSpeedPosition(int position) {
        selfCheck();
        return config.setProperty("WarnSpeedPosition", String.valueOf(position));
    }

    public int getSpeedPosition() {
        selfCheck();
        // An unset position reads as 1 rather than 0.
        final String position = config.getProperty("WarnSpeedPosition", "1");
        return Integer.parseInt(position);
    }

    public boolean setSpeed(String speed) {
        selfCheck();
        return config.setProperty("SpeedCount", speed);
    }

    public float getSpeed() {
        selfCheck();
        // The speed count, threshold and maximum are stored as text and parsed as floats. The
        // count and threshold fall back to 0, and the maximum falls back to 5.
        final String speed = config.getProperty("SpeedCount", "0");
        return Float.parseFloat(speed);
    }

    public boolean setSpeedThreashold(String threashold) {
        selfCheck();
        return config.setProperty("speedThreashold", threashold);
    }

    public float getSpeedThreashold() {
        selfCheck();
        final String threashold = config.getProperty("speedThreashold", "0");
        return Float.parseFloat(threashold);
    }

    public boolean setSpeedMax(String maxSpeed) {
        selfCheck();
        return config.setProperty("speedMax", maxSpeed);
    }

    public float getSpeedMax() {
        selfCheck();
        final String maxSpeed = config.getProperty("speedMax", "5");
        return Float.parseFloat(maxSpeed);
    }


    public boolean getDisplayRotary() {
        selfCheck();
        // The fallback comes from Boolean.FALSE.toString(), which is "false", so an unset key
        // reads as false.
        String value = config.getProperty("DisplayUrlRotary", Boolean.FALSE.toString());
        return Boolean.parseBoolean(value);
    }

    public boolean setDisplayRotary(boolean isVertical) {
        selfCheck();
        // Stored as "true" or "false" through Boolean.toString.
        return config.setProperty("DisplayUrlRotary", Boolean.toString(isVertical));
    }

    public String getProduceName() {
        selfCheck();
        // The name and address strings fall back to empty and are returned exactly as stored.
        String value = config.getProperty("produce", "");
        return value;
    }

    public boolean setProduceName(String value) {
        selfCheck();
        return config.setProperty("produce", value);
    }

    public String getCompanyName() {
        selfCheck();
        String value = config.getProperty("company", "");
        return value;
    }

    public boolean setCompanyName(String value) {
        selfCheck();
        return config.setProperty("company", value);
    }

    public String getCompanyAddress() {
        selfCheck();
        String value = config.getProperty("address", "");
        return value;
    }

    public boolean setCompanyAddress(String value) {
        selfCheck();
        return config.setProperty("address", value);
    }

    public boolean setIsOpenPvCommon(boolean isOpenPv) {
        selfCheck();
        // The on/off flags in this block are written with String.valueOf(boolean), giving "true"
        // or "false", and read back with parseBoolean.
        return config.setProperty("busePvCommon", String.valueOf(isOpenPv));
    }

    public boolean getIsOpenPvCommon() {
        selfCheck();
        final String isOpenPv = config.getProperty("busePvCommon",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenPv);
    }

    public boolean setIsOpenTask4CarCommon(boolean isOpenTask4Car) {
        selfCheck();
        return config.setProperty("buseTask4CarTypeCommon", String.valueOf(isOpenTask4Car));
    }

    public boolean getIsOpenTask4CarCommon() {
        selfCheck();
        final String isOpenTask4Car = config.getProperty("buseTask4CarTypeCommon",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenTask4Car);
    }

    public boolean setTargetPvCommon(String targetPv) {
        selfCheck();
        return config.setProperty("targetPvCommon", targetPv);
    }

    public int getTargetPvCommon() {
        selfCheck();
        // The setter stores text, but this getter parses an int, so for example "3" returns 3
        // while "3.5" throws.
        final String targetPv = config.getProperty("targetPvCommon", "0");
        return Integer.parseInt(targetPv);
    }

    public boolean setIsOpenTypeCommon(boolean isOpenType) {
        selfCheck();
        return config.setProperty("busePvTypeCommon", String.valueOf(isOpenType));
    }

    public boolean getIsOpenTypeCommon() {
        selfCheck();
        final String isOpenType = config.getProperty("busePvTypeCommon",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenType);
    }

    public boolean setIsOpenCommonCev(boolean isOpenCev) {
        selfCheck();
        return config.setProperty("buseCommonCEV", String.valueOf(isOpenCev));
    }

    public boolean getIsOpenCommonCev() {
        selfCheck();
        final String isOpenCev = config.getProperty("buseCommonCEV",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenCev);
    }


    public boolean setCevBCommon(String cevb) {
        selfCheck();
        return config.setProperty("commonCevb", String.valueOf(cevb));
    }

    public float getCevBCommon() {
        selfCheck();
        // The CEV pair falls back to b = 1 and a = 0, so unset values read as 1.0f and 0.0f.
        final String cevb = config.getProperty("commonCevb", "1");
        return Float.parseFloat(cevb);
    }

    public boolean setCevACommon(String ceva) {
        selfCheck();
        return config.setProperty("commonCeva", String.valueOf(ceva));
    }

    public float getCevACommon() {
        selfCheck();
        final String ceva = config.getProperty("commonCeva", "0");
        return Float.parseFloat(ceva);
    }

    public boolean setIsOpenCommonK30(boolean isOpenK30) {
        selfCheck();
        return config.setProperty("buseCommonK30", String.valueOf(isOpenK30));
    }

    public boolean getIsOpenCommonK30() {
        selfCheck();
        final String isOpen = config.getProperty("buseCommonK30",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpen);
    }

    public boolean setIsOpenCommonK(boolean isOpenK) {
        selfCheck();
        return config.setProperty("buseCommonK", String.valueOf(isOpenK));
    }

    public boolean getIsOpenCommonK() {
        selfCheck();
        final String isOpen = config.getProperty("buseCommonK",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpen);
    }

    public boolean setIsOpenCommonEvd(boolean isOpenEvd) {
        selfCheck();
        return config.setProperty("buseCommonEVD", String.valueOf(isOpenEvd));
    }

    public boolean getIsOpenCommonEvd() {
        selfCheck();
        final String isOpen = config.getProperty("buseCommonEVD",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpen);
    }

    public boolean setK30BCommon(String k30b) {
        selfCheck();
        return config.setProperty("commonK30b", String.valueOf(k30b));
    }

    public float getK30BCommon() {
        selfCheck();
        // The K30 pair uses the same fallbacks as CEV: b reads 1.0f and a reads 0.0f when unset.
        final String k30b = config.getProperty("commonK30b", "1");
        return Float.parseFloat(k30b);
    }

    public boolean setK30ACommon(String k30a) {
        selfCheck();
        return config.setProperty("commonK30a", String.valueOf(k30a));
    }

    public float getK30ACommon() {
        selfCheck();
        final String k30a = config.getProperty("commonK30a", "0");
        return Float.parseFloat(k30a);
    }


    public boolean setKBCommon(String kb) {
        selfCheck();
        return config.setProperty("commonKb", String.valueOf(kb));
    }

    public float getKBCommon() {
        selfCheck();
        // The K pair also falls back to b = 1 and a = 0.
        final String kb = config.getProperty("commonKb", "1");
        return Float.parseFloat(kb);
    }

    public boolean setKACommon(String ka) {
        selfCheck();
        return config.setProperty("commonKa", String.valueOf(ka));
    }

    public float getKACommon() {
        selfCheck();
        final String ka = config.getProperty("commonKa", "0");
        return Float.parseFloat(ka);
    }

    public boolean setKTargetCommon(String kTarget) {
        selfCheck();
        return config.setProperty("commonKTarget", String.valueOf(kTarget));
    }

    public float getKTargetCommon() {
        selfCheck();
        // The target falls back to 0.0f.
        final String kTarget = config.getProperty("commonKTarget", "0");
        return Float.parseFloat(kTarget);
    }

    public boolean setEvdBCommon(String evdb) {
        selfCheck();
        return config.setProperty("commonEvdb", String.valueOf(evdb));
    }

    public float getEvdBCommon() {
        selfCheck();
        // The EVD pair has the reverse fallbacks to the K, K30 and CEV pairs: b falls back to 0
        // and a falls back to 1.
        final String evdb = config.getProperty("commonEvdb", "0");
        return Float.parseFloat(evdb);
    }

    public boolean setEvdACommon(String evda) {
        selfCheck();
        return config.setProperty("commonEvda", String.valueOf(evda));
    }

    public float getEvdACommon() {
        selfCheck();
        // With nothing stored this returns 1.0f.
        final String evda = config.getProperty("commonEvda", "1");
        return Float.parseFloat(evda);
    }

    public boolean setEvdMinCommon(String evdMin) {
        selfCheck();
        return config.setProperty("commonEvdMin", String.valueOf(evdMin));
    }

    public float getEvdMinCommon() {
        selfCheck();
        // The minimum and target settings of each group all fall back to 0.0f.
        final String evdMin = config.getProperty("commonEvdMin", "0");
        return Float.parseFloat(evdMin);
    }

    public boolean setEvdTargetCommon(String evdTarget) {
        selfCheck();
        return config.setProperty("commonEvdTarget", String.valueOf(evdTarget));
    }

    public float getEvdTargetCommon() {
        selfCheck();
        final String evdTarget = config.getProperty("commonEvdTarget", "0");
        return Float.parseFloat(evdTarget);
    }

    public boolean setKMinCommon(String kMin) {
        selfCheck();
        return config.setProperty("commonKMin", String.valueOf(kMin));
    }

    public float getKMinCommon() {
        selfCheck();
        final String kMin = config.getProperty("commonKMin", "0");
        return Float.parseFloat(kMin);
    }

    public boolean setK30MinCommon(String k30M) {
        selfCheck();
        return config.setProperty("commonK30Min", String.valueOf(k30M));
    }

    public float getK30MinCommon() {
        selfCheck();
        final String k30M = config.getProperty("commonK30Min", "0");
        return Float.parseFloat(k30M);
    }

    public boolean setK30TargetCommon(String k30Target) {
        selfCheck();
        return config.setProperty("commonK30Target", String.valueOf(k30Target));
    }

    public float getK30TargetCommon() {
        selfCheck();
        final String k30Target = config.getProperty("commonK30Target", "0");
        return Float.parseFloat(k30Target);
    }

    public boolean setIsOpenFreCommon(boolean isOpenFre) {
        selfCheck();
        return config.setProperty("buseFreCommon", String.valueOf(isOpenFre));
    }

    public boolean getIsOpenFreCommon() {
        selfCheck();
        // Flag parsed with the shared boolean rule.
        final String isOpenFre = config.getProperty("buseFreCommon",
                Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenFre);
    }

    public boolean setWeakMinCommon(String weakMin) {
        selfCheck();
        return config.setProperty("commonWeakMin", String.valueOf(weakMin));
    }

    public float getWeakMinCommon() {
        selfCheck();
        // The weak minimum and maximum share the same fallback, so an unset range reads as a
        // single value, with min equal to max.
        final String weakMin = config.getProperty("commonWeakMin", "32");
        return Float.parseFloat(weakMin);
    }

    public boolean setWeakMaxCommon(String weakMax) {
        selfCheck();
        return config.setProperty("commonWeakMax", String.valueOf(weakMax));
    }

    public float getWeakMaxCommon() {
        selfCheck();
        final String weakMax = config.getProperty("commonWeakMax", "32");
        return Float.parseFloat(weakMax);
    }

    public boolean setHeavyMinCommon(String heavyMin) {
        selfCheck();
        return config.setProperty("commonHeavyMin", String.valueOf(heavyMin));
    }

    public float getHeavyMinCommon() {
        selfCheck();
        // The heavy minimum and maximum likewise share one fallback, different from the weak
        // pair's.
        final String heavyMin = config.getProperty("commonHeavyMin", "28");
        return Float.parseFloat(heavyMin);
    }

    public boolean setHeavyMaxCommon(String heavyMax) {
        selfCheck();
        return config.setProperty("commonHeavyMax", String.valueOf(heavyMax));
    }

    public float getHeavyMaxCommon() {
        selfCheck();
        final String heavyMax = config.getProperty("commonHeavyMax", "28");
        return Float.parseFloat(heavyMax);
    }

    public boolean setPadType(int padType) {
        selfCheck();
        return config.setProperty("padType", String.valueOf(padType));
    }

    public int getPadType() {
        selfCheck();
        // The pad type is an int code with fallback 0.
        final String type = config.getProperty("padType", "0");
        return Integer.parseInt(type);
    }

    public boolean setLocationMachineId(String machineId) {
        selfCheck();
        return config.setProperty("locationMachineId", machineId);
    }

    public String getLocationMachineId() {
        selfCheck();
        // The machine id and name are returned as text, with the string "0" as fallback rather
        // than an empty string.
        final String machineId = config.getProperty("locationMachineId", "0");
        return machineId;
    }

    public boolean setLocationMachineName(String machineName) {
        selfCheck();
        return config.setProperty("locationMachineName", machineName);
    }

    public String getLocationMachineName() {
        selfCheck();
        final String machineName = config.getProperty("locationMachineName", "0");
        return machineName;
    }

    public boolean setLocationType(int type) {
        selfCheck();
        return config.setProperty("locationType", String.valueOf(type));
    }

    public int getLocationType() {
        selfCheck();
        // The location type is an int code with fallback 0.
        final String type = config.getProperty("locationType", "0");
        return Integer.parseInt(type);
    }

    public boolean setZhuYanTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("zhuyanTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getZhuYanTrans() {
        selfCheck();
        // Same transport code mapping as the other links.
        final String trans = config.getProperty("zhuyanTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }


    public DeviceConnection getZhuYanSerial() {
        selfCheck();
        final String device = config.getProperty("zhuyanSerial", "");
        final String baudrate = config.getProperty("zhuyanBaudrate", "0");
        // Two-argument DeviceConnection for this link, falling back to an empty port and baud 0.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setZhuYanSerial(String device, int baudrate) {
        selfCheck();
        final boolean b1 = config.setProperty("zhuyanSerial", device);
        final boolean b2 = config.setProperty("zhuyanBaudrate", String.valueOf(baudrate));
        // True only if both writes succeeded.
        return b1 && b2;
    }


    public String getZhuYanAppKey() {
        selfCheck();
        // Reads the key zhuyanAuth, the same key that setZhuYanAuth writes. When the key is
        // absent, the fixed fallback text is returned unchanged.
        String value = config.getProperty("zhuyanAuth", "YOUR_ZHUYAN_APP_KEY");
        return value;
    }

    public boolean setZhuYanAuth(String auth) {
        selfCheck();
        return config.setProperty("zhuyanAuth", auth);
    }

    public String getZhuYanSecretKey() {
        selfCheck();
        // Returns the stored secret key, or the fixed fallback text when none has been saved.
        String value = config.getProperty("zhuyanSecretKey", "YOUR_ZHUYAN_SECRET_KEY");
        return value;
    }

    public boolean setZhuYanSecretKey(String secretKey) {
        selfCheck();
        return config.setProperty("zhuyanSecretKey", secretKey);
    }

    public boolean setZhuYanToken(String token) {
        selfCheck();
        return config.setProperty("zhuyanToken", token);
    }

    public String getZhuYanToken() {
        selfCheck();
        // An unset token reads as the string "0".
        String token = config.getProperty("zhuyanToken", "0");
        return token;
    }

    public boolean setZhuYanTokenValid(long tokenValid) {
        selfCheck();

        // Stored as the decimal text of the long.
        return config.setProperty("zhuyanTokenValid", String.valueOf(tokenValid));
    }

    public long getZhuYanTokenValid() {
        selfCheck();
        // Parsed with Long.parseLong, so values beyond the int range round-trip intact; an unset
        // key gives 0.
        long tokenValid = Long.parseLong(config.getProperty("zhuyanTokenValid", "0"));
        return tokenValid;
    }

    public boolean setDamBdId(String bdId) {
        selfCheck();
        return config.setProperty("damBdId", bdId);
    }

    public String getDamBdId() {
        selfCheck();
        // The dam identifiers and category strings fall back to empty and are returned as stored.
        String bdId = config.getProperty("damBdId", "");
        return bdId;
    }

    public boolean setDamWorkZoneId(String workZoneId) {
        selfCheck();
        return config.setProperty("damWorkZoneId", workZoneId);
    }

    public String getDamWorkZoneId() {
        selfCheck();
        String workZoneId = config.getProperty("damWorkZoneId", "");
        return workZoneId;
    }

    public boolean setDamCategory(String category) {
        selfCheck();
        return config.setProperty("damCategory", category);
    }

    public String getDamCategory() {
        selfCheck();
        String category = config.getProperty("damCategory", "");
        return category;
    }

    public boolean setDamMachineId(String machineId) {
        selfCheck();
        return config.setProperty("damMachineId", machineId);
    }

    public String getDamMachineId() {
        selfCheck();
        String machineId = config.getProperty("damMachineId", "");
        return machineId;
    }

    public boolean setDamConstructionType(String constructionType) {
        selfCheck();
        return config.setProperty("damConstructionType", constructionType);
    }

    public String getDamConstructionType() {
        selfCheck();
        String constructionType = config.getProperty("damConstructionType", "");
        return constructionType;
    }


    public String getDisplayUserNameH5() {
        selfCheck();
        // The H5 display credentials are kept under their own keys, separate from the plain
        // display user name and password.
        String value = config.getProperty("DisplayUrlUserNameH5", "");
        return value;
    }

    public boolean setDisplayUserNameH5(String username) {
        selfCheck();
        return config.setProperty("DisplayUrlUserNameH5", username);
    }

    public String getDisplayPasswordH5() {
        selfCheck();
        String value = config.getProperty("DisplayUrlPasswordH5", "");
        return value;
    }

    public boolean setDisplayPasswordH5(String password) {
        selfCheck();
        return config.setProperty("DisplayUrlPasswordH5", password);
    }

    public String getDisplayUrl() {
        selfCheck();
        // The display URL and the credentials below are plain strings, falling back to empty.
        String value = config.getProperty("DisplayUrl", "");
        return value;
    }

    public boolean setDisplayUrl(String url) {
        selfCheck();
        return config.setProperty("DisplayUrl", url);
    }

    public String getDisplayUserName() {
        selfCheck();
        String value = config.getProperty("DisplayUrlUserName", "");
        return value;
    }

    public boolean setDisplayUserName(String username) {
        selfCheck();
        return config.setProperty("DisplayUrlUserName", username);
    }

    public String getDisplayPassword() {
        selfCheck();
        String value = config.getProperty("DisplayUrlPassword", "");
        return value;
    }

    public boolean setDisplayPassword(String password) {
        selfCheck();
        return config.setProperty("DisplayUrlPassword", password);
    }

    public String getDisplayTarget() {
        selfCheck();
        // The only display string with a non-empty fallback, returned as fixed text when nothing
        // is stored.
        String value = config.getProperty("DisplayUrlTarget", "ipad");
        return value;
    }

    public boolean setDisplayTarget(String target) {
        selfCheck();
        return config.setProperty("DisplayUrlTarget", target);
    }


    public int getDisplayMode() {
        selfCheck();
        // Reads the DisplayModeH5 key, the same key that setDisplayH5Mode writes, and parses it as
        // an int with fallback 0.
        String value = config.getProperty("DisplayModeH5", "0");
        return Integer.parseInt(value);
    }

    public boolean setDisplayH5Mode(int type) {
        selfCheck();
        return config.setProperty("DisplayModeH5", String.valueOf(type));
    }

    public String getDisplayUrlH5() {
        selfCheck();
        // The H5 URL and socket address are returned as stored, falling back to empty strings.
        String value = config.getProperty("DisplayUrlH5", "");
        return value;
    }

    public boolean setDisplayUrlH5(String url) {
        selfCheck();
        return config.setProperty("DisplayUrlH5", url);
    }


    public String getDisplaySocketH5() {
        selfCheck();
        String value = config.getProperty("DisplaySocketH5", "");
        return value;
    }

    public boolean setDisplaySocketH5(String url) {
        selfCheck();
        // Stored exactly as given; no format check happens here.
        return config.setProperty("DisplaySocketH5", url);
    }


}
