// Stand-in for the camera SDK (com.app.jagles, not available): one channel of a JADevice, with
// its PTZ control, recording search and two-way talk. No battery service is provided.
package com.app.jagles.realDevice;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.battery.Battery;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;

public class JACamera extends MonitorCamera {

    public JACamera(int channel) {
        super(channel);
    }

    public JACamera(CamProperty property) {
        super(property);
    }

    @Override
    public Events getEvents() {
        if (mEvents == null) {
            mEvents = new JAEvents();
            mEvents.bindCamera(this);
        }
        return mEvents;
    }

    @Override
    public PTZ getPTZ() {
        if (mPTZ == null) {
            mPTZ = new JAPTZController();
            mPTZ.bindCamera(this);
        }
        return mPTZ;
    }

    private TalkSession mTalkSession;

    @Override
    public TalkSession getTalkSession(Context context) {
        if (mTalkSession == null) {
            mTalkSession = new JATalkSession(this);
        }
        return mTalkSession;
    }

    /** 没有电池服务 */
    @Override
    public Battery getBattery() {
        return null;
    }
}
