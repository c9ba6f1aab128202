/*
 * Names components as plain string constants, each equal to its own field name and most prefixed
 * by a NodeType name such as SSM_, DB_, SYS_ or TILE_, with UPLOAD_COMPONENT the exception.
 */
package com.tj.cn.baseframework.bus.base;

public class ComponentType {

    /**
     * Because each value matches its field name, a key seen as text in logs or stored data maps
     * straight back to its constant; compare with equals, not ==, when the text comes from outside
     * the code.
     */
    public static final String SSM_RATE = "SSM_RATE";
    //触发板子
    public static final String SSM_BOARD = "SSM_BOARD";
    //电流
    public static final String SSM_ELECTRIC = "SSM_ELECTRIC";
    //X Y
    public static final String SSM_SIXENTS = "SSM_SIXENTS";
    //控制Can
    public static final String SSM_CAN = "SSM_CAN";
    //控制IOT
    public static final String SSM_IOT = "SSM_IOT";
    //控制CROS
    public static final String SSM_CROS = "SSM_CROS";
    //位置
    public static final String SSM_LOCATION = "SSM_LOCATION";
    //霍尔速度
    public static final String SSM_HALL = "SSM_HALL";
    //tjs 3-4 协议
    public static final String SSM_TJS = "SSM_TJS";
    public static final String SSM_RADIO = "SSM_RADIO";
    //编码器速度
    public static final String SSM_ENCODER = "SSM_ENCODER";
    //倾斜
    public static final String SSM_INCLINATION = "SSM_INCLINATION";
    public static final String SSM_TASK = "SSM_TASK";
    //基本系统控制
    public static final String SSM_SYS = "SSM_SYS";
    /**
     * 铲刀控制处理逻辑组件
     */
    public static final String BULLDOZER_COMPONENT = "BULLDOZER_COMPONENT";

    /**
     * 其它节点的模型
     */
    public static final String MOULD_COMPONENT = "MOULD_COMPONENT";
    /**
     * 策略
     */
    public static final String STRATEGY_COMPONENT = "STRATEGY_COMPONENT";
    /**
     * 处理组件
     */
    public static final String PROCESS_COMPONENT = "PROCESS_COMPONENT";
    /**
     * DB
     */
    public static final String DB_CONFIG = "DB_CONFIG";
    /**
     * These three join DB_CONFIG as DB-prefixed keys; the TILE and SYS suffixes match node names
     * in NodeType.
     */
    public static final String DB_BASE = "DB_BASE";
    public static final String DB_TILE = "DB_TILE";
    public static final String DB_SYS = "DB_SYS";

    //系统控制Bus组件
    public static final String SYS_COMPONENT = "SYS_COMPONENT";
    //模板组件
    public static final String TILE_COMPONENT = "TILE_COMPONENT";
    //数据上传组件
    public static final String UPLOAD_COMPONENT = "UPLOAD_COMPONENT";

    //判断upload
    public static final String SSM_UPLOAD = "SSM_UPLOAD";
}
