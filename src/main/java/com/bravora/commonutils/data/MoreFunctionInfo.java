/*
 * One row of a device's more-functions list, built either as a plain row with an icon or as a
 * switch row with an on/off state. Only checked can change after construction, through setChecked.
 */
package com.bravora.commonutils.data;

/**
 * 设备“更多功能”列表的一项：普通项（文字、图标）或开关项（文字、开关状态）
 */
public class MoreFunctionInfo {

    private final int textId;
    private final int iconId;
    private final int type;
    private final boolean switchItem;
    private boolean checked;

    public MoreFunctionInfo(int textId, int iconId, int type) {
        this.textId = textId;
        this.iconId = iconId;
        this.type = type;
        this.switchItem = false;
    }

    /**
     * Chosen over the icon constructor by its boolean second argument; iconId is fixed at 0 and
     * switchItem at true.
     */
    public MoreFunctionInfo(int textId, boolean checked, int type) {
        this.textId = textId;
        this.iconId = 0;
        this.type = type;
        this.switchItem = true;
        this.checked = checked;
    }

    public int getTextId() {
        return textId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getType() {
        return type;
    }

    public boolean isSwitchItem() {
        return switchItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
