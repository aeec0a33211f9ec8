/*
 * Holds one item on a guide page: an image resource and text as a resource id, a plain string or a
 * styled string. Which text form is shown is decided by the caller.
 */
package com.dalvafen.device.pojo;

import android.text.SpannableString;

/**
 * 引导页的一项：文字与图片
 */
public class GuideItemInfo {
    private int textId;
    private String textStr;
    /**
     * SpannableString is an Android type and is not Serializable, unlike most holders in this
     * package.
     */
    private SpannableString spannableString;
    private int imageId;

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
