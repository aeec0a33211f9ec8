/*
 * Carries the fields one settings-page row needs: its key, type, title and content texts, icon,
 * checkbox, progress, padding, divider and expand flags. It is a plain mutable bean with void
 * setters and no logic, so every getter returns exactly what was last set, or else the field's
 * default.
 */
package com.bravora.modulemain.pojo;

/**
 * 设置页子项开放提供的字段
 */
public class SettingItemInfo {

    /**
     * Values for itemType. Since itemType is never initialised, a new item reads as TYPE_TIPS (0)
     * until setItemType is called.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ONLY_CONTENT = 2;
    public static final int TYPE_CHECKBOX = 3;//带切换按钮
    public static final int TYPE_ALERT_CONTENT = 4;//弹出提示内容
    public static final int TYPE_PROGRESS_BAR = 5;//进度条
    public static final int TYPE_TIPS_T1 = 6;//带提示内容，带第二标题内容
    public static final int TYPE_EDIT_T1 = 7;//编辑模式的大小标题内容
    public static final int TYPE_GROUP_TITLE = 8;//组别标题
    public static final int TYPE_PREFIX_CHECK = 9;//左勾选模式（跟多选比像，不一样）
    public static final int TYPE_SMALL_PROGRESS_BAR = 10;//进度条(右边没有下一步图标)
    public static final int TYPE_COPY_BTN = 11;

    /**
     * equals and hashCode are not overridden, so two items with the same key are still distinct
     * objects in collections.
     */
    private String key;

    /**
     * Title, content and second title are CharSequence, so styled text such as spanned strings can
     * pass through them, while description, hint and edit content are plain String.
     */
    private CharSequence title;
    private CharSequence content;
    private CharSequence secondTitle;
    private String description;
    private String hintContent;
    private String editContent;
    private boolean enableAnimation;
    /**
     * Defaults to 0, so an item never given a channel reads as channel 0.
     */
    private int channel;
    /**
     * contentMaxLength, contentColor and contentTextSize stay 0 until set, and none of them is
     * checked for range here.
     */
    private int contentMaxLength;
    private int contentColor;
    private float contentTextSize;

    /**
     * isNextIcon starts true, and mNextIconResId keeps 0 until a specific resource is given.
     */
    private boolean isNextIcon = true;
    private int mNextIconResId = 0;
    /**
     * 编辑选项contentGravity的取值（RIGHT（0x0005） | CENTER_VERTICAL（0x0010））
     */
    private int contentGravity;

    private int mPaddingStart;//item左边留白

    private boolean enablePadding;

    private boolean isCheckBoxEnable;

    private boolean isRedIcon = false;

    private boolean isSuccessIcon = false;

    /**
     * isShowProgressBar and enableDivider start true, while every other boolean flag in this class
     * starts false.
     */
    private boolean isShowProgressBar = true;

    private boolean enableDivider = true;

    /**
     * No bounds are applied to the progress value, so whatever int is set is the one returned.
     */
    private int valueProgress;

    private boolean showContentTv;

    private boolean unCheckStatus;

    /**
     * Only setExpand changes this flag, since nothing in this class toggles it.
     */
    private boolean isExpand;

    /**
     * item 的类型
     */
    private int itemType;


    public CharSequence getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(CharSequence secondTitle) {
        this.secondTitle = secondTitle;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public boolean isEnableDivider() {
        return enableDivider;
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
    }

    /**
     * Returns one of the TYPE_ constants only if the caller set one, because any int is stored as
     * given.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public boolean isNextIcon() {
        return isNextIcon;
    }

    public void setNextIcon(boolean nextIcon) {
        isNextIcon = nextIcon;
    }

    public int getNextIconResId() {
        return mNextIconResId;
    }

    public void setNextIconResId(int nextIconResId) {
        mNextIconResId = nextIconResId;
    }

    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    /**
     * The field keeps its is prefix while the setter drops it, so setCheckBoxEnable writes
     * isCheckBoxEnable.
     */
    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public boolean isRedIcon() {
        return isRedIcon;
    }

    public void setRedIcon(boolean redIcon) {
        isRedIcon = redIcon;
    }

    public boolean isSuccessIcon() {
        return isSuccessIcon;
    }

    public void setSuccessIcon(boolean successIcon) {
        isSuccessIcon = successIcon;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(int valueProgress) {
        this.valueProgress = valueProgress;
    }

    public boolean isShowContentTv() {
        return showContentTv;
    }

    public void setShowContentTv(boolean showContentTv) {
        this.showContentTv = showContentTv;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    /**
     * Per the field note, RIGHT (0x0005) OR CENTER_VERTICAL (0x0010) gives 0x0015, that is 21, and
     * the value stays 0 until this setter is called.
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getPaddingStart() {
        return mPaddingStart;
    }

    /**
     * Any int is stored without conversion or range check.
     */
    public void setPaddingStart(int paddingStart) {
        mPaddingStart = paddingStart;
    }

}
