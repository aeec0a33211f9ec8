/*
 * Plain Serializable bean for one service entry inside LvCloudServiceInfoList.Data. Unlike
 * CloudServiceInfo, it does not extend BaseInfo, so it has no error fields and uses the default
 * Object toString.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

public class LvCloudServiceInfo implements Serializable {

    private int id;
    /**
     * device_id and channel are stored as received and are not validated.
     */
    private String device_id;
    private int channel;
    private String goods_name;
    /**
     * starttime and endtime are longs stored as received; no unit conversion or ordering check
     * happens here.
     */
    private long starttime;
    private long endtime;
    private int product_cycle;
    /**
     * A flat int here, whereas CloudServiceInfo keeps the bind status as a nested object.
     */
    private int bind_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getProduct_cycle() {
        return product_cycle;
    }

    public void setProduct_cycle(int product_cycle) {
        this.product_cycle = product_cycle;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }
}
