/*
 * Carries the result of a failed setup task: an int error code, plus the response info the server
 * returned. The nested Constants class lists the negative codes that can be compared against code.
 */
package com.dalvafen.device.task;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * A mutable holder with no checks. Until the setters are called, code is 0, which no constant
 * uses, and baseInfo is null.
 */
public class TaskErrorParam {
    /**
     * 错误码
     */
    private int code;
    /**
     * 服务器返回的错误信息
     */
    private BaseInfo baseInfo;

    public int getCode() {
        return code;
    }

    /**
     * Accepts any int. Nothing ties the value to Constants.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * May be set or left null independently of code.
     */
    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Together the codes cover -1 through -41, each used exactly once but declared out of numeric
     * order, plus two far-off values, -9998 and -9999. A new code must not reuse any of these.
     */
    public static class Constants {
        /**
         * Declared first, though it sits at -31 in the numbering.
         */
        public static final int USER_REFUSE_WIFI_REQUEST = -31;

        public static final int NO_WIFI_PERMISSION = -1;
        public static final int NO_LOCATION_PERMISSION = -2;
        public static final int GPS_DISABLED = -3;
        /**
         * Grouped with the permission codes but numbered -22, between the group-name and password
         * codes.
         */
        public static final int WIFI_DISABLED = -22;
        public static final int EMPTY_CLOUD_ID = -4;
        public static final int ILLEGAL_CLOUD_ID = -5;
        /**
         * Names a length limit of 20 for a password. The check that enforces it is made elsewhere.
         */
        public static final int PASSWORD_LENGTH_MORE_THAN_20 = -6;
        public static final int ILLEGAL_PASSWORD = -7;
        public static final int USER_LENGTH_MORE_THAN_20 = -8;
        public static final int ILLEGAL_USER = -9;

        public static final int EMPTY_IP_ADDR = -10;
        public static final int ILLEGAL_IP_ADDR = -11;
        public static final int ILLEGAL_PORT = -12;
        public static final int IP_ADDR_EXIST = -13;
        public static final int ILLEGAL_DEVICE_NAME = -14;
        /**
         * Names a limit of 15 for a device name, the same limit GROUP_NAME_LENGTH_MORE_THAN_15
         * names for a group name.
         */
        public static final int DEVICE_NAME_LENGTH_MORE_THAN_15 = -15;
        public static final int DEVICE_NAME_EXIST = -16;
        //修改数据库出错
        public static final int DATABASE_ERROR = -9999;
        //网络异常
        public static final int NETWORK_ERROR = -9998;
        /**
         * Part of the block from -32 to -39, which covers fetching third-party parameters and
         * binding.
         */
        public static final int REQUEST_THIRDPARAM_EMPTY = -32;
        //绑定设备但设备已被其他用户绑定
        public static final int LINKVISUAL_BIND_BUT_MONOPOLIZED = -39;
        /**
         * 绑定passport错误
         */
        public static final int LINKVISUAL_BIND_FAILURE_1 = -33;
        /**
         * A second bind failure, kept separate from -33 so the two can be told apart by code.
         */
        public static final int LINKVISUAL_BIND_FAILURE_2 = -34;
        /**
         * 上传设备三方信息失败
         */
        public static final int LINKVISUAL_UPLOAD_THIRD_FAILURE = -35;
        /**
         * 更新绑定状态失败
         */
        public static final int LINKVISUAL_UPDATE_STATUS_FAILURE = -36;

        /**
         * Belongs with REQUEST_THIRDPARAM_EMPTY, -32, though it is declared among the bind codes.
         */
        public static final int REQUEST_THIRDPARAM_OTHER_DEVICE_TYPE = -37;
        /**
         * 通过passport绑定设备时间超时
         */
        public static final int LINKVISUAL_BIND_OUT_OF_TIME_WINDOW = -38;

        /**
         * The group-name codes, -17 to -20, belong to the group flow.
         */
        public static final int EMPTY_GROUP_NAME = -17;
        public static final int GROUP_NAME_LENGTH_MORE_THAN_15 = -18;
        public static final int ILLEGAL_GROUP_NAME = -19;
        public static final int GROUP_NAME_EXIST = -20;

        /**
         * 设备不支持设置密码
         */
        public static final int UNSUPPORTED_PASSWORD = -21;
        /**
         * 连接指定ip设备时密码为空
         */
        public static final int EMPTY_PASSWORD = -23;
        /**
         * 无法连接到服务器
         */
        public static final int CONNECT_NO_NETWORK_FOR_LONG_TIME = -25;
        /**
         * 是否连接到设备Ap
         */
        public static final int CONNECT_ON_DEVICE_AP = -26;
        /**
         * 连接无线设备时,手机长时间连不上wifi，无法继续，当前网络信息为:
         */
        public static final int NO_WIFI_CONNECT_FOR_LONG_TIME = -27;
        /**
         * 重新连接设备Ap
         */
        public static final int REPEAT_CONNECT_DEVICE_AP = -28;
        /**
         * 连入的wifi与搜索到的设备可能不在同一网络，请重新确认wifi密码是否正确
         */
        public static final int WIFI_POSSIBLY_CONNECTED = -29;
        /**
         * 手机连接的wifi与选择的wifi不一致,请重试
         */
        public static final int CONNECTED_ON_OTHER_AP = -30;
        /**
         * 连接设备超时
         */
        public static final int CONNECT_DEVICE_TIMEOUT = -40;
        /**
         * 用户名，密码或者端口号为空
         */
        public static final int ILLEGAL_PARAMS = -41;
        /**
         * 密码错误，或者手机不在同一网络，点击更换其它局域网设备
         */
        public static final int CONNECT_PASSWORD_ERROR = -24;
    }
}
