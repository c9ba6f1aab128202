/*
 * Exposes the SDK's operations as blocking calls that all run on one background thread. A public
 * method checks its arguments, packs them into a Message (obj, arg1 or a Bundle) and hands it to
 * invokeNativeMethodSync. That method posts the message to the RtcmService handler and waits on
 * the operation's RtcmLock for up to 30 seconds. The handler unpacks the message, calls the
 * matching JNIWrapper function, stores the return value in the lock's ret and wakes the caller;
 * answers that come later reach the caller's callback through wrapper objects built with
 * mCallbackHandler. init must create the worker before posting methods do more than return -4, and
 * a cleanup that returns 0 removes the worker again; three queries call JNIWrapper directly from
 * the caller's thread, and five methods only log and return -31.
 */
package com.melvelia.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvelia.sdk.configs.AccountInfo;
import com.melvelia.sdk.configs.LogConfig;
import com.melvelia.sdk.configs.OssConfig;
import com.melvelia.sdk.configs.SDKConfig;
import com.melvelia.sdk.configs.ServerInfo;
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
import com.melvelia.sdk.types.BdsFormat;
import com.melvelia.sdk.types.LogType;
import com.melvelia.sdk.util.LogUtil;
import com.melvelia.sdk.util.RuntimeUtil;

import java.util.Arrays;
import java.util.List;

/**
 * sdk manager
 */
public class RtcmSDKManager implements IRtcmSDKManager {

    /**
     * Message codes. Each value selects one case of RtcmService.handleMessage, and the public
     * method that posts it uses the same constant. The values must stay distinct because they are
     * all labels of one switch, and a repeated label does not compile. A code posted without a
     * matching case would be dropped by the default branch, and its caller would sit out the whole
     * timeout.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_AUTH = 1;
    private static final int MSG_START = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_SEND_GGA = 4;
    private static final int MSG_CLEAN_UP = 5;
    private static final int MSG_ACTIVATE = 6;
    private static final int MSG_SET_COORD = 7;
    private static final int MSG_GET_COORD = 8;
    private static final int MSG_AUDIT_DSK = 10;
    private static final int MSG_ENC_CONFIG = 11;
    private static final int MSG_UPLOAD_FILE = 12;
    private static final int MSG_START_PARAMS = 13;
    private static final int MSG_UPLOAD_GGA_CAP_ID = 14;
    private static final int MSG_RES_PACK = 15;
    private static final int MSG_STAR_X_CFG = 16;
    private static final int MSG_DEC_STAR_X_CFG = 17;
    private static final int MSG_UPDATE_CAPS_CFG = 22;
    private static final int MSG_GET_ONLINE_CAP_INFO = 23;
    private static final int MSG_QUERY_DEMO = 24;
    private static final int MSG_NOTIFY_DEMO_STARTUP = 25;
    private static final int MSG_ENCODE_SIDIFF_DATA = 26;
    private static final int MSG_UPDATE_LSSR_KEY = 27;
    private static final int MSG_UPDATE_LSSR_REG_CODE = 28;
    private static final int MSG_EPH_INFO = 29;
    private static final int MSG_GET_LSSR_BEAM = 30;
    private static final int MSG_GET_NSSR_COORD_EPOCH_CONFIG = 31;
    private static final int MSG_SET_NSSR_COORD_EPOCH_CONFIG = 32;
    private static final int MSG_GET_NOSR_COORD_EPOCH_CONFIG = 33;
    private static final int MSG_SET_NOSR_COORD_EPOCH_CONFIG = 34;
    private static final int MSG_GEOFENCE_QUERY = 35;
    private static final int MSG_DOWNLOAD_FILE = 36;
    private static final int MSG_QUERY_CAPABILITIES = 37;
    private static final int MSG_RESOLVE_TASK_SUBMIT = 38;
    private static final int MSG_RESOLVE_QUERY_TASK_STATUS = 39;
    private static final int MSG_RESOLVE_QUERY_TASK_RESULT = 40;
    private static final int MSG_QUERY_EXEC_STRATEGY = 41;
    private static final int MSG_RESUME_DSK = 42;
    private static final int MSG_GET_LSSR_BEAM2 = 43;

    /**
     * These codes share the numbering with the ones above, so any new code must avoid 19, 20 and
     * 21 as well as the values listed there.
     */
    private static final int MSG_APPLY_AE = 19;
    private static final int MSG_UPLOAD_OBS = 20;
    private static final int MSG_UPLOAD_RES_STATUS = 21;

    /**
     * Bundle keys for Parcelable arguments. The public method writes under one of these constants
     * and the handler reads with the same constant. If the two sides used different keys,
     * getParcelable would return null and the native call would get null in place of the request
     * object.
     */
    private static final String LSSR_BEAM2_REQUEST = "lssrBeam2Request";
    private static final String NSSR_COORD_EPOCH_CONFIG = "nssrCoordEpochConfig";
    private static final String NOSR_COORD_EPOCH_CONFIG = "nosrCoordEpochConfig";
    private static final String DOWNLOAD_FILE = "downloadFile";
    private static final String RESOLVE_TASK_SUBMIT = "resolveTaskSubmit";
    private static final String RESOLVE_QUERY_TASK_STATUS = "resolveQueryTaskStatus";
    private static final String RESOLVE_QUERY_TASK_RESULT = "resolveQueryTaskResult";

    /**
     * KEY_CONFIG carries the FileConfig for uploadFile. KEY_CAP_ID carries the capability id for
     * startWithParams, uploadGGAByCapId and getStarXConfig, which each post their own message
     * code, so reusing one key among them cannot mix their values.
     */
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CAP_ID = "capId";

    /**
     * Keys for the seed and the output buffer that decryptStarXConfig places in its Bundle and the
     * MSG_DEC_STAR_X_CFG case reads back.
     */
    private static final String RANDOM_SEED = "randomSeed";
    private static final String DEC_BUFFER = "decBuffer";

    /**
     * Handler bound to the worker thread's Looper. It is null before init and after a cleanup that
     * returned 0. Every posting method tests it and returns -4 when it is null, so this field is
     * the one marker of whether the manager is usable.
     */
    private Handler rtcmService;
    /**
     * Created in init from the Looper in SDKConfig, and passed to every callback wrapper the
     * handler builds. On a repeated init it is not replaced, because the block that sets it runs
     * only while rtcmService is null.
     */
    private Handler mCallbackHandler;
    /**
     * The thread whose Looper backs rtcmService. Every JNIWrapper call made through a message runs
     * on this one thread, one message at a time and in posting order, so the native calls never
     * overlap each other.
     */
    private HandlerThread workerThread;
    /**
     * The single instance, created lazily in getInstance and never cleared, not even by cleanup.
     */
    private static RtcmSDKManager sRtcmSDKManager;

    /**
     * One RtcmLock per operation. Each serves both as the monitor the caller waits on and as the
     * holder of ret that the worker fills in. Giving each operation its own lock means a notify
     * sent for one operation wakes only a caller of that operation.
     */
    private final RtcmLock initLock = new RtcmLock("init");
    private final RtcmLock authLock = new RtcmLock("auth");
    private final RtcmLock startLock = new RtcmLock("start");
    private final RtcmLock stopLock = new RtcmLock("stop");
    private final RtcmLock sendGgaLock = new RtcmLock("sendGga");
    private final RtcmLock cleanupLock = new RtcmLock("cleanup");
    private final RtcmLock activateLock = new RtcmLock("activate");
    private final RtcmLock setCoordLock = new RtcmLock("setcoord");
    private final RtcmLock getCoordLock = new RtcmLock("getcoord");
    private final RtcmLock auditDSKLock = new RtcmLock("auditDSK");
    private final RtcmLock encConfigLock = new RtcmLock("encConfig");
    private final RtcmLock uploadFileLock = new RtcmLock("fileUpload");
    private final RtcmLock startWithParamsLock = new RtcmLock("startWithParams");
    private final RtcmLock uploadGGALock = new RtcmLock("uploadGGA");
    private final RtcmLock requestEPHLock = new RtcmLock("requestEPH");
    private final RtcmLock resPackLock = new RtcmLock("resPack");
    private final RtcmLock starXCfgLock = new RtcmLock("starXCfg");
    private final RtcmLock decStarXCfgLock = new RtcmLock("decStarXCfg");
    private final RtcmLock registerDCLock = new RtcmLock("registerDC");
    private final RtcmLock applyAELock = new RtcmLock("applyAE");
    private final RtcmLock uploadOBSLock = new RtcmLock("uploadOBS");
    private final RtcmLock uploadResStatusLock = new RtcmLock("uploadResStatus");
    private final RtcmLock updateCapsCfgLock = new RtcmLock("updateCapsCfg");
    private final RtcmLock getOnlineCapInfoLock = new RtcmLock("getOnlineCapInfo");
    private final RtcmLock queryDemoLock = new RtcmLock("queryDemoLock");
    private final RtcmLock notifyDemoStartupLock = new RtcmLock("notifyDemoStartupLock");
    private final RtcmLock encodeSidiffDataLock = new RtcmLock("encodeSidiffDataLock");
    private final RtcmLock updateLssrKeyLock = new RtcmLock("updateLssrKeyLock");
    private final RtcmLock updateLssrRegCodeLock = new RtcmLock("updateLssrRegCodeLock");
    private final RtcmLock getLssrBeamLock = new RtcmLock("getLssrBeamLock");
    private final RtcmLock getLssrBeam2Lock = new RtcmLock("getLssrBeam2Lock");
    private final RtcmLock getNssrCoordEpochConfigLock = new RtcmLock("getNssrCoordEpochConfig");
    private final RtcmLock setNssrCoordEpochConfigLock = new RtcmLock("setNssrCoordEpochConfig");
    private final RtcmLock getNosrCoordEpochConfigLock = new RtcmLock("getNosrCoordEpochConfig");
    private final RtcmLock setNosrCoordEpochConfigLock = new RtcmLock("setNosrCoordEpochConfig");
    private final RtcmLock geofenceQueryLock = new RtcmLock("geofenceQueryLock");
    private final RtcmLock downloadFileLock = new RtcmLock("downloadFileLock");
    private final RtcmLock queryCapabilitiesLock = new RtcmLock("queryCapabilitiesLocks");
    private final RtcmLock resolveTaskSubLock = new RtcmLock("resolveTaskSubLock");
    private final RtcmLock resolveQueryTaskStatusLock = new RtcmLock("resolveQueryTaskStatusLock");
    private final RtcmLock resolveQueryTaskResultLock = new RtcmLock("resolveQueryTaskResultLock");
    private final RtcmLock queryExecStrategyLock = new RtcmLock("queryExecStrategyLock");
    private final RtcmLock resumeDSKLock = new RtcmLock("resumeDSKLock");

    /**
     * Private, so getInstance is the only way to get a manager. Debug logging is switched on
     * before anything else can run.
     */
    private RtcmSDKManager() {
        LogUtil.setDebugable(true);
    }

    /**
     * Synchronized, so two threads making the first call cannot each create an instance.
     * RuntimeUtil.setContext runs on every call, not only the first. A later call with another
     * context replaces the stored one and still returns the same manager. A null context throws
     * instead of returning an error code.
     */
    public static synchronized RtcmSDKManager getInstance(Context context) {
        if (context == null) {
            throw new RuntimeException("context must be not NULL");
        }
        RuntimeUtil.setContext(context);
        if (sRtcmSDKManager == null) {
            sRtcmSDKManager = new RtcmSDKManager();
        }
        return sRtcmSDKManager;
    }

    /**
     * Runs on workerThread and turns each posted message back into one JNIWrapper call. Every case
     * takes its operation's lock before it writes ret and calls notify(). That order keeps the
     * notify from arriving before the caller waits, as described in invokeNativeMethodSync.
     * Callback arguments arrive in msg.obj and are wrapped together with mCallbackHandler before
     * they are passed to the native side.
     */
    private class RtcmService extends Handler {
        public RtcmService(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    // msg.obj is the AccountInfo taken from SDKConfig and may be null; the code
                    // below maps null to -2 without calling the native layer.
                    AccountInfo accountInfo = (AccountInfo) msg.obj;
                    synchronized (initLock) {
                        // A config without account info is a bad argument (-2), as in the other calls.
                        initLock.ret = accountInfo == null ? -2 : JNIWrapper.initSDK(accountInfo.getKeyType().getValue(),
                                accountInfo.getKey(), accountInfo.getSecret(),accountInfo.getDeviceId(),accountInfo.getDeviceType());
                        initLock.notify();
                    }
                    break;
                case MSG_AUTH:
                    synchronized (authLock) {
                        authLock.ret = JNIWrapper.auth();
                        authLock.notify();
                    }
                    break;
                case MSG_START:
                    // obtainMessage boxed the int into an Integer in start; the cast unboxes it.
                    // MSG_STOP below reuses this variable, which the switch scope allows.
                    int capId = (int) msg.obj;
                    synchronized (startLock) {
                        startLock.ret = JNIWrapper.start(capId);
                        startLock.notify();
                    }
                    break;
                case MSG_STOP:
                    capId = (int) msg.obj;
                    synchronized (stopLock) {
                        stopLock.ret = JNIWrapper.stop(capId);
                        stopLock.notify();
                    }
                    break;
                case MSG_SEND_GGA:
                    String gga = (String) msg.obj;
                    synchronized (sendGgaLock) {
                        sendGgaLock.ret = JNIWrapper.sendGga(gga);
                        sendGgaLock.notify();
                    }
                    break;
                case MSG_CLEAN_UP:
                    synchronized (cleanupLock) {
                        cleanupLock.ret = JNIWrapper.cleanUpSDK();
                        cleanupLock.notify();
                    }
                    break;
                case MSG_ACTIVATE:
                    synchronized (activateLock) {
                        // The caps array comes from the Bundle key "caps", the same literal that
                        // activate writes. The callback comes from msg.obj.
                        int[] caps = msg.getData().getIntArray("caps");
                        activateLock.ret = JNIWrapper.activate(caps,
                                new RtcmSDKActivateCallback(mCallbackHandler,
                                        (IRtcmSDKActivateCallback) msg.obj));
                        activateLock.notify();
                    }
                    break;
                case MSG_SET_COORD:
                    synchronized (setCoordLock) {
                        // The coordinate system index is read from arg1 rather than from a Bundle,
                        // because setCoordSys stores it in that field directly.
                        setCoordLock.ret = JNIWrapper.setCoordSys(msg.arg1,
                                new RtcmSDKSetCoordCallback(mCallbackHandler,
                                        (IRtcmSDKSetCoordCallback) msg.obj));
                        setCoordLock.notify();
                    }
                    break;
                case MSG_GET_COORD:
                    synchronized (getCoordLock) {
                        getCoordLock.ret = JNIWrapper.getCoordSys(
                                new RtcmSDKGetCoordSysCallback(mCallbackHandler,
                                        (IRtcmSDKGetCoordSysCallback) msg.obj));
                        getCoordLock.notify();
                    }
                    break;
                case MSG_AUDIT_DSK:
                    synchronized (auditDSKLock) {
                        String name = msg.getData().getString("name");
                        String id = msg.getData().getString("id");
                        // The limits count bytes in the platform default charset, not characters.
                        // An id of 19 ASCII characters is 19 bytes and gets -2. On Android the
                        // default charset is UTF-8, so an id of 7 characters that take 3 bytes
                        // each is 21 bytes and also fails. The name may use up to 255 bytes. When
                        // a limit is exceeded the native call is skipped, but notify still runs,
                        // so the caller gets -2 at once instead of waiting for the timeout.
                        if (name.getBytes().length > 255 || id.getBytes().length > 18) {
                            auditDSKLock.ret = -2;
                        } else {
                            auditDSKLock.ret = JNIWrapper.auditDSK(name.getBytes(), id.getBytes(),
                                    new RtcmSDKAuditDSKCallback(mCallbackHandler,
                                            (IRtcmSDKAuditDSKCallback) msg.obj));
                        }
                        auditDSKLock.notify();
                    }
                    break;
                case MSG_ENC_CONFIG:
                    synchronized (encConfigLock) {
                        int type = msg.getData().getInt("type");
                        byte[] data = msg.getData().getByteArray("data");
                        // type and data go straight to JNIWrapper.sendCmd. data can be null here,
                        // because sendCmd checks only the callback, and a Bundle holds a null
                        // array without complaint.
                        encConfigLock.ret = JNIWrapper.sendCmd(type, data,
                                new RtcmSDKEncConfigCallback(mCallbackHandler,
                                        (IRtcmSDKEncConfigCallback) msg.obj));
                        encConfigLock.notify();
                    }
                    break;
                case MSG_UPLOAD_FILE:
                    synchronized (uploadFileLock) {
                        // The FileConfig was stored as a Parcelable under KEY_CONFIG. Its fields
                        // are spread into separate native arguments, followed by the wrapped
                        // upload callback.
                        FileConfig fileConfig = msg.getData().getParcelable(KEY_CONFIG);
                        uploadFileLock.ret = JNIWrapper.uploadFile(fileConfig.getName(), fileConfig.getSize(),
                                fileConfig.getType(), fileConfig.getBeginTime(), fileConfig.getEndTime(),
                                fileConfig.getFlag(), fileConfig.getFileKey(),
                                new RtcmSDKFileUploadCallback(mCallbackHandler,
                                        (IRtcmSDKFileUploadCallback) msg.obj));
                        uploadFileLock.notify();
                    }
                    break;
                case MSG_START_PARAMS:
                    synchronized (startWithParamsLock) {
                        int capId1 = msg.getData().getInt(KEY_CAP_ID);
                        // The capability id comes from the Bundle and params comes from msg.obj.
                        // params is not checked anywhere on the way, so it can reach the native
                        // call as null.
                        startWithParamsLock.ret = JNIWrapper.startWithParams(capId1, (StartCapParam) msg.obj);
                        startWithParamsLock.notify();
                    }
                    break;
                case MSG_UPLOAD_GGA_CAP_ID:
                    synchronized (uploadGGALock) {
                        int capId1 = msg.getData().getInt(KEY_CAP_ID);
                        // The GGA sentence travels in msg.obj and the capability id in the Bundle.
                        // uploadGGAByCapId has already rejected an empty string.
                        uploadGGALock.ret = JNIWrapper.uploadGGAByCapId(capId1, (String) msg.obj);
                        uploadGGALock.notify();
                    }
                    break;

                case MSG_RES_PACK:
                    synchronized (resPackLock) {
                        // These snake_case keys are string literals, not constants, and must match
                        // the ones queryResPackRequest writes character for character.
                        String ser_code = msg.getData().getString("ser_code");
                        String goods_code = msg.getData().getString("goods_code");
                        int page_num = msg.getData().getInt("page_num");
                        resPackLock.ret = JNIWrapper.queryResPackRequest(ser_code, goods_code, page_num,
                                new RtcmSDKQueryResPackCallback(mCallbackHandler,
                                        (IRtcmSDKQueryResPackCallback) msg.obj));
                        resPackLock.notify();
                    }
                    break;
                case MSG_STAR_X_CFG:
                    synchronized (starXCfgLock) {
                        int capIds = msg.getData().getInt(KEY_CAP_ID);
                        starXCfgLock.ret = JNIWrapper.getStarXConfig(capIds,
                                new RtcmSDKStarXConfigCallback(mCallbackHandler,
                                        (IRtcmSDKStarXConfigCallback) msg.obj));
                        starXCfgLock.notify();
                    }
                    break;
                case MSG_DEC_STAR_X_CFG:
                    synchronized (decStarXCfgLock) {
                        long seed = msg.getData().getLong(RANDOM_SEED);
                        byte[] decCfgBuffer = msg.getData().getByteArray(DEC_BUFFER);
                        // The buffer's own length is passed as the size argument.
                        // decryptStarXConfig has already rejected buffers shorter than 2048 bytes,
                        // so the size here is at least 2048.
                        decStarXCfgLock.ret = JNIWrapper.decryptStarXConfig((String) msg.obj, seed,
                                decCfgBuffer, decCfgBuffer.length);
                        decStarXCfgLock.notify();
                    }
                    break;
                case MSG_APPLY_AE:
                    synchronized (applyAELock) {
                        applyAELock.ret = JNIWrapper.applyAccuracyEnhancement(
                                new RtcmSDKApplyAECallback(mCallbackHandler,
                                        (IRtcmSDKApplyAECallback) msg.obj));
                        applyAELock.notify();
                    }
                    break;
                case MSG_UPLOAD_OBS:
                    synchronized (uploadOBSLock) {
                        uploadOBSLock.ret = JNIWrapper.uploadObservation((ObservationInfo) msg.obj);
                        uploadOBSLock.notify();
                    }
                    break;
                case MSG_UPLOAD_RES_STATUS:
                    synchronized (uploadResStatusLock) {
                        uploadResStatusLock.ret = JNIWrapper.uploadResolveStatus((ResolveStatusInfo) msg.obj);
                        uploadResStatusLock.notify();
                    }
                    break;
                case MSG_UPDATE_CAPS_CFG:
                    synchronized (updateCapsCfgLock) {
                        updateCapsCfgLock.ret = JNIWrapper.updateCapsConfig();
                        updateCapsCfgLock.notify();
                    }
                    break;
                case MSG_GET_ONLINE_CAP_INFO:
                    synchronized (getOnlineCapInfoLock) {
                        getOnlineCapInfoLock.ret = JNIWrapper.getOnlineCapInfo(new RtcmSDKGetOnlineCapInfoCallback(mCallbackHandler,
                                (IRtcmSDKGetOnlineCapInfoCallback) msg.obj));
                        getOnlineCapInfoLock.notify();
                    }
                    break;
                case MSG_QUERY_DEMO:
                    synchronized (queryDemoLock) {
                        queryDemoLock.ret = JNIWrapper.queryDemo(new RtcmSDKQueryDemoCallback(mCallbackHandler,
                                (IRtcmSDKQueryDemoCallback) msg.obj));
                        queryDemoLock.notify();
                    }
                    break;
                case MSG_NOTIFY_DEMO_STARTUP:
                    synchronized (notifyDemoStartupLock) {
                        notifyDemoStartupLock.ret = JNIWrapper.notifyDemoStartup(new RtcmSDKNotifyDemoStartupCallback(mCallbackHandler,
                                (IRtcmSDKNotifyDemoStartupCallback) msg.obj));
                        notifyDemoStartupLock.notify();
                    }
                    break;
                case MSG_ENCODE_SIDIFF_DATA:
                    synchronized (encodeSidiffDataLock) {
                        int dataType = msg.getData().getInt("dataType");
                        byte[] data = msg.getData().getByteArray("data");
                        // The output buffer arrives as msg.obj, and the input bytes and their type
                        // arrive in the Bundle. The native call gets all three.
                        encodeSidiffDataLock.ret = JNIWrapper.encodeSidiffData(dataType, data, (byte[]) msg.obj);
                        encodeSidiffDataLock.notify();
                    }
                    break;
                case MSG_UPDATE_LSSR_KEY:
                    synchronized (updateLssrKeyLock) {
                        updateLssrKeyLock.ret = JNIWrapper.updateOfflineLssrKey((String) msg.obj);
                        updateLssrKeyLock.notify();
                    }
                    break;
                case MSG_UPDATE_LSSR_REG_CODE:
                    synchronized (updateLssrRegCodeLock) {
                        String regCode = msg.getData().getString("regCode");
                        updateLssrRegCodeLock.ret = JNIWrapper.updateOfflineLssrRegCode(regCode, (UpdateLssrRegCodeResult)msg.obj);
                        updateLssrRegCodeLock.notify();
                    }
                    break;
                case MSG_EPH_INFO:
                    synchronized (requestEPHLock) {
                        // requestEPH boxed satSys into msg.obj; it is unboxed here before the
                        // native call.
                        int satSys = (int) msg.obj;
                        requestEPHLock.ret = JNIWrapper.requestEPH(satSys);
                        requestEPHLock.notify();
                    }
                    break;
                case MSG_GET_LSSR_BEAM:
                    synchronized (getLssrBeamLock) {
                        getLssrBeamLock.ret = JNIWrapper.lssrBeamRequest(new RtcmSDKGetLssrBeamCallback(mCallbackHandler,
                                (IRtcmSDKGetLssrBeamCallback) msg.obj));
                        getLssrBeamLock.notify();
                    }
                    break;
                case MSG_GET_NSSR_COORD_EPOCH_CONFIG:
                    synchronized (getNssrCoordEpochConfigLock) {
                        getNssrCoordEpochConfigLock.ret = JNIWrapper.getNssrCoordEpochConfig(
                                new RtcmSDKGetNssrEpochConfigCallback(mCallbackHandler, (IRtcmSDKGetNssrCoordEpochConfigCallback) msg.obj));
                        getNssrCoordEpochConfigLock.notify();
                    }
                    break;
                case MSG_SET_NSSR_COORD_EPOCH_CONFIG:
                    synchronized (setNssrCoordEpochConfigLock) {
                        NssrCoordEpochConfig nssrCoordEpochConfig = msg.getData().getParcelable(NSSR_COORD_EPOCH_CONFIG);
                        setNssrCoordEpochConfigLock.ret = JNIWrapper.setNssrCoordEpochConfig(nssrCoordEpochConfig,
                                new RtcmSDKSetNssrEpochConfigCallback(mCallbackHandler, (IRtcmSDKSetNssrCoordEpochConfigCallback) msg.obj));
                        setNssrCoordEpochConfigLock.notify();
                    }
                    break;
                case MSG_GET_NOSR_COORD_EPOCH_CONFIG:
                    synchronized (getNosrCoordEpochConfigLock) {
                        getNosrCoordEpochConfigLock.ret = JNIWrapper.getNosrCoordEpochConfig(
                                new RtcmSDKGetNosrEpochConfigCallback(mCallbackHandler, (IRtcmSDKGetNosrCoordEpochConfigCallback) msg.obj));
                        getNosrCoordEpochConfigLock.notify();
                    }
                    break;
                case MSG_SET_NOSR_COORD_EPOCH_CONFIG:
                    synchronized (setNosrCoordEpochConfigLock) {
                        NosrCoordEpochConfig nosrCoordEpochConfig = msg.getData().getParcelable(NOSR_COORD_EPOCH_CONFIG);
                        setNosrCoordEpochConfigLock.ret = JNIWrapper.setNosrCoordEpochConfig(nosrCoordEpochConfig,
                                new RtcmSDKSetNosrEpochConfigCallback(mCallbackHandler, (IRtcmSDKSetNosrCoordEpochConfigCallback) msg.obj));
                        setNosrCoordEpochConfigLock.notify();
                    }
                    break;
                case MSG_GEOFENCE_QUERY:
                    synchronized (geofenceQueryLock) {
                        geofenceQueryLock.ret = JNIWrapper.geofenceQuery(
                                new RtcmSDKGeoFenceCallback(mCallbackHandler, (IRtcmSDKGeoFenceCallback) msg.obj));
                        geofenceQueryLock.notify();
                    }
                    break;
                case MSG_DOWNLOAD_FILE:
                    synchronized (downloadFileLock) {
                        DownloadFileInfo downloadFileInfo = msg.getData().getParcelable(DOWNLOAD_FILE);
                        downloadFileLock.ret = JNIWrapper.downloadFile(downloadFileInfo,
                                new RtcmSDKDownloadFileCallback(mCallbackHandler, (IRtcmSDKDownloadFileCallback) msg.obj));
                        downloadFileLock.notify();
                    }
                    break;
                case MSG_QUERY_CAPABILITIES:
                    synchronized (queryCapabilitiesLock) {
                        queryCapabilitiesLock.ret = JNIWrapper.queryCapabilities(
                                new RtcmSDKQueryCapabilitiesCallback(mCallbackHandler, (IRtcmSDKQueryCapabilitiesCallback) msg.obj));
                        queryCapabilitiesLock.notify();
                    }
                    break;
                case MSG_RESOLVE_TASK_SUBMIT:
                    synchronized (resolveTaskSubLock) {
                        ResolveTaskSubInfo resolveTaskSubInfo = msg.getData().getParcelable(RESOLVE_TASK_SUBMIT);
                        resolveTaskSubLock.ret = JNIWrapper.resolveTaskSubmit(resolveTaskSubInfo,
                                new RtcmSDKResolveTaskSubCallback(mCallbackHandler, (IRtcmSDKResolveTaskSubCallback) msg.obj));
                        resolveTaskSubLock.notify();
                    }
                    break;
                case MSG_RESOLVE_QUERY_TASK_STATUS:
                    synchronized (resolveQueryTaskStatusLock) {
                        ResolveTaskQueryInfo resolveTaskQueryStatusInfo = msg.getData().getParcelable(RESOLVE_QUERY_TASK_STATUS);
                        resolveQueryTaskStatusLock.ret = JNIWrapper.resolveQueryTaskStatus(resolveTaskQueryStatusInfo,
                                new RtcmSDKResolveTaskStatusCallback(mCallbackHandler, (IRtcmSDKResolveTaskStatusCallback) msg.obj));
                        resolveQueryTaskStatusLock.notify();
                    }
                    break;
                case MSG_RESOLVE_QUERY_TASK_RESULT:
                    synchronized (resolveQueryTaskResultLock) {
                        ResolveTaskQueryInfo resolveTaskQueryResultInfo = msg.getData().getParcelable(RESOLVE_QUERY_TASK_RESULT);
                        resolveQueryTaskResultLock.ret = JNIWrapper.resolveQueryTaskResult(resolveTaskQueryResultInfo,
                                new RtcmSDKResolveTaskResultCallback(mCallbackHandler, (IRtcmSDKResolveTaskResultCallback) msg.obj));
                        resolveQueryTaskResultLock.notify();
                    }
                    break;
                case MSG_QUERY_EXEC_STRATEGY:
                    synchronized (queryExecStrategyLock) {
                        queryExecStrategyLock.ret = JNIWrapper.queryExecStrategy(
                                new RtcmSDKQueryExecStrategyCallback(mCallbackHandler, (IRtcmSDKQueryExecStrategyCallback) msg.obj));
                        queryExecStrategyLock.notify();
                    }
                    break;
                case MSG_RESUME_DSK:
                    synchronized (resumeDSKLock) {
                        resumeDSKLock.ret = JNIWrapper.resumeDSK(
                                new RtcmSDKResumeDSKCallback(mCallbackHandler,(IRtcmSDKResumeDSKCallback) msg.obj));
                        resumeDSKLock.notify();
                    }
                    break;
                case MSG_GET_LSSR_BEAM2:
                    synchronized (getLssrBeam2Lock) {
                        BeamRequest beamRequest = msg.getData().getParcelable(LSSR_BEAM2_REQUEST);
                        // The second beam request uses the same callback wrapper type as
                        // MSG_GET_LSSR_BEAM. It differs only in the BeamRequest read from the
                        // Bundle and in having its own lock.
                        getLssrBeam2Lock.ret = JNIWrapper.lssrBeam2Request(beamRequest,
                                new RtcmSDKGetLssrBeamCallback(mCallbackHandler, (IRtcmSDKGetLssrBeamCallback) msg.obj));
                        getLssrBeam2Lock.notify();
                    }
                    break;
                // An unknown code touches no lock and calls notify on nothing.
                default:
                    break;
            }
        }
    }

    /**
     * invoke native method sync.
     *
     * @param msg  msg send to worker
     * @param lock task lock
     * @return success(0) or failed reason
     */
    private synchronized int invokeNativeMethodSync(Message msg, RtcmLock lock) {
        // One call at a time: the worker runs the messages one by one anyway, and two callers
        // waiting on one lock could be woken for each other's call and read each other's ret.
        // The caller holds the lock while it posts the message and until wait() releases it. The
        // worker must take the same lock before it can write ret and call notify(). Because of
        // this, the notify cannot happen before the caller is waiting, and the wake-up is never
        // lost. If the message were sent outside this block, a fast worker could notify first, and
        // the caller would then sleep for the full timeout.
        synchronized (lock) {
            // -1 stays in ret unless the worker answers, so a call that is not answered in time is
            // reported as failed, not with the result of an earlier call.
            lock.ret = -1;
            rtcmService.sendMessage(msg);
            try {
                final int TIME_OUT = 30 * 1000;
                // 30 * 1000 = 30 000 ms. wait() also returns when this time passes without a
                // notify; the -1 written above is then returned.
                lock.wait(TIME_OUT);
            } catch (InterruptedException e) {
                // The log text mentions init for whichever operation was interrupted.
                LogUtil.e("Error on waiting init, e:" + e);
                // An interrupt is reported as -1, the same value as a timeout.
                lock.ret = -1;
                // The interrupt flag is set again so code further up the caller's stack can still
                // see it.
                Thread.currentThread().interrupt();
            }
            // ret is read while this thread holds the lock again. It holds the worker's value, or
            // -1 after a timeout or an interrupt.
            return lock.ret;
        }
    }

    /**
     * A fixed string that init also passes to setCallerInfo. The two literals have to be changed
     * together, or the reported version and the one given to the native layer will disagree.
     */
    @Override
    public final String getSDKVersion() {
        return "1.9.0";
    }

    /**
     * Sets up the native layer and the worker on the first call, then registers the callbacks and
     * runs MSG_INIT on every call. Settings are applied in a fixed order: log, server, OSS, BDS
     * format, DNS, public key. The first negative result is returned at once. Each such return
     * comes before the worker exists, so rtcmService stays null and the next init repeats the
     * whole block.
     */
    @Override
    public final int init(SDKConfig config) {
        LogUtil.i("invoke init");
        // A null config is thrown as a RuntimeException, while the other argument checks in this
        // class return -2.
        if (config == null) {
            throw new RuntimeException("SDK config can not be null.");
        }
        int ret = 0;
        // The block runs only while no worker exists. On a repeated init it is skipped, so new
        // log, server, OSS, DNS or Looper values in config have no effect, and only the callbacks
        // and the account step are applied again.
        if (rtcmService == null) {
            ServerInfo serverInfo = config.getServerInfo();
            OssConfig ossConfig = config.getOssConfig();
            BdsFormat bdsFormat = config.getBdsFormat();
            String dnsServer = config.getDnsServer();
            String startxPublicKey = config.getStarxPublicKey();
            LogConfig logConfig = config.getLogConfig();
            Looper looper = config.getLooper();
            // Created before any step that can fail, so a failed init still leaves a callback
            // handler in place. The next init replaces it, because rtcmService is still null then.
            mCallbackHandler = new Handler(looper);
            if (logConfig != null) {
                // The log settings reach the native side only when the log type is above NONE. The
                // file count may be 0 but the file size must be at least 1. For example, fileNum 0
                // with fileSize 1 passes, while fileNum 3 with fileSize 0 returns -2 before
                // anything native is called.
                if (logConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_NONE.getValue()) {
                    if (logConfig.getFileNum() < 0 || logConfig.getFileSize() <= 0) {
                        return -2;
                    }
                    ret = JNIWrapper.configLog(logConfig);
                    if (ret < 0) {
                        return ret;
                    }
                    // LogUtil takes the config only after the native side has accepted it, so a
                    // rejected config leaves the Java-side logging unchanged.
                    LogUtil.setLogConfig(logConfig);
                }
                LogUtil.i("invoke updateLogConfig, logConfig is " +
                        logConfig.toString());
            }
            if (serverInfo != null) {
                LogUtil.i("server info, open api host:" + serverInfo.getOpenApiHost() +
                        ",port:" + serverInfo.getOpenApiPort() +
                        ";oss host:" + serverInfo.getOssHost() +
                        ",port:" + serverInfo.getOssPort());
                // From here on, each optional setting is sent only when it is present, and a
                // negative native result stops init with that value.
                ret = JNIWrapper.setServerConfig(serverInfo.getOpenApiHost(),
                        serverInfo.getOpenApiPort(), serverInfo.getOssHost(), serverInfo.getOssPort());
                if (ret < 0) {
                    return ret;
                }
            }

            if (ossConfig != null) {
                LogUtil.i("oss config, heart interval:" + ossConfig.getHeartbeatInterval()
                        + ",retry interval:" + ossConfig.getRetryInterval());
                ret = JNIWrapper.setOssConfig(ossConfig.getHeartbeatInterval(), ossConfig.getRetryInterval());
                if (ret < 0) {
                    return ret;
                }
            }

            if (bdsFormat != null) {
                LogUtil.i("bds config:" + bdsFormat.getValue());
                ret = JNIWrapper.setBdsFormat(bdsFormat.getValue());
                if (ret < 0) {
                    return ret;
                }
            }

            if (dnsServer != null) {
                LogUtil.i("dns server:" + dnsServer);
                ret = JNIWrapper.setDnsServer(dnsServer);
                if (ret < 0) {
                    return ret;
                }
            }
            if (startxPublicKey !=null) {
                LogUtil.i("startx public key is :" + startxPublicKey);
                ret = JNIWrapper.configStarxPublibKey(startxPublicKey);
                if (ret < 0) {
                    return ret;
                }
            }
            //设置sdk类型
            JNIWrapper.setCallerInfo("QXWZ_AndroidSDK", "1.9.0");
            // The worker is created last, after every setting has succeeded, so a non-null
            // rtcmService means the whole block completed at least once.
            workerThread = new HandlerThread("rtcm_service"); //it is real thread that run initSDK nad so on
            workerThread.start();
            rtcmService = new RtcmService(workerThread.getLooper());
        }
        //注册SDK回调
        JNIWrapper.registerCallback(
                new RtcmSDKCallback(mCallbackHandler, config.getRtcmSDKCallback()));
        // The main callback is registered on every init, just above. The device callbacks are
        // registered only if at least one is given, and a missing one is passed as null rather
        // than wrapped.
        IRtcmSDKGetDevCallback devCallback = config.getDevCallback();
        IRtcmSDKDevStateCallback devStateCallback = config.getDevStateCallback();
        if (devCallback != null || devStateCallback != null) {
            JNIWrapper.registerDcCallback(devCallback == null ? null : new RtcmSDKGetDevCallback(mCallbackHandler, devCallback),
                    devStateCallback == null ? null : new RtcmSDKDevStateCallback(mCallbackHandler, devStateCallback));
        }
        // AccountInfo may be null. It is logged only when present, with the key but not the
        // secret. It is still posted as msg.obj, and the handler turns null into -2.
        AccountInfo accountInfo = config.getAccountInfo();
        if (accountInfo != null) {
            LogUtil.i("account info, key type:" + accountInfo.getKeyType().getValue() +
                    ",key:" + accountInfo.getKey() + ",dev id : " + accountInfo.getDeviceId()
                    + ",dev type : " + accountInfo.getDeviceType());
        }
        // rtcmService is non-null here. Either it already existed, or the block above created it,
        // and every early return in that block exits before this point.
        Message msg = rtcmService.obtainMessage(MSG_INIT, accountInfo);
        return invokeNativeMethodSync(msg, initLock);
    }

    /**
     * Returns -4 without posting when no worker exists. This is the same guard used by every
     * posting method below.
     */
    @Override
    public int auth() {
        LogUtil.i("invoke auth");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_AUTH);
            ret = invokeNativeMethodSync(msg, authLock);
        }
        return ret;
    }

    @Override
    public int activate(int[] caps, IRtcmSDKActivateCallback callback) {
        LogUtil.i("invoke activate");
        // The argument checks come before the worker check, so null arguments give -2 even before
        // init.
        if (caps == null || callback == null) {
            return -2;
        }
        LogUtil.i("caps:" + Arrays.toString(caps));
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_ACTIVATE, callback);
            Bundle bundle = new Bundle();
            bundle.putIntArray("caps", caps);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, activateLock);
        }
        return ret;
    }

    @Override
    public int setCoordSys(int coordSysIndex, IRtcmSDKSetCoordCallback callback) {
        LogUtil.i("invoke setCoordSys:" + coordSysIndex);
        if (callback == null) {
            return -2;
        }
        int ret = -4;
        if (rtcmService != null) {
            // The message is obtained without obj. arg1 and obj are then set by hand, and the
            // handler reads the same two fields.
            Message msg = rtcmService.obtainMessage(MSG_SET_COORD);
            msg.arg1 = coordSysIndex;
            msg.obj = callback;
            ret = invokeNativeMethodSync(msg, setCoordLock);
        }
        return ret;
    }

    @Override
    public int getCoordSys(IRtcmSDKGetCoordSysCallback callback) {
        LogUtil.i("invoke getCoordSys");
        if (callback == null) {
            return -2;
        }
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_COORD);
            msg.obj = callback;
            ret = invokeNativeMethodSync(msg, getCoordLock);
        }
        return ret;
    }

    /**
     * capId is boxed into msg.obj. No range check is done here; any int reaches the native start
     * unchanged, and stop below follows the same path.
     */
    @Override
    public int start(int capId) {
        LogUtil.i("invoke start, cap id:" + capId);
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_START, capId);
            ret = invokeNativeMethodSync(msg, startLock);
        }
        return ret;
    }

    @Override
    public int stop(int capId) {
        LogUtil.i("invoke stop, cap id:" + capId);
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_STOP, capId);
            ret = invokeNativeMethodSync(msg, stopLock);
        }
        return ret;
    }

    @Override
    public int sendGga(String gga) {
        LogUtil.i("invoke sendGga");
        int ret = -4;
        if (rtcmService != null) {
            // This check sits inside the worker check. An empty string therefore gives -4 before
            // init and -202 after it. TextUtils.isEmpty also treats null as empty.
            if (TextUtils.isEmpty(gga)) {
                return -202;
            }
            Message msg = rtcmService.obtainMessage(MSG_SEND_GGA, gga);
            ret = invokeNativeMethodSync(msg, sendGgaLock);
        }
        return ret;
    }

    /**
     * The worker is torn down only when the native cleanup returns 0. On any other value the
     * worker and the log config are kept, so cleanup can be called again.
     */
    @Override
    public int cleanup() {
        LogUtil.i("invoke cleanup");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_CLEAN_UP);
            ret = invokeNativeMethodSync(msg, cleanupLock);
            if (ret == 0) {
                // Any message still queued belongs to a call that already gave up waiting, because
                // invokeNativeMethodSync lets only one call post and wait at a time. Removing
                // those messages keeps them from running against a cleaned-up native layer.
                rtcmService.removeCallbacksAndMessages(null);
                workerThread.quit();
                // With rtcmService null, every posting method returns -4 until init builds a new
                // worker. The next init also runs its full setup block again. The singleton itself
                // stays.
                rtcmService = null;
                workerThread = null;
                LogUtil.clearLogConfig();
            }
        }
        return ret;
    }

    @Override
    public int auditDSK(String name, String id, IRtcmSDKAuditDSKCallback callback) {
        LogUtil.i("invoke auditDSK, name:" + name + ",id:" + id);
        // Only emptiness is checked here. The byte-length limits of 255 for the name and 18 for
        // the id are applied on the worker, where they also produce -2.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || callback == null) {
            return -2;
        }
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_AUDIT_DSK, callback);
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("id", id);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, auditDSKLock);
        }
        return ret;
    }

    /**
     * Calls the native layer on the caller's thread. It skips the worker and the 30-second wait,
     * and it has no -4 guard before init.
     */
    @Override
    public List<CapInfo> getCapsInfo() {
        LogUtil.i("invoke getCapsInfo");
        return JNIWrapper.getCapsInfo();
    }

    @Override
    public int sendCmd(int type, byte[] data, IRtcmSDKEncConfigCallback callback) {
        // The log line shows the data length only, and only when data is non-null.
        StringBuilder info = new StringBuilder("invoke sendCmd,type:" + type);
        if (data != null) {
            info.append(",data len:").append(data.length);
        }
        LogUtil.i(info.toString());
        if (callback == null) {
            return -2;
        }
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_ENC_CONFIG, callback);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, encConfigLock);
        }
        return ret;
    }

    @Override
    public int uploadFile(FileConfig config, IRtcmSDKFileUploadCallback callback) {
        // The config is checked before it is logged, so toString is never called on null.
        if (config == null || callback == null) {
            return -2;
        }
        LogUtil.i("invoke uploadFile, config:" + config.toString());
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_UPLOAD_FILE, callback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_CONFIG, config);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, uploadFileLock);
        }
        return ret;
    }

    /**
     * Runs on the caller's thread, not on the worker. Before init it returns a new Account that
     * carries error code -4, never null.
     */
    @Override
    public Account getAccount() {
        LogUtil.i("invoke getAccount");
        Account account;
        if (rtcmService == null) {
            account = new Account();
            account.setErrorCode(-4);
            return account;
        }
        return JNIWrapper.getAccount();
    }

    @Override
    public int startWithParams(int capId, StartCapParam params) {
        // params is not checked and may reach the native call as null. The capability id goes in
        // the Bundle because msg.obj already holds params.
        LogUtil.i("invoke startWithParams");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_START_PARAMS, params);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_CAP_ID, capId);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, startWithParamsLock);
        }
        return ret;
    }

    @Override
    public int uploadGGAByCapId(int capId, String gga) {
        // Unlike sendGga, the empty check comes first here, so an empty GGA gives -2 even before
        // init.
        if (TextUtils.isEmpty(gga)) {
            return -2;
        }
        LogUtil.i("invoke uploadGGAByCapId");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_UPLOAD_GGA_CAP_ID, gga);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_CAP_ID, capId);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, uploadGGALock);
        }
        return ret;
    }

    @Override
    public int requestEPH(int satSys) {
        LogUtil.i("invoke requestEPH");
        int ret = -4;
        if (rtcmService != null) {
            // satSys is boxed into msg.obj, and the handler unboxes it.
            Message msg = rtcmService.obtainMessage(MSG_EPH_INFO, satSys);
            ret = invokeNativeMethodSync(msg, requestEPHLock);
        }
        return ret;
    }

    @Override
    public int queryResPackRequest(String servCode, String goodsCode, int pageNum, IRtcmSDKQueryResPackCallback cb) {
        // These limits count characters, not bytes: at most 128 for the service code and 100 for
        // the goods code. servCode must not be empty, goodsCode must not be null.
        if (TextUtils.isEmpty(servCode) || servCode.length() > 128 || goodsCode == null
                || goodsCode.length() > 100 || cb == null) {
            return -2;
        }
        LogUtil.i("invoke queryResPackRequest");
        int ret = -4;
        if (rtcmService != null) {
            // pageNum is passed as given, with no range check. The callback rides in msg.obj and
            // the three query values ride in the Bundle.
            Message msg = rtcmService.obtainMessage(MSG_RES_PACK, cb);
            Bundle bundle = new Bundle();
            bundle.putString("ser_code", servCode);
            bundle.putString("goods_code", goodsCode);
            bundle.putInt("page_num", pageNum);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, resPackLock);
        }
        return ret;
    }

    @Override
    public int getStarXConfig(int capIds, IRtcmSDKStarXConfigCallback callback) {
        if (callback == null) {
            return -2;
        }
        LogUtil.i("invoke getStarXConfig");
        int ret = -4;
        if (rtcmService != null) {
            // capIds goes under KEY_CAP_ID. The handler tells it apart from the other users of
            // that key by the message code.
            Message msg = rtcmService.obtainMessage(MSG_STAR_X_CFG, callback);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_CAP_ID, capIds);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, starXCfgLock);
        }
        return ret;
    }

    @Override
    public int decryptStarXConfig(String encStr, long randomSeed, byte[] decCfgBuffer) {
        if (TextUtils.isEmpty(encStr) || decCfgBuffer == null) {
            return -2;
        }
        // The size check runs before the worker check. A 1024-byte buffer logs an error and
        // returns -2 even after init, while a buffer of 2048 bytes or more is posted.
        if (decCfgBuffer.length < 2048) {
            LogUtil.e("buffer is not enough, make sure buffer length >= 2048.");
            return -2;
        }
        LogUtil.i("invoke decryptStarXConfig, buffer length:" + decCfgBuffer.length);
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_DEC_STAR_X_CFG, encStr);
            Bundle bundle = new Bundle();
            bundle.putLong(RANDOM_SEED, randomSeed);
            bundle.putByteArray(DEC_BUFFER, decCfgBuffer);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, decStarXCfgLock);
        }
        return ret;
    }

    /**
     * Returns -31 at once, without checking the worker or the callback. uploadObservation,
     * uploadResolveStatus and the two offline LSSR updates below behave the same way.
     */
    @Override
    public int applyAccuracyEnhancement(IRtcmSDKApplyAECallback applyAECallback) {
        LogUtil.i("This version does not support this interface,please check.");
        return -31;
    }

    @Override
    public int uploadObservation(ObservationInfo info) {
        LogUtil.i("This version does not support this interface,please check.");
        return -31;
    }

    @Override
    public int uploadResolveStatus(ResolveStatusInfo resolveStatusInfo) {
        LogUtil.i("This version does not support this interface,please check.");
        return -31;
    }

    /**
     * This call has no callback, so the native return value is the only result the caller gets.
     */
    @Override
    public int updateCapsConfig() {
        LogUtil.i("invoke updateCapsConfig");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_UPDATE_CAPS_CFG);
            ret = invokeNativeMethodSync(msg, updateCapsCfgLock);
        }
        return ret;
    }

    @Override
    public int getOnlineCapInfo(IRtcmSDKGetOnlineCapInfoCallback getOnlineCapInfoCallback) {
        // Here and in the callback-only queries that follow, the null check comes before the
        // worker check. A missing callback therefore gives -2 even before init.
        if (getOnlineCapInfoCallback == null) {
            return -2;
        }
        LogUtil.i("invoke getOnlineCapInfo");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_ONLINE_CAP_INFO, getOnlineCapInfoCallback);
            ret = invokeNativeMethodSync(msg, getOnlineCapInfoLock);
        }
        return ret;
    }

    @Override
    public int queryDemo(IRtcmSDKQueryDemoCallback queryDemoCallback) {
        if (queryDemoCallback == null) {
            return -2;
        }
        LogUtil.i("invoke queryDemo");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_QUERY_DEMO, queryDemoCallback);
            ret = invokeNativeMethodSync(msg, queryDemoLock);
        }
        return ret;
    }

    @Override
    public int notifyDemoStartup(IRtcmSDKNotifyDemoStartupCallback notifyDemoStartupCallback) {
        if (notifyDemoStartupCallback == null) {
            return -2;
        }
        LogUtil.i("invoke notifyDemoStartup");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_NOTIFY_DEMO_STARTUP, notifyDemoStartupCallback);
            ret = invokeNativeMethodSync(msg, notifyDemoStartupLock);
        }
        return ret;
    }

    @Override
    public int encodeSidiffData(int dataType, byte[] data, byte[] encodedBuffer) {
        // Both arrays must be non-null. Their lengths are not compared here, and the output buffer
        // is handed over as msg.obj.
        if (data == null || encodedBuffer == null) {
            return -2;
        }
        LogUtil.i("invoke encodeSidiffData");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_ENCODE_SIDIFF_DATA, encodedBuffer);
            Bundle bundle = new Bundle();
            bundle.putInt("dataType", dataType);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, encodeSidiffDataLock);
        }
        return ret;
    }

    @Override
    public int updateOfflineLssrKey(String key) {
        LogUtil.i("This version does not support this interface,please check.");
        return -31;
    }

    @Override
    public int updateOfflineLssrRegCode(String regCode, UpdateLssrRegCodeResult result) {
        LogUtil.i("This version does not support this interface, please check.");
        return -31;
    }

    /**
     * A direct native call on the caller's thread with no worker guard, like getCapsInfo.
     */
    @Override
    public LssrCapInfo getLssrCapInfo() {
        LogUtil.i("invoke getLssrCapInfo");
        return JNIWrapper.getLssrCapInfo();
    }

    @Override
    public int lssrBeamRequest(IRtcmSDKGetLssrBeamCallback getLssrBeamCallback) {
        if (getLssrBeamCallback == null) {
            return -2;
        }
        LogUtil.i("invoke lssrBeamRequest");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_LSSR_BEAM, getLssrBeamCallback);
            ret = invokeNativeMethodSync(msg, getLssrBeamLock);
        }
        return ret;
    }

    @Override
    public int lssrBeam2Request(BeamRequest beamRequest, IRtcmSDKGetLssrBeamCallback getLssrBeamCallback) {
        // Both the BeamRequest and the callback are required. The request goes into the Bundle as
        // a Parcelable under LSSR_BEAM2_REQUEST.
        if (beamRequest == null || getLssrBeamCallback == null) {
            return -2;
        }
        LogUtil.i("invoke lssrBeam2Request");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_LSSR_BEAM2, getLssrBeamCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(LSSR_BEAM2_REQUEST, beamRequest);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, getLssrBeam2Lock);
        }
        return ret;
    }

    @Override
    public int getNssrCoordEpochConfig(IRtcmSDKGetNssrCoordEpochConfigCallback getNssrCoordEpochConfigCallback) {
        if (getNssrCoordEpochConfigCallback == null) {
            return -2;
        }
        LogUtil.i("invoke getNssrCoordEpochConfig");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_NSSR_COORD_EPOCH_CONFIG, getNssrCoordEpochConfigCallback);
            ret = invokeNativeMethodSync(msg, getNssrCoordEpochConfigLock);
        }
        return ret;
    }

    @Override
    public int setNssrCoordEpochConfig(NssrCoordEpochConfig nssrCoordEpochConfig,
                                       IRtcmSDKSetNssrCoordEpochConfigCallback setNssrCoordEpochConfigCallback) {
        // The config object travels as a Parcelable under NSSR_COORD_EPOCH_CONFIG. The handler
        // reads it back with that same key.
        if (nssrCoordEpochConfig == null || setNssrCoordEpochConfigCallback == null) {
            return -2;
        }
        LogUtil.i("invoke setNssrCoordEpochConfig");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_SET_NSSR_COORD_EPOCH_CONFIG, setNssrCoordEpochConfigCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(NSSR_COORD_EPOCH_CONFIG, nssrCoordEpochConfig);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, setNssrCoordEpochConfigLock);
        }
        return ret;
    }

    @Override
    public int setNosrCoordEpochConfig(NosrCoordEpochConfig nosrCoordEpochConfig,
                                       IRtcmSDKSetNosrCoordEpochConfigCallback setNosrCoordEpochConfigCallback) {
        // Mirrors the NSSR setter above, with its own key, message code and lock.
        if (nosrCoordEpochConfig == null || setNosrCoordEpochConfigCallback == null) {
            return -2;
        }
        LogUtil.i("invoke setNosrCoordEpochConfig");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_SET_NOSR_COORD_EPOCH_CONFIG, setNosrCoordEpochConfigCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(NOSR_COORD_EPOCH_CONFIG, nosrCoordEpochConfig);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, setNosrCoordEpochConfigLock);
        }
        return ret;
    }

    @Override
    public int getNosrCoordEpochConfig(IRtcmSDKGetNosrCoordEpochConfigCallback getNosrCoordEpochConfigCallback) {
        if (getNosrCoordEpochConfigCallback == null) {
            return -2;
        }
        LogUtil.i("invoke getNosrCoordEpochConfig");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GET_NOSR_COORD_EPOCH_CONFIG, getNosrCoordEpochConfigCallback);
            ret = invokeNativeMethodSync(msg, getNosrCoordEpochConfigLock);
        }
        return ret;
    }

    /**
     * Follows the same pattern as the other callback-only queries: the callback is required, the
     * call returns -4 before init, and the result is the native return value.
     */
    @Override
    public int geoGenceQuery(IRtcmSDKGeoFenceCallback geoFenceCallback) {
        if (geoFenceCallback == null) {
            return -2;
        }
        LogUtil.i("invoke geoGenceQuery");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_GEOFENCE_QUERY, geoFenceCallback);
            ret = invokeNativeMethodSync(msg, geofenceQueryLock);
        }
        return ret;
    }

    @Override
    public int downloadFile(DownloadFileInfo downloadFileInfo, IRtcmSDKDownloadFileCallback downloadFileCallback) {
        // The DownloadFileInfo travels as a Parcelable under DOWNLOAD_FILE, and the callback
        // travels in msg.obj.
        if (downloadFileInfo == null || downloadFileCallback == null) {
            return -2;
        }
        LogUtil.i("invoke downloadFile");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_DOWNLOAD_FILE, downloadFileCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DOWNLOAD_FILE, downloadFileInfo);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, downloadFileLock);
        }
        return ret;
    }

    @Override
    public int queryCapabilities(IRtcmSDKQueryCapabilitiesCallback queryCapabilitiesCallback) {
        if (queryCapabilitiesCallback == null) {
            return -2;
        }
        LogUtil.i("invoke queryCapabilities");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_QUERY_CAPABILITIES, queryCapabilitiesCallback);
            ret = invokeNativeMethodSync(msg, queryCapabilitiesLock);
        }
        return ret;
    }

    @Override
    public int resolveTaskSubmit(ResolveTaskSubInfo resolveTaskSubInfo, IRtcmSDKResolveTaskSubCallback resolveTaskSubCallback) {
        // The submit info goes under RESOLVE_TASK_SUBMIT. The handler passes it and the wrapped
        // callback to the native submit call.
        if (resolveTaskSubInfo == null || resolveTaskSubCallback == null) {
            return -2;
        }
        LogUtil.i("invoke resloveTaskSubmit");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_RESOLVE_TASK_SUBMIT, resolveTaskSubCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(RESOLVE_TASK_SUBMIT, resolveTaskSubInfo);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, resolveTaskSubLock);
        }
        return ret;
    }

    @Override
    public int resolveQueryTaskStatus(ResolveTaskQueryInfo resolveTaskQueryInfo, IRtcmSDKResolveTaskStatusCallback resolveTaskStatusCallback) {
        // Status and result queries take the same ResolveTaskQueryInfo type. They still use
        // different Bundle keys, message codes and locks, so each result goes to its own ret.
        if (resolveTaskQueryInfo == null || resolveTaskStatusCallback == null) {
            return -2;
        }
        LogUtil.i("invoke resolveQueryTaskStatus");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_RESOLVE_QUERY_TASK_STATUS, resolveTaskStatusCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(RESOLVE_QUERY_TASK_STATUS, resolveTaskQueryInfo);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, resolveQueryTaskStatusLock);
        }
        return ret;
    }

    @Override
    public int resolveQueryTaskResult(ResolveTaskQueryInfo resolveTaskQueryInfo, IRtcmSDKResolveTaskResultCallback resolveTaskResultCallback) {
        if (resolveTaskQueryInfo == null || resolveTaskResultCallback == null) {
            return -2;
        }
        LogUtil.i("invoke resolveQueryTaskResult");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_RESOLVE_QUERY_TASK_RESULT, resolveTaskResultCallback);
            Bundle bundle = new Bundle();
            bundle.putParcelable(RESOLVE_QUERY_TASK_RESULT, resolveTaskQueryInfo);
            msg.setData(bundle);
            ret = invokeNativeMethodSync(msg, resolveQueryTaskResultLock);
        }
        return ret;
    }

    @Override
    public int queryExecStrategy(IRtcmSDKQueryExecStrategyCallback queryExecStrategyCallback) {
        if (queryExecStrategyCallback == null) {
            return -2;
        }
        LogUtil.i("invoke queryExecStrategy");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_QUERY_EXEC_STRATEGY, queryExecStrategyCallback);
            ret = invokeNativeMethodSync(msg, queryExecStrategyLock);
        }
        return ret;
    }

    /**
     * Posts MSG_RESUME_DSK, and its handler passes only the wrapped callback to the native call.
     */
    @Override
    public int resumeDsk(IRtcmSDKResumeDSKCallback resumeDSKCallback) {
        if (resumeDSKCallback == null) {
            return -2;
        }
        LogUtil.i("invoke resumeDsk");
        int ret = -4;
        if (rtcmService != null) {
            Message msg = rtcmService.obtainMessage(MSG_RESUME_DSK, resumeDSKCallback);
            ret = invokeNativeMethodSync(msg, resumeDSKLock);
        }
        return ret;
    }
}
