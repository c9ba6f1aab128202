/*
 * Null-safe helpers that show or hide a KProgressHUD only when its state needs changing, so
 * repeated calls do nothing.
 */
package com.fenrania.compaction.ui.view;

import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

/**
 * 等待框的显示与隐藏
 */
public class DialogUtils {

    public static void showDialog(KProgressHUD hud) {
        if (hud != null && !hud.isShowing()) {
            hud.show();
        }
    }

    public static void dimissDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
