/*
 * FAVOR counts toward TransChannel.vote's majority; OPPOSITION is the value every vote is reset
 * to.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

/**
 * 通道成员对重启议案的表决
 */
public enum MemberState {
    FAVOR,
    OPPOSITION
}
