/*
 * Rates a vibration value as red, yellow or green against thresholds from ConfigUtil. Values below
 * the target stay red. At or above it, three checks named K30, K and Evd each turn the value into
 * an estimate with a linear formula. The color is green only if all three pass, and yellow
 * otherwise. Each check reads its settings from ConfigUtil on every call, and a check that is
 * switched off always passes.
 */
package com.tj.cn.baseframework.bus.tile.base.base;

import android.graphics.Color;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

public class VcvFieldHelper implements IFieldHelper {
    private static final String TAG = "VcvFieldHelper";
    private float mTargetValue = 0;

    public VcvFieldHelper() {
        // Read once per instance, so a later change to the target needs a new helper.
        mTargetValue = ConfigUtil.getInstance().getTjsTarget();
    }

    @Override
    public int getColor(Object field) {
        int color = Color.RED;
        try {
            // The field must be a Float. Any other type throws ClassCastException, which the catch
            // logs, and the result stays red.
            float value = (float) field;
            if (value >= this.mTargetValue) {

                // All three checks run every time, even after one has failed.
                boolean color30 = this.judgeK30(value);
                boolean colorK = this.judgeK(value);
                boolean colorEvd = this.judgeEvd(value);

                if (color30 && colorK && colorEvd) {
                    color = Color.GREEN;
                } else {
                    color = Color.YELLOW;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
        return color;
    }

    private boolean judgeK(float cev) {
        boolean result = false;
        //k:是否开启
        boolean kIsOpen = ConfigUtil.getInstance().getIsOpenCommonK();
        if (kIsOpen) {
            //kb:
            float b = ConfigUtil.getInstance().getKBCommon();
            //ka:
            float a = ConfigUtil.getInstance().getKACommon();
            //kmin:
            float min = ConfigUtil.getInstance().getKMinCommon();
            // Example: b = 0.1, a = 0.2 and cev = 5 give k2 = 0.7. With min 0.5 and target 0.6
            // this passes. Unlike the other two checks, K is clamped to 1, so a target of 1 or
            // more can never pass.
            float k2 = cev * b + a;
            if (cev == 0 || k2 < min) {
                k2 = 0;
            } else if (k2 > 1) {
                k2 = 1;
            }

            //ktarget
            float k2_target = ConfigUtil.getInstance().getKTargetCommon();
            if (k2 > k2_target) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean judgeK30(float cev) {
        boolean result = false;
        //由振动值转换为K30检测值，并判断是否符合条件
        //K30:是否开启
        boolean k30IsOpen = ConfigUtil.getInstance().getIsOpenCommonK30();
        if (k30IsOpen) {

            //_k30b;
            float k30b = ConfigUtil.getInstance().getK30BCommon();
            //_k30a;
            float k30a = ConfigUtil.getInstance().getK30ACommon();
            //_k30min;
            float k30min = ConfigUtil.getInstance().getK30MinCommon();
            // A zero input, or an estimate below k30min, becomes 0. It then fails any target of 0
            // or more, because the test is strict.
            float k30 = cev * k30b + k30a;
            if (cev == 0 || k30 < k30min) {
                k30 = 0;
            }
            //_k30_target的数值
            float k30_target = ConfigUtil.getInstance().getK30TargetCommon();
            if (k30 > k30_target) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean judgeEvd(float cev) {
        boolean result = false;
        //由振动值转换为Evd检测值，并判断是否符合条件
        //Evd是否开启
        boolean evdIsOpen = ConfigUtil.getInstance().getIsOpenCommonEvd();
        if (evdIsOpen) {
            //Evdb:evd的b值
            float evdb = ConfigUtil.getInstance().getEvdBCommon();
            //Evda:evd的a值
            float evda = ConfigUtil.getInstance().getEvdACommon();
            //Evdmin:evd的最小值
            float evdmin = ConfigUtil.getInstance().getEvdMinCommon();
            float evd = cev * evdb + evda;
            if (cev == 0 || evd < evdmin) {
                evd = 0;
            }
            float evdTarget = ConfigUtil.getInstance().getEvdTargetCommon();
            // Strictly greater: an estimate equal to evdTarget fails.
            if (evd > evdTarget) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }
}
