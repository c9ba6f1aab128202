/*
 * Listener for data source lifecycle and traffic; each call carries the source key and, except for
 * close, a Wrapper describing the event.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 数据源状态观察者，key为数据源键
 */
public interface DataSourceObserver {
    void dataSourceConnect(String key, Wrapper info);

    void dataSourceFail(String key, Wrapper info);

    void dataSourceDisconnect(String key, Wrapper info);

    void dataSourceRecv(String key, Wrapper info);

    void dataSourceSendOk(String key, Wrapper info);

    void dataSourceSendFail(String key, Wrapper info);

    void dataSourceClose(String key);
}
