/*
 * Holds the state of one row in the device add form. Each public constructor fixes the row's Type
 * and fills only the fields that style uses, passing tag, type, title, content and enabled state
 * through the private constructor. Every other field starts at its default and changes through
 * setters while the form is edited. Tag and type are final, so a row never changes style.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 添加设备表单中的一行；构造方法决定行的样式
 */
public class DeviceAddItemInfo implements Serializable {

    /**
     * 行样式，ordinal 即列表的 viewType
     */
    public enum Type {
        /** 标题 + 输入框 */
        GROUP_TV_EDT,
        /** 标题 + 输入框 + 图片按钮 */
        GROUP_TV_EDT_IV,
        /** 标题 + 开关 */
        GROUP_TV_SB,
        /** 标题 + 文字 + 图片 */
        GROUP_TV_TV_IV,
        /** 标题 + 输入框 + 提示文字（主机地址） */
        GROUP_TV_EDT_TV,
    }

    /**
     * The caller's key for finding this row's value; duplicate tags are not checked here.
     */
    private final String tag;
    private final Type type;
    private int titleId;
    private String content;
    private int contentHintId;
    private String contentHint;
    private String hintContent;
    private int contentMaxLength;
    private boolean contentEnabled = true;
    private boolean contentHided;
    private boolean checked;
    /**
     * Starts true, so a new image-button row shows imageId until setFirstImage(false) switches it.
     */
    private boolean firstImage = true;
    private int imageId;
    /**
     * Only the image-button constructor sets this; while it stays 0, getImageId always returns
     * imageId.
     */
    private int imageId2;
    private boolean forceFocusable;
    private boolean requestFocus;
    private boolean actionDone;

    /**
     * 输入行，提示为资源 id
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean contentEnabled) {
        // Rows built with an int hint leave contentHint null, and text-hint rows leave
        // contentHintId 0, so each row sets exactly one of the two hint fields.
        this(tag, Type.GROUP_TV_EDT, titleId, content, contentEnabled);
        this.contentHintId = contentHintId;
    }

    /**
     * 输入行，提示为文字
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean contentEnabled) {
        // A literal null hint resolves to this overload, because an int parameter cannot take
        // null.
        this(tag, Type.GROUP_TV_EDT, titleId, content, contentEnabled);
        this.contentHint = contentHint;
    }

    /**
     * 主机地址输入行，输入框下方显示补全端口后的地址
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean contentEnabled, boolean requestFocus) {
        // Differs from the text-hint input row only by the trailing requestFocus argument, which
        // switches the style to GROUP_TV_EDT_TV.
        this(tag, Type.GROUP_TV_EDT_TV, titleId, content, contentEnabled);
        this.contentHint = contentHint;
        this.requestFocus = requestFocus;
    }

    /**
     * 带图片按钮的输入行（如密码显示/隐藏），点击图片在两张图片间切换
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean contentEnabled,
                             boolean contentHided, int imageId, int imageId2) {
        // Stores the initial contentHided flag together with both images that firstImage chooses
        // between.
        this(tag, Type.GROUP_TV_EDT_IV, titleId, content, contentEnabled);
        this.contentHintId = contentHintId;
        this.contentHided = contentHided;
        this.imageId = imageId;
        this.imageId2 = imageId2;
    }

    /**
     * 选择行：标题、当前值与箭头
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, boolean contentEnabled, int imageId) {
        this(tag, Type.GROUP_TV_TV_IV, titleId, content, contentEnabled);
        this.imageId = imageId;
    }

    /**
     * 开关行
     */
    public DeviceAddItemInfo(String tag, int titleId, boolean checked, boolean contentEnabled) {
        // A switch row shows no text, so content is fixed to an empty string and checked holds the
        // switch state.
        this(tag, Type.GROUP_TV_SB, titleId, "", contentEnabled);
        this.checked = checked;
    }

    private DeviceAddItemInfo(String tag, Type type, int titleId, String content, boolean contentEnabled) {
        this.tag = tag;
        this.type = type;
        this.titleId = titleId;
        // Null content becomes "", so getContent is non-null after construction; setContent stores
        // whatever it is given, null included.
        this.content = content == null ? "" : content;
        this.contentEnabled = contentEnabled;
    }

    public String getTag() {
        return tag;
    }

    public Type getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentHintId() {
        return contentHintId;
    }

    public void setContentHintId(int contentHintId) {
        this.contentHintId = contentHintId;
    }

    public String getContentHint() {
        return contentHint;
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    /**
     * 主机地址行补全端口后的地址
     */
    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public boolean isContentEnabled() {
        return contentEnabled;
    }

    public void setContentEnabled(boolean contentEnabled) {
        this.contentEnabled = contentEnabled;
    }

    public boolean isContentHided() {
        return contentHided;
    }

    public void setContentHided(boolean contentHided) {
        this.contentHided = contentHided;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFirstImage() {
        return firstImage;
    }

    public void setFirstImage(boolean firstImage) {
        this.firstImage = firstImage;
    }

    /**
     * 当前显示的图片
     */
    public int getImageId() {
        // With imageId 5 and imageId2 7, firstImage true gives 5 and false gives 7; if imageId2 is
        // 0, the result is 5 either way.
        return firstImage || imageId2 == 0 ? imageId : imageId2;
    }

    public int getImageId2() {
        return imageId2;
    }

    public boolean isForceFocusable() {
        return forceFocusable;
    }

    public void setForceFocusable(boolean forceFocusable) {
        this.forceFocusable = forceFocusable;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isActionDone() {
        return actionDone;
    }

    public void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
    }
}
