/*
 * Data source that uses QxwzStarSdkChannel: it adds nothing to AbsCommunication except the channel
 * class, which the base constructor instantiates and binds under the given key.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.qxwz.QxwzStarSdkChannel;

public class ImpApi extends AbsCommunication {

    /************************************************************************************************************************************
     ********************************************************** 构造 ***********************************************************************
     ************************************************************************************************************************************/
    public ImpApi(
            String key,
            ConnectionParam connection
    ) {
        // If creating the channel fails, the base constructor only logs the error and channel
        // stays null.
        super(key, connection, QxwzStarSdkChannel.class);
    }

}
