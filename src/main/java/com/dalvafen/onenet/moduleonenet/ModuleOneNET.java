/*
 * Initializes the OneNET connector, then binds the device class to the connector instance that
 * getInstance returns.
 */
package com.dalvafen.onenet.moduleonenet;

import android.app.Application;

import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;

public class ModuleOneNET {

    /**
     * 初始化ONENET
     */
    public static void initialize(Application application) {
        OneNetConnector.initialize();
        OneNetDevice.bindConnector(OneNetConnector.getInstance());
    }
}
