/*
 * Checks a group name from GroupSetupInfo in three steps. Empty or emoji names fail with
 * ILLEGAL_GROUP_NAME, and names over the LimitStringTool count of 30 fail with
 * GROUP_NAME_TOO_LONG. A name already used by another group in the list fails with the name itself
 * as the error value. Otherwise the setup info is completed.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;

/**
 * 检查分组名称：格式错误报告错误码，与已有分组重名时以错误返回该名称(String)
 */
public class TaskCheckGroupNameExist extends BaseTask {

    /** 分组名称格式错误 */
    private static final int ILLEGAL_GROUP_NAME = -19;
    /** 分组名称超过 15 个字符（LimitStringTool 计数 30） */
    private static final int GROUP_NAME_TOO_LONG = -18;

    private GroupSetupInfo mSetupInfo;

    public TaskCheckGroupNameExist(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof GroupSetupInfo ? (GroupSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        String name = mSetupInfo.getGroupName();
        if (TextUtils.isEmpty(name) || NickHandleTool.isContainEmoji(name)) {
            requestError(ILLEGAL_GROUP_NAME);
            return;
        }
        if (LimitStringTool.isMoreThanLimitCount(name, 30)) {
            requestError(GROUP_NAME_TOO_LONG);
            return;
        }
        // A null group list or null inner list skips the duplicate check, and the name passes.
        if (mSetupInfo.getGroupListInfo() != null && mSetupInfo.getGroupListInfo().getList() != null) {
            for (DeviceGroupInfo groupInfo : mSetupInfo.getGroupListInfo().getList()) {
                // A group whose id matches the one being edited is skipped, so keeping a group's
                // current name passes; the numeric group_id is compared as a string.
                boolean self = mSetupInfo.getGroupId() != null
                        && mSetupInfo.getGroupId().equals(String.valueOf(groupInfo.getGroup_id()));
                // The name comparison is exact and case-sensitive, so "Home" and "home" count as
                // different.
                if (!self && name.equals(groupInfo.getName())) {
                    requestError(name);
                    return;
                }
            }
        }
        requestComplete(mSetupInfo, true);
    }
}
