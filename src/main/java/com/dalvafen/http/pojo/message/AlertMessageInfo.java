/*
 * Holds one alert message: where its image is stored, read credentials, the device id and channel,
 * and both a server timestamp and a device timestamp with the device's zone and daylight-saving
 * data. getHandledTime turns the time fields into a millisecond instant plus a TimeZone for
 * display and caches the result. Equality and hashing use only the server time, device time and
 * channel.
 */
package com.dalvafen.http.pojo.message;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.TimeZone;

public class AlertMessageInfo implements Serializable {
    /**
     * This is compared with time minus dev_time. Both are in seconds, since getHandledTime
     * multiplies them by 1000L, so the tolerance is 3000 seconds.
     */
    public static final int VALID_DEV_TIME = 3000;//设备时间与服务器时间有效误差

    private String endpoint; //服务器地址
    private String bucket; //bucket名称
    private String ossImageUrl; //阿里云图片路径
    private boolean isSelected;
    /**
     * Starts true, so a message counts as read until setRead(false) is called.
     */
    private boolean isRead = true;

    private String appReadId;
    private String appReadSecret;
    private String appReadToken;
    private String eseeid;
    private String name;
    private int channel;
    private String type;
    private long time;
    private String attachurl;
    private String img_url;
    /**
     * Device timestamp in seconds; a value of 0 or less means the device sent none.
     */
    private long dev_time;
    /**
     * Appended after "GMT" to build a TimeZone id, so it is expected in a form such as "+8:00".
     */
    private String timezone;
    private int isDST;
    private int DSTOffset;// minute
    private String project_name;//DTS项目所需参数
    private boolean isLoadImageException;//加载图片是否有异常
    /**
     * Filled on the first getHandledTime call and reused after that. Changing the time fields
     * later does not refresh it.
     */
    private HandledTime handledTime;//将设备/服务器的时间根据时区转化为正确的时间显示

    /**
     * bckey: bucket
     * ywkey： ossImageUrl
     */
    private extraParam extraParam;

    public extraParam getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(extraParam extraParam) {
        this.extraParam = extraParam;
    }

    public boolean isLoadImageException() {
        return isLoadImageException;
    }

    public void setLoadImageException(boolean loadImageException) {
        isLoadImageException = loadImageException;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getOssImageUrl() {
        return ossImageUrl;
    }

    public void setOssImageUrl(String ossImageUrl) {
        this.ossImageUrl = ossImageUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getAppReadId() {
        return appReadId;
    }

    public void setAppReadId(String appReadId) {
        this.appReadId = appReadId;
    }

    public String getAppReadSecret() {
        return appReadSecret;
    }

    public void setAppReadSecret(String appReadSecret) {
        this.appReadSecret = appReadSecret;
    }

    public String getAppReadToken() {
        return appReadToken;
    }

    public void setAppReadToken(String appReadToken) {
        this.appReadToken = appReadToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAttachurl() {
        return attachurl;
    }

    public void setAttachurl(String attachurl) {
        this.attachurl = attachurl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getDev_time() {
        return dev_time;
    }

    public void setDev_time(long dev_time) {
        this.dev_time = dev_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getIsDST() {
        return isDST;
    }

    public void setIsDST(int isDST) {
        this.isDST = isDST;
    }

    public int getDSTOffset() {
        return DSTOffset;
    }

    public void setDSTOffset(int DSTOffset) {
        this.DSTOffset = DSTOffset;
    }

    /**
     * Picks the source in three cases. With no device time, it uses the server time in the default
     * zone. With device time but no zone, it uses the device time, in the default zone if that
     * time is within VALID_DEV_TIME of the server time, otherwise in GMT. With both, it adds any
     * DST offset and uses the given zone.
     */
    public HandledTime getHandledTime(){
        if (null != handledTime) return handledTime;
        handledTime = new HandledTime();
        if(getDev_time() <= 0){//sdk没上传该字段，则只有一个时间来源：服务器。
            handledTime.formatTimezone = TimeZone.getDefault();
            handledTime.time = getTime() * 1000L;
        }else{
            if(TextUtils.isEmpty(getTimezone())) {//sdk没上传时区字段
                // Example: dev_time 1000 and time 5000 differ by 4000, which is at least 3000, so
                // GMT is chosen. With time 2000 the gap is 1000 and the default zone stays.
                if(Math.abs(getDev_time() - getTime()) >= VALID_DEV_TIME) {//设备时间戳与服务器时间戳相差太大，则使用0时区
                    handledTime.formatTimezone = TimeZone.getTimeZone("GMT0:00");
                }else{
                    handledTime.formatTimezone = TimeZone.getDefault();
                }
                handledTime.time = getDev_time() * 1000L;
            }else{      //sdk有上传该字段
                // This local long shadows the field, which is why the next lines write through
                // this.handledTime.
                long handledTime = getDev_time();
                //夏令时处理
                if(getIsDST() == 1){    //设备在夏令时开启期间
                    // Example: DSTOffset 60 adds 3600 seconds, so dev_time 1000 becomes 4600 and
                    // then 4600000 ms.
                    handledTime += 60l * getDSTOffset();
                }
                // With timezone "+8:00" the id is "GMT+8:00". An id that TimeZone cannot parse
                // gives GMT instead.
                this.handledTime.formatTimezone = TimeZone.getTimeZone("GMT" + getTimezone());
                this.handledTime.time = handledTime * 1000l;                                          //使用设备时间戳
            }
        }
        // The shadowing local ended with the else block, so this returns the cached field.
        return handledTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlertMessageInfo that = (AlertMessageInfo) o;
        // Two messages with the same server time, device time and channel are equal even if their
        // type, name or device id differ.
        return time == that.time && dev_time == that.dev_time && channel == that.channel;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares. Change both together so that equal
        // objects keep equal hashes.
        return Objects.hash(time, dev_time, channel);
    }


    /**
     * Static and Serializable, so it is serialized along with the cached field. Its fields are
     * protected and have no setters, and in this file only getHandledTime assigns them.
     */
    public static class HandledTime implements Serializable {
        protected long time;
        protected TimeZone formatTimezone = null;

        public long time() {
            return time;
        }

        public TimeZone getFormatTimezone() {
            return formatTimezone;
        }
    }

    /**
     * A non-static inner class: each instance needs an enclosing AlertMessageInfo and holds a
     * reference to it, which Java serialization writes out along with it.
     */
    public class extraParam implements Serializable {
        private String bckey;
        private String ywkey;

        public String getBckey() {
            return bckey;
        }

        public void setBckey(String bckey) {
            this.bckey = bckey;
        }

        public String getYwkey() {
            return ywkey;
        }

        public void setYwkey(String ywkey) {
            this.ywkey = ywkey;
        }
    }

}
