/*
 * Parses fixed seven-byte replies from an electric spreading device into dosage values. The
 * constructor registers the eight-byte CONNECT request with the base strategy and sets up a
 * smoothing queue. searchFrame finds a reply in a byte buffer by its 01 03 02 start and cuts seven
 * bytes from there. parserFrame checks the same start, turns bytes 3 and 4 into a big-endian
 * count, scales it to a dosage, filters it and hands the filtered value to the
 * ElectricParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;

/**
 * 电子抛洒的解析器
 * 请求：01 03 00 56 00 01 64 1A
 * 应答：
 * 	01			设备地址
 * 	03			功能码
 * 	02			字节数
 * 	xx xx		数据高位在前，低位在后，此值×300/10000 为剂量
 */
public class ElectricParser extends MultiSensorStrategy {
    private static final String TAG = "ElectricStrategy";
    private static final String REQUEST = "Request";
    //注册下发的指令
    private static final byte[] CONNECT = { 0x01, 0x03, 0x00, 0x56, 0x00, 0x01, 0x64, 0x1A};
    //01 03 02 01 E7 04 08
    private RecycleQueue electricQueue;
    /**
     * Scale factor: the dosage is count × 300 / 10000.
     */
    private static final float maxVoltage = 300;
    /**
     * Its absolute value is subtracted from every dosage; at 0 it changes nothing.
     */
    private static final float minVoltage = 0;

    public ElectricParser(String parserName, ElectricParserCallback callback) {
        super(parserName, callback);
        electricQueue=new RecycleQueue(5,3);
        //需要更新电子抛洒机的下发的startAddress 默认为0056
        ByteWrapper byteWrapper=new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        // The CONNECT bytes are stored in the base strategy under the key REQUEST.
        registerRequest(REQUEST,byteWrapper);
    }

    public boolean parserFrame(Wrapper wrapper){
        try {
            if(wrapper instanceof ByteWrapper){
                ElectricParserCallback callback = (ElectricParserCallback) getCallback();
                byte[] bytes = ((ByteWrapper) wrapper).getBytes();
                byte[] electricBytes = new byte[bytes.length];
                System.arraycopy(bytes,0,electricBytes,0,bytes.length);
                // Only a reply that starts 01 03 02 is parsed; any other start, or an array too
                // short to read bytes 0 to 4, ends in false.
                if (electricBytes[0] == 0x01 && electricBytes[1] == 0x03 && electricBytes[2] == 0x02) {
                    // The masks drop the sign extension of Java's signed bytes. With the sample
                    // reply 01 03 02 01 E7 04 08, high is 0x0100 and low is 0xE7 = 231, so the
                    // count is 487 and the dosage is 300 × 487 / 10000 = 14.61.
                    int dataHigh = (electricBytes[3]<<8)&0xFF00;
                    int dataLow = electricBytes[4]&0xFF;
                    int realElectric=dataHigh | dataLow;//数字
                    float dosage = maxVoltage * realElectric / 10000;
                    dosage = dosage - Math.abs(minVoltage);
                    float filtered = (float) electricQueue.autoFilter(dosage);
                    if (callback != null) {
                        callback.electricNotify(filtered);
                    }
                    return true;
                }else{
                    return false;
                }
            }
            return false;
        }catch (Exception e){
            Log.e(TAG, "传感器数据解析失败:"+e.getMessage());
            return false;
        }
    }

    //根据包头包尾取出希望得到的数据
    public byte[] searchFrame(byte[] bytes, int cursor){
        byte[] result=null;
        try {
            int headCursor = searchHeader(bytes,cursor);
            if(headCursor>=0){
                int endCursor = searchEnd(bytes,headCursor);
                if(endCursor>0){
                    int length=7;
                    result=new byte[length];
                    System.arraycopy(bytes,headCursor,result,0,length);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "searchFrame:"+e.getMessage() );
        }
        return result;
    }

    //包头每个协议有自己的定义
    private int searchHeader(byte[] bytes, int currIndex) {
        // Stopping two bytes before the end keeps i + 2 inside the array.
        for (int i = currIndex; i < bytes.length-2; i++) {
            if (bytes[i] == 0x01 && bytes[i + 1] == 0x03 && bytes[i + 2] == 0x02) {
                return i;
            }
        }
        return -1;
    }

    //帧长固定为7字节，例如 01 03 02 03 55 99 25
    private int searchEnd(byte[] bytes, int headCursor) {
        int totalLength=7;
        //数据不足
        if(headCursor+totalLength>bytes.length){
            return -1;
        }
        return headCursor + totalLength;
    }

}
