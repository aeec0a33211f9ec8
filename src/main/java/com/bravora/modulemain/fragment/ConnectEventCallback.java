/*
 * Listens for device connection changes after a successful connect step and unregisters itself
 * once the connection reaches a stopping state. ConnectResultListener registers it on the device,
 * and each change is handled on the UI thread of the listener's fragment; connect type 10 also
 * shows an error toast.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

class ConnectEventCallback extends DeviceEventCallback {

    final ConnectResultListener listener;

    final DeviceWrapper wrapper;

    ConnectEventCallback(ConnectResultListener listener, DeviceWrapper wrapper) {
        this.listener = listener;
        this.wrapper = wrapper;
    }

    @Override
    public int onRegisterParamGet() {
        // Returns the constant 1 to the dispatcher when the callback is registered.
        return 1;
    }

    @Override
    public void onConnectChanged(MonitorDevice device, int connectType, int connectSubType) {
        super.onConnectChanged(device, connectType, connectSubType);
        // Skipped when the fragment has no live activity, and the callback then stays registered.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }
        listener.fragment.getActivity().runOnUiThread(() -> {
            // Stop listening once the connection has failed or ended
            boolean bStopConnect = false;
            // Types 2, 6, 9, 11 and 17 end listening silently, type 10 ends it after a toast, and
            // every other type keeps it registered.
            switch(connectType){
                case 2:
                case 6:
                case 9:
                case 11:
                case 17:
                    bStopConnect = true;
                    break;
                case 10:
                    JAToast.show(listener.fragment.mContext, SrcStringManager.SRC_play_error_tips_2);
                    bStopConnect = true;
                    break;
                default:
                    break;
            }
            if(bStopConnect){
                wrapper.getDevice().unregisterEventCallback(this);
            }
        });
    }
}
