/*
 * Lets the user pick up to 16 camera channels for a device group, either for a new group or to
 * change the cameras of an existing one. On start it requests the device list. The GET_DEVICE_LIST
 * result reaches onTaskChanged, and updateData turns each eligible device into a GroupDeviceInfo
 * that holds one GroupChannelInfo per camera; when editing, cameras already in the group are
 * pre-checked. The adapter reports each check through onGroupChannelItemClicked, which enforces
 * the limit and updates the count in the title. The title's right button then either passes the
 * GroupSetupInfo on to GroupNameInputActivity for a new group or, in edit mode, finishes or runs
 * the group task depending on whether the camera set changed.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.AddGroup2ServerActivity;
import com.dalvafen.device.adapter.GroupChannelRecyclerAdapter;
import com.dalvafen.device.adapter.GroupDeviceRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.dalvafen.device.pojo.GroupDeviceInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChannelSelectActivity extends AddGroup2ServerActivity implements GroupChannelRecyclerAdapter.OnGroupItemChangedListener {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.prompt_ll)
    LinearLayout mEmptyLl;

    @BindView(R2.id.channel_list_rv)
    JARecyclerView mRecyclerView;

    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    private GroupDeviceRecyclerAdapter mAdapter;
    /**
     * Camera ids the group had when the screen opened; stays null for a new group or when the
     * incoming setup info has no id list.
     */
    private List<Long> mOriginIdList;
    private BaseTask mListTask;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_group_select_channel;
    }

    @Override
    protected void init() {
        super.init();

        initData();
        initView();

        // mEditMode is set by initData, so initData must run first; only in edit mode does this
        // screen submit the change itself, so only then are the group task and timer prepared.
        if (mEditMode) {
            initTask(DeviceSetupType.GROUP);
            initTimerHandler();
        }
    }

    private void initData() {
        // A setup info in the intent means an existing group is being edited; without one, a fresh
        // GroupSetupInfo starts a new group.
        mSetupInfo = (GroupSetupInfo) getIntent().getSerializableExtra("intent_group_setup_info");
        if (mSetupInfo == null) {
            mSetupInfo = new GroupSetupInfo();
        } else {
            mEditMode = true;

            mSetupInfo.setGroupName(null);

            List<Long> originIdList = mSetupInfo.getIdList();
            if (originIdList != null) {
                // Copied into its own list so the baseline compared in onNextClicked is kept apart
                // from the setup info's list, which onNextClicked replaces.
                mOriginIdList = new ArrayList<>();
                mOriginIdList.addAll(originIdList);
            }
        }

        try {
            // The title starts with a count of 0; a failure in the string lookup or format is
            // swallowed and leaves the title as it was.
            String selectVideo = String.format(getSourceString(SrcStringManager.SRC_device_Select_video_channel), 0);
            mCommonTitleTv.setText(selectVideo);
        } catch (Exception ignored) {
        }

        mAdapter = new GroupDeviceRecyclerAdapter(this);
        mAdapter.setListener(this);

        // The reply comes back through onTaskChanged with the GET_DEVICE_LIST tag, because this
        // activity is set as the callback.
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);
        mListTask.exec(0L, mAccessToken, null, true);
    }

    private void initView() {
        bindBack();

        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        // In edit mode the right button completes the change here; otherwise it moves on to naming
        // the group.
        if (mEditMode) {
            mCommonTitleRightTv.setText(SrcStringManager.SRC_completion);
        } else {
            mCommonTitleRightTv.setText(SrcStringManager.SRC_next);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onNextClicked() {
        if (mIsFinish) {
            return;
        }

        List<Long> idList = mAdapter.getCameraIdList();
        // An empty selection is refused with a toast, and the setup info is left unchanged.
        if (null == idList || idList.size() <= 0) {
            showToast(SrcStringManager.SRC_device_group_least_one_camera);
        } else {
            mSetupInfo.setIdList(idList);

            if (mEditMode) {
                // With the same camera ids as at entry, the setup is marked unchanged and the flow
                // ends through onTaskFinish without running a task; otherwise the difference
                // against the original ids is computed before the first task starts.
                if (mSetupInfo.isEqualCameraIds(mOriginIdList)) {
                    mSetupInfo.setChanged(false);
                    onTaskFinish();
                } else {
                    mSetupInfo.genCameraIdDiff(mOriginIdList);
                    doFirstTask();
                }
            } else {
                // A new group still needs a name, so the selected ids travel on to
                // GroupNameInputActivity inside the setup info.
                Intent intent = new Intent(this, GroupNameInputActivity.class);
                intent.putExtra("intent_group_setup_info", mSetupInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onGroupChannelItemClicked(View view, GroupChannelInfo channelInfo, int checkCount) {
        // checkCount is the number of checked channels reported by the adapter; 17 or more is
        // refused with a toast and false, while 16 or fewer updates the title count and returns
        // true.
        if (checkCount > 16) {
            showToast(SrcStringManager.SRC_device_group_Upper_limit);
            return false;
        } else {
            try {
                String selectVideo = String.format(getSourceString(SrcStringManager.SRC_device_Select_video_channel), checkCount);
                mCommonTitleTv.setText(selectVideo);
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    @Override
    public void onGroupItemVisibilityChanged(int index, boolean isVisible) {
        // Only a change to visible scrolls the list to that index; a change to hidden does
        // nothing.
        if (isVisible) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object val, boolean isSucc) {
        switch (tag) {
            case GET_DEVICE_LIST: {
                DeviceListInfo deviceList = (DeviceListInfo) val;
                // A null payload leaves the list untouched; any other tag is passed to the base
                // class.
                if (null != deviceList) {
                    updateData(deviceList.getList());
                }
            }
            break;
            default:
                super.onTaskChanged(tag, val, isSucc);
                break;
        }
    }

    private void updateData(List<DeviceInfo> data) {
        // The reset runs before the null check, so every call, even one without data, starts the
        // channel indexing over.
        GroupChannelInfo.resetGlobalIndex();

        if (null == data) {
            return;
        }

        List<GroupDeviceInfo> deviceList = new ArrayList<>();
        GroupDeviceInfo removeDevice = null;
        int index = 0;
        int checkCount = 0;
        for (DeviceInfo deviceInfo : data) {
            try {
                // 不添加分享设备
                if (Long.parseLong(deviceInfo.getShare_id()) > 0) {
                    continue;
                }
            } catch (NumberFormatException ignored) {
            }

            if (null != deviceInfo.getThirdDeviceInfo()) {
                // 不添加绑定类第三方设备
                String channel = deviceInfo.getThirdDeviceInfo().getThirdChannel();
                if ("2".equals(channel) || "3".equals(channel)) {
                    continue;
                }
            }

            // 不添加涂鸦设备
            if (deviceInfo.isTuyaDevice()) {
                continue;
            }

            String uid = deviceInfo.getTutkid();
            // Thumbnails are looked up by tutkid, or by eseeid when tutkid is empty.
            if (TextUtils.isEmpty(uid)) {
                uid = deviceInfo.getEseeid();
            }
            List<GroupChannelInfo> channelList = new ArrayList<>();
            for (CameraInfo cameraInfo : deviceInfo.getCameralist()) {
                GroupChannelInfo channelInfo = new GroupChannelInfo();
                channelInfo.setCameraId(cameraInfo.getCamera_id());
                channelInfo.setChannel(cameraInfo.getChannel());
                ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(uid, cameraInfo.getChannel());
                if (null != thumbInfo) {
                    channelInfo.setThumbPath(thumbInfo.getPath());
                }

                // Cameras already in the group are pre-checked only in edit mode; each one gets
                // its index written and adds to checkCount for the title.
                if (mEditMode && mSetupInfo.isContainCameraId(cameraInfo.getCamera_id())) {
                    channelInfo.setChecked(true);
                    channelInfo.writeIndex();
                    checkCount++;
                }

                channelList.add(channelInfo);
            }
            GroupDeviceInfo device = new GroupDeviceInfo();
            device.setName(deviceInfo.getNickname());
            device.setChannelList(channelList);
            deviceList.add(device);

            // Only a single listed device gets expanded
            index++;
            // Worked case: with one device, removeDevice is set on the first pass and kept. With
            // two, the second pass sets it back to null, and a third pass cannot restore it
            // because index is then 3.
            if (index == 1 && null == removeDevice) {
                removeDevice = device;
            } else {
                removeDevice = null;
            }
        }

        // An empty result, for example when every device was skipped by the filters above, hides
        // the right button and shows the empty prompt instead.
        if (deviceList.size() > 0) {
            if (null != removeDevice) {
                removeDevice.setExpand(true);
            }

            // With nothing pre-checked, the title keeps its initial count of 0.
            if (checkCount > 0) {
                try {
                    String selectVideo = String.format(getSourceString(SrcStringManager.SRC_device_Select_video_channel), checkCount);
                    mCommonTitleTv.setText(selectVideo);
                } catch (Exception ignored) {
                }
            }

            // Devices are shown in the reverse of the order they were received.
            Collections.reverse(deviceList);
            mAdapter.setData(deviceList);
        } else {
            mEmptyTv.setText(getSourceString(SrcStringManager.SRC_devicelist_group_without_device));

            mCommonTitleRightFl.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

}
