/*
 * Turns bytes into upper-case hexadecimal text by looking each digit up in a table.
 */
package com.tj.cn.commonutils.utils.byteHelper;

public class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * @return two upper-case hex digits per byte, no separator; "" for null
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits of negative bytes; e.g. -1 (0xFF)
            // shifts to -1, masks to 15 and gives 'F', so the byte becomes "FF".
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
