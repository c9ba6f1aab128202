/*
 * Carries HTTP requests through the TransChannel interface. beforeConnect stores the connection,
 * whose address is put in front of every request path. process creates the transceiver once from
 * TransceiverFactory, sends success and error responses to onReceive and disconnects to
 * onDisconnect, then reports connected. send unpacks an HttpWrapper and dispatches on its method
 * code to the matching transceiver call.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;

public class HttpChannel extends TransChannel {
    private static final String TAG = "HttpChannel";
    private HttpTranseiver transeiver;
    private ConnectionParam connection;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        this.connection = connection;
    }

    @Override
    public void afterDisConnect() {

    }

    @Override
    public void process() {
        // This guard means a second process call neither builds a new transceiver nor repeats
        // onConnect.
        if (transeiver == null) {
            transeiver = TransceiverFactory.create();
            transeiver.setCallback(new TransceiverCallback() {
                @Override
                public void onSuccess(ResponseWrapper data) {
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onError(ResponseWrapper data) {
                    // Errors also go to onReceive, and the success flag in the ResponseWrapper
                    // tells the two apart.
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onDisconnect() {
                    HttpChannel.this.onDisconnect();
                }
            });
            onConnect();
        }
    }

    @Override
    public void send(Wrapper data) {
        // Other wrapper types throw ClassCastException, and transeiver stays null until process
        // has run.
        HttpWrapper httpWrapper = (HttpWrapper) data;
        // 以对象的hashCode作为请求TAG
        String tag = String.valueOf(httpWrapper.hashCode());
        String url = httpWrapper.getUrl();
        String token = httpWrapper.getToken();
        Map<String, String> map = httpWrapper.getMap();
        int method = httpWrapper.getMethod();
        // Unlisted method codes fall through to default and are dropped without any callback.
        switch (method) {
            case 2: {// get
                url = getUrl(url);
                transeiver.get(tag, url, map);
            }
            break;
            case 9: //getBlock
            {
                url = getUrl(url);
                transeiver.getBlock(tag, url, map);
            }
            break;
            case 3: // post
                url = getUrl(url);
                // Only the POST variants pass the token; the GET calls omit it.
                transeiver.post(tag, token, url, map);
                break;
            case 5: //postBlock
            {
                url = getUrl(url);
                transeiver.postBlock(tag, token, url, map);
            }
            break;
            case 4: // postJsonBlock;
            {
                url = getUrl(url);
                // The JSON body is read from the map under the key JSON, so a missing entry passes
                // null.
                String json = map.get("JSON");
                transeiver.postJsonBlock(tag, token, url, json);
            }
            break;
            default:
                break;
        }
    }

    private String getUrl(String url) {
        String serverUrl = connection.getAddress();
        // The join adds no separator: an address ending in a slash plus the path api/x gives the
        // address followed directly by api/x, so exactly one side must supply the slash.
        return serverUrl + url;
    }
}
