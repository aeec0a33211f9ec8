/*
 * Each constant carries its own numeric code, read through getGender.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 用户性别，0 表示未设置。
 */
public enum ABAdGender {
    /**
     * Codes start at 1, so getGender never returns the 0 that means unset.
     */
    ABAdGenderMale(1),
    ABAdGenderFemale(2);

    private final int gender;

    ABAdGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
