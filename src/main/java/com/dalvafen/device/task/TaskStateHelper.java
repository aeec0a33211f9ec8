/*
 * Encodes the outcome of a device-setup step as one character and decodes it back into a
 * TaskErrorInfo. getCode turns any enum constant into that character, and getState reads the first
 * character of a state string, picks the enum category from the setup task, and stores the decoded
 * constant through the matching TaskErrorInfo setter. COMMON outcomes are shared across categories
 * and use letters, while the category enums use '0' plus the ordinal, so one character means a
 * different constant in each category. Each enum's toString returns its display label, or the
 * constant name when the label is empty.
 */
package com.dalvafen.device.task;

import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.task.TaskErrorInfo;

public class TaskStateHelper {

    /**
     * Letter for each COMMON ordinal: getCode indexes this array by ordinal, so every COMMON
     * constant needs an entry, or getCode throws ArrayIndexOutOfBoundsException. getState tests
     * the range by the first and last entries and subtracts the first, so the letters must stay
     * consecutive.
     */
    private static final char[] REPLACE_CODE = new char[]{
            'a',
            'b',
            'c',
            'd'
    };

    /**
     * Encodes a tag as one character: COMMON tags become a letter ('a'..'d') and all other enums
     * the character '0' + ordinal, so ordinal 10 is ':' and every state keeps a single position in
     * the code that getState reads back. These characters never collide with the letters, so
     * COMMON can be told apart from a category code. Null encodes as DEFAULT, "a". Because codes
     * are ordinals, reordering or inserting constants changes the meaning of codes already
     * produced.
     */
    public static String getCode(Enum tag) {
        if (tag == null) {
            tag = COMMON.DEFAULT;
        }
        if (tag instanceof COMMON) {
            return "" + REPLACE_CODE[tag.ordinal()];
        }
        return "" + (char) ('0' + tag.ordinal());
    }

    /**
     * Decodes only the first character of state, so "3x" reads the same as "3". A letter always
     * yields a COMMON constant, whatever the task; any other character is taken as an ordinal in
     * the task's category. A null task, a null or empty state, or a character outside the
     * category's range throws inside the try, which prints the exception. The setter is then never
     * reached, so errorInfo keeps its previous value.
     */
    public static void getState(DeviceSetupTag task, String state, TaskErrorInfo errorInfo) {
        try {
            // Kept as an int char code so it can be compared with the letters and later shifted to
            // an ordinal.
            int index = state.charAt(0);
            Enum tag = null;
            // For example, 'b' - 'a' = 1 gives COMMON.SKIP. A digit falls below 'a', so tag stays
            // null.
            if (index >= REPLACE_CODE[0] && index <= REPLACE_CODE[REPLACE_CODE.length - 1]) {
                tag = COMMON.values()[index - REPLACE_CODE[0]];
            }

            // Character to ordinal, e.g. '3' - '0' = 3 and ':' - '0' = 10. When tag was set from a
            // letter, this value is not used.
            index -= '0';
            // Tasks without a case leave errorInfo unchanged. No branch decodes into SEVER,
            // THIRD_DEVICE or LINKVISUAL.
            switch (task) {
                case GET_DEVICE_LIST:
                case SEARCH_DEVICE_ON_SERVER:
                case SEARCH_DEVICE_1:
                case SEARCH_DEVICE_2:
                    // The same character means different things per category: '3' is
                    // SEARCH.NOT_FOUND here but CONNECT.TIMEOUT for the connect tasks below.
                    errorInfo.setSearchCode(tag == null ? SEARCH.values()[index] : tag);
                    break;

                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    errorInfo.setConnectCode(tag == null ? CONNECT.values()[index] : tag);
                    break;

                case GET_DEVICE_SETUP_INFO:
                case SET_TIMEZONE_FOR_DEVICE:
                case GENERATE_DEVICE_DETAIL_INFO:
                    // VCON has four constants, so only '0' to '3' decode here; '4' throws and is
                    // caught.
                    errorInfo.setVconCode(tag == null ? VCON.values()[index] : tag);
                    break;

                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                case CONNECT_BLUETOOTH:
                    errorInfo.setBluetoothCode(tag == null ? BLUETOOTH.values()[index] : tag);
                    break;

                case CONNECT_DEVICE_AP:
                case WAIT_FOR_CONNECT_WIFI_AUTO:
                case CONNECT_USER_WIFI:
                    // WIFI has eleven constants, so USER_REFUSE_WIFI_REQUEST (ordinal 10) travels
                    // as ':'.
                    errorInfo.setWifiCode(tag == null ? WIFI.values()[index] : tag);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked by getState before any category enum, so these values decode the same way for every
     * task group.
     */
    public enum COMMON {
        DEFAULT("默认"),
        SKIP("跳过"),
        NO_NETWORK("无网络"),
        ERROR("错误"),
        ;

        /**
         * Separate from Enum.name(), which still returns the constant identifier such as
         * "DEFAULT"; only toString exposes this label.
         */
        private String name;

        COMMON(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum WIFI {
        DISABLED("WIFI未打开"),
        CONFIG_FAILED("写WIFI配置失败"),
        ENABLE_FAILED("使能失败"),
        INVOKE_FAILED("调用失败"),
        OTHER_WIFI("连接其它WIFI"),
        CONNECTED("已连接"),
        POSSIBLY_CONNECTED("可能已连接"),
        TRANSPORT_FAILED("强制通道失败"),
        OTHER_FREQ("其它频道"),
        DEVICE_AP("连接设备热点"),
        USER_REFUSE_WIFI_REQUEST("用户拒绝了Wi-Fi请求"),
        ;
        private String name;

        WIFI(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum SEARCH {
        FAILED("获取列表失败"),
        ERROR("获取列表错误"),
        NONE_LIST("获取列表为空"),
        NOT_FOUND("找不到设备"),
        FOUND("找到设备"),
        OTHER_RESULT("非目标设备"),
        /**
         * Shares its label with OTHER_RESULT, so toString output cannot tell the two apart; only
         * their codes, '5' and '6', differ.
         */
        NOT_TARGET("非目标设备"),
        ;
        private String name;

        SEARCH(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum CONNECT {
        NO_RESPONSE("无回复"),
        FAILED("连接失败"),
        CLOSED("连接关闭"),
        TIMEOUT("连接超时"),
        AUTH_FAILED("密码错误"),
        CONNECTED("已连接"),
        P2P_CONNECTING("通过P2P连接中"),
        P2P_SEND("通过P2P发送"),
        ;
        private String name;

        CONNECT(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum VCON {
        NO_RESPONSE("无回复"),
        FAILED("获取失败"),
        AUTH_FAILED("密码错误"),
        GOT("已获取"),
        ;
        private String name;

        VCON(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum BLUETOOTH {
        DISABLED("未打开"),
        CONNECTED("已连接"),
        INTERRUPT("连接中断"),
        SERVICES_NOT_FOUND("未发现服务"),
        SERVICES_FOUND("发现服务"),
        SEND_FAILED("发送失败"),
        NO_RESPONSE("无回复"),
        RECEIVE_ERROR("接收数据错误"),
        RECEIVED("收到回复"),
        CONFIG_FAILED("配网失败"),
        ;

        private String name;

        BLUETOOTH(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    /**
     * getCode can encode these constants, but getState has no task branch that decodes into this
     * enum.
     */
    public enum SEVER {
        REQUEST_FAILED("请求失败"),
        REQUEST_ERROR("请求错误"),
        REQUEST_OK_BUT_NONE("请求成功内容为空"),
        REQUEST_OK_BUT_GOT("请求成功有内容"),
        ;

        private String name;

        SEVER(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    /**
     * Like SEVER, these constants can be encoded by getCode but are not decoded by getState.
     */
    public enum THIRD_DEVICE {
        REQUEST_THIRDPARAM_SUCCESS("请求三方数据成功且不为空"),
        REQUEST_THIRDPARAM_SUCCESS_EMPTY("请求三方数据成功但为空"),
        REQUEST_THIRDPARAM_FAILED("请求三方数据失败"),
        REQUEST_THIRDPARAM("正在请求三方数据"),
        REQUEST_THIRDPARAM_WITH_LOOP("正在轮询三方数据"),
        ;

        private String name;

        THIRD_DEVICE(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    /**
     * Has eleven constants, so GET_LV_AUTH_CODE_FAILED encodes as ':'. getState does not decode
     * this enum.
     */
    public enum LINKVISUAL {
        BIND_DEVICE_DEFAULT("绑定LinkVisual设备"),
        BIND_DEVICE_SUCCESS("绑定设备成功"),
        BIND_DEVICE_FAILED("绑定设备失败"),
        UPLOAD_THIRD_ID_SUCCESS("上送IOT_ID成功"),
        UPLOAD_THIRD_ID_FAILED("上送IOT_ID失败"),
        UPDATE_STATUS_SUCCESS("更新绑定状态成功"),
        UPDATE_STATUS_FAILED("更新绑定状态失败"),
        LOGIN_LV_SUCCESS("登录LinkVisual成功"),
        LOGIN_LV_FAILED("登录LinkVisual失败"),
        GET_LV_AUTH_CODE_SUCCESS("获取AuthCode成功"),
        GET_LV_AUTH_CODE_FAILED("获取AuthCode失败"),
        ;

        private String name;

        LINKVISUAL(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }
}
