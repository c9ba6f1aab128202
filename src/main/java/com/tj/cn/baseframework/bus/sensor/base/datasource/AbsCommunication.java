/*
 * Base for a data source: it wraps a TransChannel, turns the channel's callbacks into
 * connection-state changes, and relays them, tagged with this source's key, to the observers bound
 * through bindDeviceState. The three-argument constructor creates the channel from its class by
 * reflection and binds an observer to it under the key; the two-argument one leaves channel null,
 * so Start, Stop and write do nothing until registerChannel supplies one. isConnection and the
 * recv and write timestamps change as events arrive, and reset votes among channel members before
 * restarting the channel.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 数据源客户端
 */
public abstract class AbsCommunication {
    private static final String TAG = "AbsCommunication";

    /************************************************************************************************************************************
     ****************************************************************  属性   ***********************************************************
     ************************************************************************************************************************************/
    /**
     * 频道成员键
     */
    private String key;

    /**
     * 连接标志
     */
    private boolean isConnection = false;

    /**
     * Connection信息
     */
    private ConnectionParam connection;

    /**
     * 最近一次收到数据的时刻
     */
    private long recv;

    /**
     * 最近一次发送数据的时刻
     */
    private long write;

    /**
     * 通道成员
     */
    protected TransChannel channel;
    /**
     * Channel class given to the three-argument constructor; the channel field is created from it.
     */
    private Class<? extends TransChannel> clz;

    /**
     * 频道观察者
     */
    private ChannelObserver observer;

    /********************************************************************************************************************************
     **************************************************************** 数据源状态变化 *************************************************************
     ********************************************************************************************************************************/
    private DataSourceSubject subject;

    /*******************************************************************************************************************************
     ******************************************************* 构造函数 **********************************************************
     ********************************************************************************************************************************/
    /**
     * 构造函数
     */
    public AbsCommunication(@NonNull String key, @NonNull ConnectionParam connection) {
        this.key = key;
        this.connection = connection;
        this.subject = new DataSourceSubject();

        // Both timestamps start at construction time rather than zero, so an age computed from
        // them counts from creation until the first receive or send.
        this.recv = System.currentTimeMillis();
        this.write = System.currentTimeMillis();
    }

    public AbsCommunication(@NonNull String key, @NonNull ConnectionParam connection, Class<? extends TransChannel> clz) {
        try {
            this.key = key;
            this.connection = connection;
            this.subject = new DataSourceSubject();

            this.recv = System.currentTimeMillis();
            this.write = System.currentTimeMillis();

            // The observer calls back into this instance's dataSource methods, so channel events
            // become state changes and observer notifications here.
            this.observer = new ChannelObserver() {
                @Override
                public void onConnectFail() {
                    Log.e(TAG, "onConnectFail");
                    StringWrapper wrapper = new StringWrapper();
                    wrapper.setData("请求失败");
                    dataSourceFail(wrapper);
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, "onError:" + message);
                }

                @Override
                public void onConnect() {
                    // The channel's session is opened before connection success is reported.
                    channel.openSession();
                    StringWrapper wrapper = new StringWrapper();
                    wrapper.setData("连接成功");
                    dataSourceConnect(wrapper);
                }

                @Override
                public void onConnectFailed() {
                    // Like onConnect this opens a session first, but it then reports failure, so
                    // isConnection becomes false.
                    channel.openSession();
                    StringWrapper wrapper = new StringWrapper();
                    wrapper.setData("连接失败");
                    dataSourceFail(wrapper);
                }

                @Override
                public void onReceive(Wrapper response) {
                    // Each received message updates recv before observers see it, and
                    // dataSourceRecv also marks the source connected.
                    AbsCommunication.this.setRecv(System.currentTimeMillis());
                    AbsCommunication.this.dataSourceRecv(response);
                }

                @Override
                public void onDisconnect() {
                    StringWrapper wrapper = new StringWrapper();
                    wrapper.setData("断开连接");
                    dataSourceDisconnect(wrapper);
                }
            };

            this.clz = clz;
            // newInstance needs an accessible no-argument constructor on the channel class.
            this.channel = clz.newInstance();
            // The channel is already held in this.channel, so registerChannel unbinds this key
            // from it and binds it again with the observer just built.
            this.registerChannel(channel, observer);
        } catch (Exception err) {
            // Any failure is only logged and the object is still created; when creating the
            // channel fails, observer is set but channel stays null.
            Log.e(TAG, "" + err.getMessage());
        }
    }

    public boolean isConnection() {
        return this.isConnection;
    }

    /**
     * 返回通道
     */
    public TransChannel getChannel() {
        return channel;
    }

    public ChannelObserver getObserver() {
        return observer;
    }

    /**
     * 注册通道
     */
    public void registerChannel(TransChannel channel, ChannelObserver observer) {
        // The observer is replaced even when the channel is null. The key is unbound from the old
        // channel before the new one is bound; passing a null channel only unbinds.
        this.observer = observer;

        if (this.channel != null) {
            this.channel.unBindChannelObserver(this.key);
        }
        this.channel = channel;
        if (this.channel != null) {
            this.channel.bindChannelObserver(this.key, observer);
        }
    }

    /**
     * 解绑通道
     */
    public void unRegisterChannel(TransChannel channel, String key) {
        // Unlike registerChannel, this leaves this.channel and observer as they are and unbinds
        // whatever key it is given.
        if (channel != null) {
            channel.unBindChannelObserver(key);
        }
    }

    /**
     * 返回成员键
     */
    public String getKey() {
        return key;
    }

    /**
     * 返回成员建立的消息通道连接参数
     */
    public ConnectionParam getConnection() {
        return connection;
    }

    public void setRecv(long recv) {
        this.recv = recv;
    }

    public void setWrite(long write) {
        this.write = write;
    }

    public long getRecv() {
        return recv;
    }

    public long getWrite() {
        return write;
    }

    /********************************************************************************************************************************
     ************************************************************** 数据源观察者 *******************************************************
     ********************************************************************************************************************************/
    public void bindDeviceState(String sensorKey, DataSourceObserver state) {
        // Observers are added and removed by sensorKey, so unBindDeviceState must be given the
        // same key that was used here.
        if (subject != null) {
            subject.addObserver(sensorKey, state);
        }
    }

    public void unBindDeviceState(String sensorKey) {
        if (subject != null) {
            subject.removeObserver(sensorKey);
        }
    }

    /**
     * 数据源连接
     */
    public void dataSourceConnect(Wrapper returnInfo) {
        // Connect and receive set isConnection before notifying, so observers already see the
        // source as connected.
        this.isConnection = true;
        if (this.subject != null) {
            this.subject.dataSourceConnect(this.getKey(), returnInfo);
        }
    }

    /**
     * 数据源失败
     */
    public void dataSourceFail(Wrapper returnInfo) {
        this.isConnection = false;
        if (this.subject != null) {
            this.subject.dataSourceFail(this.getKey(), returnInfo);
        }
    }

    /**
     * 数据源断开连接
     */
    public void dataSourceDisconnect(Wrapper returnInfo) {
        // Observers are notified while isConnection keeps its previous value; it is cleared only
        // afterward, whereas fail and close clear it first.
        if (this.subject != null) {
            this.subject.dataSourceDisconnect(this.getKey(), returnInfo);
        }
        this.isConnection = false;
    }

    /**
     * 数据源接收数据
     */
    public void dataSourceRecv(Wrapper returnInfo) {
        this.isConnection = true;
        if (this.subject != null) {
            this.subject.dataSourceRecv(this.getKey(), returnInfo);
        }
    }

    /**
     * 数据源发送成功
     */
    public void dataSourceSendOk(Wrapper returnInfo) {
        // Send results are only relayed and leave isConnection unchanged.
        if (this.subject != null) {
            this.subject.dataSourceSendOk(this.getKey(), returnInfo);
        }
    }

    /**
     * 数据源发送失败
     */
    public void dataSourceSendFail(Wrapper returnInfo) {
        if (this.subject != null) {
            this.subject.dataSourceSendFail(this.getKey(), returnInfo);
        }
    }

    /**
     * 数据源关闭，通知所有监听者
     */
    public void dataSourceClose() {
        this.isConnection = false;
        if (this.subject != null) {
            this.subject.dataSourceClose(this.getKey());
        }
    }

    /********************************************************************************************************************************
     ************************************************************** 开始 停止 **************************************************
     ********************************************************************************************************************************/

    public void Start() {
       // After connecting, this key's vote is set to OPPOSITION, so it counts against a restart
       // until reset casts FAVOR.
       if (this.channel != null) {
           this.channel.connect(this.connection);
           this.channel.motionVoting(this.key, MemberState.OPPOSITION);
       }
    }

    public void Stop() {
      if (this.channel != null) {
            // The channel is told which member leaves; the channel object stays assigned and
            // isConnection is not changed here.
            this.channel.disconnect(this.key);
            this.channel.removeMember(this.key);
        }
    }

    /**
     * 发送数据
     */
    public boolean write(Wrapper value) {
        boolean result = false;

        // True means the value was handed to send while the channel reported itself connected, not
        // that it was delivered; on false the write timestamp stays unchanged.
        if (this.channel != null && this.channel.isConnected()) {
            this.setWrite(System.currentTimeMillis());
            this.channel.send(value);
            result = true;
        }

        return result;
    }

    // 投票赞成重启，票数过半时重启通道
    public void reset() {
        try {
            // Casts FAVOR for this key, then recesses and resets the channel only when vote
            // returns true; with a null channel the exception is caught and logged.
            this.channel.motionVoting(this.key, MemberState.FAVOR);
            if (this.channel.vote()) {
                this.channel.recess();
                System.out.println("议案<"+ this.key +">投票超过半数,进行重启");
                this.channel.reset();
            } else {
                System.out.println("议案<"+ this.key +">投票未超过半数,不进行重启");
            }
        } catch (Exception err) {
            Log.e(TAG, "reset:" + err.getMessage());
        }
    }
}
