/*
 * Static text helpers that pair each encoder with its decoder. Device addresses split at the last
 * ':', while bridge texts split at the first separator, so which occurrence is used depends on the
 * format.
 */
package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

/**
 * Builds and splits the address texts of devices and the keys of bridges between devices.
 * A device address is "device:baud"; a bridge end is "serverKey#deviceKey"; a bridge key is
 * "header->footer".
 */
public class Generator {
    private static final String BRIDGE = "->";
    private static final String END = "#";

    private Generator() {
    }

    /**
     * For example, "/dev/ttyS3" with 9600 gives "/dev/ttyS3:9600".
     */
    public static String encodeAddress(String device, int baudrate) {
        return device + ":" + baudrate;
    }

    public static String encodeBridgeAddress(String serverKey, String deviceKey) {
        return serverKey + END + deviceKey;
    }

    public static String encodeBridges(String header, String footer) {
        return header + BRIDGE + footer;
    }

    /**
     * Splits at the last ':'; without one, or with no number after it, the whole text is the
     * device and the baud rate is 0.
     */
    public static DeviceConnection decodeAddress(String address) {
        if (address == null) {
            return new DeviceConnection("", 0);
        }
        // The last colon is used, so "a:b:9600" gives device "a:b" and baud rate 9600.
        int index = address.lastIndexOf(':');
        if (index >= 0) {
            try {
                // "/dev/ttyS3:9600" gives ("/dev/ttyS3", 9600). A trailing colon, as in "dev:",
                // leaves an empty number, so it falls through to the whole text with rate 0.
                return new DeviceConnection(address.substring(0, index), Integer.parseInt(address.substring(index + 1)));
            } catch (NumberFormatException e) {
                // "http://host/path": the colon belongs to the scheme
            }
        }
        return new DeviceConnection(address, 0);
    }

    /**
     * @return {serverKey, deviceKey}, or null when the text holds no '#'
     */
    public static String[] decodeBridgeAddress(String address) {
        return split(address, END);
    }

    /**
     * @return {header, footer}, or null when the key holds no "->"
     */
    public static String[] decodeBridges(String key) {
        return split(key, BRIDGE);
    }

    private static String[] split(String text, String separator) {
        // Splits at the first occurrence, so "a#b#c" gives {"a", "b#c"}; a null text counts as
        // having no separator.
        int index = text == null ? -1 : text.indexOf(separator);
        if (index < 0) {
            return null;
        }
        // The footer starts after the whole separator; for "x->y" the index is 1 and the footer
        // starts at 3, giving {"x", "y"}.
        return new String[]{text.substring(0, index), text.substring(index + separator.length())};
    }
}
