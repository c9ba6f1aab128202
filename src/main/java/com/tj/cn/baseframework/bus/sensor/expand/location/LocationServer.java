/*
 * Sends location reports to three HTTP endpoints. Each upload method serializes its bean or list
 * with Gson and places the JSON string in a form map under the key JSON. It then wraps the map in
 * an HttpWrapper with the endpoint path and passes it, with the caller's HttpCallback, to the
 * inherited request method.
 */
package com.tj.cn.baseframework.bus.sensor.expand.location;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bean.ReqLocationXbyDataBean;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServer extends HttpServer {
    private static final String TAG = "LocationServer";
    /**
     * Built in the constructor; each upload rebuilds it first if it is null.
     */
    private Gson gson;
    public LocationServer(@NonNull String sensorKey, ConnectionParam connectionParam) {
        super(sensorKey, connectionParam);
        gson= GsonUtil.build();
    }

    /**
     * The whole list is serialized as one JSON array, and the outcome reaches the caller only
     * through callBack.
     */
    public void UploadLocationHdy(List<ReqLocationDataBean> pointList, HttpCallback callBack){
        if(gson==null){
            gson= GsonUtil.build();
        }
        String json = gson.toJson(pointList);
        Map<String,String> map=new HashMap<>();
        map.put("JSON",json);
        //request
        HttpWrapper httpWrapper=new HttpWrapper(4);
        httpWrapper.setUrl("/api/smartwork-package/roadRoller/pushMsg");
        httpWrapper.setMap(map);
        request(httpWrapper,callBack);
    }


    /**
     * A single bean is sent, so the JSON is one object rather than an array.
     */
    public void UploadLocationMks(ReqLocationDataBean locationBean, HttpCallback callBack) {
        if(gson==null){
            gson= GsonUtil.build();
        }
        String json = gson.toJson(locationBean);
        Map<String,String> map=new HashMap<>();
        map.put("JSON",json);

        //request
        HttpWrapper httpWrapper=new HttpWrapper(4);
        httpWrapper.setUrl("/ewCar/pushEwCarData");
        httpWrapper.setMap(map);
        request(httpWrapper,callBack);
    }


    /**
     * Same flow as UploadLocationHdy with a different bean type; this method also logs the path
     * and the full JSON at debug level before sending.
     */
    public void UploadLocationXby(List<ReqLocationXbyDataBean> pointList, HttpCallback callBack) {
        if(gson==null){
            gson= GsonUtil.build();
        }
        String json = gson.toJson(pointList);
        Map<String,String> map=new HashMap<>();
        map.put("JSON",json);
        //request
        Log.d(TAG, "url:"+"/dxdsapi/ledgerInfo/getSiteCarInfos");
        Log.d(TAG, "json:"+json);
        HttpWrapper httpWrapper=new HttpWrapper(4);
        httpWrapper.setUrl("/dxdsapi/ledgerInfo/getSiteCarInfos");
        httpWrapper.setMap(map);


        request(httpWrapper,callBack);

    }
}
