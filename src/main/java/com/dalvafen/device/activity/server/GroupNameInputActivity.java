/*
 * Lets the user name a device group and submit it, in one of two ways. Coming from
 * GroupChannelSelectActivity with a GroupSetupInfo, it names a new group with the cameras already
 * chosen. Opened with a uid_key instead, it loads that group from GroupListManager, enters edit
 * mode, and can reopen GroupChannelSelectActivity to change the group's cameras. The name field is
 * limited as the user types, its clear icon follows whether it holds text, and the right title
 * button trims the name and starts the group task with doFirstTask.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.AddGroup2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.bravora.modulesrc.SrcStringManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupNameInputActivity extends AddGroup2ServerActivity implements TextWatcher {

    private static final String TAG = "MytaskGroupNameInput";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;

    @BindView(R2.id.group_name_edt)
    EditText mGroupNameEdt;

    @BindView(R2.id.group_manager_ll)
    LinearLayout mGroupManagerLl;

    @BindView(R2.id.group_manager_tv)
    TextView mGroupManagerTv;

    @BindView(R2.id.clear_iv)
    ImageView mClearIv;

    /**
     * Name of the group when edit mode was entered; stays null for a new group.
     */
    private String mOriginName;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_group;
    }

    @Override
    protected void init() {
        super.init();
        initTimerHandler();
        // onCompleteClicked submits in either mode, so the timer and group task are prepared in
        // both, before initData runs.
        initTask(DeviceSetupType.GROUP);

        initData();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen pauses, but only if the keyboard is currently
        // serving the name field.
        if (imm != null && imm.isActive(mGroupNameEdt)) {
            imm.hideSoftInputFromWindow(mGroupNameEdt.getWindowToken(), 0);
        }
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("intent_group_setup_info");
        if (serializable instanceof GroupSetupInfo) {
            mSetupInfo = (GroupSetupInfo) serializable;
        } else {
            String uid = getIntent().getStringExtra("uid_key");
            GroupListManager groupListManager = GroupListManager.getDefault();
            // The stored group's camera ids are read into a new list that becomes the id list of a
            // fresh setup info.
            DeviceGroupInfo groupInfo = groupListManager.findGroup(uid).getGroupInfo();
            List<Long> cameraIdList = new ArrayList<>();
            if (null != groupInfo.getCameralist()) {
                for (CameraInfo cameraInfo : groupInfo.getCameralist()) {
                    cameraIdList.add(cameraInfo.getCamera_id());
                }
            }

            mSetupInfo = new GroupSetupInfo();
            mSetupInfo.setGroupName(groupInfo.getName());
            mSetupInfo.setGroupId(groupInfo.getGroup_id());
            mSetupInfo.setIdList(cameraIdList);

            mOriginName = groupInfo.getName();

            // Only this path sets mEditMode; a passed-in setup info leaves it untouched here.
            mEditMode = true;
        }
    }

    private void initView() {
        bindBack();

        mCommonTitleRightTv.setText(SrcStringManager.SRC_completion);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);

        if (mEditMode) {
            mCommonTitleTv.setText(SrcStringManager.SRC_edit);
            mPromptTv.setText(SrcStringManager.SRC_device_change_group_name);
            mGroupNameEdt.setText(mSetupInfo.getGroupName());
            // Puts the caret after the existing name.
            mGroupNameEdt.setSelection(mSetupInfo.getGroupName().length());
            mGroupManagerTv.setText(SrcStringManager.SRC_device_manage_group);
            mGroupManagerLl.setVisibility(View.VISIBLE);

            // In right-to-left locales the next arrow is turned 180 degrees so it points along the
            // reading direction.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                findViewById(R.id.next_iv).setRotation(180);
            }
        } else {
            mCommonTitleTv.setText(SrcStringManager.SRC_device_group_name);
            mPromptTv.setText(SrcStringManager.SRC_device_group_give_name);
            // For a new group the name field gets focus straight away.
            mGroupNameEdt.requestFocus();
        }

        // Added last, so setting the existing name above runs neither the length limit nor the
        // clear-icon update.
        mGroupNameEdt.addTextChangedListener(this);
    }

    @OnClick(R2.id.clear_iv)
    public void onClearClicked() {
        mGroupNameEdt.setText("");
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onCompleteClicked() {
        if (mIsFinish) {
            return;
        }

        // The trimmed name is written back into the field, which runs the text watcher again,
        // before it goes into the setup info for the task.
        String groupName = mGroupNameEdt.getText().toString().trim();
        mGroupNameEdt.setText(groupName);
        mSetupInfo.setGroupName(groupName);
        doFirstTask();
    }

    @OnClick(R2.id.group_manager_ll)
    public void onGroupManageClicked() {
        if (mIsFinish) {
            return;
        }

        // Passes the current setup info, so the channel screen opens in edit mode with this
        // group's cameras pre-checked.
        Intent intent = new Intent(this, GroupChannelSelectActivity.class);
        intent.putExtra("intent_group_setup_info", mSetupInfo);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Applies a limit of 30 to the changed text. A non-null result holds the cut text and
        // caret position, which are written back, and that write triggers this watcher again.
        LimitStringTool.LimitString ls = LimitStringTool.limitByteCount(s.toString(), start, before, count, 30);

        if (ls != null) {
            String filterStr = ls.toString();
            mGroupNameEdt.setText(filterStr);
            mGroupNameEdt.setSelection(ls.getSelectPosition());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field holds text.
        if (mGroupNameEdt.getText().length() > 0) {
            mClearIv.setVisibility(View.VISIBLE);
        } else {
            mClearIv.setVisibility(View.GONE);
        }
    }

}
