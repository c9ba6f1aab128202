package com.melvelia.sdk.core;

import com.melvelia.sdk.configs.SDKConfig;
import com.melvelia.sdk.model.BeamRequest;
import com.melvelia.sdk.model.DownloadFileInfo;
import com.melvelia.sdk.model.LssrCapInfo;
import com.melvelia.sdk.model.NosrCoordEpochConfig;
import com.melvelia.sdk.model.NssrCoordEpochConfig;
import com.melvelia.sdk.model.ResolveTaskQueryInfo;
import com.melvelia.sdk.model.ResolveTaskSubInfo;

import java.util.List;

/**
 * @Description: All functions of SDK.
 */

public interface IRtcmSDKManager {

    /**
     * Init SDK.
     *
     * @param sdkConfig
     * @return {@link QxwzResult}
     */
    int init(final SDKConfig sdkConfig);

    /**
     * SDK authentication.
     *
     * @return {@link QxwzResult}
     */
    int auth();

    /**
     * Get SDK account.
     *
     * @return {@link Account}
     */
    Account getAccount();

    /**
     * Upload file.
     *
     * @param fileConfig     {@link FileConfig}
     * @param uploadCallback {@link IRtcmSDKFileUploadCallback}
     * @return {@link QxwzResult}
     */
    int uploadFile(FileConfig fileConfig, IRtcmSDKFileUploadCallback uploadCallback);

    /**
     * Set coordinate system.
     *
     * @param coordSys
     * @param setCoordCallback {@link IRtcmSDKSetCoordCallback}
     * @return {@link QxwzResult}
     */
    int setCoordSys(int coordSys, IRtcmSDKSetCoordCallback setCoordCallback);

    /**
     * Get coordinate system.
     *
     * @param getCoordSysCallback {@link IRtcmSDKGetCoordSysCallback}
     * @return {@link QxwzResult}
     */
    int getCoordSys(IRtcmSDKGetCoordSysCallback getCoordSysCallback);

    /**
     * Query capabilities.
     *
     * @param queryCapabilitiesCallback {@link IRtcmSDKQueryCapabilitiesCallback}
     * @return {@link QxwzResult}
     */
    int queryCapabilities(IRtcmSDKQueryCapabilitiesCallback queryCapabilitiesCallback);

    /**
     * All capabilities info during SDK init.
     *
     * @return {@link CapInfo}
     */
    List<CapInfo> getCapsInfo();

    /**
     * Activate capabilities.
     *
     * @param capability               {@link com.melvelia.sdk.types.CapID}
     * @param activateCallback {@link IRtcmSDKActivateCallback}
     * @return {@link QxwzResult}
     */
    int activate(int[] capability, IRtcmSDKActivateCallback activateCallback);

    /**
     * Start capability.
     *
     * @param capId     {@link com.melvelia.sdk.types.CapID}
     * @return {@link QxwzResult}
     */
    int start(int capId);

    /**
     * Start capability with param.
     *
     * @param capId     {@link com.melvelia.sdk.types.CapID}
     * @return {@link QxwzResult}
     */
    int startWithParams(int capId, StartCapParam startCapParam);

    /**
     * Stop capability.
     *
     * @param capId {@link com.melvelia.sdk.types.CapID}
     * @return {@link QxwzResult}
     */
    int stop(int capId);

    /**
     * Audit dsk.
     *
     * @param name
     * @param id
     * @param auditCallback {@link IRtcmSDKAuditDSKCallback}
     * @return {@link QxwzResult}
     */
    int auditDSK(final String name, final String id, IRtcmSDKAuditDSKCallback auditCallback);

    /**
     * Resume dsk.
     *
     * @param resumeDSKCallback {@link IRtcmSDKResumeDSKCallback}
     * @return {@link QxwzResult}
     */
    int resumeDsk(IRtcmSDKResumeDSKCallback resumeDSKCallback);

    /**
     * Decrypt starx config.
     *
     * @param encStr
     * @param randomSeed
     * @return {@link QxwzResult}
     */
    int decryptStarXConfig(String encStr, long randomSeed, byte[] decCfgBuffer);

    /**
     * Get encrypted config info.
     *
     * @param cfgType
     * @param callback {@link IRtcmSDKStarXConfigCallback}
     * @return {@link QxwzResult}
     */
    int getStarXConfig(int cfgType, IRtcmSDKStarXConfigCallback callback);

    /**
     * Update capabilities config.
     * @return {@link QxwzResult}
     */
    int updateCapsConfig();

    /**
     * Send receiver config command.
     * @return {@link QxwzResult}
     */
    int sendCmd(int type, byte[] value, IRtcmSDKEncConfigCallback encConfigCallback);

    /**
     * Get sdk version.
     *
     * @return SDK version
     */
    String getSDKVersion();

    /**
     * Notify demo startup.
     *
     * @return {@link QxwzResult}
     */
    int notifyDemoStartup(IRtcmSDKNotifyDemoStartupCallback callback);

    /**
     * Query demo.
     *
     * @return {@link QxwzResult}
     */
    int queryDemo(IRtcmSDKQueryDemoCallback callback);

    /**
     * Upload observation data.
     *
     * @param microData {@link ObservationInfo}
     * @return {@link QxwzResult}
     */
    int uploadObservation(ObservationInfo microData);

    /**
     * Upload gga data according capability.
     *
     * @param capId {@link com.melvelia.sdk.types.CapID}
     * @param ggaData GGA data
     * @return {@link QxwzResult}
     */
    int uploadGGAByCapId(int capId, String ggaData);

    /**
     * Send GGA info
     *
     * @param ggaData GGA data
     * @return {@link QxwzResult}
     */
    int sendGga(String ggaData);

    /**
     * Query EDA execution strategy
     *
     * @return {@link QxwzResult}
     */
    int queryExecStrategy(IRtcmSDKQueryExecStrategyCallback callback);

    /**
     * Switch EPH reporting
     *
     * @return {@link QxwzResult}
     */
    int requestEPH(int satSys);

    /**
     * IOT query resPack
     *
     * @param servCode
     * @param goodsCode
     * @param pageNum
     * @param callback
     * @return {@link QxwzResult}
     */
    int queryResPackRequest(String servCode, String goodsCode, int pageNum, IRtcmSDKQueryResPackCallback callback);

    /**
     * upload resolve status
     *
     * @param resolveStatusInfo {@link ResolveStatusInfo}
     * @return {@link QxwzResult}
     */
    int uploadResolveStatus(ResolveStatusInfo resolveStatusInfo);

    /**
     * resolve service task submit
     *
     * @param info {@link ResolveTaskSubInfo}
     * @param callback {@link IRtcmSDKResolveTaskSubCallback}
     * @return {@link QxwzResult}
     */
    int resolveTaskSubmit(ResolveTaskSubInfo info, IRtcmSDKResolveTaskSubCallback callback);

    /**
     * resolve service query task status
     *
     * @param info {@link ResolveTaskQueryInfo}
     * @param callback {@link IRtcmSDKResolveTaskStatusCallback}
     * @return {@link QxwzResult}
     */
    int resolveQueryTaskStatus(ResolveTaskQueryInfo info, IRtcmSDKResolveTaskStatusCallback callback);

    /**
     * resolve service query task result
     *
     * @param info {@link ResolveTaskQueryInfo}
     * @param callback {@link IRtcmSDKResolveTaskResultCallback}
     * @return {@link QxwzResult}
     */
    int resolveQueryTaskResult(ResolveTaskQueryInfo info, IRtcmSDKResolveTaskResultCallback callback);

    /**
     * geofence query
     *
     * @param callback {@link IRtcmSDKGeoFenceCallback}
     * @return {@link QxwzResult}
     */
    int geoGenceQuery(IRtcmSDKGeoFenceCallback callback);

    /**
     * lssr beam request
     *
     * @param callback {@link IRtcmSDKGetLssrBeamCallback}
     * @return {@link QxwzResult}
     */
    int lssrBeamRequest(IRtcmSDKGetLssrBeamCallback callback);

    /**
     * lssr beam2.0 request
     *
     * @param beamRequest
     * @param callback {@link IRtcmSDKGetLssrBeamCallback}
     * @return {@link QxwzResult}
     */
    int lssrBeam2Request(BeamRequest beamRequest, IRtcmSDKGetLssrBeamCallback callback);

    /**
     * lssr capacity info
     *
     * @return {@link LssrCapInfo}
     */
    LssrCapInfo getLssrCapInfo();

    /**
     * update offline lssr key
     *
     * @return {@link QxwzResult}
     */
    int updateOfflineLssrKey(String key);

    /**
     * update offline lssr regCode
     *
     * @return {@link QxwzResult}
     */
    int updateOfflineLssrRegCode(String regCode, UpdateLssrRegCodeResult result);

    /**
     * set nosr coord epoch
     *
     * @return {@link QxwzResult}
     */
    int setNosrCoordEpochConfig(NosrCoordEpochConfig config, IRtcmSDKSetNosrCoordEpochConfigCallback callback);

    /**
     * get nosr coord epoch
     *
     * @return {@link QxwzResult}
     */
    int getNosrCoordEpochConfig(IRtcmSDKGetNosrCoordEpochConfigCallback callback);

    /**
     * set nssr coord epoch
     *
     * @return {@link QxwzResult}
     */
    int setNssrCoordEpochConfig(NssrCoordEpochConfig config, IRtcmSDKSetNssrCoordEpochConfigCallback callback);

    /**
     * get nssr coord epoch
     *
     * @return {@link QxwzResult}
     */
    int getNssrCoordEpochConfig(IRtcmSDKGetNssrCoordEpochConfigCallback callback);

    /**
     * Apply accuracy enhancement.
     *
     * @param callback
     * @return {@link QxwzResult}
     */
    int applyAccuracyEnhancement(IRtcmSDKApplyAECallback callback);

    /**
     * get online cap info
     *
     * @return {@link QxwzResult}
     */
    int getOnlineCapInfo(IRtcmSDKGetOnlineCapInfoCallback callback);

    /**
     * download file
     *
     * @return {@link QxwzResult}
     */
    int downloadFile(DownloadFileInfo info, IRtcmSDKDownloadFileCallback callback);

    /**
     * encode sidiff data
     */
    int encodeSidiffData(int refStaId, byte[] srcBuf, byte[] outBuf);

    /**
     * Clean and release all resources.
     *
     * @return {@link QxwzResult}
     */
    int cleanup();
}
