/*
 * Holds the display state of one function button: its key, the normal and pressed variants of
 * image, text resource, text colour and string, and size, switch, enabled, touch and line-limit
 * flags. Most setters return this so an instance can be built in one chained expression, but
 * setEnabled, setTouchEnable, setContentStr and setPressedContentStr return nothing. The
 * getCurrent methods choose the pressed or normal variant from the pressed flag and fall back to
 * the normal one when no pressed variant was set.
 */
package com.bravora.modulemain.pojo;

public class FunctionViewInfo {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_SMALL = 1;

    private int key;
    private int imageResId;
    private int pressedImageResId;
    private int contentResId;
    private int pressedContentResId;
    private int contentColorResId;
    private int pressedContentColorResId;
    /**
     * Starts as SIZE_NORMAL, and the setter stores any int, not only the two constants.
     */
    private int size = SIZE_NORMAL;
    private boolean sswitch = false;
    private boolean pressed = false;
    private boolean enabled = true;
    private boolean touchEnable = true;
    private boolean hideContent = false;
    private String contentStr;
    private String pressedContentStr;

    private boolean mListenTouch;
    /**
     * Holds -1 until setMaxLines is called, and this class gives that value no meaning of its own.
     */
    private int mMaxLines = -1;
    private boolean mSpecialStatus;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on key alone, so two instances with different images or states but the
        // same key are equal, and list lookups such as contains or indexOf match them by key.
        if (obj instanceof FunctionViewInfo && key == ((FunctionViewInfo) obj).getKey()) {
            return true;
        }
        return false;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;
    }

    public int getCurrentImageResId() {
        // A resource id of 0 counts as unset: with pressedImageResId 0 the normal image comes back
        // whatever pressed is, while with imageResId 3, pressedImageResId 5 and pressed true the
        // result is 5. The content and colour getters below follow the same rule.
        return pressedImageResId != 0 ? (pressed ? pressedImageResId : imageResId) : imageResId;
    }

    public FunctionViewInfo setContentResId(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public FunctionViewInfo setPressedContentResId(int pressedContentResId) {
        this.pressedContentResId = pressedContentResId;
        return this;
    }

    public int getCurrentContentResId() {
        return pressedContentResId != 0 ? (pressed ? pressedContentResId : contentResId) : contentResId;
    }

    public FunctionViewInfo setContentColorResId(int rescId) {
        this.contentColorResId = rescId;
        return this;
    }

    public FunctionViewInfo setPressedContentColorResId(int rescId) {
        this.pressedContentColorResId = rescId;
        return this;
    }

    public int getCurrentContentColorResId() {
        return pressedContentColorResId != 0 ? (pressed ? pressedContentColorResId : contentColorResId) : contentColorResId;
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public boolean isPressed() {
        return pressed;
    }

    public FunctionViewInfo setPressed(boolean pressed) {
        this.pressed = pressed;
        return this;
    }

    public void togglePressed() {
        this.pressed = !pressed;
    }

    /**
     * Only the pressed image and the pressed colour are checked, so an item with just a pressed
     * content resource or pressed string reports false, even though its current content still
     * changes with pressed.
     */
    public boolean isSupportPressed() {
        return pressedImageResId != 0 || pressedContentColorResId != 0;
    }

    public boolean isSswitch() {
        return sswitch;
    }

    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isHideContent() {
        return hideContent;
    }

    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setPressedContentStr(String pressedContentStr) {
        this.pressedContentStr = pressedContentStr;
    }

    /**
     * Unlike the resource getters, this one treats null rather than 0 as the mark of an unset
     * pressed string.
     */
    public String getCurrentContentStr() {
        return pressedContentStr != null ? (pressed ? pressedContentStr : contentStr) : contentStr;
    }

    public boolean isListenTouch() {
        return mListenTouch;
    }

    public FunctionViewInfo setListenTouch(boolean listenTouch) {
        this.mListenTouch = listenTouch;
        return this;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public FunctionViewInfo setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
        return this;
    }

    public boolean isSpecialStatus() {
        return mSpecialStatus;
    }

    public FunctionViewInfo setSpecialStatus(boolean specialStatus) {
        this.mSpecialStatus = specialStatus;
        return this;
    }
}
