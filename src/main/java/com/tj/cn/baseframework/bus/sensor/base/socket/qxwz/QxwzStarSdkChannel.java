/*
 * Feeds correction data from an RTCM SDK into a TransChannel and sends GGA sentences back to the
 * SDK. The constructor takes the SDK manager singleton, and beforeConnect stores the SdkCorsParam,
 * which process then turns into account and server settings before calling init and auth.
 * Connection status arrives asynchronously: onAuth with code 201 starts the stream on handle 1 and
 * raises onConnect, while any other code raises onConnectFail. Each onData chunk is wrapped in a
 * ByteWrapper and passed to onReceive. send forwards ByteWrapper contents as a GGA string, and
 * afterDisConnect stops handle 1 and cleans the SDK up.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.qxwz;

import android.util.Log;

import com.melvelia.sdk.configs.AccountInfo;
import com.melvelia.sdk.configs.SDKConfig;
import com.melvelia.sdk.configs.ServerInfo;
import com.melvelia.sdk.core.CapInfo;
import com.melvelia.sdk.core.DeviceInfo;
import com.melvelia.sdk.core.DeviceStateInfo;
import com.melvelia.sdk.core.IRtcmSDKCallback;
import com.melvelia.sdk.core.IRtcmSDKDevStateCallback;
import com.melvelia.sdk.core.IRtcmSDKGetDevCallback;
import com.melvelia.sdk.core.RtcmSDKManager;
import com.melvelia.sdk.types.KeyType;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QxwzStarSdkChannel extends TransChannel {
    private static final String TAG = "QxwzStarSdkChannel";
    /**
     * Obtained once in the constructor through getInstance and never reassigned, so
     * afterDisConnect and a later process work on the same manager.
     */
    private RtcmSDKManager transceiver;
    private  AtomicBoolean isAuth = new AtomicBoolean(false);
    /**
     * Set to true once init has returned in process, whatever value init returned.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    private SdkCorsParam mCorsParams;

    private String hostIP;
    private int port;
    private String ak;
    private String as;
    private String deviceId;
    private int authtype ;
    private String mountpoint;
    public RtcmSDKManager getTransceiver(){
        return transceiver;
    }
    public QxwzStarSdkChannel(){
        transceiver = RtcmSDKManager.getInstance(BaseContext.getAppContext());
    }
    @Override
    public void beforeConnect(ConnectionParam connectionParam) {
        // Cast without a check, so any other ConnectionParam throws ClassCastException here.
        mCorsParams = (SdkCorsParam)connectionParam;
    }

    @Override
    public void afterDisConnect() {
        if(this.transceiver != null){
            // Stops the stream on the same handle 1 that onAuth starts, then releases the SDK. The
            // manager field is kept, not nulled, so a later process can call init on it again.
            this.transceiver.stop(1);
            this.transceiver.cleanup();
        }
    }

    @Override
    public void process() {
        try{
            // The parsed DeviceConnection's device and baudrate fields are reused as the OpenAPI
            // host and port. The key, secret, serial number, mount point and type come from
            // SdkCorsParam itself.
            DeviceConnection connection = mCorsParams.parser();
            hostIP = connection.getDevice();
            port = connection.getBaudrate();
            ak = mCorsParams.getAk();
            as = mCorsParams.getAs();
            deviceId = mCorsParams.getSn();
            mountpoint = mCorsParams.getMountpoint();
            authtype = mCorsParams.getType();
            SDKConfig.Builder sdkConfig = SDKConfig.builder()
                    .setDevCallback(new IRtcmSDKGetDevCallback() {
                        // The device list and device state callbacks have empty bodies, so those
                        // events are dropped.
                        @Override
                        public void onGetDev(DeviceInfo info) { }
                    })
                    .setDevStateCallback(new IRtcmSDKDevStateCallback() {
                        @Override
                        public void onDevState(DeviceStateInfo deviceStateInfo) { }
                    })
                    .setRtcmSDKCallback(new IRtcmSDKCallback() {
                        @Override
                        public void onData(int handle, byte[] data) {
                            // Each chunk is hex-logged and then delivered as it came, with no
                            // merging or splitting before onReceive.
                            Log.d(TAG,"onData:"+ ByteUtils.bytesToHex(data));
                            ByteWrapper byteWrapper = new ByteWrapper();
                            byteWrapper.setBytes(data);
                            QxwzStarSdkChannel.this.onReceive(byteWrapper);

                        }

                        @Override
                        public void onStatus(int status) {
                            LogToFile.d(TAG,"status:"+status);

                        }

                        @Override
                        public void onAuth(int code, List<CapInfo> info) {
                            LogToFile.d(TAG,"onAuth:"+code+":"+ info.size());
                            // Only code 201 counts as authenticated. Streaming starts on handle 1
                            // before onConnect, so data can begin to arrive as soon as listeners
                            // learn of the connection.
                            switch(code){
                                // 鉴权成功
                                case 201:{
                                    transceiver.start(1);
                                    QxwzStarSdkChannel.this.onConnect();
                                    break;
                                }
                                default:{
                                    QxwzStarSdkChannel.this.onConnectFail();
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onStart(int type, int code) {
                            LogToFile.d(TAG,"onStart:"+type+":"+code);
                        }

                        @Override
                        public void onCapStatus(int code, int capId) {
                            LogToFile.d(TAG,"onCapStatus:"+code+":"+capId);
                        }
                    })
                    .setAccountInfo(AccountInfo.builder()
                            .setKeyType(KeyType.QXWZ_SDK_KEY_TYPE_AK)
                            .setKey(this.ak)
                            .setSecret(this.as)
                            .setDeviceId(this.deviceId)
                            .setDeviceType(String.valueOf(this.authtype))
                            .build()
                    )
                    .setServerInfo(ServerInfo.builder()
                            .setOpenApiHost(this.hostIP)
                            .setOpenApiPort(this.port)
                            .setOssHost("oss.melvelia.com")
                            .setOssPort(8007)
                            .build());

            //初始化sdk
            int state = transceiver.init(sdkConfig.build());
            // The return values of init and auth are only logged. Success or refusal is reported
            // asynchronously through onAuth.
            isInit.set(true);
            //鉴权
            int auth = transceiver.auth();
            // Both return values are only logged here, and nothing branches on them.
            Log.d(TAG,state+" - "+auth);
        }catch(Exception ex){
            Log.e(TAG,"连接失败:"+ex.getMessage());
            // onConnectFail is raised here for exceptions thrown during setup, and by onAuth for a
            // refused authentication.
            onConnectFail();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        if(this.transceiver != null && wrapper instanceof ByteWrapper){
            try{
                ByteWrapper byteWrapper = (ByteWrapper)wrapper;
                String gga = new String(byteWrapper.getBytes(), "UTF-8");
                // The bytes are decoded as UTF-8 to form the GGA text. Exceptions are only logged,
                // with no onError, and wrappers other than ByteWrapper are ignored.
                transceiver.sendGga(gga);
            }catch(Exception ex){
                Log.e(TAG,""+ex.getMessage());
            }
        }
    }
}
