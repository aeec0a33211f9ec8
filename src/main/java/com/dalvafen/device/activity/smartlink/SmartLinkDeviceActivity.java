/*
 * Shows a SmartLink device list and, alongside it, runs a chain of DeviceTaskManager steps that
 * build a device nickname. onCreate binds the views, fills mTmpInfo with a fixed id, no cached
 * list or private info and a default nickname, fills the adapter, then calls addNext. addNext asks
 * the manager for the first or next step, skips a step whose result is already cached in mTmpInfo,
 * and otherwise starts it. The callback stores each result in mTmpInfo and calls addNext again, so
 * control moves step by step until the manager returns no tag. mTmpInfo and mResetNicknameTask are
 * the state the two halves share.
 */
package com.dalvafen.device.activity.smartlink;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.adapter.SmartLinkDeviceRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.SmartLinkDeviceInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SmartLinkDeviceActivity extends BaseActivity {

    @BindView(R2.id.device_list_rv)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.common_title_right_tv)
    TextView mTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mTitleRightFl;

    private SmartLinkDeviceRecyclerAdapter mAdapter;
    private List<SmartLinkDeviceInfo> mData;

    private String mAccessToken;
    /**
     * True makes the next addNext start from the manager's first task instead of the next one. It
     * starts true and is set again after each nickname check.
     */
    private boolean mResetNicknameTask = true;
    private DeviceTaskManager mTaskManager;
    private DeviceSetupInfo mTmpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_smart_link_device_layout);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mAccessToken = UserCache.getInstance().getAccessToken();
        resetDeviceInfo();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_smartlink));
        mTitleRightFl.setVisibility(View.VISIBLE);
        mTitleRightTv.setText(SrcStringManager.SRC_completion);

        // The adapter list holds five entries with one fixed id; task results are never added to
        // it.
        mData = new ArrayList<>();
        mData.add(new SmartLinkDeviceInfo("100336655", false));
        mData.add(new SmartLinkDeviceInfo("100336655", false));
        mData.add(new SmartLinkDeviceInfo("100336655", false));
        mData.add(new SmartLinkDeviceInfo("100336655", false));
        mData.add(new SmartLinkDeviceInfo("100336655", false));


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(R.color.src_line_c9),
                getResources().getDimensionPixelOffset(R.dimen.common_utils_divider_height),
                getResources().getDimensionPixelOffset(R.dimen.common_utils_padding_left),0));

        mAdapter = new SmartLinkDeviceRecyclerAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the task chain only after the views and the adapter exist.
        addNext();

    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }


    @OnClick(R2.id.common_title_right_fl)
    void onClickDone() {

    }

    private void addNext() {
        // The manager is built once, on the first call, with the shared callback and the GEN_NICK
        // task type.
        if (mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(this);
            mTaskManager.setCallback(mCallback);
            mTaskManager.setType(DeviceSetupType.GEN_NICK);
        }
        DeviceSetupTag tag;
        Object[] args = null;
        boolean skip = false;
        if (mResetNicknameTask) {
            tag = mTaskManager.firstTask();
            mResetNicknameTask = false;
        } else {
            tag = mTaskManager.nextTask();
        }
        // A null tag means the manager has no task left, and the chain stops.
        if (tag == null) {
            return;
        }
        switch (tag) {
            case GET_DEVICE_LIST:
                // A list already cached in mTmpInfo means the fetch is skipped. resetDeviceInfo
                // clears the cache, so the first pass always fetches.
                if (mTmpInfo.getDeviceList() != null) {
                    skip = true;
                } else {
                    args = new Object[]{mAccessToken, null, true};
                }
                break;
            case GET_PRIVATE_INFO:
                if (mTmpInfo.getPrivateInfo() != null) {
                    skip = true;
                } else {
                    args = new Object[]{mAccessToken, mTmpInfo, true};
                }
                break;
            case CHECK_NICK_EXIST:
                // Any other tag leaves args null and is still started.
                args = new Object[]{mTmpInfo};
                break;
        }
        // Skipping advances the manager and recurses, so several cached steps in a row are passed
        // within one call.
        if (skip) {
            skipTask();
            addNext();
        } else if (tag != null) {
            mTaskManager.doTask(tag, 0, args);
        }
    }

    final OnTaskChangedListener mCallback = new OnTaskChangedListener() {
        @Override
        public void onTaskChanged(DeviceSetupTag tag, Object object, boolean complete) {
            // Only finished results move the chain; calls with complete false are ignored.
            if (!complete) {
                return;
            }
            switch (tag) {
                case GET_DEVICE_LIST:
                    if (object != null) {
                        DeviceListInfo info = (DeviceListInfo) object;
                        DeviceTempListInfo listInfo = mTmpInfo.getDeviceList();
                        if (listInfo == null) {
                            listInfo = new DeviceTempListInfo();
                        }
                        // An existing cached list object is reused and refreshed with the fetch
                        // time, count and list from the response. A null response leaves the cache
                        // unchanged but still moves on.
                        listInfo.setGotTime(System.currentTimeMillis());
                        listInfo.setCount(info.getCount());
                        listInfo.setList(info.getList());
                        mTmpInfo.setDeviceList(listInfo);
                    }
                    addNext();
                    break;
                case GET_PRIVATE_INFO:
                    addNext();
                    mTmpInfo = (DeviceSetupInfo) object;
                    break;
                case CHECK_NICK_EXIST:
                    // Setting the flag makes the following addNext restart from the first task,
                    // where the cached list and private info then make those steps skip.
                    mResetNicknameTask = true;
                    if (object != null) {
                        // A non-null result is taken as the nickname string; otherwise the default
                        // nickname stored in mTmpInfo is used.
                        addInfoToList((String) object);
                    } else {
                        addInfoToList(mTmpInfo.getDeviceNick());
                    }
                    addNext();
                    break;
            }
        }

        @Override
        public void onTaskError(DeviceSetupTag last, Object object) {
            if (last == null) {
                return;
            }
            switch (last) {
                // Only a failed nickname check continues the chain; an error from any other step,
                // or a null tag, ends it.
                case CHECK_NICK_EXIST:
                    addNext();
                    break;
            }
        }

        @Override
        public boolean onTaskTimeout(DeviceSetupTag last, Object object, long arg) {
            return false;
        }
    };

    public boolean skipTask() {
        // Returns false only when no manager exists. Inside addNext the manager is always created
        // first, so there it returns true.
        if (mTaskManager != null) {
            mTaskManager.skipTask();
            return true;
        }
        return false;
    }

    private void resetDeviceInfo() {
        mTmpInfo = new DeviceSetupInfo();
        // Both caches are set to null so the first GET_DEVICE_LIST and GET_PRIVATE_INFO steps run
        // instead of being skipped.
        mTmpInfo.setEseeId("12345678");
        mTmpInfo.setDeviceList(null);
        mTmpInfo.setPrivateInfo(null);
        mTmpInfo.setDeviceNick(getSourceString(SrcStringManager.SRC_addDevice_nameExample_device));
    }

    private void addInfoToList(String nickname) {
        // Null or empty names are dropped.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        DeviceTempListInfo info = mTmpInfo.getDeviceList();
        // The name is added only when a list is cached; with no cached list the call does nothing.
        // The list lives in mTmpInfo, which is the object passed to the nickname check.
        if (info != null) {
            if (info.getList() == null) {
                info.setList(new ArrayList<DeviceInfo>());
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setNickname(nickname);
            info.getList().add(deviceInfo);

            mTmpInfo.setDeviceList(info);
        }
    }

    private void addDevice() {

    }
    private  void autoName(){

    }
}
