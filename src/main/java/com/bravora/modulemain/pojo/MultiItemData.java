/*
 * A mutable holder filled through setters. The ints default to 0 and title to null, so an unset
 * image id cannot be told apart from 0. Nothing ties value to the images.
 */
package com.bravora.modulemain.pojo;

/**
 * One choice of a choice list (definition, split mode, channel, speed...): its title, its value
 * and the images the player shows for it.
 */
public class MultiItemData {

    private String title;
    /**
     * Stored as given with no range check; its meaning comes from the list that holds the item.
     */
    private int value;
    private int displayImgResId;
    private int displayLandImgResId;
    /**
     * The selected and unselected ids are independent; setting one leaves the other at its last
     * value.
     */
    private int selectedImgResId;
    private int unselectedImgResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDisplayImgResId() {
        return displayImgResId;
    }

    public void setDisplayImgResId(int displayImgResId) {
        this.displayImgResId = displayImgResId;
    }

    public int getDisplayLandImgResId() {
        return displayLandImgResId;
    }

    public void setDisplayLandImgResId(int displayLandImgResId) {
        this.displayLandImgResId = displayLandImgResId;
    }

    public int getSelectedImgResId() {
        return selectedImgResId;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        this.selectedImgResId = selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return unselectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        this.unselectedImgResId = unselectedImgResId;
    }
}
