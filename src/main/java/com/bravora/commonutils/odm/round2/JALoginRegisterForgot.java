/*
 * Read-only holder for the "LoginRegisterForgot" section: login options with a privacy-policy
 * link, registration options, and shared style switches for those pages. The nested login and
 * register beans are null when their keys are absent.
 */
package com.bravora.commonutils.odm.round2;

/**
 * ODM 登录、注册、找回密码页面配置（odm_config.json 的 "LoginRegisterForgot" 段）。
 */
public class JALoginRegisterForgot {
    private LoginBean login;
    private RegisterBean register;
    private boolean useThemeColorText;
    /**
     * Spelled logoAtTitle, unlike logoAtTile in JAIndex; each matches its own section's key.
     */
    private String logoAtTitle;
    private boolean roundButtonStyle;

    public LoginBean getLogin() {
        return login;
    }

    public RegisterBean getRegister() {
        return register;
    }

    public boolean isUseThemeColorText() {
        return useThemeColorText;
    }

    public String getLogoAtTitle() {
        return logoAtTitle;
    }

    public boolean isRoundButtonStyle() {
        return roundButtonStyle;
    }

    public static class LoginBean {
        private boolean forbiddenLoginMode;
        private PrivacyPolicyBean privacyPolicy;

        public boolean isForbiddenLoginMode() {
            return forbiddenLoginMode;
        }

        public PrivacyPolicyBean getPrivacyPolicy() {
            return privacyPolicy;
        }

    }

    public static class RegisterBean {
        /** 0 手机与邮箱都可注册；否则第 0 位手机、第 1 位邮箱 */
        private int regiesterType;
        private String registerHint;
        private boolean registerAtRightTop;

        /**
         * Returns the raw bit value; decoding it is left to callers.
         */
        public int getRegiesterType() {
            return regiesterType;
        }

        public String getRegisterHint() {
            return registerHint;
        }

        public boolean isRegisterAtRightTop() {
            return registerAtRightTop;
        }

    }

    /**
     * Holds only the policy URL, which is null when absent.
     */
    public static class PrivacyPolicyBean {
        private String url;

        public String getUrl() {
            return url;
        }

    }
}
