/*
 * One bid from the Gson-parsed response: ids, bundle, crid, price and adm, a JSON string holding
 * the native ad content. getAdmBean parses adm each time it is called, so a value set through
 * setAdmBean lasts only until the next call with a non-empty adm.
 */
package com.bravonor.adsdk.PTAd;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class PengTaiNativeBidBean implements Serializable {

    private String adid;
    /**
     * Raw JSON text that getAdmBean turns into a PengTaiNativeAdmBean.
     */
    private String adm;
    private String bundle;
    private String crid;
    private String id;
    private String impid;
    private int price;
    private PengTaiNativeAdmBean admBean;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public PengTaiNativeAdmBean getAdmBean() {
        // With a null or empty adm this returns null and leaves the stored admBean as it was.
        if (TextUtils.isEmpty(getAdm())){
            return null;
        }
        Gson gson = new Gson();
        // A new parse on every call, so each call returns a fresh object and overwrites the field.
        admBean = gson.fromJson(getAdm(),PengTaiNativeAdmBean.class);
        return admBean;
    }

    public void setAdmBean(PengTaiNativeAdmBean admBean) {
        this.admBean = admBean;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }




}
