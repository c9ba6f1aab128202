/*
 * Runs a serial port on its own thread for a subclass that supplies the four event callbacks.
 * start sets the run flag and spawns a thread for run, which takes the port's streams, reports
 * onConnect and polls for input every 10 ms, passing each non-empty read to onReceive. send writes
 * on the caller's thread through the same output stream and does nothing until run has assigned
 * it. stop clears the flag, closes the streams and the port, and reports onDisconnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.serial;

import android.serialport.SerialPort;
import android.util.Log;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 串口收发器
 */
public abstract class SerialTransceiver implements Runnable {
    private static final String TAG = "SerialTransceiver";
    protected SerialPort serialPort;
    private InputStream in;
    private OutputStream out;

    private AtomicInteger error = new AtomicInteger(0);
    private static final int MAX_ERROR = 60;
    /**
     * Volatile so that the reader thread sees stop clearing it and leaves its loop.
     */
    private volatile boolean runFlag;

    public abstract void onConnect();

    public abstract void onError(String errMsg);

    public abstract void onReceive(byte[] content);

    public abstract void onDisconnect();

    public SerialTransceiver(SerialPort serialPort){
        this.serialPort = serialPort;
    }

    public void start(){
        this.runFlag = true;
        new Thread(this).start();
    }

    public void stop(){
        this.runFlag =false;
        try{
            if(in != null){
                in.close();
            }
            if(out != null){
                out.close();
            }
            if(serialPort != null){
                serialPort.close();
            }
            in = null;
            out = null;
            serialPort = null;
        }catch(Exception ex){
            onError("停止失败");
            return;
        }finally {
            // The finally block runs even after the catch returns, so onDisconnect is raised
            // whether or not closing succeeded, and a close failure raises onError first.
            onDisconnect();
        }
    }

    /**
     * 发送数据，连续失败超过上限时停止
     * @param bytes 待发送数据
     * @return 是否发送成功
     */
    public boolean send(byte[] bytes){
        boolean ret = false;
        // Before run assigns the output stream, and after stop nulls it, this returns false
        // without trying to write or counting an error.
        if(this.out != null){
            try{
                this.out.write(bytes);
                this.out.flush();
                Log.d(TAG,"发送:"+out.hashCode()+"-"+ ByteUtils.bytesToHex(bytes));
                ret = true;
            }catch(Exception ex){
                judgeError();
                Log.e(TAG,"send Exception:"+ex.getMessage());
            }
        }
        return ret;
    }

    private void judgeError(){
        // With MAX_ERROR at 60, failures 1 to 60 are only logged. The 61st makes incrementAndGet
        // return 61, which stops the port and sets the count back to zero.
        if(this.error.incrementAndGet() > MAX_ERROR){
            stop();
            this.error.set(0);
        }
    }

    @Override
    public void run() {
        // The streams are fetched on the reader thread, so send returns false until this point,
        // and onConnect fires right after, before any read.
        this.in = this.serialPort.getInputStream();
        this.out = this.serialPort.getOutputStream();
        onConnect();
        while(this.runFlag){
            try{
                Thread.sleep(10);
                // The buffer is sized to what is already waiting. With 0 bytes available the array
                // is empty, read returns 0 and nothing is delivered. With 12 available, a 12-byte
                // array is read and passed on.
                int available = in.available();
                byte[] content = new byte[available];
                int len = in.read(content);
                if(len > 0){
                    onReceive(content);
                    Log.d(TAG,"接收:"+in.hashCode()+"-"+ ByteUtils.bytesToHex(content));
                }
            }catch(Exception ex){
                // A read error on a running port (failed or unplugged) stops the port, which ends
                // the loop and reports the disconnect.
                onError("接收错误");
                // When runFlag is already false, stop has already run, so it is not called a
                // second time.
                if(this.runFlag){
                    stop();
                }
            }
        }

    }
}
