/*
 * Declares the setters a device-list statistics log takes: device count, device identity and
 * model, channel count, connect timing and visual-link support.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface DeviceListLogCollector extends IStsLogCollector {

    void deviceCnt(int cnt);

    void id(String id);

    void model(String model);

    void channelCount(int channelCount);

    void startConnect();

    void connectSuccess();

    void isLinkVisual(boolean isLinkVisual);
}
