/*
 * Response bean returning services under the cloud_list key, reusing CloudServiceInfo for each
 * entry.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class PromoResultInfo extends BaseInfo {

    private List<CloudServiceInfo> cloud_list;

    public List<CloudServiceInfo> getCloud_list() {
        return cloud_list;
    }

    public void setCloud_list(List<CloudServiceInfo> cloud_list) {
        this.cloud_list = cloud_list;
    }
}
