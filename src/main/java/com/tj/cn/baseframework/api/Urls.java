/*
 * Holds compile-time string constants for remote endpoints: HTTP path suffixes with no scheme or
 * host, plus one message topic.
 */
package com.tj.cn.baseframework.api;

public class Urls {

    /**
     * A slash-separated message topic rather than an HTTP path, which is why it lacks the leading
     * slash that every other non-empty value here has.
     */
    public static final String TOPIC_PILING = "249/sys/PRODUCT_KEY/normal_d1/thing/event/property/post";//打桩数据上报
    public static final String TOPIC_RESULT = "";
    /**
     * Three location-upload paths with different roots; nothing in this class chooses among them.
     */
    public static final String LOCATION_UPLOAD_HDY = "/api/smartwork-package/roadRoller/pushMsg";//位置上报
    public static final String LOCATION_UPLOAD_MKS = "/ewCar/pushEwCarData";//位置上报
    public static final String LOCATION_UPLOAD_XBY = "/dxdsapi/ledgerInfo/getSiteCarInfos";//位置上报
    public static final String HISTORY_UPLOAD = "/reservoir/t1/datareload";//历史上报

    /**
     * PREFIX is a compile-time constant, so each PREFIX + "..." field below is one too, and its
     * text is copied into calling classes when they compile; a change to PREFIX reaches those
     * callers only after they are rebuilt.
     */
    private static final String PREFIX = "/pileport";

    public static final String VerifyAppUser = PREFIX + "/verifyAppUser"; //登录接口
    public static final String UploadCFGPile = PREFIX + "/upLoadCFGPile"; //上传桩下载到本地的坐标
    public static final String UpLoadCurrentData = PREFIX + "/upLoadCurrentData"; //实时测试数据
    public static final String UpFirstPile = PREFIX + "/upFristCFGPile";//上传第一个桩
    public static final String DownPiles = PREFIX + "/downCFGSite";  //下载桩的信息
    public static final String DownRidPiles = PREFIX + "/downCFGSiteByAreaId";  //下载rid的信息
    //新的服务端程序接口
    public static final String DownSiteBySectId= PREFIX+"/downSiteBySectId";       //下载桩的信息
    /**
     * These four sit under the same /pileport root as the older download paths above, so both sets
     * change together if PREFIX changes.
     */
    public static final String DownSiteInterval= PREFIX+"/downSiteSiteInterval";   //下载间距
    public static final String DownTerminal2=PREFIX +"/downTerminalRandomList";    //下载终端信息
    public static final String DownloadMachine2= PREFIX+"/downMachineRandomList";   //下载设备信息

    public static final String UpLoadDeviationData = PREFIX + "/upLoadDeviationData";//上传偏移
    public static final String UpLoadDepthData = PREFIX + "/upLoadDepthData";   //上传打桩深度
    public static final String UpLoadIncIinationData = PREFIX + "/upLoadIncIinationData";   //倾斜角


    // 创建任务上报
    public static final String TASK_CREATE = "/dam/Task/create";
    // 任务列表
    public static final String TASK_LIST = "/dam/Task/getList";
    // 加入任务
    public static final String TASK_JOIN = "/dam/TaskCarRecord/joinrecord";
    // 离开任务
    public static final String TASK_OUT = "/dam/TaskCarRecord/outrecord";
    // 关闭任务
    public static final String TASK_CLOSE = "/dam/Task/closetask";
    // 任务列表 - 车端
    public static final String TASK_LIST4CAR = "/dam/Task/getList4Car";

}
