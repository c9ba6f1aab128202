/*
 * Holds observers by name and fans each notification out to every registered one; adding under an
 * existing name replaces the earlier observer.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;

import java.util.HashMap;

public class CompactionSubject
{
    /**
     * A plain HashMap, so notifications do not follow registration order.
     */
    private HashMap<String, CompactionObserver> observers = new HashMap<>();

    public void addObserver(String name, CompactionObserver bulldozerObserver)
    {
        observers.put(name, bulldozerObserver);
    }

    public void removeObserver(String name)
    {
        observers.remove(name);
    }

    public void processData(String deviceId,SysTrackModel data)
    {
        for (CompactionObserver observer : observers.values()) {
            // Each observer gets its own deep copy of the record, so changes one observer makes do
            // not show up in another's copy or in the caller's record.
            SysTrackModel copy =(SysTrackModel) DeepClone.deepClone(data);
            observer.ownerDataNotify(deviceId,copy);
        }
    }


    public void processTrack(String deviceId,SysTrackModel data)
    {
        for (CompactionObserver observer : observers.values())
        {
            SysTrackModel copy =(SysTrackModel) DeepClone.deepClone(data);
            observer.ownerTrackNotify(deviceId,copy);
        }
    }

    public void processDisplay(float speed, float vcv,int isDynamic)
    {
        for (CompactionObserver observer : observers.values()) {
            observer.ownerDisplayNotify(speed,vcv,isDynamic);
        }
    }
}
