/*
 * start spawns a thread that runs run, which opens the socket streams, signals onConnect and reads
 * frames until stopped or the stream fails. send writes on the caller's thread and succeeds only
 * once run has opened the output stream.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.can;

import android.net.LocalSocket;

import java.io.DataInputStream;
import java.io.OutputStream;

/**
 * CAN收发器：在本地CAN服务的套接字上收发。收到的帧为8字节帧头（第3-6字节帧ID，第7字节数据长度）加数据
 */
public abstract class CanTransceiver implements Runnable {
    private LocalSocket socket;
    private DataInputStream in;
    private OutputStream out;
    /**
     * Volatile so the read loop and send see the change made by stop on another thread.
     */
    private volatile boolean runFlag;

    public abstract void onReceive(byte[] data);

    public abstract void onDisconnect();

    public abstract void onConnect();

    public abstract void onConnectFail();

    public abstract void sendFail();

    public abstract void sendOk();

    public abstract void onError(String log);

    public CanTransceiver(LocalSocket socket) {
        this.socket = socket;
    }

    public void start() {
        this.runFlag = true;
        new Thread(this).start();
    }

    public void stop() {
        // Clearing runFlag before closing the socket lets the read failure caused by the close end
        // the loop without an onError.
        this.runFlag = false;
        try {
            socket.close();
        } catch (Exception ex) {
            onError("停止失败:" + ex.getMessage());
        }
        onDisconnect();
    }

    public boolean send(byte[] data) {
        // Copies the field once because run assigns it on another thread; before run opens the
        // stream, send fails.
        OutputStream stream = out;
        if (!runFlag || stream == null) {
            sendFail();
            return false;
        }
        try {
            stream.write(data);
            stream.flush();
            sendOk();
            return true;
        } catch (Exception ex) {
            sendFail();
            return false;
        }
    }

    @Override
    public void run() {
        try {
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        } catch (Exception ex) {
            onConnectFail();
            return;
        }
        onConnect();
        while (runFlag) {
            try {
                byte[] header = new byte[8];
                in.readFully(header);
                // The length byte is signed and clamped to 0..64: 8 gives a 16-byte frame, while a
                // byte of 0x90 reads as -112 and gives 8 bytes.
                byte[] frame = new byte[8 + Math.max(0, Math.min(64, header[7]))];
                System.arraycopy(header, 0, frame, 0, 8);
                in.readFully(frame, 8, frame.length - 8);
                onReceive(frame);
            } catch (Exception ex) {
                if (runFlag) {
                    onError("接收错误:" + ex.getMessage());
                }
                break;
            }
        }
    }
}
