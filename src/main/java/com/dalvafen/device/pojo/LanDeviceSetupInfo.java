/*
 * Builds the LAN add-device form from an existing setup record. The constructor copies the base
 * setup fields, then fills an ordered list of tagged form items plus a map from each tag to its
 * position in that list. Callers read the list for display, look items up by tag, and may append
 * or remove items; both keep the tag map in step with list positions.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupType;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanDeviceSetupInfo extends DeviceSetupInfo {
    public static final String ITEM_DEV_ID = "item_dev_id";
    public static final String ITEM_DEV_NAME = "item_dev_name";
    public static final String ITEM_DEV_USER = "item_dev_user";
    public static final String ITEM_DEV_PSW = "item_dev_psw";
    public static final String ITEM_DEV_CHANNEL = "item_dev_channel";
    public static final String ITEM_DEV_ID_IP = "item_dev_id_ip";
    public static final String ITEM_DEV_SW = "item_dev_sw"; //全景开关

    private List<DeviceAddItemInfo> data;
    private Map<String, Integer> map; //方便查询
    /**
     * Null unless local-API mode was on at construction; it is kept even when it is not placed in
     * the list.
     */
    private DeviceAddItemInfo panoramaItem;

    /**
     * Base fields are copied first so the ID item below can show this.eseeId.
     */
    public LanDeviceSetupInfo(DeviceSetupInfo setupInfo) {
        // 继承基类属性
        this.eseeId = setupInfo.getEseeId();
        this.deviceNick = setupInfo.getDeviceNick();
        this.deviceUser = setupInfo.getDeviceUser();
        this.devicePassword = setupInfo.getDevicePassword();
        this.deviceType = setupInfo.getDeviceType();
        this.channelCount = setupInfo.getChannelCount();
        this.setCorseeVersion(setupInfo.getCorseeVersion());
        this.setDeviceId(setupInfo.getDeviceId());
        this.setSerialId(setupInfo.getSerialId());
        this.setTutkIdWritten(setupInfo.getTutkIdWritten());
        this.setTutkIdBond(setupInfo.getTutkIdBond());
        this.setLinkVisual(setupInfo.isLinkVisual());

        this.data = new ArrayList<>();
        this.map = new HashMap<>();
        DeviceAddItemInfo item = new DeviceAddItemInfo(ITEM_DEV_ID, SrcStringManager.SRC_cloud_ID, this.eseeId, SrcStringManager.SRC_cloud_ID, false);
        // Each tag is mapped to data.size() just before its add, which is its future index; with
        // local API and one channel the order is ID 0, name 1, user 2, password 3, channel 4,
        // switch 5.
        map.put(ITEM_DEV_ID, data.size());
        data.add(item);
        item = new DeviceAddItemInfo(ITEM_DEV_NAME, SrcStringManager.SRC_addDevice_name, "", DeviceSetupInfo.defaultNick, true);
        item.setContentMaxLength(25);
        map.put(ITEM_DEV_NAME, data.size());
        data.add(item);
        item = new DeviceAddItemInfo(ITEM_DEV_USER, SrcStringManager.SRC_addDevice_user_name, "admin", SrcStringManager.SRC_addDecice_user_input, true);
        map.put(ITEM_DEV_USER, data.size());
        data.add(item);
        item = new DeviceAddItemInfo(ITEM_DEV_PSW, SrcStringManager.SRC_password, "", SrcStringManager.SRC_editDevice_enter_password, true, true, R.mipmap.device_icon_add_hide, R.mipmap.device_icon_add_show);
        item.setForceFocusable(true);
        map.put(ITEM_DEV_PSW, data.size());
        data.add(item);

        if (DeviceSetupInfo.isLocalAPI) {
            // The channel item is clickable only for single-channel devices; a 4-channel setup
            // shows "4" and cannot be clicked.
            boolean canClick = setupInfo.getChannelCount() == 1;
            item = new DeviceAddItemInfo(ITEM_DEV_CHANNEL,
                    SrcStringManager.SRC_addDevice_choose_channel,
                    "" + setupInfo.getChannelCount(), canClick, R.mipmap.icon_arrow_right);
            map.put(ITEM_DEV_CHANNEL, data.size());
            data.add(item);

            // 设备类型 46 为全景设备
            panoramaItem = new DeviceAddItemInfo(ITEM_DEV_SW, SrcStringManager.SRC_addDevice_choose_panorama,
                    setupInfo.getDeviceType() == 46, true);
            // For multi-channel devices the switch item stays out of both the list and the map and
            // is reachable only through getPanoramaItem.
            if (setupInfo.getChannelCount() == 1) {
                map.put(ITEM_DEV_SW, data.size());
                data.add(panoramaItem);
            }
        }

        this.setType(DeviceSetupType.LAN);
    }

    public List<DeviceAddItemInfo> getData() {
        return data;
    }

    public DeviceAddItemInfo getData(String tag) {
        DeviceAddItemInfo result = null;
        if (tag != null) {
            Integer index = map.get(tag);
            if (index != null) {
                int position = index;
                if (position >= 0 && position < data.size()) {
                    DeviceAddItemInfo addItemInfo = data.get(position);
                    // The tag check rejects a map entry whose index now points at a different
                    // item, so the method returns null instead.
                    if (addItemInfo.getTag().equals(tag)) {
                        result = addItemInfo;
                    }
                }
            }
        }
        return result;
    }

    public int addData(DeviceAddItemInfo item) {
        int result = -1;
        if (item != null && !data.contains(item)) {
            map.put(item.getTag(), data.size());
            data.add(item);
            // Returns the new size, one past the item's index: appending to four items gives 5
            // while the item sits at index 4. Returns -1 for null or an item already in the list.
            result = data.size();
        }
        return result;
    }

    public int removeData(DeviceAddItemInfo item) {
        int result = -1;
        if (item != null) {
            int index = data.indexOf(item);
            if (index != -1) {
                data.remove(item);

                map.remove(item.getTag());
                // Removing the last item shifts no other positions, so the map is rebuilt only
                // otherwise; removing index 1 of six re-maps the five remaining tags to 0 through
                // 4.
                if (index != data.size()) {
                    for (int i = 0; i < data.size(); i++) {
                        DeviceAddItemInfo addItemInfo = data.get(i);
                        map.put(addItemInfo.getTag(), i);
                    }
                }

                result = index;
            }
        }
        return result;
    }

    public DeviceAddItemInfo getPanoramaItem() {
        return panoramaItem;
    }
}
