/*
 * True for null or a zero-length string; text of only spaces counts as not empty.
 */
package com.tj.cn.commonutils.utils;

public class CharUtils {
    private CharUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
