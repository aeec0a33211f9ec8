package com.bravora.modulemain.fragment.base;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.bravora.modulemain.base.BaseFragment;

/**
 * Base of the fragments that discover devices nearby and set them up through the device task
 * chain. It keeps whether a new scan may start, whether shaking the phone may start one and
 * whether the fragment is the page in view.
 */
public abstract class DeviceDiscoverFragment extends BaseFragment implements OnTaskChangedListener {

    /** False while a setup sequence runs; a new scan waits until it ends. */
    protected boolean mCanReScan = true;
    protected boolean mShakeEnable = true;
    protected boolean mIsVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    /** A shake found devices: the subclass shows them. */
    protected abstract void showForShake();

    /** Called when the loading dialog shown for a setup step is closed. */
    protected void onLoadingDismiss() {
    }

    /** A finished task lets a new scan start. */
    @Override
    public void onTaskChanged(DeviceSetupTag task, Object result, boolean end) {
        if (end) {
            mCanReScan = true;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag task, Object error) {
        mCanReScan = true;
        dismissLoading();
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag task, Object result, long elapsed) {
        return false;
    }
}
