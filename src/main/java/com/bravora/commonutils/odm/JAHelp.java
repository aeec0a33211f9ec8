/*
 * Holds the help links of the "Help" section as name and URL pairs; nothing sets a default here,
 * so helps stays null when the key is absent.
 */
package com.bravora.commonutils.odm;

import java.io.Serializable;
import java.util.List;

/**
 * ODM 帮助链接配置（odm_config.json 的 "Help" 段）。
 */
public class JAHelp {
    private List<HelpsBean> helps;

    public List<HelpsBean> getHelps() {
        return helps;
    }

    public static class HelpsBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

    }
}
