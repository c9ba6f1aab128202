/*
 * Holds setting defaults as text; DEFAULT_FALSE is the string form of false.
 */
package com.tj.cn.commonutils.utils;

/**
 * Shared default values of settings.
 */
public class Config {
    public static final String DEFAULT_FALSE = "false";

    private Config() {
    }
}
