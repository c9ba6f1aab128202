/*
 * Drives a CAN port with fixed command messages: connected sends a baud-rate command and then a
 * start command, and afterStop sends a stop command. The port number and baud rate are read once
 * from the connection configuration in the constructor. Commands are sent only when padType is 0;
 * for any other pad type both methods do nothing. Each message is built as a byte array, wrapped
 * in a ByteWrapper and written with blockWrite, the baud-rate write being issued before the start
 * write.
 */
package com.tj.cn.baseframework.bus.sensor.base.caninit;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.Parser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.socket.can.CANCmdEnum;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;

/**
 * CAN初始化设备 启动后先根据连接配置设置CAN口的波特率，设置完成后再使能
 */
public class CanInitDevice extends SensorDevice {

    /************************************************************************************************************************************
     *********************************************************** 私有属性 *************************************************************
     ************************************************************************************************************************************/
    private static final String TAG = "CanInitDevice";

    /**
     * CAN口号
     */
    private int canName;

    /**
     * 波特率
     */
    private int baudrate;

    /**
     * Only the value 0 enables the CAN commands in connected and afterStop.
     */
    private int padType;

    /************************************************************************************************************************************
     ********************************************************** 构造，连接，关闭 ***********************************************************
     ************************************************************************************************************************************/
    public CanInitDevice(
            @NonNull String deviceKey,
            @NonNull AbsCommunication client,
            Parser parser,
            int padType
    ) {
        super(deviceKey, client, parser);

        // The device field of the parsed connection holds the CAN port number as text; parseInt
        // throws NumberFormatException if it is not a decimal integer, which aborts construction.
        DeviceConnection connection = getConnection().parser();
        canName = Integer.parseInt(connection.getDevice());
        baudrate = connection.getBaudrate();
        this.padType = padType;
    }

    @Override
    public void connected() {
        try {
            if (padType == 0) {
                // The baud rate is sent as its decimal ASCII digits, not as a binary integer: for
                // 500000 the digits are six bytes, so the message is 2 + 6 = 8 bytes, command byte
                // first, port byte second.
                byte[] baudrateDigits = Integer.toString(this.baudrate).getBytes();
                byte[] msg = new byte[baudrateDigits.length + 2];
                msg[0] = (byte) CANCmdEnum.BAUDRATE.getCmd();
                // The port number is cast to a single byte, so it must lie in 0 to 255 to reach
                // the port intact.
                msg[1] = (byte) this.canName;
                System.arraycopy(baudrateDigits, 0, msg, 2, baudrateDigits.length);
                ByteWrapper wrapper1 = new ByteWrapper();
                wrapper1.setBytes(msg);
                this.blockWrite(wrapper1);

                Log.e(TAG, "设置" + this.canName + "波特率为" + this.baudrate);

                // The start message carries only the command byte and the port, and is written
                // after the baud-rate message.
                byte[] msg2 = {(byte) CANCmdEnum.START.getCmd(), (byte) this.canName};
                ByteWrapper wrapper2 = new ByteWrapper();
                wrapper2.setBytes(msg2);
                this.blockWrite(wrapper2);

                Log.e(TAG, "打开" + this.canName);
            }
        } catch (Exception e) {
            // An exception from either write ends up here and is only logged, so a failed
            // baud-rate write also skips the start command while connected still returns normally.
            Log.e(TAG, "connect:" + e.getMessage());
        }
    }

    @Override
    public void afterStop() {
        // There is no try/catch here, so an exception from blockWrite reaches the caller of
        // afterStop.
        if (padType == 0) {
            byte[] msg = {(byte) CANCmdEnum.STOP.getCmd(), (byte) this.canName};
            ByteWrapper wrapper = new ByteWrapper();
            wrapper.setBytes(msg);
            this.blockWrite(wrapper);
        }
    }

}
