/*
 * Holds the fixed step sequences for each device setup flow and returns one element of a chosen
 * flow through getStep. Some flows are tables whose rows pair a DeviceSetupTag with a progress
 * value; others are plain lists of tags with no progress. The caller picks the table with a
 * DeviceSetupType and moves through it by stepIndex. An index past either end returns null instead
 * of throwing, and so does a type with no table.
 */
package com.dalvafen.device.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;

/**
 * 设备添加的流程控制
 */
public final class TaskCollections {
    /**
     * Each row is {DeviceSetupTag, Integer progress}, and progress rises from 0 to 100 down the
     * rows. For example, row 3 is SEND_WIFI_INFO_TO_DEVICE, so getStep(COMMON, 3, 1) returns 35.
     */
    private static final Object[][] COMMON_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.GET_DEVICE_LIST, 0},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_AP, 12},
            new Object[]{DeviceSetupTag.SEARCH_DEVICE_1, 18},
            new Object[]{DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 35},
            new Object[]{DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 38},
            new Object[]{DeviceSetupTag.SHOW_CONNECT_WIFI, 40},
            new Object[]{DeviceSetupTag.CONNECT_USER_WIFI, 45},
            new Object[]{DeviceSetupTag.THIRD_DEVICE_PARAMS, 52},
            new Object[]{DeviceSetupTag.GET_TUTK_BOND, 54},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 57},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_2, 62},
            new Object[]{DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},
            new Object[]{DeviceSetupTag.SHOW_PASSWORD_INPUT, 66},
            new Object[]{DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},
            new Object[]{DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * Adds CHECK_NICK_EXIST after the first device search and SEARCH_DEVICE_ON_SERVER before
     * CONNECT_DEVICE_2, and has no GET_TUTK_BOND or SHOW_PASSWORD_INPUT. The progress values are
     * spaced differently from COMMON.
     */
    private static final Object[][] MONOPOLY_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.GET_DEVICE_LIST, 0},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_AP, 12},
            new Object[]{DeviceSetupTag.SEARCH_DEVICE_1, 18},
            new Object[]{DeviceSetupTag.CHECK_NICK_EXIST, 35},
            new Object[]{DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 40},
            new Object[]{DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 45},
            new Object[]{DeviceSetupTag.SHOW_CONNECT_WIFI, 48},
            new Object[]{DeviceSetupTag.CONNECT_USER_WIFI, 50},
            new Object[]{DeviceSetupTag.THIRD_DEVICE_PARAMS, 58},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 66},
            new Object[]{DeviceSetupTag.SEARCH_DEVICE_ON_SERVER, 70},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_2, 75},
            new Object[]{DeviceSetupTag.GET_DEVICE_SETUP_INFO, 78},
            new Object[]{DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 80},
            new Object[]{DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * Starts with a Bluetooth scan rather than the device list, and sends the Wi-Fi details over
     * Bluetooth.
     */
    private static final Object[][] BLUETOOTH_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.SCAN_BT_DEVICE, 0},
            new Object[]{DeviceSetupTag.CONNECT_BLUETOOTH, 10},
            new Object[]{DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT, 30},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 50},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_2, 80},
            new Object[]{DeviceSetupTag.SET_PWD_TO_DEVICE, 90},
            new Object[]{DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * Shared by the GATEWAY and TABLENVR types. It begins at THIRD_DEVICE_PARAMS with progress 0,
     * so it has no AP or Wi-Fi steps.
     */
    private static final Object[][] GATEWAY_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.THIRD_DEVICE_PARAMS, 0},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 10},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_2, 20},
            new Object[]{DeviceSetupTag.GET_DEVICE_SETUP_INFO, 30},
            new Object[]{DeviceSetupTag.SHOW_PASSWORD_INPUT, 40},
            new Object[]{DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 60},
            new Object[]{DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * From here on the arrays hold tags only, and getStep ignores tagIndex for them. These three
     * tags are also the first three of SERVER_SETUP_STEPS and IP_SETUP_STEPS.
     */
    private static final DeviceSetupTag[] GEN_NICK_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.GET_DEVICE_LIST,
            DeviceSetupTag.GET_PRIVATE_INFO,
            DeviceSetupTag.CHECK_NICK_EXIST,
    };
    /**
     * Continues the name check with steps that remove a share, add, and modify on the server.
     */
    private static final DeviceSetupTag[] SERVER_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.GET_DEVICE_LIST,
            DeviceSetupTag.GET_PRIVATE_INFO,
            DeviceSetupTag.CHECK_NICK_EXIST,
            DeviceSetupTag.REMOVE_SHARE_DEVICE,
            DeviceSetupTag.ADD_TO_SERVER,
            DeviceSetupTag.MODIFY_ON_SERVER,
            DeviceSetupTag.DEVICE_CLOUD_PROMOTION,
    };
    /**
     * Shared by the ID and LAN types. It checks the ID format before any server or device work.
     */
    private static final DeviceSetupTag[] ID_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.CHECK_ID_FORMAT,
            DeviceSetupTag.GET_DEVICE_LIST,
            DeviceSetupTag.GET_PRIVATE_INFO,
            DeviceSetupTag.CHECK_NICK_EXIST,
            DeviceSetupTag.GET_APP_ADD_MODE,
            DeviceSetupTag.GET_DEVICE_INFO,
            DeviceSetupTag.THIRD_DEVICE_PARAMS,
            DeviceSetupTag.CONNECT_DEVICE_2,
            DeviceSetupTag.REMOVE_SHARE_DEVICE,
            DeviceSetupTag.ADD_TO_SERVER,
            DeviceSetupTag.MODIFY_ON_SERVER,
            DeviceSetupTag.DEVICE_CLOUD_PROMOTION,
    };
    /**
     * Checks the IP format first and rejects an IP that already exists before checking the name.
     */
    private static final DeviceSetupTag[] IP_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.CHECK_IP_FORMAT,
            DeviceSetupTag.GET_DEVICE_LIST,
            DeviceSetupTag.GET_PRIVATE_INFO,
            DeviceSetupTag.CHECK_IP_EXIST,
            DeviceSetupTag.CHECK_NICK_EXIST,
            DeviceSetupTag.SET_PRIVATE_INFO,
    };
    /**
     * Uses CONNECT_WIFI_Q and CONNECT_DEVICE_1, which no table with progress values uses.
     */
    private static final DeviceSetupTag[] SHAKE_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.CONNECT_DEVICE_AP,
            DeviceSetupTag.CONNECT_WIFI_Q,
            DeviceSetupTag.SEARCH_DEVICE_1,
            DeviceSetupTag.CONNECT_DEVICE_1,
            DeviceSetupTag.GET_DEVICE_SETUP_INFO,
            DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO,
    };
    private static final DeviceSetupTag[] GROUP_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.GET_GROUP_LIST,
            DeviceSetupTag.CHECK_GP_NAME_EXIST,
            DeviceSetupTag.ADD_GP_TO_SERVER,
            DeviceSetupTag.MODIFY_GP_ON_SERVER,
    };
    private static final DeviceSetupTag[] SYNC_TEMP_SETUP_STEPS = new DeviceSetupTag[]{
            DeviceSetupTag.GET_TEMP_DEVICE_LIST,
            DeviceSetupTag.ADD_TO_SERVER,
            DeviceSetupTag.DELETE_TEMP_DEVICE,
    };
    /**
     * Starts at sending Wi-Fi details with progress 0, with no device list, AP connection or first
     * search.
     */
    private static final Object[][] WIRED_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 0},
            new Object[]{DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 10},
            new Object[]{DeviceSetupTag.SHOW_CONNECT_WIFI, 15},
            new Object[]{DeviceSetupTag.CONNECT_USER_WIFI, 20},
            new Object[]{DeviceSetupTag.THIRD_DEVICE_PARAMS, 30},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 38},
            new Object[]{DeviceSetupTag.GET_TUTK_BOND, 40},
            new Object[]{DeviceSetupTag.SEARCH_DEVICE_2, 45},
            new Object[]{DeviceSetupTag.CONNECT_DEVICE_2, 55},
            new Object[]{DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},
            new Object[]{DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},
            new Object[]{DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * Progress starts at 60, not 0, and reaches 100 after only three rows.
     */
    private static final Object[][] QR_SETUP_STEPS = new Object[][]{
            new Object[]{DeviceSetupTag.QUERY_ID_BY_SESSION, 60},
            new Object[]{DeviceSetupTag.SEARCH_DEVICE_ON_SERVER, 65},
            new Object[]{DeviceSetupTag.GET_APP_ADD_MODE, 100},
    };

    // 二维流程中 tagIndex 0 为步骤标签，1 为进度；一维流程忽略 tagIndex
    public static Object getStep(DeviceSetupType type, int stepIndex, int tagIndex) {
        // Stays null when the type matches no case, or when the lookup below throws.
        Object result = null;
        // Any index outside a table is caught here, including a negative stepIndex, or a tagIndex
        // above 1 on a two-column table. A null type is not caught, because a switch on a null
        // enum throws NullPointerException.
        try {
            switch (type) {
                case COMMON:
                    // getStep(COMMON, 14, 0) returns GENERATE_DEVICE_DETAIL_INFO, and
                    // getStep(COMMON, 15, 0) returns null. The caller must cast the result to
                    // DeviceSetupTag or Integer to match tagIndex.
                    result = COMMON_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                case BLUETOOTH:
                    result = BLUETOOTH_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                case MONOPOLY:
                    result = MONOPOLY_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                case GATEWAY:
                // TABLENVR falls through to the gateway table.
                case TABLENVR:
                    result = GATEWAY_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                case WIRED:
                    result = WIRED_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                case GEN_NICK:
                    // In the tag-only branches tagIndex has no effect, so even a tagIndex of 1
                    // returns a tag.
                    result = GEN_NICK_SETUP_STEPS[stepIndex];
                    break;
                case SERVER:
                    result = SERVER_SETUP_STEPS[stepIndex];
                    break;
                case ID:
                // LAN falls through and uses the ID table.
                case LAN:
                    result = ID_SETUP_STEPS[stepIndex];
                    break;
                case IP:
                    result = IP_SETUP_STEPS[stepIndex];
                    break;
                case SHAKE:
                    result = SHAKE_SETUP_STEPS[stepIndex];
                    break;
                case GROUP:
                    result = GROUP_SETUP_STEPS[stepIndex];
                    break;
                case SYNC_TEMP:
                    result = SYNC_TEMP_SETUP_STEPS[stepIndex];
                    break;
                case QR:
                    result = QR_SETUP_STEPS[stepIndex][tagIndex];
                    break;
                // Any type not listed returns null.
                default:
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            // The trace is printed and the method goes on to return null.
            e.printStackTrace();
        }
        return result;
    }
}
