/*
 * Adds one field, img_url, to BaseInfo; the url stays null until it is set.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

/** The server's picture shown when a device's SIM card is another operator's card. */
public class OtherCardImg extends BaseInfo {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
