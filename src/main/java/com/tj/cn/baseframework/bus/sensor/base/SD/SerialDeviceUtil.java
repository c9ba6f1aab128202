/*
 * Static helpers that list the choices for serial settings: device paths found under /dev, and a
 * fixed list of standard baud rates.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可选的串口与波特率
 */
public class SerialDeviceUtil {
    private static final String[] PREFIXES = {"ttyS", "ttymxc", "ttyUSB", "ttyACM", "ttyHS", "ttyMT", "ttyGS", "ttyAMA"};

    /**
     * /dev下的串口设备路径，排序；没有时为空数组
     */
    public static String[] getDevice() {
        List<String> devices = new ArrayList<>();
        // listFiles returns null when /dev cannot be listed, which gives an empty result instead
        // of an exception.
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File file : files) {
                for (String prefix : PREFIXES) {
                    if (file.getName().startsWith(prefix)) {
                        devices.add(file.getAbsolutePath());
                        // break stops at the first matching prefix, so no file is added twice.
                        break;
                    }
                }
            }
        }
        Collections.sort(devices);
        return devices.toArray(new String[0]);
    }

    public static String[] getBaudrate() {
        return new String[]{"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800", "921600"};
    }
}
