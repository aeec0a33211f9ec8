package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;

import java.util.List;

import org.json.JSONArray;

/**
 * 设备的云存储：是否支持、已购与已绑定的通道、开通与迁移，以及账号的云服务列表。
 */
public interface CloudAPI {

    boolean isSupport();

    boolean isSupportSuit();

    boolean isSupportCard();

    /**
     * 第一个已购买云存储的通道，没有时为 -1。
     */
    int findFirstBoughtChannel();

    JSONArray getBoughtChannel(boolean enable);

    boolean hasBought(int channel);

    boolean hasBound(int channel);

    void operate(boolean bind, int channel, boolean syncDevices, Integer cloudType, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback callback);

    boolean operate(boolean bind, boolean syncDevices, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback callback);

    void syncServerCloudStatus2Device(OptionSessionCallback listener);

    void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> listener);

    void checkWhetherCanBuyPromotionOrNot(JAResultListener<Integer, Object> listener);

    void createPromotionService(GoodsInfo goodsInfo, JAResultListener<Integer, BaseInfo> listener);

    void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> listener);

    List<CloudServiceInfo> getIdleServices();

    boolean isServicesLoaded();

    boolean isServicesLoading();

    void loadServices(JAResultListener<Integer, CloudServiceInfoList> listener);

    List<CloudServiceInfo> getChannelServices(int channel);

    List<LvCloudServiceInfo> getLvIdleServices();

    void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> listener);
}
