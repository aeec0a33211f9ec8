/*
 * Describes one entry in the add-method list and the resources its guide and reset pages use. The
 * type, label and image are fixed in the constructor. Everything else is set afterwards and may
 * stay null or 0. hasGuidePage decides from the guide images alone whether a guide page comes
 * before targetClass.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.device.dev.DeviceType;

import java.io.Serializable;
import java.util.List;

/**
 * 添加方式列表中的一项，以及选择后引导页、重置页使用的资源
 */
public class DeviceTypeInfo implements Serializable {
    /**
     * type, textId and imgId have no setters and can only be given through the constructor.
     */
    private DeviceType type;
    private int itemType;
    private int textId;
    private int imgId;
    private int descriptionId;
    /**
     * Guide image, text and button lists are stored independently; nothing here checks that their
     * lengths match.
     */
    private List<Integer> guideIds;
    private List<Integer> guideTextIds;
    private List<Integer> guideBtns;
    private int resetId;
    private List<Integer> resetTextIds;
    /**
     * Image sizes are kept as strings and are not parsed or checked here.
     */
    private String resetImageSize;
    private String lightFlashImageSize;
    private boolean supportLightFlash;
    /**
     * 选择后进入的页面
     */
    private Class<?> targetClass;

    /**
     * Only the three fixed values are set here; the guide lists stay null until a setter is
     * called.
     */
    public DeviceTypeInfo(DeviceType type, int textId, int imgId) {
        this.type = type;
        this.textId = textId;
        this.imgId = imgId;
    }

    public DeviceType getType() {
        return type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTextId() {
        return textId;
    }

    public int getImgId() {
        return imgId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public List<Integer> getGuideIds() {
        return guideIds;
    }

    public void setGuideIds(List<Integer> guideIds) {
        this.guideIds = guideIds;
    }

    public List<Integer> getGuideTextIds() {
        return guideTextIds;
    }

    public void setGuideTextIds(List<Integer> guideTextIds) {
        this.guideTextIds = guideTextIds;
    }

    public List<Integer> getGuideBtns() {
        return guideBtns;
    }

    public void setGuideBtns(List<Integer> guideBtns) {
        this.guideBtns = guideBtns;
    }

    public int getResetId() {
        return resetId;
    }

    public void setResetId(int resetId) {
        this.resetId = resetId;
    }

    public List<Integer> getResetTextIds() {
        return resetTextIds;
    }

    public void setResetTextIds(List<Integer> resetTextIds) {
        this.resetTextIds = resetTextIds;
    }

    public String getResetImageSize() {
        return resetImageSize;
    }

    public void setResetImageSize(String resetImageSize) {
        this.resetImageSize = resetImageSize;
    }

    public String getLightFlashImageSize() {
        return lightFlashImageSize;
    }

    public void setLightFlashImageSize(String lightFlashImageSize) {
        this.lightFlashImageSize = lightFlashImageSize;
    }

    public boolean isSupportLightFlash() {
        return supportLightFlash;
    }

    public void setSupportLightFlash(boolean supportLightFlash) {
        this.supportLightFlash = supportLightFlash;
    }

    /**
     * 有引导图片时先进入引导页
     */
    public boolean hasGuidePage() {
        // Only guideIds is consulted: null or empty means no guide page, even when guideTextIds or
        // guideBtns are set.
        return guideIds != null && !guideIds.isEmpty();
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
