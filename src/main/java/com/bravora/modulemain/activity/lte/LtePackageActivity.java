/*
 * Shows all of a device's 4G card packages in a LtePackageFragment. The device is looked up by the
 * "uid_key" extra and its package list is refreshed. The result callback moves to the UI thread
 * and merges the in-use, unused and used lists into one list for the fragment. If the device is
 * unknown, the fragment gets an empty list at once and no request is made; a failed refresh also
 * shows an empty list.
 */
package com.bravora.modulemain.activity.lte;

import android.os.Bundle;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.fragment.LtePackageFragment;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部套餐：设备 4G 卡的套餐列表（使用中、未使用、已用完），由 LtePackageFragment 显示。
 */
public class LtePackageActivity extends BaseActivity {

    /**
     * Attached synchronously in onCreate, so it already exists when updateList is called, whether
     * right away or from the refresh callback.
     */
    private LtePackageFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_fragment_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_all_package));
        bindFinish();
        mFragment = new LtePackageFragment();
        // commitNow attaches the fragment immediately, before the updateList call that may follow
        // a few lines below.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_fl, mFragment).commitNow();

        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        if (wrapper == null) {
            mFragment.updateList(new ArrayList<>());
            return;
        }
        final LTEAPI lte = wrapper.getLTE();
        lte.refreshPackList(new CommandResultListener() {
            @Override
            public void onCommandResult(String id, int result, int value) {
                // The fragment is updated only from the UI thread, whichever thread delivers the
                // result.
                runOnUiThread(() -> show(lte, result));
            }
        });
    }

    private void show(LTEAPI lte, int result) {
        // Drops the result if the activity is already closing when it arrives.
        if (isFinishing()) {
            return;
        }
        // Merge order is in-use, then unused, then used; for example, lists of 1, 0 and 2 items
        // give 3 items in that order. Any result other than success leaves the list empty.
        List<PackageListInfo.DataBean> all = new ArrayList<>();
        if (result == LTEAPI.REQUEST_GET_PACK_LIST_SUCCESS) {
            addAll(all, lte.getPackList(LTEAPI.LTE_PACK_LIST_USING));
            addAll(all, lte.getPackList(LTEAPI.LTE_PACK_LIST_UNUSED));
            addAll(all, lte.getPackList(LTEAPI.LTE_PACK_LIST_USED));
        }
        mFragment.updateList(all);
    }

    /**
     * Appends from to to; a null sub-list adds nothing instead of throwing.
     */
    private static void addAll(List<PackageListInfo.DataBean> to, List<PackageListInfo.DataBean> from) {
        if (from != null) {
            to.addAll(from);
        }
    }
}
