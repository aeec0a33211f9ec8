/*
 * Holds one set of string settings: the abAppId, the abDomain, a ttAppName and five other app ids
 * (tt, gdt, bd, inmobi, ks). Plain getters and setters read and write each value with no checks,
 * so unset values stay null. The nested Builder collects the same eight values through chained
 * calls and copies them into a new instance when build() is called.
 */
package com.ab.ads.abadinterface.entity;

public class ABAdInfo {

    /**
     * The setters below never validate these eight fields, so null, empty or duplicate ids are
     * stored exactly as passed.
     */
    private String abAppId;
    private String abDomain;
    private String ttAppId;
    private String ttAppName;
    private String gdtAppId;
    private String bdAppId;
    private String inmobiAppId;
    private String ksAppId;

    public String getAbAppId() {
        return abAppId;
    }

    public void setAbAppId(String abAppId) {
        this.abAppId = abAppId;
    }

    public String getAbDomain() {
        return abDomain;
    }

    public void setAbDomain(String abDomain) {
        this.abDomain = abDomain;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    /**
     * Each Builder setter stores its argument and returns the same Builder so calls can be
     * chained; its setter names use upper-case prefixes (setABAppId, setTTAppId) where the outer
     * class uses setAbAppId and setTtAppId.
     */
    public static class Builder{
        private String abAppId;
        private String abDomain;
        private String ttAppId;
        private String ttAppName;
        private String gdtAppId;
        private String bdAppId;
        private String inmobiAppId;
        private String ksAppId;

        public Builder setABAppId(String abAppId){
            this.abAppId = abAppId;
            return this;
        }

        public Builder setABDomain(String domain){
            this.abDomain = domain;
            return this;
        }

        public Builder setTTAppId(String ttAppId){
            this.ttAppId = ttAppId;
            return this;
        }

        public Builder setTTAppName(String ttAppName){
            this.ttAppName = ttAppName;
            return this;
        }

        public Builder setGDTAppId(String gdtAppId){
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setBDAppId(String bdAppId){
            this.bdAppId = bdAppId;
            return this;
        }
        
        public Builder setInmobiAppId(String inmobiAppId){
            this.inmobiAppId = inmobiAppId;
            return this;
        }

        public Builder setKSAppId(String ksAppId){
            this.ksAppId = ksAppId;
            return this;
        }

        /**
         * Creates a new ABAdInfo on every call and copies all eight fields through its setters;
         * the Builder keeps its values, so calling build twice gives two separate objects holding
         * the same strings, and any field never set comes out null.
         */
        public ABAdInfo build(){
            ABAdInfo info = new ABAdInfo();
            info.setAbAppId(this.abAppId);
            info.setAbDomain(this.abDomain);
            info.setGdtAppId(this.gdtAppId);
            info.setTtAppId(this.ttAppId);
            info.setTtAppName(this.ttAppName);
            info.setBdAppId(this.bdAppId);
            info.setInmobiAppId(inmobiAppId);
            info.setKsAppId(ksAppId);
            return info;
        }

    }
}
