/*
 * Decides whether the landscape playback view gets the full-screen function. setArguments resolves
 * the wrapper from the "uid_key" string in the bundle, trying devices first and then groups.
 * configFunction reads that wrapper's display cache, so it relies on setArguments having run and
 * found a wrapper.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventConfig4LandContact;

/**
 * 横屏回放的功能配置：单通道且无全景场景的设备绑定全屏（拉伸）功能
 */
public class EventConfig4LandPresenter extends BasePresenter<EventConfig4LandContact.IView> implements EventConfig4LandContact.Presenter {

    private DeviceWrapper mWrapper;

    @Override
    public void setArguments(Bundle args) {
        String uId = args.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uId);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uId);
        }
    }

    @Override
    public void configFunction() {
        DisplayOption cache = mWrapper.getDisplay().getCache();
        // Only a one-channel wrapper whose channel-0 scene is 0 or below qualifies; a scene of 2,
        // or a second channel, leaves the view unchanged.
        if (mWrapper.getChannelCount() == 1 && cache.getScene(0) <= 0) {
            getView().bindFullScreenFunction();
        }
    }
}
