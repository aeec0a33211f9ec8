/*
 * Plain Serializable payload nested in CloudPureSignInfo, holding two strings bound by their exact
 * field names and no BaseInfo fields.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

public class SignPureDataInfo implements Serializable {

    private String preEntrustwebId;
    private String wechatAppid;

    public String getPreEntrustwebId() {
        return preEntrustwebId;
    }

    public void setPreEntrustwebId(String preEntrustwebId) {
        this.preEntrustwebId = preEntrustwebId;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public void setWechatAppid(String wechatAppid) {
        this.wechatAppid = wechatAppid;
    }
}
