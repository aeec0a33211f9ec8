package com.bravora.commonutils.odm;

/**
 * Describe:设备列表界面的变量集合
 */
public class ListConstants {

    /**
     * These keys are compile-time constants, so their strings are copied into callers at build
     * time. Changing a value needs every user rebuilt, and data already written under the old
     * string is no longer found. Renaming a constant changes nothing stored. Every key here must
     * stay distinct, or two values put into one bundle overwrite each other.
     */
    public static final String BUNDLE_VERSION = "version";
    public static final String BUNDLE_TIMESTAMP = "timestamp";
    public static final String BUNDLE_NICK_NAME = "nick_name";
    public static final String BUNDLE_IS_SEND_DEVICE_INFO = "is_send_device_info";
    public static final String BUNDLE_KEY_MESSAGE_INFO = "message_info";
    public static final String BUNDLE_MODEL = "model";
    public static final String BUNDLE_ACTION = "action";
    public static final String BUNDLE_ODM_APP = "odm_app";
    public static final String BUNDLE_ESSEID = "esee_id";
    public static final String BUNDLE_CHANNEL = "channel";
    public static final String BUNDLE_UID_KEY = "uid_key";
    public static final String BUNDLE_RESULT = "result";
    public static final String BUNDLE_EXTRA_MSG = "extra_msg";
    public static final String BUNDLE_FROM = "from";
    public static final String BUNDLE_RETURN_PRE_PAGE = "return_pre_page";
    public static final String BUNDLE_TOAST_CONTENT_ID = "toast_content_id";

    // FROM 0-10
    public static final int FROM_START = 0;// from startpage, need to add a battery adapter
    /**
     * Each FROM value is matched as a plain int, so duplicates would make two sources
     * indistinguishable.
     */
    public static final int FROM_ADD = 1;// from add adapter, not need to add a battery adapter
    public static final int FROM_SETTING = 2;// from setting page, deleting device.
    public static final int FROM_PUSH = 3;// from push, not need to add a battery adapter
    public static final int FROM_LIST = 4;// from device list page, need to add a battery adapter.
    public static final int FROM_LIST_PLAYBACK = 5;// from every device page, battery icon only shows.
    public static final int FROM_LIST_CLOUD = 6;// from device list page, need to add a cloud adapter.
    public static final int FROM_LIST_ALARM_MESSAGE = 7;// from alarm message page, need to highlight the current selected device.
    public static final int FROM_SHARE = 8;
    public static final int FROM_EDIT = 9;
    public static final int FROM_DISPLAY = 10;

    // FROM 11-20
    public static final int FROM_DEMO = 11;
    public static final int FROM_PERSON = 12;
    public static final int FROM_CLOUD_RENEWAL = 13;// from cloud renewal, open buy service page for this device.
    public static final int FROM_CLOUD_BUY = 14;// from cloud buy, open orders list page for this device.
    public static final int FROM_CLOUD_ORDER = 15;
    public static final int FROM_CLOUD_DETAIL = 16;// from cloud detail, open orders list page for this device.
    public static final int FROM_SUPERIOR_SETTING = 17;// from superior device setting  , add list page for this device.
    public static final int FROM_CLOUD_HELP = 18;
    public static final int FROM_CLOUD_REBIND = 19;
    public static final int FROM_LIST_CHARGE = 20;// from charge digital vip card, need give up mPopup method.

    // FROM 21-30
    public static final int FROM_LIST_CLOUD_ALARM_MESSAGE = 21;
    public static final int FROM_LTE_RECHARGE = 22;
    public static final int FROM_TF_CARD_REPAIR = 23;
    public static final int FROM_CLOUD_DEVICELIST = 24;
    /**
     * This is the highest code in this group, and the next code continues at 26. A code added here
     * must not reuse any existing number, because FROM values are told apart only by their int.
     */
    public static final int FROM_PAIR_CODE = 25;

    //FROM 26-40
    public static final int FROM_PREVIEW_AD = 26;

    //action
    public static final int ACTION_DEV_MODIFY_PASSWORD = 0;
    /**
     * Action codes 0 to 2 share their numbers with FROM_START, FROM_ADD and FROM_SETTING. Only the
     * key they are stored under, BUNDLE_ACTION or BUNDLE_FROM, tells them apart.
     */
    public static final int ACTION_DEV_REBOOT = 1;
    public static final int ACTION_DEV_REBUILT = 2;

    /**
     * 支持通过选择文件自定义报警声音
     */
    public static boolean ODM_SUPPORT_CUSTOM_ALARM_SOUND_VIA_SELECTED_FILE = true;

    /**
     * 支持网关的通道灯光
     */
    public static boolean ODM_GW_CHANNEL_SUPPORT_LIGHT = true;

    /**
     * 网关支持作为NVR功能
     */
    public static boolean ODM_GW_USE_AS_NVR = true;

    /**
     * 将NVR支持作为网关功能
     */
    public static boolean ODM_NVR_USE_AS_GW = false;
    /**
     * 触摸NVR的通道支持灯光
     */
    public static boolean ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT = true;

    /**
     * 增加项
     */
    public static boolean ODM_ADD_ITEM = false;

    /**
     * 需要区分单品&设备
     */
    public static boolean ODM_DIFFERENT_STYLE = false;

    /**
     * 是否启用Android Q的添加设备方式
     */
    public static boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = false;

    /**
     * 在设备列表显示LTE变更设备页
     */
    public static boolean ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST = false;

    /**
     * 此模式下，设备列表和选择连接设备在同一个页面完成，应用的根页面是mainActivity, ActivityStandard1为扫码界面，ActivityStandard2为选择设备主机界面
     * 这种模式，一旦到ActivityStandard1页面，就不需要再到ActivityStandard2页面了。
     * 其他模式会与此模式冲突，因此进行这个控制
     */
    public static boolean ODM_STYLE_LIEJU = false;

    /**
     * 是否允许更改nas录像存储时间
     * 默认不允许更改
     */
    public static boolean ODM_STYLE = false;
}
