/*
 * Clickable regions of a native ad.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 可点击区域，ordinal 作为点击类型上报。
 */
public enum ClickType {
    ITEM,
    TITLE,
    DESCRIPTION,
    ICON,
    IMAGE,
    VIDEO,
    DOWNLOAD;

    /**
     * 上报的点击类型
     */
    public int getFlag() {
        // Returns the position in the declaration, so IMAGE gives 4; inserting a constant
        // renumbers all those after it.
        return ordinal();
    }
}
