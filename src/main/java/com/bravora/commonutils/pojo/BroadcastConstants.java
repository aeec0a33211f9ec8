/*
 * Holds the broadcast action names sent when device options, device info, the device list, group
 * or list thumbnails, cloud storage state or device WiFi change. It also holds the OPTION_TYPE
 * extra key and the integer codes carried in it that say which device option changed.
 */
package com.bravora.commonutils.pojo;

public class BroadcastConstants {

    public static final String ACTION_START_CHANGING_HOME = "START_CHANGING_HOME";
    public static final String ACTION_LIST_THUMB_CHANGED = "LIST_THUMB_CHANGED";
    public static final String ACTION_DEVICE_OPTION_CHANGED = "DEVICE_OPTION_CHANGED";         //删除、修改设备、修改密码、更改视频配置等配置改变通知
    public static final String ACTION_DEVICE_INFO_CHANGED = "DEVICE_INFO_CHANGED";         //更改设备标签、名称时发送的通知
    public static final String ACTION_DEVICE_REMOVED = "DEVICE_REMOVED";             //删除或添加设备后的通知
    public static final String ACTION_GROUP_THUMB_CHANGED = "GROUP_THUMB_CHANGED";         //分组封面改变通知
    public static final String ACTION_CLOUD_STATE_CHANGED = "CLOUD_STATE_CHANGED";          //云存储状态改变通知
    public static final String ACTION_DEVICE_WIFI_CHANGED = "DEVICE_WIFI_CHANGED";        //设备WiFi改变通知

    /**
     * Key of the int extra whose value is one of the OPTION_ codes below; receivers match on the
     * number, so each code's value must stay stable.
     */
    public static final String EXTRA_OPTION_TYPE = "OPTION_TYPE";

    public static final int OPTION_VIDEO_SERVICE = 2;
    public static final int OPTION_PASSWORD = 1;
    public static final int OPTION_PIR = 4;
    public static final int OPTION_CHANNEL_NAME = 5;
    public static final int OPTION_TALK_MODE = 6;
    public static final int OPTION_GW_CHANNEL_CHANGE = 7;
    public static final int OPTION_TF_CARD_FORMAT = 8;
    public static final int OPTION_TIME_SET = 5;

}
