/*
 * Parses chainage text into metres, and returns 0 for null or for any text that fails to parse.
 */
package com.tj.cn.commonutils.utils;

/**
 * Chainage text to metres: "K12+345.6" is 12345.6; text without '+' is the number itself.
 */
public class MileUtil {
    private MileUtil() {
    }

    public static double toValue(String mile) {
        if (mile == null) {
            return 0;
        }
        try {
            String text = mile.trim();
            int plus = text.indexOf('+');
            if (plus < 0) {
                return Double.parseDouble(text);
            }
            // Strips the letters before the kilometres, so "DK3+020" gives 3 * 1000 + 20 = 3020.
            String km = text.substring(0, plus).replaceAll("^[A-Za-z]+", "");
            return Double.parseDouble(km) * 1000 + Double.parseDouble(text.substring(plus + 1));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
