/*
 * Collects NVRs without duplicates through add2CheckList, then runs a single check when
 * isShouldCheck allows it. That check works on a snapshot of the list and, if it succeeds, passes
 * the whole snapshot on to the fix request. Each fix reply sets the status on the same info
 * objects, then reports success or, after the retry, failure through the callback. release() makes
 * every reply still pending return without doing anything.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NVR firmware repair: the device list hands over its NVRs, the repair service is asked which of
 * them need the fix and is then asked to fix them. NVRs whose fix request fails are reported
 * through the callback so the list can flag them, and NVRs fixed so it can clear the flag. A failed
 * request is tried once more.
 */
public class NvrUpdateHelper {

    public interface CallBack {
        void updateFailIds(List<String> failIds);

        void updateSuccessIds(List<String> successIds);
    }

    private final List<DeviceNvrUpdateInfo> mCheckList = new ArrayList<>();
    private final CallBack mCallBack;
    /**
     * Set once the first check starts; it is never reset, so isShouldCheck stays false for the
     * rest of this helper's life.
     */
    private boolean mChecked;
    /**
     * Starts true, so failures are reported until setFocus(false) is called.
     */
    private boolean mFocus = true;
    private boolean mReleased;

    public NvrUpdateHelper(Activity activity, FragmentManager fm, CallBack callBack) {
        this.mCallBack = callBack;
    }

    public void add2CheckList(DeviceNvrUpdateInfo info) {
        // Duplicates are found by device id with a linear scan; the first info added for an id is
        // kept.
        for (DeviceNvrUpdateInfo item : mCheckList) {
            if (item.getDeviceId().equals(info.getDeviceId())) {
                return;
            }
        }
        mCheckList.add(info);
    }

    /** True while NVRs wait to be checked and no check has run yet. */
    public boolean isShouldCheck() {
        return !mChecked && !mCheckList.isEmpty();
    }

    public void checkDeviceShouldUpdate(final int retry) {
        // Set before the request, so a failed check does not make isShouldCheck true again.
        mChecked = true;
        // Snapshot, so NVRs added while the request is in flight are not part of this check.
        final List<DeviceNvrUpdateInfo> checking = new ArrayList<>(mCheckList);
        OpenAPIManager.getInstance().getDeviceController().checkNvrFwShouldFix(ids(checking), BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                    if (mReleased) {
                        return;
                    }
                    // Result 1 counts as success; the info body is not read, and every NVR in the
                    // snapshot goes to the fix request.
                    if (result != null && result == 1) {
                        updateNvrFw(checking, false, 0);
                    } else if (retry == 0) {
                        checkDeviceShouldUpdate(retry + 1);
                    }
                }});
    }

    /** Asks the repair service to fix these NVRs; the ones it could not fix go to the callback. */
    public void updateNvrFw(final List<DeviceNvrUpdateInfo> updateList, final boolean manual, final int retry) {
        if (updateList == null || updateList.isEmpty()) {
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().requestFixNvr(ids(updateList), BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                    if (mReleased) {
                        return;
                    }
                    // Status becomes 1 on success and 0 otherwise, on the same objects that are
                    // held in the check list.
                    boolean ok = result != null && result == 1;
                    for (DeviceNvrUpdateInfo item : updateList) {
                        item.setStatus(ok ? 1 : 0);
                    }
                    if (ok) {
                        if (mCallBack != null) {
                            mCallBack.updateSuccessIds(Arrays.asList(ids(updateList)));
                        }
                        return;
                    }
                    // Trace: the first failure calls again with retry 1; if that fails too, the
                    // ids are reported as failed, but only while focused.
                    if (retry == 0) {
                        updateNvrFw(updateList, manual, retry + 1);
                    } else if (mCallBack != null && mFocus) {
                        List<String> failIds = new ArrayList<>();
                        for (DeviceNvrUpdateInfo item : updateList) {
                            failIds.add(item.getDeviceId());
                        }
                        mCallBack.updateFailIds(failIds);
                    }
                }});
    }

    /** Failures are reported only while the device list is the page in view. */
    public void setFocus(boolean focus) {
        mFocus = focus;
    }

    public void release() {
        // Pending replies see this flag and return early, so no callback runs after release.
        mReleased = true;
        mCheckList.clear();
    }

    private static String[] ids(List<DeviceNvrUpdateInfo> list) {
        // Ids are in list order, one per entry.
        String[] ids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).getDeviceId();
        }
        return ids;
    }
}
