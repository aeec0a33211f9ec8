package com.dalvafen.modulelist.helper;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备置顶：置顶优先级保存在本地数据库（按本地模式或用户区分），内存里按设备 connectKey 记录。
 * 后置顶的设备优先级更高；未置顶为 -1。
 */
public class SettingTopHelper {

    private static volatile SettingTopHelper sInstance;

    private final Map<String, Integer> mPriorities = new ConcurrentHashMap<>();

    public static SettingTopHelper getInstance() {
        if (sInstance == null) {
            synchronized (SettingTopHelper.class) {
                if (sInstance == null) {
                    sInstance = new SettingTopHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 从数据库读入置顶列表。
     */
    public void getSettingTopList(boolean isLocal, String userName) {
        OpenAPIManager.getInstance().getUserController().getSettingTopList(isLocal, userName, DeviceSettingTopListInfo.class,
                new JAResultListener<Integer, DeviceSettingTopListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceSettingTopListInfo info, IOException e) {
                        if (code == 1 && info != null && info.getSettingTopInfoList() != null) {
                            for (DeviceSettingTopInfo topInfo : info.getSettingTopInfoList()) {
                                mPriorities.put(topInfo.getConnectKey(), topInfo.getSettingTopPriority());
                            }
                        }
                    }
                });
    }

    public void settingTop(boolean isLocal, String userName, String connectKey) {
        int priority = 0;
        for (Integer value : mPriorities.values()) {
            priority = Math.max(priority, value + 1);
        }
        mPriorities.put(connectKey, priority);
        OpenAPIManager.getInstance().getUserController().cancelSettingTop(isLocal, userName, connectKey);
        OpenAPIManager.getInstance().getUserController().setSettingTop(isLocal, userName, connectKey, priority);
    }

    public void cancelSettingTop(boolean isLocal, String userName, String connectKey) {
        mPriorities.remove(connectKey);
        OpenAPIManager.getInstance().getUserController().cancelSettingTop(isLocal, userName, connectKey);
    }

    public int getSettingTopPriority(String connectKey) {
        Integer priority = connectKey == null ? null : mPriorities.get(connectKey);
        return priority == null ? -1 : priority;
    }

    public void clearData() {
        mPriorities.clear();
    }
}
