/*
 * Answers cloud-storage questions for one wrapped device and drives the matching cloud-server
 * calls. Capability checks read the device's capability list after a shared exclusion check, and
 * bought or bound queries read each camera's cloud_id and cloud_status. A bind or unbind request
 * goes to the cloud controller; on success the response becomes per-channel statuses that are
 * written into the local camera info and, if asked, pushed to the device through a set-option
 * session. Buy and trial eligibility are cached per instance for 20 seconds, and the promotion
 * check chains the buy check, the trial check and a free-goods lookup. The user's service list,
 * the goods list and the loading tag are static and shared by every instance, while the idle list
 * and the per-channel map are per instance and rebuilt on each loadServices.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.util.SparseArray;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.CloudTrialStatusInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.GoodsListInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.PromoResultInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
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

public class CloudHelper implements CloudAPI {

    // 缓存的服务器结果的有效时长(毫秒)，避免频繁访问服务器
    private static final int MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS = 20000;
    // 是否可以购买云存储
    private boolean mCanBuyCloud = false;
    // 是否可以试用云存储套餐
    private boolean mCanTrialCloud = false;
    // 上一次获取云存储购买状态时间
    private long mGetCloudBuyStatusTime;
    // 上一次获取云存储试用状态时间
    private long mGetCloudTrialStatusTime;

    // 闲置套餐列表
    private List<CloudServiceInfo> mIdleCloudServices;
    // 属于当前设备的套餐列表
    private SparseArray<List<CloudServiceInfo>> mCloudSparseArray;

    private DeviceWrapper mWrapper;
    /**
     * Null means the service list has not been loaded; it is set only by a successful load with a
     * count above zero and dropped by a successful promotion or by clearServicesAndGoods.
     */
    private static CloudServiceInfoList sList;
    /**
     * Nonzero while a getCloudList request is in flight; it holds that call's return value and is
     * reset to 0 in its callback, which releases any loadServices call that is polling on it.
     */
    private static volatile long sCloudServiceTag;

    /**
     * Most instance methods dereference the wrapper, so it must be non-null.
     */
    public CloudHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /******************************************* 云存储状态 start ****************************************************/

    /**
     * 版本是否支持购买云存储套餐
     */
    @Override
    public boolean isSupport() {
        // Excluded devices answer false before the capability list is read.
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        boolean suportBuyCloud = false;
        // A null capability list means no support; each element is unboxed for the comparison, so
        // elements must not be null.
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                // Any one of the codes 5, 8, 9, 11 or 17 is enough, wherever it appears in the
                // list.
                if (capability == 5
                        || capability == 8
                        || capability == 9
                        || capability == 11
                        || capability == 17) {
                    suportBuyCloud = true;
                    break;
                }
            }
        }
        return suportBuyCloud;
    }

    /**
     * 版本是否支持云套餐功能
     */
    @Override
    public boolean isSupportSuit() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        boolean suportSuitCloud = false;
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                // The same set as isSupport minus 11, so a device reporting only 11 can buy cloud
                // storage but has no suit support, while isSupportCard accepts 11 alone.
                if (capability == 5
                        || capability == 8
                        || capability == 9
                        || capability == 17) {
                    suportSuitCloud = true;
                    break;
                }
            }
        }
        return suportSuitCloud;
    }

    @Override
    public boolean isSupportCard() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        boolean suportCard = false;
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                if (capability == 11) {
                    suportCard = true;
                    break;
                }
            }
        }
        return suportCard;
    }

    /**
     * True when cloud storage is switched off through HabitCache.enableCloudStore or the device is
     * one of the listed kinds; the three capability checks, findFirstBoughtChannel and
     * getBoughtChannel all return their negative answer when it is true.
     */
    private boolean thisDeviceNotSupportCloud() {
        return !HabitCache.enableCloudStore() || mWrapper.isIPDDNSDev() || mWrapper.isTutkDev()
                || mWrapper.isTemporaryDev() || mWrapper.isTuyaDevice() || mWrapper.isOneNetDevice();
    }


    /**
     * 是否有购买过云存储
     */
    @Override
    public int findFirstBoughtChannel() {
        if (thisDeviceNotSupportCloud()) {
            return -1;
        }

        // The camera list must be non-null. The first camera in list order with cloud_id above 0
        // wins, and its channel field is returned rather than its list index.
        List<CameraInfo> cameralist = mWrapper.getInfo().getCameralist();
        for (CameraInfo info : cameralist) {
            // 只要任一通道有购买过，就表示购买了
            if (info.getCloud_id() > 0) {
                return info.getChannel();
            }
        }
        return -1;
    }

    /**
     * 找到已经购买了云存储的通道
     *
     * @param enable true - 获取已经购买了云存储并已绑定的通道 false - 获取已经购买了云存储的所有通道
     */
    @Override
    public JSONArray getBoughtChannel(boolean enable) {
        JSONArray channels = new JSONArray();
        if (thisDeviceNotSupportCloud()) {
            return channels;
        }

        List<CameraInfo> cameralist = mWrapper.getInfo().getCameralist();
        for (CameraInfo info : cameralist) {
            // With enable true a channel also needs cloud_status 1. Example: cameras (cloud_id 3,
            // status 1), (cloud_id 5, status 0), (cloud_id 0, status 1) give [0] for true and
            // [0,1] for false, taking channels from each camera's channel field.
            if (info.getCloud_id() > 0 && (!enable || info.getCloud_status() == 1)) {
                channels.put(info.getChannel());
            }
        }
        return channels;
    }

    /**
     * 通道"是否购买过云存储"
     */
    @Override
    public boolean hasBought(int channel) {
        // Unlike the checks above, hasBought and hasBound skip the exclusion check and answer only
        // from the camera info; an unknown channel gives false.
        CameraInfo cameraInfo = mWrapper.getCameraInfo(channel);
        return cameraInfo != null && cameraInfo.getCloud_id() > 0;
    }

    /**
     * 通道云存储状态，是否为“绑定”状态
     */
    @Override
    public boolean hasBound(int channel) {
        CameraInfo cameraInfo = mWrapper.getCameraInfo(channel);
        return cameraInfo != null && cameraInfo.getCloud_status() == 1;
    }

    /**
     * 单个通道的云存储操作接口
     *
     * @param bind        是否绑定
     * @param channel     待操作的通道
     * @param cloudType   绑定到哪个存储上
     * @param listener    请求结果
     * @param syncDevices 是否同步到设备
     */
    @Override
    public void operate(final boolean bind, int channel, boolean syncDevices, Integer cloudType, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback callback) {
        // Wraps the single channel in a JSON array, so channel 2 is sent as "[2]".
        JSONArray array = new JSONArray();
        array.put(channel);
        operate(bind, array.toString(), syncDevices, cloudType, listener, callback);
    }

    /**
     * 整个设备的已购买通道云存储操作接口
     *
     * @param bind        是否绑定
     * @param syncDevices 是否同步到设备
     */
    @Override
    public boolean operate(final boolean bind, boolean syncDevices, JAResultListener<Integer, BaseInfo> listener, OptionSessionCallback callback) {
        // Takes every bought channel, bound or not; when none exist it returns false without
        // sending a request, and it passes no cloud type.
        JSONArray channelList = getBoughtChannel(false);
        if (channelList.length() <= 0) {
            return false;
        }
        operate(bind, channelList.toString(), syncDevices, null, listener, callback);
        return true;
    }

    /**
     * 设备上多个通道的云存储操作接口
     *
     * @param bind        是否绑定
     * @param channelList 待操作的通道号
     * @param syncDevices 是否同步给设备
     * @param listener    请求结果
     */
    private void operate(final boolean bind, String channelList, final boolean syncDevices, final Integer cloudType, final JAResultListener<Integer, BaseInfo> listener, final OptionSessionCallback callback) {
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String accessToken = UserCache.getInstance().getAccessToken();
        String uid = mWrapper.getUID();

        // 结果保存类(包装)
        JAResultListener cloudResultListener = new JAResultListener<Integer, CloudResultInfoList>() {
            @Override
            public void onResultBack(Integer errorNo, CloudResultInfoList data, IOException ioException) {
                ChannelStatusInfoList result = new ChannelStatusInfoList();
                // Error fields are copied whenever data is present, failure included.
                if (data != null) {
                    result.setError(data.getError());
                    result.setError_description(data.getError_description());
                }

                // 响应成功
                if (errorNo == 1) {
                    // 数据列表
                    List<ChannelStatusInfo> list = new ArrayList<>();
                    // On success data and its list are assumed non-null. Each returned channel
                    // gets status 1 for bind or 0 for unbind, taken from the request and not from
                    // the response, and local state is updated before the caller's listener fires.
                    // On failure setList is never called, so the caller receives only the error
                    // fields.
                    result.setList(list);
                    // 遍历服务器返回的结果
                    for (CloudResultInfo resultInfo : data.getList()) {
                        // 封装
                        ChannelStatusInfo channelStatus = new ChannelStatusInfo();
                        channelStatus.setChannel(resultInfo.getChannel());
                        channelStatus.setStatus(bind ? 1 : 0);
                        // Without a cloud type the entry keeps whatever type ChannelStatusInfo
                        // starts with.
                        if (cloudType != null) {
                            channelStatus.setType(cloudType);
                        }
                        list.add(channelStatus);
                    }

                    // 更新设备信息
                    syncDeviceCloudUploadStatus(syncDevices, list, callback);
                }
                // 回调
                listener.onResultBack(errorNo, result, ioException);
            }
        };

        // 访问服务器请求
        cloudController.operate(accessToken, uid, channelList, bind, CloudResultInfoList.class, cloudResultListener);
    }

    /**
     * 同步云存储绑定状态到设备上
     *
     * @param status 云存储绑定状态
     */
    private void syncDeviceCloudUploadStatus(boolean syncDevices, List<ChannelStatusInfo> status, OptionSessionCallback listener) {
        // 获取设置请求
        SetOptionSession session = null;
        // 如果需要同步到设备，就用一个已连接的通道构造设置会话
        if (syncDevices) {
            // 这里假设同一设备下不可能存在不同类型的NVR或IPC，而且只要有一个通道在线即可同步
            // 如果设备没有连接，取第一个连接的设备
            int channel = status.get(0).getChannel();
            // When syncDevices is true, status must hold at least one entry, because the first
            // entry picks the channel to talk through. If that camera is missing or offline, the
            // first connected index from 0 to the channel count is used instead; if none is
            // connected, session stays null and only local state changes.
            MonitorCamera camera = mWrapper.getDevice().getCamera(channel);
            if (camera == null || !camera.isConnected()) {
                for (int index = 0; index < mWrapper.getChannelCount(); index++) {
                    // 取出一个已经在线的来做同步操作
                    if (mWrapper.getDevice().isConnected(index)) {
                        // The session logs in with the password, closes itself after finishing and
                        // times out after 15000 ms.
                        session = mWrapper.getDevice().getOptions(index).newSetSession().usePassword().closeAfterFinish().setTimeout(15000);
                        break;
                    }
                }
            } else {
                session = camera.getOptions().newSetSession().usePassword().closeAfterFinish().setTimeout(15000);
            }
        }

        // Local camera info is rewritten for every entry whether or not a session exists, so
        // getCameraInfo must return a value for each channel.
        for (ChannelStatusInfo info : status) {
            // 更新至设备数据
            mWrapper.getCameraInfo(info.getChannel()).setCloud_status(info.getStatus());

            // 如果需要同步到设备，就添加设置命令
            if (session != null) {
                // One command per entry, enabled when status is 1, with that entry's channel and
                // type.
                session.enableChannelCloudUpload((info.getStatus() == 1), info.getChannel(), info.getType());
            }
        }
        if (session != null) {
            // The listener is attached and the session committed once, after all commands are
            // added, so a single session carries every channel. With no session the listener is
            // never called.
            session.addListener(listener).commit();
        }
    }

    /******************************************* 云存储状态 end ****************************************************/


    /******************************************* 云存储购买 start ****************************************************/

    /**
     * 同步服务器的云存储绑定状态到设备上
     */
    @Override
    public void syncServerCloudStatus2Device(OptionSessionCallback listener) {
        Options options = mWrapper.getDevice().getOptions();
        List<ChannelStatusInfo> list = new ArrayList<>();
        try {
            // The count is capped by both the device-reported cloud channel count and the
            // wrapper's channel count. When it is 0 the listener gets (device, 1, 0, 0) and
            // nothing is synced.
            int channelCount = Math.min(options.getCloudChannelCount(), mWrapper.getChannelCount());
            // 设备获取数据失败
            if (channelCount == 0) {
                if (listener != null) {
                    listener.onSessionListener(mWrapper.getDevice(), 1, 0, 0);
                }
                return;
            }

            for (int i = 0; i < channelCount; i++) {
                // Channels are addressed by loop index here, so camera info must exist for each
                // index below channelCount.
                CameraInfo cameraInfo = mWrapper.getCameraInfo(i);
                // 有购买过云存储时，才考虑同步；未购买过云存储，跳过
                if (cameraInfo.getCloud_id() <= 0) {
                    continue;
                }

                // 1.开关状态不一致 或 2.云存储类型不一致
                if (cameraInfo.getCloud_status() == 1 ^ options.isChannelCloudEnabled(i)
                        || (cameraInfo.getType_video() == 1) ^ (options.getChannelCloudType(i) == 1)) {
                    // Reached on a mismatch: == binds tighter than ^, and ^ tighter than ||, so
                    // each side is true when exactly one of local and device is set. Example:
                    // local cloud_status 1 with the device disabled gives true ^ false, so the
                    // channel is queued. Types are compared only as "is 1", so types 2 and 3 count
                    // as equal.
                    ChannelStatusInfo cloudStatusInfo = new ChannelStatusInfo();
                    // The queued entry carries the local, server-derived values, so the device is
                    // brought in line with the server.
                    cloudStatusInfo.setStatus(cameraInfo.getCloud_status());
                    cloudStatusInfo.setChannel(cameraInfo.getChannel());
                    cloudStatusInfo.setType(cameraInfo.getType_video());
                    list.add(cloudStatusInfo);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        // 以服务器的状态为准刷新设备信息
        if (list.isEmpty()) {
            // Nothing differs, so the listener gets (device, 0, 0, 0) without a session. An
            // exception inside the loop is swallowed, and any entries gathered before it are still
            // synced below.
            if (listener != null)
                listener.onSessionListener(mWrapper.getDevice(), 0, 0, 0);
        } else {
            // 运行到此处说明本地设备信息已经和相关数据不一样，需要对数据进行更新
            syncDeviceCloudUploadStatus(true, list, listener);
        }
    }

    /**
     * 设备是否可以购买云存储
     */
    @Override
    public void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> listener) {
        // Example: fetched at t=100000, asked again at t=115000; 15000 is at most 20000, so the
        // cached answer is reused. Failed requests never update the timestamp, so the next call
        // asks again.
        if (System.currentTimeMillis() - mGetCloudBuyStatusTime <= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            // 使用缓存结果
            listener.onResultBack(1, mCanBuyCloud, null);
            return;
        }

        // 缓存已过期，访问服务器
        OpenAPIManager.getInstance().getCloudController().getCloudStatus(UserCache.getInstance().getAccessToken(),
                mWrapper.getInfo().getEseeid(),
                ChannelStatusInfoList.class,
                new JAResultListener<Integer, ChannelStatusInfoList>() {
                    @Override
                    public void onResultBack(Integer errorNo, ChannelStatusInfoList data, IOException ioException) {
                        // 1. 请求成功
                        if (errorNo == 1) {
                            // 是否能购买云存储服务，任一通道状态为0则不能购买
                            boolean canBuyCloud = true;
                            // 检查服务器返回的数据
                            if (data != null && data.getList() != null) {
                                // Any channel with status 0 forbids buying; a null or empty list
                                // allows it.
                                for (ChannelStatusInfo info : data.getList()) {
                                    if (info.getStatus() == 0) {
                                        canBuyCloud = false;
                                        break;
                                    }
                                }
                            }
                            // 系统时间, 用于确定下次访问服务器的时机
                            mGetCloudBuyStatusTime = System.currentTimeMillis();
                            // The timestamp and the answer are stored together, and only on
                            // success.
                            mCanBuyCloud = canBuyCloud;
                            // 返回数据
                            listener.onResultBack(errorNo, canBuyCloud, null);
                        }
                        // 2. 服务器返回异常
                        else if (errorNo == -2) {
                            // On -2 data is assumed non-null, and the listener receives its error
                            // value instead of a Boolean.
                            listener.onResultBack(errorNo, data.getError(), null);
                        }
                        // 3. 其余异常
                        else {
                            listener.onResultBack(errorNo, null, null);
                        }
                    }
                });
    }

    /**
     * 设备是否可以试用云存储
     */
    private void checkWhetherCanTrailOrNot(JAResultListener<Integer, Object> listener) {
        if (System.currentTimeMillis() - mGetCloudTrialStatusTime <= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            // 使用缓存结果
            listener.onResultBack(1, mCanTrialCloud, null);
            return;
        } else {
            // 缓存已过期，访问服务器
            final String eseeId = mWrapper.getInfo().getEseeid();
            // The id is wrapped in square brackets, so id ABC is sent as [ABC].
            String eseeIds = "[" + eseeId + "]";
            OpenAPIManager.getInstance().getCloudController().getCloudTrialStatus(UserCache.getInstance().getAccessToken(), eseeIds,
                    CloudTrialStatusInfo.class, new JAResultListener<Integer, CloudTrialStatusInfo>() {
                        @Override
                        public void onResultBack(Integer errorNo, CloudTrialStatusInfo data, IOException ioException) {
                            // On success data is assumed non-null.
                            if (errorNo == 1) {
                                // 是否能体验云存储服务
                                boolean canTrial = false;
                                // 检查返回数据, 这里判断true过于复杂， 所以使用false
                                List<CloudTrialStatusInfo.TrialList> trialList = data.getList();
                                if (trialList != null && !trialList.isEmpty()) {
                                    // Only the first entry is examined; it must carry this
                                    // device's id and trial_status 0. A 4-channel device can then
                                    // try; a 1-channel device can only if is_single is true.
                                    CloudTrialStatusInfo.TrialList trailInfo = trialList.get(0);
                                    // 检查 ESEE、试用状态
                                    if (trailInfo.getEseeid().equals(eseeId) && trailInfo.getTrial_status() == 0) {
                                        // 多通道设备可以直接试用，单通道设备需要服务器返回支持单IPC才可以
                                        canTrial = mWrapper.getChannelCount() > 1 || trailInfo.isIs_single();
                                    }
                                }
                                // 系统时间, 用于确定下次访问服务器的时机
                                mGetCloudTrialStatusTime = System.currentTimeMillis();
                                // Cached only on success, like the buy status.
                                mCanTrialCloud = canTrial;
                                // 返回数据
                                listener.onResultBack(errorNo, canTrial, null);
                            }
                            // 2. 服务器返回异常
                            else if (errorNo == -2) {
                                // Same error forwarding as the buy check: the error value on -2,
                                // null otherwise.
                                listener.onResultBack(errorNo, data.getError(), null);
                            }
                            // 3. 其余异常
                            else {
                                listener.onResultBack(errorNo, null, null);
                            }
                        }
                    });
        }
    }

    /**
     * 是否可以参与活动
     */
    @Override
    public void checkWhetherCanBuyPromotionOrNot(JAResultListener<Integer, Object> listener) {
        // Chains buy check, trial check and free-goods lookup. A non-Boolean result at either
        // check is forwarded unchanged, and a false at either step yields null data. Through
        // getFreeGoods the listener may receive the cached GoodsListInfo, a single GoodsInfo or
        // null, several times or not at all.
        checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer errorNo, Object data, IOException ioException) {
                // 返回值无效
                if (!(data instanceof Boolean)) {
                    // 透传错误信息
                    listener.onResultBack(errorNo, data, ioException);
                    return;
                }

                // 能购买云存储服务
                if ((boolean) data) {
                    // 检测体验套餐
                    checkWhetherCanTrailOrNot(new JAResultListener<Integer, Object>() {
                        @Override
                        public void onResultBack(Integer errorNo, Object data, IOException ioException) {
                            // 返回值无效
                            if (!(data instanceof Boolean)) {
                                // 透传错误信息
                                listener.onResultBack(errorNo, data, ioException);
                                return;
                            }

                            // 可以免费体验
                            if ((boolean) data) {
                                // 获取赠送的云存储列表
                                getFreeGoods(listener);
                            }
                            // 不可以免费体验
                            else {
                                listener.onResultBack(errorNo, null, null);
                            }
                        }
                    });
                }
                // 不能购买云存储服务
                else {
                    listener.onResultBack(errorNo, null, null);
                }
            }
        });
    }

    /**
     * Static, so every instance shares one goods cache; clearServicesAndGoods resets both fields.
     */
    private static volatile long sGoodsTime;
    private static volatile GoodsListInfo sGoodsListInfo;

    /**
     * 获取活动列表
     */
    private void getFreeGoods(JAResultListener<Integer, Object> listener) {
        //使用本地缓存中的活动列表
        if (sGoodsListInfo != null && System.currentTimeMillis() - sGoodsTime < MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            // A fresh cache hit hands back the whole GoodsListInfo unfiltered, unlike the
            // per-goods results of a server fetch.
            listener.onResultBack(1, sGoodsListInfo, null);
            return;
        }

        //缓存已过期，访问服务器
        OpenAPIManager.getInstance().getCloudController().getFreeGoods(GoodsListInfo.class, new JAResultListener<Integer, GoodsListInfo>() {
            @Override
            public void onResultBack(Integer errorNo, GoodsListInfo data, IOException ioException) {
                // 请求成功
                if (errorNo == 1) {
                    // The response is cached before any filtering, even when its list is empty. A
                    // failed request, or one whose goods all get filtered out, never calls the
                    // listener.
                    if (data != null) {
                        sGoodsListInfo = data;
                        sGoodsTime = System.currentTimeMillis();
                        // 获取活动套餐列表
                        List<GoodsInfo> goodsList = data.getList();
                        // 检查返回数据
                        if (goodsList != null && !goodsList.isEmpty()) {
                            // 计算本设备是否有可用通道可以绑定
                            int bindableChannelCount = 0;
                            // A channel is bindable when its cloud_id is exactly 0.
                            List<CameraInfo> cameralist = mWrapper.getInfo().getCameralist();
                            for (CameraInfo cameraInfo : cameralist) {
                                if (cameraInfo.getCloud_id() == 0) {
                                    bindableChannelCount++;
                                }
                            }

                            // 遍历服务器返回的列表
                            for (GoodsInfo goodsInfo : goodsList) {
                                // 过滤数量为0的套餐
                                if (goodsInfo.getGoods_count() <= 0) {
                                    // Goods with no remaining count, or with a type_kind other
                                    // than 1 or 2, are skipped.
                                    continue;
                                }
                                // 只处理类型为1或2的套餐
                                if (goodsInfo.getType_kind() != 1
                                        && goodsInfo.getType_kind() != 2) {
                                    continue;
                                }

                                // 单通道套餐, 只用于单通道设备
                                if (goodsInfo.getChannel_count() == 1) {
                                    // Single-channel goods are used only on a single-channel
                                    // device, and the first match ends the loop; on any other
                                    // device they are skipped outright.
                                    if (mWrapper.getChannelCount() == 1) {
                                        callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                        break;
                                    }
                                }
                                // 多通道套餐, 且设备上有足够的可用通道
                                else if (bindableChannelCount >= goodsInfo.getChannel_count()) {
                                    // Multi-channel goods do not end the loop, so each fitting one
                                    // triggers a callback. Example: cloud_ids [7,0,0,0] give 3
                                    // bindable channels; goods for 4 channels are skipped, goods
                                    // for 2 are reported.
                                    callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Every callback here carries code 1: the goods when they fit this model, null when they
     * don't. An allow_buy value outside the three handled ones produces no callback. Models are
     * matched by substring search in spe_type_name, so getModel must be non-null.
     */
    private void callbackCloudGoodsIfDevMatch(GoodsInfo goodsInfo, JAResultListener<Integer, Object> listener) {
        int allowBuy = goodsInfo.getAllow_buy();
        // 不限定
        if (allowBuy == GoodsInfo.NOT_LIMIT) {
            listener.onResultBack(1, goodsInfo, null);
        }
        // 允许购买指定设备
        else if (allowBuy == GoodsInfo.ALLOW_BUY) {
            // With an empty or missing model list, ALLOW_BUY matches nothing, whereas
            // NOT_ALLOW_BUY below matches everything.
            if (goodsInfo.getSpe_type_name() == null || goodsInfo.getSpe_type_name().isEmpty()) {
                listener.onResultBack(1, null, null);
            } else if (goodsInfo.getSpe_type_name().contains(mWrapper.getModel())) {
                listener.onResultBack(1, goodsInfo, null);
            } else {
                listener.onResultBack(1, null, null);
            }
        }
        // 禁止购买指定设备
        else if (allowBuy == GoodsInfo.NOT_ALLOW_BUY) {
            if (goodsInfo.getSpe_type_name() == null || goodsInfo.getSpe_type_name().isEmpty()) {
                listener.onResultBack(1, goodsInfo, null);
                return;
            }
            if (!goodsInfo.getSpe_type_name().contains(mWrapper.getModel())) {
                listener.onResultBack(1, goodsInfo, null);
            } else {
                listener.onResultBack(1, null, null);
            }
        }
    }

    /**
     * 参与活动
     */
    @Override
    public void createPromotionService(GoodsInfo goodsInfo, final JAResultListener<Integer, BaseInfo> listener) {
        // Channels are collected by list index, not by the camera's channel field.
        final JSONArray channelList = new JSONArray();
        // 设备通道从0开始
        List<CameraInfo> cameralist = mWrapper.getInfo().getCameralist();
        // 获取创建的套餐通道数
        int needChannelCount = goodsInfo.getChannel_count();
        // 遍历设备通道可用信息
        int bindableChannelCount = 0;
        // Takes the first cameras with cloud_id 0 until the goods' channel count is reached.
        // Example: cloud_ids [5,0,0,0] with a count of 2 give [1,2]. With fewer bindable channels,
        // all of them are sent; with a count of 0 or less the equality never holds, so all
        // bindable channels are sent.
        for (int index = 0; index < cameralist.size(); index++) {
            CameraInfo cameraInfo = cameralist.get(index);
            // 当前通道可以绑定
            if (cameraInfo.getCloud_id() == 0) {
                // 添加通道
                channelList.put(index);

                // 需要的通道数已经凑够了
                if (++bindableChannelCount == needChannelCount) {
                    break;
                }
            }
        }

        // 赠送的套餐可使用的通道
        final String channelListString = channelList.toString();
        OpenAPIManager.getInstance().getCloudController().addServiceByPromo(UserCache.getInstance().getAccessToken(),
                mWrapper.getInfo().getEseeid(),
                goodsInfo.getGoods_id(),
                channelListString,
                mWrapper.getModel(),
                PromoResultInfo.class,
                new JAResultListener<Integer, PromoResultInfo>() {
                    // On success data is assumed non-null, and the static service list is dropped
                    // so the next loadServices refetches. A non-empty cloud_list then binds the
                    // same channels through operate, with device sync and the goods' type_video as
                    // the cloud type.
                    @Override
                    public void onResultBack(Integer errorNo, PromoResultInfo data, IOException ioException) {
                        // 请求成功
                        if (errorNo == 1) {
                            // 置空云存储列表
                            sList = null;

                            // 有购买的套餐返回，则表示有购买云存储
                            if (data.getCloud_list() != null && !data.getCloud_list().isEmpty()) {
                                // 绑定套餐使用的通道
                                operate(true, channelListString, true, goodsInfo.getType_video(), new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                        // The caller receives the bind result, not the promotion
                                        // response.
                                        listener.onResultBack(integer, baseInfo, e);
                                    }
                                }, null);
                                return;
                            }
                        }

                        // 除了成功，其他都是失败
                        int result = (errorNo == 1)
                                ? -1
                                : errorNo;
                        // A success that bound nothing is reported as -1; other codes pass through
                        // unchanged.
                        listener.onResultBack(result, null, ioException);
                    }
                });
    }

    /**
     * 可以迁移旧版本的云套餐
     */
    @Override
    public void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> listener) {
        // Only a true buy check leads on to loading services, and the result is then true whatever
        // the load returned, carrying the load's code. Anything else gives false with the buy
        // check's code.
        checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer errorNo, Object data, IOException ioException) {
                // 可以购买云存储
                if (data instanceof Boolean && (boolean) data) {
                    // The load also rebuilds this instance's idle list and channel map, which
                    // later getters read.
                    loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer errorNo, CloudServiceInfoList data, IOException ioException) {
                            listener.onResultBack(errorNo, true, ioException);
                        }
                    });
                } else {
                    listener.onResultBack(errorNo, false, ioException);
                }
            }
        });
    }

    /**
     * 获取可用套餐
     */
    @Override
    public List<CloudServiceInfo> getIdleServices() {
        // Null until a list has been parsed; this is the live list that each parse clears and
        // refills, not a copy.
        return mIdleCloudServices;
    }

    /******************************************* 云存储购买 end ****************************************************/

    /******************************************* 云存储service管理 start ****************************************************/
    // 清除Service数据
    public static void clearServicesAndGoods() {
        // Clears only the static caches: the loading tag and each instance's parsed lists are left
        // as they are, and a goods time of 0 forces the next goods request to the server.
        sList = null;
        sGoodsTime = 0;
        sGoodsListInfo = null;
    }

    @Override
    public boolean isServicesLoaded() {
        return sList != null;
    }

    @Override
    public boolean isServicesLoading() {
        return sCloudServiceTag != 0;
    }

    /**
     * 加载当前用户的所有云存储列表
     */
    @Override
    public void loadServices(final JAResultListener<Integer, CloudServiceInfoList> listener) {
        // Three paths: already loaded, another request in flight, or a fresh request.
        if (isServicesLoaded()) {
            //如果已经加载过，则直接分析数据
            parseCloudList(sList.getList());
            if (listener != null) {
                listener.onResultBack(1, sList, null);
            }
        } else if (sCloudServiceTag != 0) {
            // 等待异步请求完毕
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
                        parseCloudList(sList.getList());
                    }
                    if (listener != null) {
                        int code = (sList != null) ? 1 : -1;
                        listener.onResultBack(code, sList, null);
                    }
                }
            });
        } else {
            // 第一次加载, 置空旧数据
            sList = null;

            // 访问服务器获取服务
            sCloudServiceTag = OpenAPIManager.getInstance().getCloudController().getCloudList(UserCache.getInstance().getAccessToken(),
                    "",
                    CloudServiceInfoList.class,
                    new JAResultListener<Integer, CloudServiceInfoList>() {
                        // The tag is cleared first so waiting pollers can exit. On success data is
                        // assumed non-null, and the list is stored only when its count is above 0;
                        // a zero-count success leaves sList null, so the next call requests again,
                        // while the listener still gets the raw code and data.
                        @Override
                        public void onResultBack(Integer errorNo, CloudServiceInfoList data, IOException e) {
                            // 执行完毕
                            sCloudServiceTag = 0;
                            // 请求成功
                            if (errorNo == 1 && data.getCount() > 0) {
                                // 存储数据
                                sList = data;

                                //分析数据
                                parseCloudList(data.getList());
                            }
                            // 透传数据
                            if (listener != null) {
                                listener.onResultBack(errorNo, data, e);
                            }
                        }
                    });
        }
    }

    /**
     * 获取某个通道可用的套餐列表
     *
     * @param channel 通道号
     * @return 套餐列表
     */
    @Override
    public List<CloudServiceInfo> getChannelServices(int channel) {
        // Null before any parse; otherwise a copy that callers may change, and an empty list for a
        // channel with no bound services.
        if (mCloudSparseArray != null) {
            List<CloudServiceInfo> infos = mCloudSparseArray.get(channel);
            if (infos != null) {
                return new ArrayList<>(infos);
            } else {
                return new ArrayList<>(1);
            }
        } else {
            return null;
        }
    }

    /**
     * 分析云存储数据
     */
    private void parseCloudList(List<CloudServiceInfo> serviceList) {
        // Containers are reused when present, so lists handed out earlier by getIdleServices
        // change with each parse.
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

        // 遍历套餐列表
        for (CloudServiceInfo info : serviceList) {
            // 绑定状态 未绑定
            if (info.getBind_status() != null && info.getBind_status().getState() == 0
                    && info.getBind_status().getEseeid() == null
                    && info.getCloud_starttime() * 1000L <= System.currentTimeMillis()
                    && (info.getType_kind() == 1 || info.getType_kind() == 2)
                    && (info.getCloud_video() == 0 || mWrapper.getChannelCount() == 1)) {
                // Idle when the bind state is 0, no eseeid is bound, the start time (seconds
                // scaled to ms) has passed, type_kind is 1 or 2, and cloud_video is 0 unless the
                // device has a single channel. Example: a start time of 1000 is compared as
                // 1,000,000 ms.
                mIdleCloudServices.add(info);
            }
            // 绑定状态 已绑定, 检查本设备的绑定情况
            else if (mWrapper.getUID().equals(info.getEsee_id()) && info.getBind_status() != null) {
                // Services bound to this device's UID are grouped under their bind_status channel;
                // entries that match neither branch are dropped.
                List<CloudServiceInfo> infos = mCloudSparseArray.get(info.getBind_status().getChannel());
                if (infos == null) {
                    infos = new ArrayList<>();
                    mCloudSparseArray.put(info.getBind_status().getChannel(), infos);
                }
                infos.add(info);
            }
        }
        // 根据开始时间对通道上的套餐列表进行升序排序
        for (int i = 0; i < mCloudSparseArray.size(); i++) {
            // Each channel's list is sorted ascending by start time, so index 0 holds the earliest
            // service. A sort failure is printed and that list keeps its current order.
            int key = mCloudSparseArray.keyAt(i);
            List<CloudServiceInfo> services = mCloudSparseArray.get(key);
            // 排序可能抛出异常，做保护处理
            try {
                Collections.sort(services, new Comparator<CloudServiceInfo>() {
                    @Override
                    public int compare(CloudServiceInfo o1, CloudServiceInfo o2) {
                        return Long.compare(o1.getCloud_starttime(), o2.getCloud_starttime());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<LvCloudServiceInfo> getLvIdleServices() {
        return null;
    }

    @Override
    public void loadLvServices(final JAResultListener<Integer, LvCloudServiceInfoList> listener) {

    }

    /******************************************* 云存储service管理 end ****************************************************/

}
