/*
 * Ties one communication client to one parser and reports to the SensorServer that owns it. start
 * registers this device as the client's state observer, starts the client and, when needed,
 * creates a scheduler for polling and the sentinel; stop undoes these steps. Received data sets
 * the RECV state and is split into frames, parsed and handed to the server's transfer. Data for a
 * device without a parser goes to onDeviceData instead.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.DataSourceObserver;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 传感器设备：数据源上的一个设备。把数据源状态交给所属服务，把收到的字节拼接缓存并按解析器分帧解析；
 * 被动传感器按周期下发解析策略注册的请求；哨兵在长时间收不到数据时投票重启通道
 */
public class SensorDevice implements DataSourceObserver {
    private static final String TAG = "SensorDevice";
    /**
     * Cap on the leftover bytes kept between receives; once more than 64 KiB arrive without a
     * complete frame, the oldest bytes are dropped.
     */
    private static final int MAX_BUFFER = 64 * 1024;

    private final String deviceKey;
    private final AbsCommunication client;
    private final Parser parser;
    private SensorServer server;
    /**
     * Replaced rather than changed on every update, so getState always returns a whole snapshot
     * without locking.
     */
    private volatile SensorDeviceState state;
    /**
     * Bytes received after the last complete frame; only frames, which is synchronized, reads or
     * replaces it.
     */
    private byte[] buffer = new byte[0];
    private ScheduledExecutorService scheduler;

    public SensorDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, Parser parser) {
        this.deviceKey = deviceKey;
        this.client = client;
        this.parser = parser;
        // Starts in the DISCONNECT state, stamped with NTP time, before the client reports
        // anything.
        this.state = new SensorDeviceState(deviceKey, DeviceStateEnum.DISCONNECT.getType(), NTP.currentTimeMillis(), "未连接");
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public ConnectionParam getConnection() {
        return client.getConnection();
    }

    public SensorDeviceState getState() {
        return state;
    }

    public void setServer(SensorServer server) {
        this.server = server;
    }

    /**
     * 连接成功后调用
     */
    public void connected() {
    }

    /**
     * 停止时、关闭通道前调用
     */
    public void afterStop() {
    }

    /**
     * 在调用线程上写出，返回后写入已完成；通道未连接时返回false
     */
    public boolean blockWrite(Wrapper wrapper) {
        return write(wrapper);
    }

    public boolean write(Wrapper wrapper) {
        return client.write(wrapper);
    }

    public synchronized void start() {
        client.bindDeviceState(deviceKey, this);
        client.Start();
        ConnectionParam connection = getConnection();
        // Polling applies only to passive connections whose parser keeps registered requests.
        boolean poll = !connection.isActive() && parser instanceof MultiSensorStrategy;
        if (poll || connection.isSentinel()) {
            // One daemon thread named after the device runs both tasks, so a slow poll also delays
            // the sentinel check.
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, TAG + "-" + deviceKey);
                thread.setDaemon(true);
                return thread;
            });
            if (poll) {
                // Example: a period of 0 or -5 becomes 1000 ms, and a period of 250 polls every
                // 250 ms after a first 250 ms delay.
                int period = connection.getPeriod() <= 0 ? 1000 : connection.getPeriod();
                scheduler.scheduleAtFixedRate(this::poll, period, period, TimeUnit.MILLISECONDS);
            }
            if (connection.isSentinel()) {
                scheduler.scheduleAtFixedRate(this::watch, 1000, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    public synchronized void stop() {
        if (scheduler != null) {
            // The scheduler is shut down first, so no poll or sentinel reset runs against the
            // client while it is being stopped.
            scheduler.shutdownNow();
            scheduler = null;
        }
        try {
            // A failing hook is only logged, so the client is still stopped and unbound.
            afterStop();
        } catch (Throwable err) {
            Log.e(TAG, deviceKey + " afterStop:" + err.getMessage());
        }
        client.Stop();
        client.unBindDeviceState(deviceKey);
    }

    private void poll() {
        for (Wrapper request : ((MultiSensorStrategy) parser).getRequests()) {
            write(request);
        }
    }

    /**
     * Example: with sentinelTime 60000 and the last receive at 10000, a check at 70001 resets the
     * client. Setting recv to now then gives the channel another full timeout before the next
     * reset.
     */
    private void watch() {
        long now = System.currentTimeMillis();
        if (now - client.getRecv() > getConnection().getSentinelTime()) {
            client.reset();
            client.setRecv(now);
        }
    }

    private void setState(DeviceStateEnum type, Wrapper info) {
        // A StringWrapper supplies the message; any other info, including null, uses the enum's
        // default message.
        String msg = info instanceof StringWrapper ? ((StringWrapper) info).getData() : type.getMsg();
        state = new SensorDeviceState(deviceKey, type.getType(), NTP.currentTimeMillis(), msg);
        // Read once into a local, so the null check and the call both use the same owner.
        SensorServer owner = server;
        if (owner != null) {
            owner.onDeviceState(state);
        }
    }

    /******************************************************* 数据源观察者 *******************************************************/
    @Override
    public void dataSourceConnect(String key, Wrapper info) {
        setState(DeviceStateEnum.CONNECT, info);
        try {
            // The hook runs after the CONNECT state has been published; a failure in it is logged
            // and leaves the state as it is.
            connected();
        } catch (Throwable err) {
            Log.e(TAG, deviceKey + " connected:" + err.getMessage());
        }
    }

    @Override
    public void dataSourceFail(String key, Wrapper info) {
        setState(DeviceStateEnum.FAIL, info);
    }

    @Override
    public void dataSourceDisconnect(String key, Wrapper info) {
        setState(DeviceStateEnum.DISCONNECT, info);
    }

    @Override
    public void dataSourceClose(String key) {
        setState(DeviceStateEnum.DISCONNECT, null);
    }

    @Override
    public void dataSourceSendOk(String key, Wrapper info) {
    }

    @Override
    public void dataSourceSendFail(String key, Wrapper info) {
    }

    @Override
    public void dataSourceRecv(String key, Wrapper info) {
        setState(DeviceStateEnum.RECV, null);
        SensorServer owner = server;
        if (parser == null) {
            if (owner != null) {
                owner.onDeviceData(deviceKey, info);
            }
        } else if (info instanceof ByteWrapper) {
            // Byte data can hold several frames or only part of one, so it goes through the
            // buffer. Each frame gets its own wrapper, so the parser and the bridges always see
            // one frame at a time.
            for (byte[] frame : frames(((ByteWrapper) info).getBytes())) {
                ByteWrapper wrapper = new ByteWrapper();
                wrapper.setBytes(frame);
                parser.parserFrame(wrapper);
                if (owner != null) {
                    owner.transfer(deviceKey, wrapper);
                }
            }
        } else {
            // Data that is not bytes is treated as a single frame and is not buffered.
            parser.parserFrame(info);
            if (owner != null) {
                owner.transfer(deviceKey, info);
            }
        }
    }

    /**
     * 追加到缓存并取出其中的完整帧，缓存只保留最后一帧之后的字节（至多64KB）
     */
    private synchronized List<byte[]> frames(byte[] bytes) {
        List<byte[]> frames = new ArrayList<>();
        if (bytes == null) {
            return frames;
        }
        byte[] joined = Arrays.copyOf(buffer, buffer.length + bytes.length);
        System.arraycopy(bytes, 0, joined, buffer.length, bytes.length);
        int cursor = 0;
        byte[] frame;
        while ((frame = parser.searchFrame(joined, cursor)) != null) {
            frames.add(frame);
            // The frame is located by its content from the cursor on, and the next search starts
            // right after it. If the frame is not found, the cursor jumps to the end and every
            // byte counts as consumed.
            int index = indexOf(joined, frame, cursor);
            cursor = index < 0 ? joined.length : index + frame.length;
        }
        // Example: with 70000 joined bytes and cursor 100, max(100, 4464) keeps the last 65536
        // bytes; with cursor 69000, only the last 1000 bytes remain.
        buffer = Arrays.copyOfRange(joined, Math.max(cursor, joined.length - MAX_BUFFER), joined.length);
        return frames;
    }

    private static int indexOf(byte[] bytes, byte[] frame, int from) {
        // Plain byte-by-byte comparison starting at from; returns -1 when the frame does not
        // occur.
        for (int i = from; i + frame.length <= bytes.length; i++) {
            int j = 0;
            while (j < frame.length && bytes[i + j] == frame[j]) {
                j++;
            }
            if (j == frame.length) {
                return i;
            }
        }
        return -1;
    }
}
