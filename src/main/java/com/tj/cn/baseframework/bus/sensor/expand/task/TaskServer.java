/*
 * Sends the platform's task calls through the HttpServer base class. Each public method picks a
 * URL from Urls and uses one of two helpers. postJson wraps the JSON text into a map under the
 * single key "JSON". get passes the given parameters. Both helpers fill an HttpWrapper and hand it
 * to request with the caller's callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.task;

import com.tj.cn.baseframework.api.Urls;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Task requests to the platform over HTTP. Every call blocks and runs its callback before it
 * returns; JSON bodies go as the single map entry "JSON", as in LocationServer.
 */
public class TaskServer extends HttpServer {

    public TaskServer(String sensorKey, ConnectionParam connection) {
        super(sensorKey, SensorDeviceRegistry.TASK, connection);
    }

    /**
     * Joining a task sends the caller's JSON unchanged to TASK_JOIN.
     */
    public void TaskJoin(String json, HttpCallback callBack) {
        postJson(Urls.TASK_JOIN, json, callBack);
    }

    public void TaskOut(String json, HttpCallback callBack) {
        postJson(Urls.TASK_OUT, json, callBack);
    }

    public void TaskCreate(String json, HttpCallback callBack) {
        postJson(Urls.TASK_CREATE, json, callBack);
    }

    public void HistoryUpload(String json, HttpCallback callBack) {
        postJson(Urls.HISTORY_UPLOAD, json, callBack);
    }

    /**
     * An empty map means no parameters are sent.
     */
    public void TaskList(HttpCallback callBack) {
        get(Urls.TASK_LIST, new HashMap<String, String>(), callBack);
    }

    /**
     * The car is selected by the single "carId" parameter.
     */
    public void TaskList4Car(String carId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("carId", carId);
        get(Urls.TASK_LIST4CAR, map, callBack);
    }

    /**
     * The JSON text is not parsed here; it travels as a string value under "JSON".
     */
    private void postJson(String url, String json, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("JSON", json);
        // The value 4 here, against 9 in get, is what separates the two helpers; its meaning lies
        // in HttpWrapper.
        HttpWrapper httpWrapper = new HttpWrapper(4);
        httpWrapper.setUrl(url);
        httpWrapper.setMap(map);
        request(httpWrapper, callBack);
    }

    private void get(String url, Map<String, String> map, HttpCallback callBack) {
        // get differs from postJson only in the value 9 given to HttpWrapper and in taking a
        // caller-built map.
        HttpWrapper httpWrapper = new HttpWrapper(9);
        httpWrapper.setUrl(url);
        httpWrapper.setMap(map);
        request(httpWrapper, callBack);
    }
}
