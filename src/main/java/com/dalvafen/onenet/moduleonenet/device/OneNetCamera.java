/*
 * A camera channel whose PTZ is a OneNetPTZController instead of the inherited one.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.app.jagles.realDevice.JACamera;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.ptz.PTZ;

/**
 * OneNet 设备的通道：云台命令经 OneNet 平台下发。
 */
public class OneNetCamera extends JACamera {

    public OneNetCamera(int channel) {
        super(channel);
    }

    public OneNetCamera(CamProperty property) {
        super(property);
    }

    @Override
    public PTZ getPTZ() {
        // Created once on first use and bound to this camera; later calls return the same
        // controller.
        if (mPTZ == null) {
            mPTZ = new OneNetPTZController();
            mPTZ.bindCamera(this);
        }
        return mPTZ;
    }
}
