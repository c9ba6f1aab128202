/*
 * Formats a double with the caller's pattern using US symbols; e.g. pattern "0.00" turns 3.14159
 * into "3.14".
 */
package com.tj.cn.commonutils.utils.mathHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalConvert {
    private DecimalConvert() {
    }

    /**
     * Formats with a DecimalFormat pattern, always with '.' as decimal separator, since the text
     * is parsed back.
     */
    public static String numberFormat(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
