/*
 * Connects a CAN bus, reached through a local socket in the reserved namespace, to the
 * TransChannel event model. beforeConnect must run first: it stores the numeric port and baud rate
 * in a CANInterface that send and the receive logging read later. process connects the socket and
 * starts a CanTransceiver whose callbacks forward events to this channel. afterDisConnect stops
 * the transceiver and drops it. Incoming packets are decoded into CanWrapper frames, and outgoing
 * CanWrapper frames are packed into a fixed 17-byte command buffer.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.can;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class CanChannel extends TransChannel {
    private static final String TAG = "CanChannel";
    private static final String SOCKET_NAME = "gnteksocket";
    private CanTransceiver transceiver;
    private CANInterface canInterface;

    public CanTransceiver getTransceiver() {
        return transceiver;
    }

    @Override
    public void process() {
        // CAN协议
        LocalSocket client = null;
        try {
            Log.d(TAG, "初始化延河CAN驱动成功");
            client = new LocalSocket();
            LocalSocketAddress address = new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);
            client.connect(address);
            transceiver = new CanTransceiver(client) {
                @Override
                public void onReceive(byte[] data) {
                    // Bytes 3 to 6 hold the id big-endian, and each shifted byte is masked so sign
                    // extension of negative bytes cannot spill into higher bits; bytes 00 00 01 23
                    // give id 0x123.
                    int canId = ((data[3] << 24) & 0xff000000) | ((data[4] << 16) & 0xff0000) | ((data[5] << 8) & 0xff00) | (data[6] & 0xff);
                    // Byte 7 is the payload length and the payload starts at byte 8, so a packet
                    // shorter than 8 plus dlc bytes makes arraycopy throw.
                    int dlc = data[7];
                    byte[] canData = new byte[dlc];
                    System.arraycopy(data, 8, canData, 0, dlc);
                    CanWrapper canFrame = new CanWrapper(7, canId, canData);
                    CanChannel.this.onReceive(canFrame);
                    // This logging reads canInterface, which is set only by beforeConnect.
                    Log.d(TAG, CanChannel.this.canInterface.toString() + "-" + canFrame.toString());
                }

                @Override
                public void onDisconnect() {
                    CanChannel.this.onDisconnect();
                }

                @Override
                public void onConnect() {
                    CanChannel.this.onConnect();
                }

                @Override
                public void onConnectFail() {
                    CanChannel.this.onConnectFail();
                }

                @Override
                public void sendFail() {
                    CanChannel.this.sendFail();
                }

                @Override
                public void sendOk() {
                    CanChannel.this.sendOk();
                }

                @Override
                public void onError(String log) {
                    CanChannel.this.onError(log);
                }
            };
            transceiver.start();
        } catch (Exception ex) {
            // A socket that was opened but failed to connect is closed, and the failure is
            // reported through onConnectFail instead of being thrown.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception ignored) {
                }
            }
            onConnectFail();
        }
    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection deviceConn = connection.parser();
        String canPort = deviceConn.getDevice(); // Can端口号 转成 int
        int baudrate = deviceConn.getBaudrate();
        canInterface = new CANInterface();
        // The device string must be a decimal integer, or parseInt throws NumberFormatException
        // out of beforeConnect.
        canInterface.setCanName(Integer.parseInt(canPort));
        canInterface.setBaudrate(baudrate);
    }

    @Override
    public void afterDisConnect() {
        // The null check makes repeated disconnects harmless, and clearing the field makes later
        // send calls report sendFail.
        if (transceiver != null) {
            transceiver.stop();
            transceiver = null;
        }
    }

    @Override
    public void send(Wrapper data) {
        if (transceiver != null) {
            if (data instanceof CanWrapper) {
                CanWrapper canFrame = (CanWrapper) data;
                // Layout: command, port, a four-byte big-endian id, dlc, extend flag, rtf flag,
                // then the payload from byte 9; with 17 bytes only 8 payload bytes fit, so a dlc
                // above 8 throws in arraycopy.
                byte[] buffer = new byte[17];
                buffer[0] = (byte) CANCmdEnum.SEND.getCmd();
                buffer[1] = (byte) canInterface.getCanName();
                buffer[2] = (byte) ((canFrame.getCanId() >> 24) & 0xff);
                buffer[3] = (byte) ((canFrame.getCanId() >> 16) & 0xff);
                buffer[4] = (byte) ((canFrame.getCanId() >> 8) & 0xff);
                buffer[5] = (byte) (canFrame.getCanId() & 0xff);
                buffer[6] = (byte) canFrame.getDlc();
                buffer[7] = (byte) canFrame.getExtend();
                buffer[8] = (byte) canFrame.getRtf();
                System.arraycopy(canFrame.getData(), 0, buffer, 9, canFrame.getDlc());
                transceiver.send(buffer);
            } else if (data instanceof ByteWrapper) {
                ByteWrapper target = (ByteWrapper) data;
                byte[] buffer = target.getBytes();
                transceiver.send(buffer);
            }
        } else {
            // Reached before process has created a transceiver or after afterDisConnect has
            // cleared it.
            sendFail();
        }
    }
}
