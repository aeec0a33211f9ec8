/*
 * Gson target for the JSON held in a bid's adm string: assets with images and titles, ext lists of
 * download and install tracker URLs, impression tracker URLs, and a link with a landing URL, a
 * fallback URL and click tracker URLs. PengTaiNativeAd reads imptrackers when an ad is exposed and
 * the link's clicktrackers and fallback when it is clicked. Every class here implements
 * Serializable, which lets PengTaiNativeBidBean, which keeps one of these in a field, be
 * serialized whole.
 */
package com.bravonor.adsdk.PTAd;

import java.io.Serializable;
import java.util.List;

public class PengTaiNativeAdmBean implements Serializable {

    /**
     * Each asset may carry an img, a title or both; Gson leaves the ones the JSON omits as null.
     */
    private List<AssetsBean> assets;
    private ExtBean ext;
    /**
     * URLs posted when the ad is exposed; null or empty means nothing is posted.
     */
    private List<String> imptrackers;
    /**
     * When null, a click posts no tracker URLs and starts no download.
     */
    private LinkBean link;

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public static class AssetsBean implements Serializable {

        private int id;
        private ImgBean img;
        /**
         * Kept as the raw int from the JSON; it is 0 when the field is absent.
         */
        private int required;
        private TitleBean title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ImgBean getImg() {
            return img;
        }

        public void setImg(ImgBean img) {
            this.img = img;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public static class ImgBean implements Serializable {

            /**
             * Both h and w are 0 when the JSON omits them; url is null in that case.
             */
            private int h;
            private String url;
            private int w;

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }
        }

        public static class TitleBean implements Serializable{
            /**
             * text : Everyone
             */

            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    public static class ExtBean implements Serializable{
        /**
         * Lists of URL strings parsed from the adm's ext object; either is null when absent.
         */
        private List<String> downloadtrackers;
        private List<String> installtrackers;

        public List<String> getDownloadtrackers() {
            return downloadtrackers;
        }

        public void setDownloadtrackers(List<String> downloadtrackers) {
            this.downloadtrackers = downloadtrackers;
        }

        public List<String> getInstalltrackers() {
            return installtrackers;
        }

        public void setInstalltrackers(List<String> installtrackers) {
            this.installtrackers = installtrackers;
        }

    }

    public static class LinkBean implements Serializable{

        /**
         * A separate class from the outer ExtBean, since the link's ext object holds a version
         * code rather than tracker lists.
         */
        private ExtBeanX ext;
        /**
         * When non-empty, a click downloads from this URL, with the bid's bundle passed along in
         * the FileInfo.
         */
        private String fallback;
        private String url;
        /**
         * URLs posted on each click when the list is non-empty.
         */
        private List<String> clicktrackers;

        public List<String> getClicktrackers() {
            return clicktrackers;
        }

        public void setClicktrackers(List<String> clicktrackers) {
            this.clicktrackers = clicktrackers;
        }

        public ExtBeanX getExt() {
            return ext;
        }

        public void setExt(ExtBeanX ext) {
            this.ext = ext;
        }

        public String getFallback() {
            return fallback;
        }

        public void setFallback(String fallback) {
            this.fallback = fallback;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class ExtBeanX implements Serializable {
            /**
             * versioncode : 50248
             */

            private String versioncode;

            public String getVersioncode() {
                return versioncode;
            }

            public void setVersioncode(String versioncode) {
                this.versioncode = versioncode;
            }
        }
    }
}
