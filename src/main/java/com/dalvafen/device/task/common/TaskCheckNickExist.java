/*
 * Checks the device nickname held by a DeviceSetupInfo before setup goes on. onTaskInit must have
 * stored that object, because onTaskStart uses it without a null check. onTaskStart cleans up the
 * nick and gathers the nicknames already used by other devices on the account and in the IP list.
 * It then either reports an error code, offers a free nickname through requestError, or writes the
 * cleaned nick back and completes with it. genUniqueNick builds the offered names by adding a
 * number.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 检查设备昵称：格式错误时报告错误码；与已有设备重名或为空时，
 * 以错误的形式返回一个可用的新昵称(String)；可用时完成并返回昵称。
 */
public class TaskCheckNickExist extends BaseTask {

    /**
     * 昵称长度上限（LimitStringTool 计数）
     */
    private static final int MAX_NICK_COUNT = 25;

    private DeviceSetupInfo mSetupInfo;

    public TaskCheckNickExist(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // If the first argument is missing or is not a DeviceSetupInfo, the field stays null and
        // init returns false.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        String nick = NickHandleTool.formatNick(mSetupInfo.getDeviceNick());
        // The set is gathered before any check because both the empty branch and the duplicate
        // branch need it.
        Set<String> usedNicks = getUsedNicks();
        if (TextUtils.isEmpty(nick)) {
            // An empty nick gives a suggestion rather than an error code: the default base, with a
            // number added if it is taken. The suggestion skips the emoji and length checks.
            requestError(genUniqueNick(getDefaultNickBase(), usedNicks));
            return;
        }
        if (NickHandleTool.isContainEmoji(nick)) {
            requestError(TaskErrorParam.Constants.ILLEGAL_DEVICE_NAME);
            return;
        }
        // The length is counted by LimitStringTool, not by String.length, against the 25 limit.
        if (LimitStringTool.isMoreThanLimitCount(nick, MAX_NICK_COUNT)) {
            requestError(TaskErrorParam.Constants.DEVICE_NAME_LENGTH_MORE_THAN_15);
            return;
        }
        // The match is exact and case-sensitive. If "Cam" and "Cam1" are taken, "Cam" yields
        // "Cam2".
        if (usedNicks.contains(nick)) {
            requestError(genUniqueNick(nick, usedNicks));
            return;
        }
        // The cleaned form, not the raw input, is both stored and returned.
        mSetupInfo.setDeviceNick(nick);
        requestComplete(nick, true);
    }

    private String getDefaultNickBase() {
        if (!TextUtils.isEmpty(DeviceSetupInfo.defaultNick)) {
            return DeviceSetupInfo.defaultNick;
        }
        return mContext.getString(SrcStringManager.SRC_addDevice_nameExample_device);
    }

    /**
     * 账号下设备（含 IP 设备）已用的昵称；编辑中的设备自身不计
     */
    private Set<String> getUsedNicks() {
        Set<String> nicks = new HashSet<>();
        if (mSetupInfo.getDeviceList() != null && mSetupInfo.getDeviceList().getList() != null) {
            for (DeviceInfo info : mSetupInfo.getDeviceList().getList()) {
                // An entry counts as this device only when its eseeid is non-empty and equal to
                // the setup's. Entries with an empty eseeid always count as other devices.
                boolean self = !TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(mSetupInfo.getEseeId());
                if (!self && !TextUtils.isEmpty(info.getNickname())) {
                    nicks.add(info.getNickname());
                }
            }
        }
        if (mSetupInfo.getPrivateInfo() != null && mSetupInfo.getPrivateInfo().getIpList() != null) {
            // For IP entries, getDevice_id must equal the numeric id written out as text for the
            // entry to be skipped as this device.
            String ownId = String.valueOf(mSetupInfo.getlDeviceId());
            for (IPDeviceInfo info : mSetupInfo.getPrivateInfo().getIpList()) {
                if (!ownId.equals(info.getDevice_id()) && !TextUtils.isEmpty(info.getNickname())) {
                    nicks.add(info.getNickname());
                }
            }
        }
        return nicks;
    }

    /**
     * base 未被使用时返回 base，否则依次尝试 base1、base2 ...
     */
    static String genUniqueNick(String base, Set<String> usedNicks) {
        if (!usedNicks.contains(base)) {
            return base;
        }
        // The number is added with no separator, so base "Cam1" tries "Cam11" next. The loop ends
        // because the set is finite.
        for (int i = 1; ; i++) {
            String nick = base + i;
            if (!usedNicks.contains(nick)) {
                return nick;
            }
        }
    }
}
