/*
 * Data source that uses CpCanChannel, differing from AbsCommunication only in the channel class it
 * passes up, which the base constructor instantiates and binds under the given key.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.cancp.CpCanChannel;

/**
 * Can_Cp数据源
 */
public class ImpCanCp extends AbsCommunication {

     /************************************************************************************************************************************
     ********************************************************** 构造 ***********************************************************************
     ************************************************************************************************************************************/
    public ImpCanCp(
            @NonNull String key,
            @NonNull ConnectionParam connection
    ) {
        // The connection reaches the channel only when Start calls connect, not during
        // construction.
        super(key, connection, CpCanChannel.class);
    }

}
