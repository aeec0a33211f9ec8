/*
 * Shows the settings list for a camera's PTZ cruise: a switch row that turns timed cruising on or
 * off and, while it is on, a tips row plus two selectable mode rows, all-round and preset.
 * onCreate builds the RecyclerView in initView, then initBase opens a device option session. The
 * session's callback copies the channel's cruise mode into the camera's PTZ object and calls
 * updateUI on the main thread, which builds the rows from that mode. After that, onCheckBoxChange
 * adds or removes the mode rows and starts or stops cruising, and onItemClick switches between the
 * two modes; both store the chosen mode string through setPTZCruiseMode.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class CruiseSettingActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnCheckBoxChangeListener,
        SettingItemRecyclerAdapter.OnItemClickListener {

    /**
     * Mode strings used both as PTZ cruise modes and as row keys, so getItemForKey finds the two
     * mode rows by them. The switch row carries the key "none", which is also the mode value
     * meaning cruising is off.
     */
    private static final String PTZ_CURISEMODE_ALLROUND = "all_round"; //全景巡航

    private static final String PTZ_CURISEMODE_PRESET = "preset"; //巡航到预置点

    private JARecyclerView mRecyclerView;
    private SettingItemRecyclerAdapter mAdapter;
    private List<SettingItemInfo> mData;
    /**
     * The three rows shown only while cruising is on. updateUI builds them and onCheckBoxChange
     * re-adds them, so they stay null until the first session callback has reached updateUI.
     */
    private SettingItemInfo ptzCruiseTipsItemInfo, quanjingCruiseItemInfo, forPointCruiseItemInfo;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Built on the first tap of the preset row and reused afterwards.
     */
    private AlertDialog mCheckAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_manager_layout);

        // initView must run first: initBase hands mData to the adapter created there, and the
        // session callback uses mRecyclerView and mRefreshLayout.
        initView();

        initBase();
    }

    private void initBase() {
        mData = new ArrayList<>();
        mAdapter.setItemData(mData);
        // Reads the device settings with the PTZ manager section included; the list stays empty
        // and the spinner keeps running until the callback below fires.
        mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendPtzManager()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice from, int error, int key, int value) {
                        // The error and key arguments are not checked, so the mode is read and
                        // applied on every callback. A null camera skips the copy here, and
                        // updateUI then returns without adding rows, though the spinner is still
                        // stopped.
                        String cruisemode = mDevice.getOptions(mCurrentChannel).getPTZCruiseMode(false);
                        MonitorCamera camera = mDevice.getCamera(mCurrentChannel);
                        if(camera != null){
                            camera.getPTZ().setPTZCruiseMode(cruisemode);
                        }

                        runOnUiThread(() -> {
                            // Skips all UI work if the activity is closing by the time the device
                            // answers.
                            if (isFinishing()) {
                                return;
                            }
                            // Changing adapter contents while RecyclerView is computing a layout
                            // throws, so in that case updateUI is deferred with post until the
                            // layout pass is over.
                            if (mRecyclerView.isComputingLayout()) {
                                mRecyclerView.post(() -> {
                                    updateUI();
                                });
                            } else {
                                updateUI();
                            }
                            mRefreshLayout.setRefreshing(false);
                        });
                    }
                })
                .commit();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise));

        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        findViewById(R.id.common_title_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Padding comes from the SettingItemInfo at the same position in mData, so mData must stay
        // in step with the rows the adapter shows; every row gets a divider.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                return mData.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        // Pull-to-refresh is disabled; the spinner only signals the first load and is turned off
        // in the session callback.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 选择巡航类型的列表项点击事件
     */
    @Override
    public void onItemClick(View holder, SettingItemInfo data, int pos) {
        // Rows are matched by their displayed title, not their key, so these strings must equal
        // the titles set in updateUI. Taps on the switch or tips row match neither branch and only
        // refresh the list.
        if (data.getTitle().toString().equals(getSourceString(SrcStringManager.SRC_devicesetting_Panoramic_cruise))) {
            // All-round: start the cruise, check this row, store its key all_round as the PTZ
            // mode, and uncheck the preset row if it is shown.
            mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
            data.setSuccessIcon(true);
            mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(data.getKey());
            if (mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null){
                mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(false);
            }
        } else if (data.getTitle().toString().equals(getSourceString(SrcStringManager.SRC_devicesetting_fixed_point))) {
            // The dialog tells the user that presets are needed. It appears on every tap of this
            // row, but the preset cruise below starts right away whatever the user does in the
            // dialog.
            if (mCheckAlertDialog == null) {
                mCheckAlertDialog = new AlertDialog(this);
                mCheckAlertDialog.show();
                mCheckAlertDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mCheckAlertDialog.titleTv.setVisibility(View.VISIBLE);
                mCheckAlertDialog.contentTv.setText(SrcStringManager.SRC_devicesetting_need_set_preset);
                mCheckAlertDialog.cancelBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mCheckAlertDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_c1));
                mCheckAlertDialog.confirmBtn.setVisibility(View.GONE);
                mCheckAlertDialog.line.setVisibility(View.VISIBLE);
                mCheckAlertDialog.dividerLine.setVisibility(View.GONE);
            }
            mCheckAlertDialog.show();

            if (mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(false);
            }
            mDevice.getCamera(mCurrentChannel).getPTZ().cruiseByPosition();
            data.setSuccessIcon(true);
            mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(data.getKey());
        }
        // Success icons are set on the shared row objects, so a full refresh is needed to redraw
        // both mode rows.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 定时巡航开关点击监听
     */
    @Override
    public void onCheckBoxChange(View view, SettingItemInfo data, int pos) {
        boolean enable = data.isCheckBoxEnable();
        // Only the timed cruise switch row is handled here; enable, read from that row, decides
        // whether cruising is turned on or off.
        if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise))) {
            if (enable) {
                String cruise = mDevice.getCamera(mCurrentChannel).getPTZ().getPTZCruiseMode();
                // Appending puts the three rows at positions 1 to 3 only when the switch row is
                // the sole row, as the off branch leaves it. The loop then clears the success icon
                // on positions 2 and 3, the two mode rows.
                mAdapter.getData().add(ptzCruiseTipsItemInfo);
                mAdapter.getData().add(quanjingCruiseItemInfo);
                mAdapter.getData().add(forPointCruiseItemInfo);
                for (int i = 0; i <mAdapter.getData().size(); i++) {
                    if (i >= 2) {
                        mAdapter.getData().get(i).setSuccessIcon(false);
                    }
                }
                // Selection order: the camera's current mode if it is preset or all_round (the row
                // is only marked, no cruise command is sent), else the cached habit mode, else
                // all-round. For example, a current mode of none with a cached habit of preset
                // marks the preset row and calls cruiseByPosition.
                if (cruise.equals(PTZ_CURISEMODE_PRESET)) {
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(cruise);
                    mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                } else if (cruise.equals(PTZ_CURISEMODE_ALLROUND)) {
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(cruise);
                    mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                } else {
                    String habitCruiseMode = HabitCache.getPTZCruiseMode();
                    // A cached value other than preset, including all_round or any unknown string,
                    // is stored as the PTZ mode unchanged but shown on the all-round row and
                    // started with cruise().
                    if (habitCruiseMode != null && !habitCruiseMode.equals("") && !habitCruiseMode.equals("none")) {
                        mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(habitCruiseMode);
                        if (habitCruiseMode.equals(PTZ_CURISEMODE_PRESET)) {
                            mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                            mDevice.getCamera(mCurrentChannel).getPTZ().cruiseByPosition();
                        } else {
                            mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
                            mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                        }
                    } else {
                        mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                        mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).getKey());
                        mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Removes rows from the end until only the switch row is left, undoing the loop's
                // increment with i-- after each removal. With 4 rows, i stays 0 while the size
                // drops 4, 3, 2, 1. At size 1 the else branch stores the switch row's key "none"
                // as the mode, i becomes 1, and the loop ends.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().size() > 1) {
                        mAdapter.removeItem(mAdapter.getData().size() - 1);
                        i--;
                    } else {
                        mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(mAdapter.getData().get(i).getKey());
                    }
                }
                // Halts the camera's PTZ motion after the mode has been set to none.
                mDevice.getCamera(mCurrentChannel).getPTZ().stop();
            }
        }
    }

    private void updateUI() {
        MonitorCamera camera = mDevice.getCamera(mCurrentChannel);
        if (camera == null) {
            return;
        }
        String temp = camera.getPTZ().getPTZCruiseMode();
        // Any mode other than the string none counts as cruising on, including unknown values;
        // those leave both mode rows unchecked below.
        boolean enable = !(temp.equals("none"));

        // The switch row is inserted at position 0 with key none, and its checkbox reflects the
        // current mode.
        SettingItemInfo item1 = SettingItemRecyclerAdapter.addItem(
                3, getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise),
                SettingUtil.getSwitchState(this, enable), "");
        item1.setKey("none");
        item1.setCheckBoxEnable(enable);
        item1.setEnablePadding(true);
        mAdapter.addItem(item1, 0);

        // The three rows are rebuilt on each call and stored in the fields, so onCheckBoxChange
        // later re-adds these same objects.
        ptzCruiseTipsItemInfo = SettingItemRecyclerAdapter.addItem(
                0, getSourceString(SrcStringManager.SRC_devicesetting_select_cruise_mode),
                getSourceString(SrcStringManager.SRC_devicesetting_select_cruise_mode), "");
        quanjingCruiseItemInfo = SettingItemRecyclerAdapter.addItem(2,
                getSourceString(SrcStringManager.SRC_devicesetting_Panoramic_cruise), "",
                getSourceString(SrcStringManager.SRC_devicesetting_Camera_horizontal_360_shot));
        quanjingCruiseItemInfo.setKey(PTZ_CURISEMODE_ALLROUND);
        quanjingCruiseItemInfo.setNextIcon(false);
        forPointCruiseItemInfo = SettingItemRecyclerAdapter.addItem(2,
                getSourceString(SrcStringManager.SRC_devicesetting_fixed_point), "",
                getSourceString(SrcStringManager.SRC_devicesetting_preset_position));
        forPointCruiseItemInfo.setKey(PTZ_CURISEMODE_PRESET);
        forPointCruiseItemInfo.setNextIcon(false);

        // The rows go in at fixed positions 1 to 3 behind the switch row. The reset loop walks
        // mData, the list handed to the adapter in initBase, so indexes 2 and 3 are the two mode
        // rows. The row matching the mode is then checked and the mode is written back to the PTZ
        // object, while the other row is unchecked.
        if (enable) {
            mAdapter.addItem(ptzCruiseTipsItemInfo, 1);
            mAdapter.addItem(quanjingCruiseItemInfo, 2);
            mAdapter.addItem(forPointCruiseItemInfo, 3);
            for (int i = 0; i < mData.size(); i++) {
                if (i >= 2) {
                    mData.get(i).setSuccessIcon(false);
                }
            }
            if (temp.equals(PTZ_CURISEMODE_ALLROUND)) {
                if (mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                    mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(PTZ_CURISEMODE_ALLROUND);
                }
                if (mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null) {
                    mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(false);
                }
            }
            if (temp.equals(PTZ_CURISEMODE_PRESET)) {
                if (mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null) {
                    mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(PTZ_CURISEMODE_PRESET);
                }
                if (mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                    mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(false);
                }
            }
        }

    }
}
