/*
 * Abstract base for a frame converter: subclasses implement transfer, and the key set at
 * construction never changes, so it can identify the bridge wherever bridges are looked up.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 服务之间的管道，键为 Generator.encodeBridges(头, 尾)，头尾为 Generator.encodeBridgeAddress(服务键, 设备键)。
 * 头设备的每一帧经transfer转换后写给尾设备
 */
public abstract class ServerBridge {
    private final String key;

    public ServerBridge(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * @return 写给尾设备的数据，null为丢弃
     */
    public abstract Wrapper transfer(Wrapper frame);
}
