/*
 * Lists the twelve node names that CanBus uses as registry keys; its getters and observer wiring
 * look nodes up by these strings, so each node's @Node value must match one of them exactly.
 */
package com.tj.cn.baseframework.bus.base;

public class NodeType {
    public final static String BUSINESS = "BUSINESS";   //主节点
    public final static String MOULD = "MOULD";         //主节点
    public final static String SYS = "SYS";             //主节点
    public final static String IOT = "IOT";             //主节点
    public final static String SSM = "SSM";             //主节点
    /**
     * CanBus.open fetches this key before any other node and throws if nothing is registered under
     * it.
     */
    public final static String DB = "DB";               //主节点
    public final static String TRACK = "TRACK";         //主节点
    public final static String PROCESS = "PROCESS";     //主节点
    public final static String STRATEGY = "STRATEGY";   //主节点
    public final static String BULLDOZER = "BULLDOZER"; //主节点
    public final static String LOCATION = "LOCATION";   //主节点
    public final static String TILE = "TILE";           //主节点
}
