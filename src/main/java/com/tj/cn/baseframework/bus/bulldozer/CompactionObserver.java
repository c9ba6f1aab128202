/*
 * Callback base with empty methods; subclasses override only the track, data or display
 * notifications they need.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import com.tj.cn.baseframework.po.SysTrackModel;

public class CompactionObserver
{
    public void ownerDataNotify(String deviceId, SysTrackModel data)
    {

    }


    public void ownerTrackNotify(String deviceId, SysTrackModel data)
    {
    }

    public void ownerDisplayNotify(float speed, float vcv, int isDynamic)
    {
    }
}
