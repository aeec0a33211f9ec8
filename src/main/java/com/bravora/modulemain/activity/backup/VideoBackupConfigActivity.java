/*
 * Lists every device from the device list manager as one row and lets the user pick one; the
 * picked row shows the success icon and its UID is kept. The UID passed in "uid_key" is
 * preselected. Once a device is chosen, the title's right button appears, and it opens the record
 * search screen for that device on channel 0.
 */
package com.bravora.modulemain.activity.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像备份设置：选择要备份录像的设备，"搜索"进入该设备的录像搜索页。
 */
public class VideoBackupConfigActivity extends BaseActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    JARecyclerView mJARecyclerView;
    TextView mCommonTitleRightTv;
    FrameLayout mCommonTitleRightFl;

    private final List<SettingItemInfo> mData = new ArrayList<>();
    private SettingItemRecyclerAdapter mAdapter;
    private String mSelectedUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_backup_config);
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup));
        mCommonTitleRightTv.setText(SrcStringManager.SRC_adddevice_search_device);
        // May be null, in which case no row is marked and the search button stays hidden until a
        // row is tapped.
        mSelectedUid = getIntent().getStringExtra("uid_key");
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            SettingItemInfo info = SettingItemRecyclerAdapter.addItem(false, SettingItemInfo.TYPE_ONLY_CONTENT,
                    wrapper.getInfo().getNickname(), wrapper.getUID());
            // The row's key carries the UID so onItemClick can read back which device was chosen.
            info.setKey(wrapper.getUID());
            // Marks the row whose UID matches the one passed in, if any.
            info.setSuccessIcon(wrapper.getUID().equals(mSelectedUid));
            mData.add(info);
        }
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        mAdapter.setItemData(mData);
        mCommonTitleRightFl.setVisibility(mSelectedUid == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        // Single choice: only the tapped row keeps the icon, and every other row is cleared.
        mSelectedUid = info.getKey();
        for (SettingItemInfo item : mData) {
            item.setSuccessIcon(item == info);
        }
        mAdapter.notifyDataSetChanged();
        // A choice now exists, so search becomes available.
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
    }

    void onClickBack() {
        finish();
    }

    void onSearch(View view) {
        // There is nothing to search without a chosen device.
        if (mSelectedUid == null) {
            return;
        }
        // The search screen reads "uid_key" and "channel"; this screen always asks for channel 0.
        Router.build("com.bravora.modulemain.activity.VideoRecordSearchActivity")
                .with("uid_key", mSelectedUid).with("channel", 0).go(this);
    }
}
