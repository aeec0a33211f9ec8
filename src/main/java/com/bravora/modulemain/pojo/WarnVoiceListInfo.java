/*
 * A response model with getters only. The nested DataBean wraps the list, so callers reach the
 * tones through getData().getList(). Since nothing here sets them, callers must allow either step
 * to return null.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The server's list of alarm tones (getDeviceWarningVoiceList): each tone has an id, the url of
 * its audio file and its Chinese and English names.
 */
public class WarnVoiceListInfo extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VoiceListData> list;

        public List<VoiceListData> getList() {
            return list;
        }
    }

    /**
     * Each element carries both names; choosing name_cn or name_en is left to the caller.
     */
    public static class VoiceListData {

        /**
         * An int id reads 0 when the response gives none.
         */
        private int id;
        private String voice_url;
        private String name_cn;
        private String name_en;

        public int getId() {
            return id;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getName_cn() {
            return name_cn;
        }

        public String getName_en() {
            return name_en;
        }
    }
}
