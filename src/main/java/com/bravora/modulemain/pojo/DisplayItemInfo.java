/*
 * An immutable value: all five ints are fixed in the constructor and only read afterwards, so a
 * changed icon needs a new instance.
 */
package com.bravora.modulemain.pojo;

/**
 * One panorama display mode offered in the display-mode window: the mode value handed to the
 * renderer and its icons (list item selected and not, function button portrait and landscape).
 */
public class DisplayItemInfo {

    /**
     * DisplayODMUtil passes modes 1 to 5 here.
     */
    private final int modeParameter;
    private final int iconNormal;
    private final int iconPress;
    private final int iconDisplay;
    private final int iconDisplayLand;

    /**
     * Argument order counts, since all five are plain ints: mode, list normal, list pressed,
     * portrait icon, landscape icon.
     */
    public DisplayItemInfo(int modeParameter, int iconNormal, int iconPress, int iconDisplay, int iconDisplayLand) {
        this.modeParameter = modeParameter;
        this.iconNormal = iconNormal;
        this.iconPress = iconPress;
        this.iconDisplay = iconDisplay;
        this.iconDisplayLand = iconDisplayLand;
    }

    public int getModeParameter() {
        return modeParameter;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public int getIconPress() {
        return iconPress;
    }

    public int getIconDisplay() {
        return iconDisplay;
    }

    public int getIconDisplayLand() {
        return iconDisplayLand;
    }
}
