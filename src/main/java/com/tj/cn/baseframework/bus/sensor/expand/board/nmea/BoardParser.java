/*
 * Parses NMEA sentences from a positioning board and reports them through NmeaParserCallback.
 * searchFrame cuts one sentence, from '$' to '\n', out of the receive buffer. parserFrame checks
 * the XOR checksum, splits the fields and dispatches on the sentence type that follows the
 * two-letter talker. RMC, VTG and HDT/THS only update the shared speed, course, heading and date
 * state, which the next GGA copies into a BoardEntity, so these sentences affect only the GGA
 * epochs that come after them. Every accepted known sentence also feeds the one-second rate
 * window.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.Parser;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 板卡NMEA 0183解析器（GGA、RMC、VTG、GSV、HDT/THS，任意发送者标识），校验和不符的语句丢弃。
 * 每个GGA生成一个历元BoardEntity；每个有效RMC的时间更新NTP；每秒报告语句数与历元率（相对frequency的百分比）
 */
public class BoardParser extends Parser {
    private static final String TAG = "BoardParser";
    private static final long DAY = 24 * 3600 * 1000L;
    private final int frequency;
    private final NmeaParserCallback callback;
    /**
     * Optional receiver of every entity built from a GGA; when it is null, entities are not
     * forwarded.
     */
    private locationProvider provider;

    /**
     * 最近一个有效RMC日期的UTC零点，没有时为-1
     */
    private long date = -1;
    /**
     * Latest speed in km/h, from RMC (knots × 1.852) or from VTG; it stays 0 until one of them
     * arrives.
     */
    private float speed;
    /**
     * Latest course over ground in degrees, from RMC or VTG; it is used as the entity angle while
     * no heading is known.
     */
    private double course;
    /**
     * Heading from HDT/THS, NaN until the first valid one. Once set, it is never reset in this
     * class, so it replaces course from then on.
     */
    private double heading = Double.NaN;
    /**
     * GSV sentences still being collected, keyed by talker; an entry exists only between sentence
     * 1 and the last sentence of a group.
     */
    private final Map<String, List<GSVMapEvent.Sat>> gsvParts = new HashMap<>();
    /**
     * Last complete satellite list per talker, in first-seen order; each completed group replaces
     * that talker's entry.
     */
    private final Map<String, List<GSVMapEvent.Sat>> gsvDone = new LinkedHashMap<>();
    /**
     * Start of the current rate window in wall-clock ms, where 0 means no window yet; lines counts
     * accepted sentences and epochs counts GGA epochs within the window.
     */
    private long windowStart;
    private int lines;
    private int epochs;

    public BoardParser(String name, int frequency, NmeaParserCallback callback) {
        super(name, callback);
        this.frequency = frequency;
        this.callback = callback;
    }

    public void setGpsMockProvider(locationProvider provider) {
        this.provider = provider;
    }

    /**
     * 从cursor起，换行符及其前最近的'$'之间的一条语句
     */
    @Override
    public byte[] searchFrame(byte[] bytes, int cursor) {
        int start = -1;
        // A later '$' restarts the sentence, so a broken fragment before a full sentence is
        // skipped. The result is null until a newline follows a '$'.
        for (int i = Math.max(0, cursor); i < bytes.length; i++) {
            if (bytes[i] == '$') {
                start = i;
            } else if (bytes[i] == '\n' && start >= 0) {
                return Arrays.copyOfRange(bytes, start, i + 1);
            }
        }
        return null;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        // trim removes the trailing CR/LF, so the checksum is the last thing in the string.
        String sentence = new String(((ByteWrapper) wrapper).getBytes(), StandardCharsets.US_ASCII).trim();
        int star = sentence.lastIndexOf('*');
        // Requires exactly two characters after the last '*'.
        if (!sentence.startsWith("$") || star < 0 || star + 3 != sentence.length()) {
            return false;
        }
        int sum = 0;
        // The checksum is the XOR of every character between '$' and '*', both excluded; for
        // example, "$AB*03" passes because 'A' (0x41) XOR 'B' (0x42) is 0x03.
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        try {
            if (sum != Integer.parseInt(sentence.substring(star + 1), 16)) {
                return false;
            }
            // Limit -1 keeps trailing empty fields, so field indexes stay fixed even when the last
            // values are blank.
            String[] f = sentence.substring(1, star).split(",", -1);
            // The address must be a 2-letter talker plus a 3-letter type, such as GPGGA or GNGGA;
            // the switch then ignores the talker.
            if (f[0].length() != 5) {
                return false;
            }
            boolean known = true;
            switch (f[0].substring(2)) {
                case "GGA":
                    gga(f, sentence);
                    break;
                case "RMC":
                    rmc(f);
                    break;
                case "VTG":
                    vtg(f);
                    break;
                case "GSV":
                    gsv(f);
                    break;
                case "HDT":
                case "THS":
                    // An empty heading or a status field of V leaves the previous heading in
                    // place.
                    if (!field(f, 1).isEmpty() && !"V".equals(field(f, 2))) {
                        heading = Double.parseDouble(f[1]);
                    }
                    break;
                default:
                    known = false;
                    break;
            }
            // Only recognised sentence types count towards the rate; unknown types return false
            // without touching any state.
            if (known) {
                rate();
            }
            return known;
        } catch (RuntimeException err) {
            Log.e(TAG, "parserFrame " + sentence + ":" + err.getMessage());
            return false;
        }
    }

    private void gga(String[] f, String sentence) {
        GGAEntity gga = new GGAEntity();
        gga.utcTime = field(f, 1);
        // Empty fields become 0 through number, so a GGA without a fix still produces an entity at
        // 0,0.
        gga.lat = degrees(field(f, 2), field(f, 3));
        gga.lng = degrees(field(f, 4), field(f, 5));
        gga.quality = (int) number(field(f, 6));
        gga.satellites = (int) number(field(f, 7));
        gga.hdop = (float) number(field(f, 8));
        gga.alt = number(field(f, 9));
        // Field 10 is the altitude unit and field 12 the separation unit; both are skipped.
        gga.geoidSep = number(field(f, 11));
        gga.diffAge = (float) number(field(f, 13));
        gga.stationId = field(f, 14);
        callback.ggaNotify(gga, sentence);

        BoardEntity entity = new BoardEntity();
        entity.latGps1 = gga.lat;
        entity.lngGps1 = gga.lng;
        entity.altGps1 = gga.alt;
        entity.heightAnomaly = gga.geoidSep;
        entity.GpsQuality1 = gga.quality;
        entity.numSatellites = gga.satellites;
        // Only antenna 1 is filled from a GGA, and antenna 2 is marked as closed.
        entity.isOpenGps2 = DirectionGpsStateEnum.CLOSE.getState();
        entity.speed = speed;
        entity.angle = Double.isNaN(heading) ? course : heading;
        // Uses the UTC midnight of the last valid RMC date, or of the current day by NTP time when
        // none has been seen; for example, an NTP time of 129,600,000 ms floors to 86,400,000.
        long day = date >= 0 ? date : NTP.currentTimeMillis() / DAY * DAY;
        // A utcTime of 123045.50 adds 43,200,000 + 1,800,000 + 45,500 = 45,045,500 ms to that
        // midnight.
        entity.timestamp = gga.utcTime.isEmpty() ? NTP.currentTimeMillis() : day + timeOfDay(gga.utcTime);
        epochs++;
        callback.nmeaNotify(entity);
        if (provider != null) {
            provider.update(entity);
        }
    }

    private void rmc(String[] f) {
        if (!field(f, 7).isEmpty()) {
            // Field 7 is speed over ground in knots, so 10 knots becomes 18.52 km/h.
            speed = (float) (number(f[7]) * 1.852);
        }
        if (!field(f, 8).isEmpty()) {
            course = number(f[8]);
        }
        String ddmmyy = field(f, 9);
        // The date, NTP and GPS time are updated only for status A with a six-digit ddmmyy and a
        // time; speed and course above are taken even from a void RMC.
        if ("A".equals(field(f, 2)) && ddmmyy.length() == 6 && !field(f, 1).isEmpty()) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            // The two-digit year is read as 2000 plus yy, and the month is made zero-based for
            // Calendar.
            calendar.set(2000 + Integer.parseInt(ddmmyy.substring(4, 6)), Integer.parseInt(ddmmyy.substring(2, 4)) - 1,
                    Integer.parseInt(ddmmyy.substring(0, 2)));
            date = calendar.getTimeInMillis();
            long timestamp = date + timeOfDay(f[1]);
            NTP.updateTimeMills(timestamp);
            callback.gpsTimeNotify(timestamp);
        }
    }

    private void vtg(String[] f) {
        VTGEvent vtg = new VTGEvent();
        vtg.course = number(field(f, 1));
        // Field 5 is knots and field 7 is km/h; only the km/h value feeds the shared speed.
        vtg.speedKnots = (float) number(field(f, 5));
        vtg.speedKmh = (float) number(field(f, 7));
        // Blank fields still give 0 in the event, but only non-empty ones overwrite course and
        // speed.
        if (!field(f, 1).isEmpty()) {
            course = vtg.course;
        }
        if (!field(f, 7).isEmpty()) {
            speed = vtg.speedKmh;
        }
        callback.vtgNotify(vtg);
    }

    /**
     * 收集一个系统的全部GSV语句，最后一条到达时通知
     */
    private void gsv(String[] f) {
        String talker = f[0].substring(0, 2);
        int total = (int) number(field(f, 1));
        int index = (int) number(field(f, 2));
        // Sentence 1 starts a new list; a later sentence with no list in progress for its talker
        // is dropped.
        List<GSVMapEvent.Sat> sats = index == 1 ? new ArrayList<>() : gsvParts.get(talker);
        if (sats == null) {
            return;
        }
        // Satellites come in blocks of four fields, starting at field 4. A block with too few
        // fields is not read, and an empty SNR becomes 0.
        for (int i = 4; i + 3 < f.length; i += 4) {
            GSVMapEvent.Sat sat = new GSVMapEvent.Sat();
            sat.prn = (int) number(f[i]);
            sat.elevation = (int) number(f[i + 1]);
            sat.azimuth = (int) number(f[i + 2]);
            sat.snr = (int) number(f[i + 3]);
            sats.add(sat);
        }
        gsvParts.put(talker, sats);
        // With a total of 3, sentence 3 completes the group: the talker's list moves to gsvDone
        // and a copy of the whole map is sent to the callback.
        if (index == total) {
            gsvParts.remove(talker);
            gsvDone.put(talker, sats);
            GSVMapEvent event = new GSVMapEvent();
            event.satellites = new LinkedHashMap<>(gsvDone);
            callback.gsvNotify(event);
        }
    }

    private void rate() {
        lines++;
        long now = System.currentTimeMillis();
        if (windowStart == 0) {
            windowStart = now;
        } else if (now - windowStart >= 1000) {
            // The rate is epochs as a percentage of frequency; for example, 9 epochs at frequency
            // 10 gives 90. The window is checked only when a sentence arrives, so it can run past
            // one second.
            callback.rightRate(100f * epochs / frequency, lines);
            windowStart = now;
            lines = 0;
            epochs = 0;
        }
    }

    private static String field(String[] f, int index) {
        return index < f.length ? f[index] : "";
    }

    private static double number(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * ddmm.mmmm与半球 → 度，南纬、西经为负
     */
    private static double degrees(String value, String hemisphere) {
        double raw = number(value);
        double deg = Math.floor(raw / 100);
        // For example, 3130.5000 becomes 31 + 30.5 / 60 = 31.508333 degrees.
        double result = deg + (raw - deg * 100) / 60;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -result : result;
    }

    /**
     * hhmmss.ss → 当日毫秒
     */
    private static long timeOfDay(String hhmmss) {
        // Expects at least hhmm followed by seconds; a shorter string throws, and the catch in
        // parserFrame rejects the sentence.
        int hours = Integer.parseInt(hhmmss.substring(0, 2));
        int minutes = Integer.parseInt(hhmmss.substring(2, 4));
        double seconds = Double.parseDouble(hhmmss.substring(4));
        return (hours * 3600L + minutes * 60L) * 1000 + Math.round(seconds * 1000);
    }
}
