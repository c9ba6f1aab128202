/*
 * Returns a new default Gson on every call; callers share no configured instance.
 */
package com.tj.cn.commonutils.utils.jsonHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private GsonUtil() {
    }

    /**
     * @return a Gson with the defaults: transient and static fields left out, HTML escaped
     */
    public static Gson build() {
        return new GsonBuilder().create();
    }
}
