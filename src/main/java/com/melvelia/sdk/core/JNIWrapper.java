package com.melvelia.sdk.core;

import com.melvelia.sdk.configs.LogConfig;
import com.melvelia.sdk.core.wrapper.RtcmSDKActivateCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKApplyAECallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKAuditDSKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKDevStateCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKDownloadFileCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKEncConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKFileUploadCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGeoFenceCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetCoordSysCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetDevCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetLssrBeamCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetNosrEpochConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetNssrEpochConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetOnlineCapInfoCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKNotifyDemoStartupCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKQueryCapabilitiesCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKQueryDemoCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKQueryExecStrategyCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKQueryResPackCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKResolveTaskResultCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKResolveTaskStatusCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKResolveTaskSubCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKResumeDSKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKSetCoordCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKSetNosrEpochConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKSetNssrEpochConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKStarXConfigCallback;
import com.melvelia.sdk.model.BeamRequest;
import com.melvelia.sdk.model.DownloadFileInfo;
import com.melvelia.sdk.model.LssrCapInfo;
import com.melvelia.sdk.model.NosrCoordEpochConfig;
import com.melvelia.sdk.model.NssrCoordEpochConfig;
import com.melvelia.sdk.model.ResolveTaskQueryInfo;
import com.melvelia.sdk.model.ResolveTaskSubInfo;

import java.util.List;

/**
 * @Description: This class corresponds to the functions in jni and can't be modified casually.
 */

public class JNIWrapper {

    static {
        // Runs once, when the class is first initialized; the name maps to libsdk_core_jni.so. If
        // loading fails, class initialization fails and every later use of JNIWrapper throws too.
        System.loadLibrary("sdk_core_jni");
    }

    /**
     * SDK init.
     * @param sdkMode SDK mode.
     * @param key This value should be settled by user.
     * @param secret This value should be settled by user and could not be disclosed.
     * @param deviceId Device id.
     * @param deviceType Device type.
     */
    public static native int initSDK(int sdkMode,
                                     String key,
                                     String secret,
                                     String deviceId,
                                     String deviceType);

    /**
     * Clean SDK
     */
    public static native int cleanUpSDK();

    /**
     * Set caller info
     * @param type general type
     * @param version version of caller
     */
    public static native int setCallerInfo(String type, String version);

    /**
     * OSS service configuration
     * @param heartbeatInterval
     * @param retryInterval
     */
    public static native int setOssConfig(int heartbeatInterval, int retryInterval);

    /**
     * Set server configuration
     */
    public static native int setServerConfig(String openApiHost, int openApiPort, String ossHost, int ossPort);

    /**
     * Set Beidou format
     * @param bdsFormat
     */
    public static native int setBdsFormat(int bdsFormat);

    /**
     * Set DNS server address
     * @param url
     */
    public static native int setDnsServer(String url);

    /**
     * set StarX public key
     * @param key StarX public key
     */
    public static native int configStarxPublibKey(String key);

    /**
     * register callback
     * @param clientCallback
     */
    public static native void registerCallback(RtcmSDKCallback clientCallback);

    /**
     * authentication for key
     */
    public static native int auth();

    /**
     * Get SDK base account info
     * @return account information of customer
     */
    public static native Account getAccount();

    /**
     * 文件上传
     * @param localPath 上传源文件绝对路径。
     * @param ossProjectName OSS Group。
     * @param uploadtype 上传类型。
     * @param remoteName 远程文件地址，OSS中的文件地址。
     * @param bucket OSS Bucket地址。
     * @param type
     * @param metadata 补充信息
     */
    public static native int uploadFile(String localPath,
                                        int ossProjectName,
                                        String uploadtype,
                                        String remoteName,
                                        String bucket,
                                        int type,
                                        String metadata,
                                        RtcmSDKFileUploadCallback fileUploadCallback);

    /**
     * 设置坐标系
     * @param type 坐标系
     */
    public static native int setCoordSys(int type, RtcmSDKSetCoordCallback callback);

    /**
     * 获取坐标系
     */
    public static native int getCoordSys(RtcmSDKGetCoordSysCallback coordSysCallback);

    /**
     * 查询拥有能力列表
     */
    public static native int queryCapabilities(RtcmSDKQueryCapabilitiesCallback queryCapabilitiesCallback);

    /**
     * 获取初始化SDK时的能力列表
     * @return {@link CapInfo}
     */
    public static native List<CapInfo> getCapsInfo();

    /**
     * 激活 SDK 能力
     * @param caps 需要激活的能力ID
     */
    public static native int activate(int[] caps, RtcmSDKActivateCallback callback);

    /**
     * start 能力
     * @param capId 需要启动的能力ID
     */
    public static native int start(int capId);

    /**
     * 带参数 start 能力
     * @param capId 需要启动的能力ID
     */
    public static native int startWithParams(int capId, StartCapParam param);

    /**
     * stop 能力
     * @param cap 需要停止的能力ID
     */
    public static native int stop(int cap);

    /**
     * 审核 DSK
     * @param name
     * @param id
     */
    public static native int auditDSK(byte[] name, byte[] id, RtcmSDKAuditDSKCallback auditDSKCallback);

    /**
     * 恢复 DSK
     */
    public static native int resumeDSK(RtcmSDKResumeDSKCallback callback);

    /**
     * Unlike the manager's three-argument method, this takes the buffer length separately as
     * srclen. Native code cannot resize a Java array, so srcbuf must be allocated by the caller
     * beforehand.
     */
    public static native int decryptStarXConfig(String encStr, long randomSeed, byte[] srcbuf, int srclen);

    public static native int getStarXConfig(int configType, RtcmSDKStarXConfigCallback callback);

    public static native int updateCapsConfig();

    /**
     * 发送接收机配置命令
     */
    public static native int sendCmd(int cmdtype, byte[] value, RtcmSDKEncConfigCallback encConfigCallback);

    public static native String getSDKVersion();

    public static native int notifyDemoStartup(RtcmSDKNotifyDemoStartupCallback callback);

    public static native int queryDemo(RtcmSDKQueryDemoCallback callback);

    /**
     * 上传观测数据
     * @param observationInfo
     */
    public static native int uploadObservation(ObservationInfo observationInfo);

    /**
     * 上传GGA
     *
     * @param capID
     * @param ggaData
     */
    public static native int uploadGGAByCapId(int capID, String ggaData);

    /**
     * EDA查询执行策略
     *
     * @param callback
     */
    public static native int queryExecStrategy(RtcmSDKQueryExecStrategyCallback callback);

    /**
     * Takes no capability id, unlike uploadGGAByCapId above.
     */
    public static native int sendGga(String ggaData);

    /**
     * EPH上报开关
     *
     * @param satSys
     */
    public static native int requestEPH(int satSys);

    /**
     * IOT queryResPackRequest，查询资源包
     *
     * @param servCode
     * @param goodsCode
     * @param pageNum
     * @param callback
     */
    public static native int queryResPackRequest(String servCode, String goodsCode, int pageNum, RtcmSDKQueryResPackCallback callback);

    /**
     * Unlike the resolve task calls that follow, this takes no callback; its only result is the
     * returned int.
     */
    public static native int uploadResolveStatus(ResolveStatusInfo resolveStatusInfo);

    public static native int resolveTaskSubmit(ResolveTaskSubInfo resolveTaskSubInfo, RtcmSDKResolveTaskSubCallback callback);

    public static native int resolveQueryTaskStatus(ResolveTaskQueryInfo resolveTaskQueryInfo, RtcmSDKResolveTaskStatusCallback callback);

    public static native int resolveQueryTaskResult(ResolveTaskQueryInfo resolveTaskQueryInfo, RtcmSDKResolveTaskResultCallback callback);

    /**
     * The native name is geofenceQuery while the manager method is geoGenceQuery. JNI binds by
     * class, method name and parameter types, so renaming either this method or this class breaks
     * the link at call time.
     */
    public static native int geofenceQuery(RtcmSDKGeoFenceCallback callback);

    public static native int lssrBeamRequest(RtcmSDKGetLssrBeamCallback callback);

    public static native int lssrBeam2Request(BeamRequest beamRequest, RtcmSDKGetLssrBeamCallback callback);

    public static native int updateOfflineLssrKey(String key);

    public static native int updateOfflineLssrRegCode(String regCode, UpdateLssrRegCodeResult result);

    public static native int setNosrCoordEpochConfig(NosrCoordEpochConfig config, RtcmSDKSetNosrEpochConfigCallback callback);

    public static native int getNosrCoordEpochConfig(RtcmSDKGetNosrEpochConfigCallback callback);

    public static native int setNssrCoordEpochConfig(NssrCoordEpochConfig config, RtcmSDKSetNssrEpochConfigCallback callback);

    public static native int getNssrCoordEpochConfig(RtcmSDKGetNssrEpochConfigCallback callback);

    public static native LssrCapInfo getLssrCapInfo();

    public static native int applyAccuracyEnhancement(RtcmSDKApplyAECallback callback);

    public static native int getOnlineCapInfo(RtcmSDKGetOnlineCapInfoCallback callback);

    public static native int downloadFile(DownloadFileInfo downloadFileInfo,
                                          RtcmSDKDownloadFileCallback downloadFileCallback);

    /**
     * Native code cannot change a Java array's length, so encoded must be allocated by the caller
     * before the call.
     */
    public static native int encodeSidiffData(int referenceStationId, byte[] sidiffVec, byte[] encoded);

    public static native String getBuildInfo();

    public static native int registerDcCallback(RtcmSDKGetDevCallback devCallback,
                                                RtcmSDKDevStateCallback devStateCallback);

    /**
     * The parameter type is part of the JNI signature, so renaming LogConfig or moving it to
     * another package breaks this binding.
     */
    public static native int configLog(LogConfig logConfig);
}
