package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

import java.util.Map;

/**
 * Subclasses perform the requests and report back through onSuccess and onError with the request
 * tag. Block variants return a boolean result.
 */
public abstract class HttpTranseiver {
    private TransceiverCallback callback;

    /**
     * Until a callback is set, results are built and then discarded.
     */
    public void setCallback(TransceiverCallback callback) {
        this.callback = callback;
    }

    public TransceiverCallback getCallback() {
        return this.callback;
    }

    /**
     * GET 异步没有返回值,返回给上层结果
     *
     * @param url
     * @param params
     */
    abstract public void get(String tag, String url, Map<String, String> params);

    /**
     * Big Json POST
     *
     * @param url
     * @param paramsJson
     */
    abstract public void postJson(String tag, String token, String url, String paramsJson);

    /**
     * Big Json POST block
     *
     * @param url
     * @param paramsJson
     */
    abstract public void postJsonBlock(String tag, String token, String url, String paramsJson);

    /**
     * POST 异步
     *
     * @param url
     * @param params
     */
    abstract public void post(String tag, String token, String url, Map<String, String> params);

    /**
     * POST 同步
     *
     * @param url
     * @param params
     */
    abstract public boolean postBlock(String tag, String token, String url, Map<String, String> params);

    /**
     * GET 同步
     *
     * @param url
     * @param params
     */
    abstract public boolean getBlock(String tag, String url, Map<String, String> params);

    /**
     * 网络处理成功调用
     *
     * @param data
     */
    public void onSuccess(String tag, String data) {
        // Response data is the raw body string. The tag lets the receiver match it to its request.
        ResponseWrapper responseWrapper = new ResponseWrapper();
        responseWrapper.setSuccess(true);
        responseWrapper.setData(data);
        responseWrapper.setTag(tag);
        TransceiverCallback callback = getCallback();
        if (callback != null) {
            callback.onSuccess(responseWrapper);
        }
    }

    /**
     * 网络处理错误调用
     *
     * @param errorMessage
     */
    public void onError(String tag, String errorMessage) {
        // Failures use the same wrapper with success false and the error message as data.
        ResponseWrapper responseWrapper = new ResponseWrapper();
        responseWrapper.setSuccess(false);
        responseWrapper.setData(errorMessage);
        responseWrapper.setTag(tag);
        TransceiverCallback callback = getCallback();
        if (callback != null) {
            callback.onError(responseWrapper);
        }
    }

}
