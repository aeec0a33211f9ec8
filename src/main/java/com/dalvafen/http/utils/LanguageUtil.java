/*
 * Maps the app locale from LocaleUtil to a language code string in two ways. getCurrentLanguage
 * narrows any locale to one of three LanguageType names, optionally limited to a caller's
 * supported set. getCloudLanguage picks a CloudLanguage name by testing the locale string in a
 * fixed order and falls back to en. Both return the enum constant's name.
 */
package com.dalvafen.http.utils;

import android.util.Log;

import com.bravora.commonutils.utils.LocaleUtil;

import java.util.Set;

public class LanguageUtil {

    /**
     * The only values getCurrentLanguage can return; the constant's name is the returned string.
     */
    public enum LanguageType {
        zh_CN, zh_TW, en_GB,
    }

    public enum CloudLanguage {
        zh_CN, it_IT, pl_PL, en, zh_TW, ko_KR, ja_JP,de_DE, fr_FR,
        es_ES, nl_NL, iw_IL, nb_NO, in_ID, cs_CZ, fi_FI, pt_BR, pt_PT,
        ro_RO, ru_RU, sv_SE, tr_TR ,th_TH, vi_VN
    }

    /**
     * 获取APP语言
     */
    public static String getCurrentLanguage() {
        return getCurrentLanguage(null);
    }

    /**
     * A null set means no restriction. When the matched type is not in the set, en_GB is
     * preferred, otherwise the set's first element in iteration order; an empty set makes next
     * throw, which falls back to zh_CN. Example: locale zh_HK with set {zh_CN} yields zh_TW, which
     * is unsupported, and with no en_GB present the result is zh_CN.
     */
    public static String getCurrentLanguage(Set<LanguageType> supportedLanguageSet) {

        String language = LocaleUtil.getInstance().getLocale().toString();
        LanguageType type;
        if (language.startsWith("zh")) {
            // Hong Kong and Taiwan locales both map to zh_TW; contains also matches strings with a
            // script suffix, such as zh_HK_#Hant.
            if (language.contains("zh_TW") || language.contains("zh_HK")) {
                type = LanguageType.zh_TW;
            } else {
                type = LanguageType.zh_CN;
            }
        } else {
            type = LanguageType.en_GB;
        }

        if (null != supportedLanguageSet && !supportedLanguageSet.contains(type)) {
            if (supportedLanguageSet.contains(LanguageType.en_GB)) {
                type = LanguageType.en_GB;
            } else {
                try {
                    type = supportedLanguageSet.iterator().next();
                } catch (Exception e) {
                    type = LanguageType.zh_CN;
                }
            }
        }

        return type.toString();
    }

    public static String getCloudLanguage() {
        String language = LocaleUtil.getInstance().getLocale().toString();

        CloudLanguage cloudLanguage;
        if (language.startsWith("zh")) {
            if (language.contains("zh_TW") || language.contains("zh_HK")) {
                cloudLanguage = CloudLanguage.zh_TW;
            } else {
                cloudLanguage = CloudLanguage.zh_CN;
            }
        } else if (language.startsWith("it")) {
            cloudLanguage = CloudLanguage.it_IT;
        } else if (language.contains("pl")) {
            cloudLanguage = CloudLanguage.pl_PL;
        } else if (language.startsWith("en")) {
            cloudLanguage = CloudLanguage.en;
        } else if (language.startsWith("ko")) {
            cloudLanguage = CloudLanguage.ko_KR;
        } else if (language.startsWith("ja")) {
            cloudLanguage = CloudLanguage.ja_JP;
        } else if (language.startsWith("de")) {
            cloudLanguage = CloudLanguage.de_DE;
        } else if (language.startsWith("fr")) {
            cloudLanguage = CloudLanguage.fr_FR;
        } else if (language.startsWith("es")) {
            cloudLanguage = CloudLanguage.es_ES;
        } else if (language.startsWith("nl")) {
            cloudLanguage = CloudLanguage.nl_NL;
        } else if (language.startsWith("iw")) {
            cloudLanguage = CloudLanguage.iw_IL;
        } else if (language.startsWith("nb")) {
            cloudLanguage = CloudLanguage.nb_NO;
        } else if (language.startsWith("in")) {
            cloudLanguage = CloudLanguage.in_ID;
        } else if (language.startsWith("cs")) {
            cloudLanguage = CloudLanguage.cs_CZ;
        } else if (language.startsWith("fi")) {
            cloudLanguage = CloudLanguage.fi_FI;
        } else if (language.startsWith("pt_BR")) {
            cloudLanguage = CloudLanguage.pt_BR;
        } else if (language.startsWith("pt_PT")) {
            cloudLanguage = CloudLanguage.pt_PT;
        } else if (language.startsWith("ro")) {
            cloudLanguage = CloudLanguage.ro_RO;
        } else if (language.startsWith("ru")) {
            cloudLanguage = CloudLanguage.ru_RU;
        } else if (language.startsWith("sv")) {
            cloudLanguage = CloudLanguage.sv_SE;
        } else if (language.startsWith("tr")) {
            cloudLanguage = CloudLanguage.tr_TR;
        } else if (language.startsWith("th")) {
            cloudLanguage = CloudLanguage.th_TH;
        } else if (language.startsWith("vi")) {
            cloudLanguage = CloudLanguage.vi_VN;
        } else {
            // Any language not listed above falls back to en.
            cloudLanguage = CloudLanguage.en;
        }

        Log.d("Gray", "language--->" + language + " CloudLanguage--->" + cloudLanguage);

        return cloudLanguage.toString();
    }

}
