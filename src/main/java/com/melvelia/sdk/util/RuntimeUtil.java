/*
 * Stores one static Android Context; getContext returns null until setContext succeeds, and
 * setContext rejects null.
 */
package com.melvelia.sdk.util;

import android.content.Context;

public final class RuntimeUtil {
    private static Context mContext;

    public static void setContext(Context context) {
        if (context == null) {
            throw new RuntimeException("context must be not null");
        } else {
            mContext = context;
        }
    }

    public static Context getContext() {
        return mContext;
    }
}
