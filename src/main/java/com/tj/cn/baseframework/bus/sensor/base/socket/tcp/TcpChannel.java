/*
 * TCP client channel. beforeConnect reads the host and port from the connection parameters.
 * process starts a worker thread that connects with a 10-second timeout, then loops reading up to
 * 4096 bytes at a time and passes each chunk to onReceive as a ByteWrapper. The live socket is
 * shared through a volatile field: the worker publishes it after connecting, send writes to it,
 * and afterDisConnect clears it before closing. Comparing that field with the worker's own socket
 * tells a peer close or read error, which reports onDisconnect, apart from a local disconnect,
 * which reports nothing.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.tcp;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCP client to the address host:port. Connects and reads on its own thread; received bytes go
 * out as ByteWrapper.
 */
public class TcpChannel extends TransChannel {
    private static final String TAG = "TcpChannel";
    private String host;
    private int port;
    /**
     * Socket of the current connection, or null when not connected; it is cleared before closing
     * so the reading thread can tell that the close was local.
     */
    private volatile Socket socket;

    @Override
    public void beforeConnect(ConnectionParam connectionParam) {
        DeviceConnection connection = connectionParam.parser();
        this.host = connection.getDevice();
        // The port is carried in the baud-rate field of DeviceConnection.
        this.port = connection.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        Socket s = socket;
        socket = null;
        close(s);
    }

    @Override
    public void process() {
        // Copies are taken now, so the thread connects to the values set by the latest
        // beforeConnect even if the fields change later.
        final String host = this.host;
        final int port = this.port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(host, port);
            }
        }, TAG).start();
    }

    private void read(String host, int port) {
        Socket s = new Socket();
        try {
            // Blocks for up to 10,000 ms; a timeout, a refusal or an unresolvable host lands in
            // the catch.
            s.connect(new InetSocketAddress(host, port), 10 * 1000);
        } catch (Exception ex) {
            Log.e(TAG, "connect:" + ex.getMessage());
            close(s);
            onConnectFail();
            return;
        }
        // The socket is published only after connect succeeds, so send never writes to an
        // unconnected socket.
        socket = s;
        onConnect();
        try {
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 when the peer closes the stream, which ends the loop. Each chunk is
            // copied because the buffer is reused by the next read.
            while ((len = in.read(buffer)) > 0) {
                ByteWrapper byteWrapper = new ByteWrapper();
                byteWrapper.setBytes(Arrays.copyOf(buffer, len));
                onReceive(byteWrapper);
            }
        } catch (IOException ex) {
            // When afterDisConnect closed the socket, the field no longer holds s, and the
            // resulting exception is not reported as an error.
            if (socket == s) {
                onError("接收错误:" + ex.getMessage());
            }
        }
        // Closed by the peer or by a read error; a close from afterDisConnect reports nothing here.
        if (socket == s) {
            socket = null;
            close(s);
            onDisconnect();
        }
    }

    /**
     * Synchronized so that writes from different threads do not interleave on the stream. With no
     * connection, or for a wrapper that is not a ByteWrapper, nothing is sent and neither sendOk
     * nor sendFail is called.
     */
    @Override
    public synchronized void send(Wrapper wrapper) {
        Socket s = socket;
        if (s != null && wrapper instanceof ByteWrapper) {
            try {
                s.getOutputStream().write(((ByteWrapper) wrapper).getBytes());
                s.getOutputStream().flush();
                sendOk();
            } catch (IOException ex) {
                Log.e(TAG, "send:" + ex.getMessage());
                sendFail();
            }
        }
    }

    /**
     * Close errors are only logged and null is accepted, so callers can close in any state.
     */
    private static void close(Socket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "close:" + ex.getMessage());
        }
    }
}
