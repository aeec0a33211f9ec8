/*
 * Maps a region to the language abbreviation a device uses. It has only getters, so its values
 * must come from populating the fields directly, as a JSON parser does.
 */
package com.dalvafen.device.pojo;

/**
 * 语言对照表（assets/language_comparison_table.json）的一项：地区与设备使用的语言缩写
 */
public class LanguageComparison {
    private String country;
    private String abbreviation;

    public String getCountry() {
        return country;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
