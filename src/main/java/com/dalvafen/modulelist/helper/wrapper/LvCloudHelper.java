/*
 * Answers cloud-service questions for one device wrapper. Support is decided by a cloud-store flag
 * in HabitCache and by whether the device came from a share. Bought and bound channels are read
 * from each camera's cloud_id and cloud_status. The server's service list is cached in static
 * fields, so every instance shares it, and the static sCloudServiceTag marks a request in flight.
 * Each instance regroups that list into its own map of this device's bound services per channel.
 * Promotions chain a trial check into a free-goods lookup that is also cached statically for 20
 * seconds.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.util.SparseArray;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LvGoodInfo;
import com.dalvafen.http.pojo.cloud.LvGoodsListInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One helper per DeviceWrapper. The per-channel results are kept per instance, while the data
 * fetched from the server lives in the static fields further down and is shared by all instances.
 */
public class LvCloudHelper implements CloudAPI {

    private final static String TAG = "LvCloudHelper";
    /** 获取云状态的时间间隔 */
    private static final int MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS = 20 * 1000;

    private String mIotId;
    /**
     * Every query reads the UID, camera list, channel count and live device through this wrapper.
     * No method null-checks it, so a null wrapper fails at first use.
     */
    private DeviceWrapper mWrapper;
    /**
     * Maps each channel to the services bound to this device, sorted by start time. It stays null
     * until parseCloudList has run once on this instance.
     */
    private SparseArray<List<CloudServiceInfo>> mCloudSparseArray;
    /**
     * Holds every service from the last parsed list, whatever its device or bind status. It is
     * null before the first parse and is cleared and refilled in place afterwards.
     */
    private List<LvCloudServiceInfo> mIdleCloudServices;

    public LvCloudHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * Cloud features are off when the global cloud-store flag is disabled or the device was shared
     * to this user. isSupport, isSupportSuit and isSupportCard all return the negation of this.
     */
    private boolean thisDeviceNotSupportCloud() {
        return !HabitCache.enableCloudStore() || mWrapper.isFromShare();
    }

    @Override
    public boolean isSupport() {
        return !thisDeviceNotSupportCloud();
    }

    @Override
    public boolean isSupportSuit() {
        return !thisDeviceNotSupportCloud();
    }

    @Override
    public boolean isSupportCard() {
        return !thisDeviceNotSupportCloud();
    }

    /**
     * Walks the camera list in order and returns the channel of the first camera with a positive
     * cloud_id. For example, cameras (ch0, id 0) and (ch1, id 7) give 1. Returns -1 when cloud is
     * unsupported or nothing was bought.
     */
    @Override
    public int findFirstBoughtChannel() {
        if (thisDeviceNotSupportCloud()) {
            return -1;
        }
        for (CameraInfo camera : mWrapper.getInfo().getCameralist()) {
            if (camera.getCloud_id() > 0) {
                return camera.getChannel();
            }
        }
        return -1;
    }

    /**
     * With needBeBound false, the array holds every bought channel. With true, cloud_status must
     * also be 1. For example, (ch0, id 5, status 1) and (ch2, id 3, status 0) give [0,2] or [0].
     * The array is empty when cloud is unsupported.
     */
    @Override
    public JSONArray getBoughtChannel(boolean needBeBound) {
        JSONArray channels = new JSONArray();
        if (thisDeviceNotSupportCloud()) {
            return channels;
        }
        for (CameraInfo camera : mWrapper.getInfo().getCameralist()) {
            if (camera.getCloud_id() > 0) {
                if (!needBeBound || camera.getCloud_status() == 1) {
                    channels.put(camera.getChannel());
                }
            }
        }
        return channels;
    }

    /**
     * Does not check cloud support, and assumes getCameraInfo returns a camera for the channel.
     */
    @Override
    public boolean hasBought(int channel) {
        return mWrapper.getCameraInfo(channel).getCloud_id() > 0;
    }

    @Override
    public boolean hasBound(int channel) {
        return mWrapper.getCameraInfo(channel).getCloud_status() == 1;
    }

    /**
     * Delegates to the private overload with an empty channel string. The channel and
     * uploadLevelForBinding arguments do not reach it.
     */
    @Override
    public void operate(boolean bind, int channel, boolean notify, Integer uploadLevelForBinding,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        String channels = "";
        operate(bind, channels, notify, serverCallback, deviceCallback);
    }

    /**
     * Returns false without making any call when no channel has been bought. Otherwise it passes
     * the bought channels as JSON text, for example "[0,2]".
     */
    @Override
    public boolean operate(boolean bind, boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        JSONArray channels = getBoughtChannel(false);
        if (channels.length() <= 0) {
            return false;
        }
        operate(bind, channels.toString(), notify, serverCallback, deviceCallback);
        return true;
    }

    /**
     * Only bind chooses the path. The channels string is not handed to either handler.
     */
    private void operate(boolean bind, String channels, boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        if (bind) {
            handleBindService(notify, serverCallback, deviceCallback);
        } else {
            handleUnBindService(notify, serverCallback, deviceCallback);
        }
    }

    /** 处理绑定服务业务 */
    private void handleBindService(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        // Binding starts from the event-record-plan query step.
        queryEventRecordPlanList(notify, serverCallback, deviceCallback);
    }

    /** 处理解绑服务业务 */
    private void handleUnBindService(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        // Unbinding goes straight to the event-record-plan unbind step, with no query step first.
        unbindEventRecordPlan2Dev(notify, serverCallback, deviceCallback);
    }

    /** 协议层操作完成,处理服务端和设备端的状态 */
    private void handleOperateSuccess(boolean bind, boolean notify, Integer uploadLevel,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
        // 处理服务端的渠道云的状态
        OpenAPIManager.getInstance().getCloudController().setLvCloudStatus(mWrapper.getUID(),
                bind ? 1 : 2, DeviceThirdParamInfo.class,
                new JAResultListener<Integer, BaseInfo>() {

                    // The server result is ignored. The local state and the callbacks below
                    // proceed without waiting for it.
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                    }

                });
        // 给业务回调数据层
        ChannelStatusInfoList statusList = new ChannelStatusInfoList();
        // Builds a single-entry status list for channel 0. Its status is 1 for bind and 0 for
        // unbind, while the server above receives 1 or 2.
        List<ChannelStatusInfo> infos = new ArrayList<>();
        statusList.setList(infos);
        ChannelStatusInfo statusInfo = new ChannelStatusInfo();
        infos.add(statusInfo);
        statusInfo.setChannel(0);
        statusInfo.setStatus(bind ? 1 : 0);
        // A null uploadLevel leaves the entry's type at whatever ChannelStatusInfo defaults to.
        if (uploadLevel != null) {
            statusInfo.setType(uploadLevel);
        }
        // The local camera info, and the device when notify is set, are updated before
        // serverCallback reports success. A caller reacting to that callback therefore already
        // sees the new hasBound value.
        syncDeviceCloudUploadStatus(notify, infos, deviceCallback);
        // serverCallback is invoked without a null check, so it must be non-null. The result code
        // is always 1 here.
        serverCallback.onResultBack(1, statusList, null);
    }

    /** 通知设备端,保存后台的云状态 */
    private void syncDeviceCloudUploadStatus(boolean notify, List<ChannelStatusInfo> infos,
            OptionSessionCallback deviceCallback) {
        // The session stays null unless notify is set and the camera is connected. In that case
        // only the cached camera info changes.
        SetOptionSession session = null;
        if (notify) {
            // Only the first entry's channel decides which camera gets the session. Every entry is
            // then written into that same session.
            int channel = infos.get(0).getChannel();
            MonitorCamera camera = mWrapper.getDevice().getCamera(channel);
            if (camera.isConnected()) {
                // The session authenticates with a password, closes itself when done and times out
                // after 15000 ms.
                session = camera.getOptions().newSetSession()
                        .usePassword().closeAfterFinish().setTimeout(15000);
            }
        }
        for (ChannelStatusInfo info : infos) {
            CameraInfo camera = mWrapper.getCameraInfo(info.getChannel());
            // The local cache is updated whether or not the device is reached.
            camera.setCloud_status(info.getStatus());
            if (session != null) {
                session.enableChannelCloudUpload(info.getStatus() == 1, info.getChannel(),
                        info.getType());
            }
        }
        // The listener is attached just before commit. deviceCallback hears back only when a
        // session was created.
        if (session != null) {
            session.addListener(deviceCallback).commit();
        }
    }

    /**
     * Always reports code 1 with true, synchronously.
     */
    @Override
    public void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> listener) {
        listener.onResultBack(1, true, null);
    }

    @Override
    public void checkWhetherCanBuyPromotionOrNot(
            final JAResultListener<Integer, Object> listener) {
        // A null listener means nothing is checked and nothing is called.
        if (listener == null) {
            return;
        }
        // Chains three steps: the buy check, which is always true here, then the trial status,
        // then the free-goods lookup.
        checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer code, Object object, IOException error) {
                // The cast assumes checkWhetherCanBuyOrNot delivers a Boolean.
                if ((Boolean) object) {
                    checkWhetherCanTrailOrNot(new JAResultListener<Integer, Boolean>() {
                        @Override
                        public void onResultBack(Integer code, Boolean allow, IOException e) {
                            if (allow) {
                                getFreeGoods(listener);
                            } else {
                                listener.onResultBack(code, null, null);
                            }
                        }
                    });
                } else {
                    listener.onResultBack(code, null, null);
                }
            }
        });
        // Runs right after the chain is started. The listener gets code 1 with null here and can
        // be called again when the chain finishes.
        listener.onResultBack(1, null, null);
    }

    @Override
    public void createPromotionService(GoodsInfo promotionGood,
            final JAResultListener<Integer, BaseInfo> listener) {
        // A null good reports -1 without contacting the server.
        if (promotionGood == null) {
            if (listener != null) {
                listener.onResultBack(-1, null, null);
            }
            return;
        }
        // Creates a free order with the access token, the device's eseeid and the goods id.
        OpenAPIManager.getInstance().getCloudController().createLvFreeOrder(
                UserCache.getInstance().getAccessToken(), mWrapper.getInfo().getEseeid(),
                promotionGood.getGoods_id(), BaseInfo.class, new JAResultListener<Integer,
                        BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                        if (listener == null) {
                            return;
                        }
                        // Code 1 with a null body, an ack other than "200", or unparsable JSON all
                        // fall through to -1 along with baseInfo.
                        if (code == 1) {
                            try {
                                if (baseInfo != null) {
                                    // The response is read by parsing BaseInfo's toString output
                                    // as JSON.
                                    JSONObject obj = new JSONObject(baseInfo.toString());
                                    String ack = obj.optString("ack");
                                    if ("200".equals(ack)) {
                                        // A successful order starts a bind with notify on and no
                                        // device callback. The listener then receives 1 together
                                        // with the bind result.
                                        operate(true, null, true,
                                                new JAResultListener<Integer, BaseInfo>() {
                                                    @Override
                                                    public void onResultBack(Integer code,
                                                            BaseInfo baseInfo, IOException e) {
                                                        listener.onResultBack(
                                                                1, baseInfo,
                                                                e);
                                                    }
                                                }, null);
                                        return;
                                    }
                                }
                            } catch (JSONException e0) {
                                e0.printStackTrace();
                            }
                            listener.onResultBack(-1, baseInfo, e);
                        } else {
                            // A failed request passes the server code through with no body.
                            listener.onResultBack(code, null, e);
                        }
                    }
                });
    }

    @Override
    public void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> listener) {
        // 渠道云不需要迁移
        listener.onResultBack(1, false, null);
    }

    /**
     * Returns the live field, not a copy. It is null before any load, and later parses change what
     * callers hold.
     */
    @Override
    public List<LvCloudServiceInfo> getLvIdleServices() {
        return mIdleCloudServices;
    }

    /**
     * Drops the shared service cache for every instance, so the next loadLvServices fetches again.
     * It does not touch sCloudServiceTag.
     */
    public static void clearServicesAndGoods() {
        sList = null;
    }

    /** 云服务已加载 */
    @Override
    public boolean isServicesLoaded() {
        return sList != null;
    }

    /** 云服务正在加载中 */
    @Override
    public boolean isServicesLoading() {
        // The tag is set from the request's return value and reset to 0 in its callback. A nonzero
        // value means some instance has a request in flight.
        return sCloudServiceTag != 0;
    }

    /**
     * Reports code 1 with a null list and sends no request.
     */
    @Override
    public void loadServices(JAResultListener<Integer, CloudServiceInfoList> listener) {
        if (listener != null) {
            listener.onResultBack(1, null, null);
        }
    }

    @Override
    public void loadLvServices(final JAResultListener<Integer, LvCloudServiceInfoList> listener) {
        // On a cache hit, the shared list is still reparsed, because the per-channel map belongs
        // to this instance.
        if (isServicesLoaded()) {
            parseCloudList(sList.getData().getList());
            if (listener != null) {
                listener.onResultBack(1, sList, null);
            }
            return;
        }
        // When another request is in flight, a pool thread polls every second until the tag
        // returns to 0. It then reports 1 if the cache was filled, or -1 if not. The listener runs
        // on that pool thread.
        if (sCloudServiceTag != 0) {
            // 等待正在进行的加载结束
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (sCloudServiceTag != 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sList != null) {
                        parseCloudList(sList.getData().getList());
                    }
                    if (listener != null) {
                        listener.onResultBack(sList != null ? 1
                                        : -1,
                                sList, null);
                    }
                }
            });
        } else {
            // The cache is cleared before the request, so isServicesLoaded is false while it runs.
            sList = null;
            // The tag is the request's return value. If that value is 0, isServicesLoading stays
            // false and concurrent callers start their own requests.
            sCloudServiceTag = OpenAPIManager.getInstance().getCloudController()
                    .getLinkVisualCloudServiceList(LvCloudServiceInfoList.class,
                            new JAResultListener<Integer, LvCloudServiceInfoList>() {
                                @Override
                                public void onResultBack(Integer code,
                                        LvCloudServiceInfoList infoList, IOException e) {
                                    // The tag is reset first, so pollers waiting above stop even
                                    // when the request fails.
                                    sCloudServiceTag = 0;
                                    if (code == 1) {
                                        // Only a non-empty list is cached. An empty one leaves
                                        // sList null, so the next call fetches again. The listener
                                        // still receives the code and the list.
                                        if (infoList.getData().getCount() > 0) {
                                            sList = infoList;
                                            parseCloudList(infoList.getData().getList());
                                        }
                                    }
                                    if (listener != null) {
                                        listener.onResultBack(code, infoList, e);
                                    }
                                }
                            });
        }
    }

    /**
     * Returns a copy, so callers cannot change the map. A channel with no services gets an empty
     * list. The result is null before any parse.
     */
    @Override
    public List<CloudServiceInfo> getChannelServices(int channel) {
        if (mCloudSparseArray != null) {
            List<CloudServiceInfo> cloudServiceInfos = mCloudSparseArray.get(channel);
            return cloudServiceInfos != null ? new ArrayList<>(cloudServiceInfos)
                    : new ArrayList<CloudServiceInfo>(1);
        }
        return null;
    }

    /**
     * Rebuilds both per-instance structures in place from the given list.
     */
    private void parseCloudList(List<LvCloudServiceInfo> services) {
        if (mCloudSparseArray != null) {
            mCloudSparseArray.clear();
        } else {
            mCloudSparseArray = new SparseArray<>();
        }
        if (mIdleCloudServices == null) {
            mIdleCloudServices = new ArrayList<>();
        } else {
            mIdleCloudServices.clear();
        }
        // Every service goes into the idle list. Only those whose device_id equals this wrapper's
        // UID and whose bind_status is 1 go into the channel map.
        for (LvCloudServiceInfo serviceInfo : services) {
            mIdleCloudServices.add(serviceInfo);
            if (mWrapper.getUID().equals(serviceInfo.getDevice_id())
                    && serviceInfo.getBind_status() == 1) {
                List<CloudServiceInfo> channelServices =
                        mCloudSparseArray.get(serviceInfo.getChannel());
                if (channelServices == null) {
                    channelServices = new ArrayList<>();
                    mCloudSparseArray.put(serviceInfo.getChannel(), channelServices);
                }
                CloudServiceInfo cloudServiceInfo = new CloudServiceInfo();
                cloudServiceInfo.setCloud_starttime(serviceInfo.getStarttime());
                cloudServiceInfo.setCloud_endtime(serviceInfo.getEndtime());
                cloudServiceInfo.setCloud_id(serviceInfo.getId());
                cloudServiceInfo.setCloud_name(serviceInfo.getGoods_name());
                cloudServiceInfo.setCloud_days(serviceInfo.getProduct_cycle());
                channelServices.add(cloudServiceInfo);
            }
        }
        // Sorts each channel's services by ascending start time. For example, start times 300 and
        // 100 become 100, 300.
        for (int i = 0; i < mCloudSparseArray.size(); i++) {
            int channel = mCloudSparseArray.keyAt(i);
            Collections.sort(mCloudSparseArray.get(channel), new Comparator<CloudServiceInfo>() {
                @Override
                public int compare(CloudServiceInfo lhs, CloudServiceInfo rhs) {
                    return Long.compare(lhs.getCloud_starttime(), rhs.getCloud_starttime());
                }
            });
        }
    }

    @Override
    public List<CloudServiceInfo> getIdleServices() {
        return null;
    }

    @Override
    public void syncServerCloudStatus2Device(OptionSessionCallback deviceCallback) {
    }

    /**
     * A null listener returns without a request.
     */
    private void checkWhetherCanTrailOrNot(final JAResultListener<Integer, Boolean> listener) {
        if (listener == null) {
            return;
        }
        OpenAPIManager.getInstance().getCloudController().getLvTrialStatus(
                UserCache.getInstance().getAccessToken(), mWrapper.getInfo().getEseeid(),
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                        // A trial is allowed only when the code is 1, the ack is "200" and
                        // data.status is 0. A missing status reads as -1 and counts as not
                        // allowed.
                        if (code == 1) {
                            try {
                                JSONObject obj = new JSONObject(baseInfo.toString());
                                String ack = obj.optString("ack");
                                if ("200".equals(ack)) {
                                    obj = obj.optJSONObject("data");
                                    if (obj != null) {
                                        int status = obj.optInt("status", -1);
                                        listener.onResultBack(code, status == 0, null);
                                        return;
                                    }
                                }
                            } catch (JSONException e0) {
                                e0.printStackTrace();
                            }
                        }
                        // Every other case reports false with the original code.
                        listener.onResultBack(code, false, null);
                    }
                });
    }

    /**
     * sGoodsTime records when sGoodsListInfo was fetched. The other three fields are the shared
     * cache and the in-flight tag, and all are static and shared by every instance.
     */
    private static volatile long sGoodsTime;
    private static volatile long sCloudServiceTag;
    private static LvGoodsListInfo sGoodsListInfo;
    private static LvCloudServiceInfoList sList;

    private void getFreeGoods(final JAResultListener<Integer, Object> listener) {
        // Serves the cached goods list while it is younger than 20 s. Fetched at t, a call at
        // t+15000 is answered from the cache, while one at t+20000 refetches. The cached path
        // returns the whole LvGoodsListInfo, not a GoodsInfo.
        if (sGoodsListInfo != null && (System.currentTimeMillis()
                - sGoodsTime) < MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            listener.onResultBack(1, sGoodsListInfo, null);
            return;
        }
        OpenAPIManager.getInstance().getCloudController().getLvFreeGoods(
                UserCache.getInstance().getAccessToken(), LvGoodsListInfo.class,
                new JAResultListener<Integer, LvGoodsListInfo>() {
                    @Override
                    public void onResultBack(Integer code,
                            LvGoodsListInfo lvGoodsListInfo, IOException e) {
                        if (code == 1) {
                            if (lvGoodsListInfo != null) {
                                // The response is cached before its contents are checked, so an
                                // empty goods list is also served from the cache for 20 s.
                                sGoodsListInfo = lvGoodsListInfo;
                                sGoodsTime = System.currentTimeMillis();
                                if (lvGoodsListInfo.getData() == null) {
                                    listener.onResultBack(1, null, null);
                                    return;
                                }
                                List<LvGoodInfo> goodList =
                                        lvGoodsListInfo.getData().getList();
                                if (goodList == null || goodList.isEmpty()) {
                                    listener.onResultBack(1, null, null);
                                    return;
                                }
                                // 统计未购买云服务的通道数
                                int count = 0;
                                // Counts the channels that have not bought cloud, meaning cloud_id
                                // is 0.
                                for (CameraInfo info : mWrapper.getInfo().getCameralist()) {
                                    if (info.getCloud_id() == 0) {
                                        count ++;
                                    }
                                }
                                for (LvGoodInfo item : goodList) {
                                    // Skips goods with no channel count and goods whose product
                                    // kind is neither 1 nor 2.
                                    if (item.getChannel_count() <= 0) {
                                        continue;
                                    }
                                    if (item.getProduct_kind() != 1 && item.getProduct_kind() != 2) {
                                        continue;
                                    }
                                    // Single-channel goods are offered only to single-channel
                                    // devices, and the first such match ends the loop.
                                    if (item.getChannel_count() == 1) {
                                        if (mWrapper.getChannelCount() == 1) {
                                            GoodsInfo info = new GoodsInfo();
                                            lvGood2Good(item, info);
                                            listener.onResultBack(1, info,
                                                    null);
                                            break;
                                        }
                                    } else {
                                        // Multi-channel goods are offered when enough channels are
                                        // unbought, and the loop continues, so the listener may be
                                        // called once per match, or not at all. A 4-channel device
                                        // with 3 unbought channels gets a 2-channel good but not a
                                        // 4-channel one.
                                        if (count >= item.getChannel_count()) {
                                            GoodsInfo info = new GoodsInfo();
                                            lvGood2Good(item, info);
                                            listener.onResultBack(1, info,
                                                    null);
                                        }
                                    }
                                }
                            } else {
                                listener.onResultBack(1, null, null);
                            }
                        } else {
                            listener.onResultBack(code, null, null);
                        }
                    }
                });
    }

    /**
     * Copies fields from the server's goods item into the GoodsInfo shape: icon_url becomes
     * imgurl, the product fields become service fields, and video_type becomes type_video. It does
     * nothing if either argument is null.
     */
    private void lvGood2Good(LvGoodInfo item, GoodsInfo info) {
        if (item == null || info == null) {
            return;
        }
        info.setGoods_id(item.getGoods_id());
        info.setGoods_imgurl(item.getIcon_url());
        info.setGoods_name(item.getGoods_name());
        info.setGoods_describe(item.getGoods_describe());
        info.setGoods_detail(item.getGoods_detail());
        info.setChannel_count(item.getChannel_count());
        info.setService_name(item.getProduct_name());
        info.setService_describe(item.getProduct_describe());
        info.setService_ceil(item.getProduct_ceil());
        info.setType_kind(item.getProduct_kind());
        info.setService_cycle(item.getProduct_cycle());
        info.setService_length(item.getProduct_length());
        info.setType_video(item.getVideo_type());
    }

    private void queryEventRecordPlanList(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void addEventRecordAndRecordPlan(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void bindEventRecordPlan2Dev(String channels, boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void unbindEventRecordPlan2Dev(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void queryRecordPlanList(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void addRecordAndRecordPlan(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void bindRecordPlan2Dev(String channels, boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }

    private void unbindRecordPlan2Dev(boolean notify,
            JAResultListener<Integer, BaseInfo> serverCallback,
            OptionSessionCallback deviceCallback) {
    }
}
