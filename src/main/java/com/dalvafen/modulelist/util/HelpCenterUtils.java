/*
 * Finds which company serves a device and which app services that company offers for the phone's
 * country. Both results are cached through HelpCenterInfoCache, with the device controller called
 * over the network on a cache miss. getCompanyInfo resolves the company from the cache or from
 * getDeviceBelong, then getAppServiceInfo resolves service data from the cache or from
 * getAppService, and the result goes to CompanySuccess or CompanyFail. getAndCheckSupportSdk
 * filters out unsupported devices, runs that chain and posts a yes or no to the main thread. The
 * singleton also records the ids and token of the last bulk refresh, builds a chat Bundle of
 * device details and holds a small recent-message list.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HelpCenterUtils {

    private static final String TAG = "HelpCenterUtils";

    private static HelpCenterUtils INSTANCE;
    /**
     * Reset to false when getAllCompanyIdsRefreshTask starts, and set to true only by that task's
     * success callback.
     */
    private boolean lastTaskRefreshSuccess;
    private String lastUserToken;
    /**
     * 原请求所使用的esee列表
     */
    private final List<String> lastDevicesIds;
    /**
     * Bound to the main looper, so postCheck delivers results on the UI thread whatever thread the
     * network callback ran on.
     */
    private Handler mHandler;

    private HelpCenterUtils() {
        lastTaskRefreshSuccess = false;
        lastUserToken = null;
        lastDevicesIds = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static HelpCenterUtils getInstance() {
        if (null == INSTANCE) {
            synchronized (HelpCenterUtils.class) {
                if (null == INSTANCE) {
                    INSTANCE = new HelpCenterUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取商家详细信息
     *
     * @param context
     * @param eseeId
     */
    public void getCompanyInfo(Context context, String eseeId, CompanySuccess success) {
        // Passes a null fail callback, so any failure on this path reaches no caller.
        getCompanyInfo(context, eseeId, success, null);
    }


    /**
     * 获取商家详细信息
     *
     * @param context
     * @param eseeId
     */
    public void getCompanyInfo(Context context, String eseeId, CompanySuccess success, CompanyFail fail) {
        final String finalEseeId;
        // A null or empty id is replaced by the fixed fallback id, the same one getIDCollection
        // uses when no device qualifies.
        if (TextUtils.isEmpty(eseeId)) {
            finalEseeId = "1000000000";
        } else {
            finalEseeId = eseeId;
        }
        final String accessToken = UserCache.getInstance().getAccessToken();
        HelpCenterInfoCache.IHelpInfoCache infoCache = HelpCenterInfoCache.getInstance().cache(context);
        SupportCenterInfo.DataBean.DeviceBelongListBean belongListBean = infoCache.getSingleDeviceCompanyInfo(finalEseeId);
        // A cached company entry for this id skips the device-belong request and goes straight to
        // the service lookup.
        if (null != belongListBean) {
            getAppServiceInfo(context, finalEseeId, accessToken, belongListBean.getCompany_id(), success, fail);
            return;
        }
        //先获取商家信息后获取商家对应地区的服务信息
        getCompanyInfoByNetwork(context, accessToken, finalEseeId, success, fail);
    }

    /**
     * Sends the single id as a JSON array, so "12345" goes out as ["12345"]. Success needs a
     * positive result code, ack "200" and non-null data. Fail code 1 means no company was returned
     * and code 2 means the request or response failed.
     */
    public void getCompanyInfoByNetwork(Context context, String accessToken, final String finalEseeId, CompanySuccess success, CompanyFail fail) {
        List<String> eseeIdList = new ArrayList<String>();
        eseeIdList.add(finalEseeId);
        String eseeIdStr = JAGson.getInstance().toJson(eseeIdList);
        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        deviceController.getDeviceBelong(accessToken, eseeIdStr, SupportCenterInfo.class, new JAResultListener<Integer, SupportCenterInfo>() {
            @Override
            public void onResultBack(Integer resultCode, SupportCenterInfo rspInfo, IOException error) {
                if (resultCode > 0 && null != rspInfo && "200".equals(rspInfo.getAck()) && null != rspInfo.getData()) {
                    // The response is cached under the id before the list is checked, so an empty
                    // company list is cached too.
                    HelpCenterInfoCache.getInstance().cache(context).setDeviceCompanyInfo(finalEseeId, rspInfo.getData());
                    List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = rspInfo.getData().getDeviceBelongList();
                    if (list != null && !list.isEmpty()) {
                        // When several companies are returned, only the first entry's company id
                        // is used.
                        getAppServiceInfo(context, finalEseeId, accessToken, list.get(0).getCompany_id(), success, fail);
                    } else if (null != fail) {
                        fail.onFail(1, "没有支持的商家服务");
                    }
                } else if (null != fail) {
                    fail.onFail(2, context.getResources().getString(SrcStringManager.SRC_network_anomalies));
                }
            }
        });
    }

    /**
     * 获取所有商家信息
     *
     * @param context
     */
    public void getAllCompanyIds(Context context, CompanyAllSuccess success, CompanyFail fail) {
        final String accessToken = UserCache.getInstance().getAccessToken();
        // Requests companies for every supported device in the list, or for the fallback id when
        // there is none.
        String eseeIdStr = JAGson.getInstance().toJson(getIDCollection());
        getAllCompanyIds(context, accessToken, eseeIdStr, success, fail);
    }

    private void getAllCompanyIds(Context context, String accessToken, String eseeIdStr, CompanyAllSuccess success, CompanyFail fail) {
        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        deviceController.getDeviceBelong(accessToken, eseeIdStr, SupportCenterInfo.class, new JAResultListener<Integer, SupportCenterInfo>() {
            @Override
            public void onResultBack(Integer resultCode, SupportCenterInfo rspInfo, IOException error) {
                if (resultCode > 0 && null != rspInfo && "200".equals(rspInfo.getAck()) && null != rspInfo.getData()) {
                    // Passes null as the id because one response covers many devices.
                    HelpCenterInfoCache.getInstance().cache(context).setDeviceCompanyInfo(null, rspInfo.getData());
                    List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = rspInfo.getData().getDeviceBelongList();
                    if (list != null && !list.isEmpty()) {
                        if (null != success) {
                            success.onSuccess(list);
                        }
                    } else if (null != fail) {
                        fail.onFail(1, "没有支持的商家服务");
                    }
                } else if (null != fail) {
                    fail.onFail(2, context.getResources().getString(SrcStringManager.SRC_network_anomalies));
                }
            }
        });
    }

    /**
     * 启动任务，开始获取maps中的所有商家信息并缓存到内存中。
     *
     * @param context
     */
    public void getAllCompanyIdsRefreshTask(Context context) {
        // The ids and token are recorded before the request is sent. The flag turns true only in
        // the success lambda, and with a null fail callback it stays false on any error or empty
        // list.
        List<String> ids = getIDCollection();
        String token = UserCache.getInstance().getAccessToken();

        /**
         * 更新缓存状态
         */
        lastDevicesIds.clear();
        lastDevicesIds.addAll(ids);
        lastUserToken = token;
        lastTaskRefreshSuccess = false;
        getAllCompanyIds(context, token, JAGson.getInstance().toJson(ids),
                list -> lastTaskRefreshSuccess = true,
                null);
    }

    private void getAppServiceInfo(Context context, String finalEseeId, String accessToken, int company_id, CompanySuccess success, CompanyFail fail) {
        //根据商家和地区信息，查询所有的服务
        String locale = context.getResources().getConfiguration().locale.getCountry();
        HelpCenterInfoCache.IHelpInfoCache infoCache = HelpCenterInfoCache.getInstance().cache(context);
        AppServiceInfo appServiceInfo = infoCache.getAppServiceInfo(locale, String.valueOf(company_id));
        // A cache hit is used only when a success callback exists; with a null success the network
        // request still runs and re-caches the data.
        if (null != appServiceInfo && null != appServiceInfo.getData() && null != success) {
            success.onSuccess(finalEseeId, String.valueOf(company_id), locale, appServiceInfo.getData());
            return;
        }
        getAppServiceInfoByNetwork(context, accessToken, finalEseeId, company_id, locale, success, fail);
    }

    public void getAppServiceInfoByNetwork(Context context, String accessToken, final String finalEseeId, int company_id,
                                    final String locale, CompanySuccess success, CompanyFail fail) {
        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        deviceController.getAppService(accessToken, company_id, locale, AppServiceInfo.class,
                new JAResultListener<Integer, AppServiceInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, AppServiceInfo rspInfo, IOException error) {
                        // A positive code with a response but a non-"200" ack reports the ack
                        // itself as the fail code, so ack "500" gives 500. A missing response or a
                        // non-positive code reports 404.
                        if (resultCode > 0 && null != rspInfo) {
                            if ("200".equals(rspInfo.getAck()) && null != rspInfo.getData()) {
                                HelpCenterInfoCache.getInstance().cache(context).saveAppServiceInfo(locale, String.valueOf(company_id), rspInfo);
                                if (null != success) {
                                    success.onSuccess(finalEseeId, String.valueOf(company_id), locale, rspInfo.getData());
                                }
                            } else if (null != fail) {
                                fail.onFail(Integer.parseInt(rspInfo.getAck()), rspInfo.getMsg());
                            }
                        } else if (null != fail) {
                            fail.onFail(404, context.getResources().getString(SrcStringManager.SRC_network_anomalies));
                        }
                    }
                });
    }

    /**
     * 判断是否有服务
     *
     * @param list
     * @return
     */
    public boolean checkSupportSdk(List<AppServiceInfo.DataBean> list) {
        // Returns true at the first service with platform type 1, platform source 1 or 2, and a
        // non-null config. An empty list returns false.
        for (AppServiceInfo.DataBean bean : list) {
            if (bean.getPlatform_type() == 1 &&
                    (bean.getPlatform_source() == 1 || bean.getPlatform_source() == 2)) {
                if (null != bean.getPlatform_config()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取服务信息并判断是否有效
     *
     * @param context
     * @param eseeId
     * @param check
     */
    public void getAndCheckSupportSdk(Context context, String eseeId, SupportSdkCheck check) {
        // Devices are only pre-checked when an id is given; an empty id skips this block and later
        // falls back to the fixed id.
        if (!TextUtils.isEmpty(eseeId)) {
            DeviceListManager deviceListManager = DeviceListManager.getDefault();
            if (null == deviceListManager) {
                postCheck(check, false);
                return;
            }
            DeviceWrapper deviceWrapper = deviceListManager.findDevice(eseeId);
            if (null == deviceWrapper) {
                // An unknown device is still looked up when its id has the esee-id format, and it
                // is rejected only when it does not.
                if (DeviceTool.isEseeId(eseeId)) {
                    //esee id 保留处理
                } else {
                    postCheck(check, false);
                    return;
                }
            } else if (HelpCenterUtils.this.nonsupport(deviceWrapper)) {
                //不支持设备的判断
                postCheck(check, false);
                return;
            }
        }

        // Only the service list decides the answer; the id, company and locale passed to the
        // lambda are ignored.
        getCompanyInfo(context, eseeId, (eseeId_, companyId, locale, list) -> {
            postCheck(check, checkSupportSdk(list));
        }, (code, message) -> {
            postCheck(check, false);
        });
    }

    /**
     * Posting through mHandler runs every check callback on the main thread. A null check is
     * dropped without posting anything.
     */
    private void postCheck(SupportSdkCheck check, boolean checkStatus) {
        if (null != check) {
            mHandler.post(() -> {
                check.check(checkStatus);
            });
        }
    }

    /**
     * Collects esee ids of supported devices that have info. An exception during collection is
     * swallowed and keeps the ids gathered so far, and an empty result becomes the single fallback
     * id.
     */
    private List<String> getIDCollection() {
        List<String> ids = new ArrayList<>();
        try {
            DeviceListManager listManager = DeviceListManager.getDefault();
            List<DeviceWrapper> list = listManager.getList();
            if (null != list && list.size() > 0) {
                for (DeviceWrapper ref : list) {
                    if (null != ref) {
                        if (!nonsupport(ref)) {
                            DeviceInfo info = ref.getInfo();
                            if (null == info) continue;
                            ids.add(info.getEseeid());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        if (ids.isEmpty()) {
            ids.add("1000000000");
        }
        return ids;
    }

    /**
     * Null counts as supported here, though getIDCollection already skips null entries.
     */
    private boolean nonsupport(DeviceWrapper ref) {
        if (null == ref) {
            return false;
        }
        //去除不支持的设备信息
        return ref.isTuyaDevice() || ref.isDemo()
                || ref.isIPDDNSDev() || ref.isGroup() || ref.isTemporaryDev();
    }

    /**
     * Model is taken from the wrapper, then from the channel options, then from the detail JSON.
     * Version is taken from the channel options, then from the detail JSON, then from converted
     * firmware text. A null bundle is replaced by a new one, and unknown values are stored as null
     * under their keys.
     */
    public Bundle jointChatDevMessage(String eseeId, Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        //内部基本信息
        DeviceWrapper deviceWrapper = TextUtils.isEmpty(eseeId) ? null : DeviceListManager.getDefault().findDevice(eseeId);
        String model = null;
        String nickName = null;
        String version = null;
        if (null != deviceWrapper) {
            model = deviceWrapper.getModel();
            // The nickname is read only when device info exists.
            nickName = deviceWrapper.getInfo() != null ? deviceWrapper.getNickname() : null;
            if (null != deviceWrapper.getDevice() && null != deviceWrapper.getDevice().getOptions()) {
                Options deviceOptions = deviceWrapper.getDevice().getOptions();
                version = deviceOptions.getChannelFWVersion(-1);
                if (null == model) {
                    model = deviceOptions.getChannelModel(-1);
                }
            }
            //备用
            if ((null == version || null == model) && null != deviceWrapper.getInfo() && !TextUtils.isEmpty(deviceWrapper.getInfo().getDetail())) {
                // The stored detail text is JSON parsed into DeviceDetailInfoCopy and is used only
                // as a fallback when version or model is still null.
                DeviceDetailInfoCopy deviceDetail = JAGson.getInstance().fromJson(deviceWrapper.getInfo().getDetail(), DeviceDetailInfoCopy.class);
                if (null == version) {
                    version = deviceDetail.getVersion();
                }
                if (null == model && null != deviceDetail.getDeviceInfo()) {
                    model = deviceDetail.getDeviceInfo().getModel();
                }
            }
            if (null == version) {
                // The raw firmware string is the last fallback, for example "010203" becomes
                // "1.2.3".
                version = fwVersion2Version(deviceWrapper.getFwVersion());
            }
        }

        //自定义字段
        bundle.putString("esee_id", eseeId);
        bundle.putString("model", model);
        bundle.putString("nick_name", nickName);
        bundle.putString("version", version);
        return bundle;
    }

    private DeviceMessageLRU msgLru;

    /**
     * 设备消息的缓存,使用LRU缓存。
     *
     * @return
     */
    public DeviceMessageLRU deviceMessageLru() {
        if (null == msgLru) {
            // Created on first use, holding at most 5 messages.
            msgLru = new DeviceMessageLRU(5);
        }
        return msgLru;
    }

    /**
     * Keeps messages oldest-first in a list capped at size. A change of token seen by contains
     * empties it.
     */
    public static class DeviceMessageLRU {

        private final List<String> msgs;
        private final int size;
        private String lastToken;

        public DeviceMessageLRU(int size) {
            if (size <= 0) {
                throw new IndexOutOfBoundsException("must size > 0");
            }
            this.msgs = new LinkedList<>();
            this.size = size;
        }

        /**
         * Moves an existing message to the end or appends a new one, evicting the oldest when
         * full. With size 5, [a,b,c] plus b gives [a,c,b], and [a,b,c,d,e] plus f gives
         * [b,c,d,e,f]. A message already at index size-1 is newest in a full list and is left
         * alone.
         */
        public void addOrRefresh(String msg) {
            int last = msgs.indexOf(msg);

            if (last == size - 1) {
                return;
            }

            if (last != -1) {
                msgs.remove(last);
            }

            /**
             * 上限判断
             */
            if (msgs.size() >= size) {
                msgs.remove(0);
            }

            msgs.add(msg);
        }

        /**
         * 确认字符串是否存在
         *
         * @param msg
         * @return
         */
        public boolean contains(String token, String msg) {
            // The first call with a new token clears the list, stores the token and returns false
            // whatever the message. lastToken starts null, so a null token matches without
            // clearing.
            if (!TextUtils.equals(lastToken, token)) {
                msgs.clear();
                lastToken = token;
                return false;
            }
            return msgs.contains(msg);
        }

    }

    /**
     * Parses an even-length string two characters at a time as hex bytes joined by dots, so "0A10"
     * gives "10.16". Odd-length input is returned unchanged, and null or empty input gives null.
     */
    private String fwVersion2Version(String fwVersion) {
        if (null == fwVersion || fwVersion.length() == 0) {
            return null;
        } else if (fwVersion.length() % 2 != 0) {
            return fwVersion;
        }
        char[] okStrs = fwVersion.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < okStrs.length / 2; i++) {
            builder.append(Integer.parseInt(okStrs[2 * i] + "" + okStrs[2 * i + 1], 16));
            builder.append(".");
        }
        if (builder.length() == 0) {
            return null;
        }
        // Removes the trailing dot added after the last pair.
        return builder.delete(builder.length() - 1, builder.length()).toString();
    }

    /**
     * deviceInfo中存储的信息模型
     */
    private static class DeviceDetailInfoCopy implements Serializable {
        private DeviceInfoClass deviceInfo;
        private String version;

        public DeviceInfoClass getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(DeviceInfoClass deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public static class DeviceInfoClass implements Serializable {
            private String model;
            private String serial;
            private int scene;
            private String mode;

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getSerial() {
                return serial;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }

            public int getScene() {
                return scene;
            }

            public void setScene(int scene) {
                this.scene = scene;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }
        }

    }

    /**
     * Receives the esee id after the fallback substitution, the company id as text, the country
     * code as the area and the company's service list.
     */
    @FunctionalInterface
    public interface CompanySuccess {
        void onSuccess(String eseeId, String companyId, String area, List<AppServiceInfo.DataBean> dataList);
    }

    /**
     * The code is 1 or 2 from the company lookup, or 404 or the numeric ack from the service
     * lookup.
     */
    @FunctionalInterface
    public interface CompanyFail {
        void onFail(int code, String message);
    }

    /**
     * Called on the main thread through postCheck with the result of checkSupportSdk, or false on
     * any rejection or failure.
     */
    public interface SupportSdkCheck {
        void check(boolean supportSdk);
    }

    /**
     * Receives the whole non-empty device-belong list from a bulk lookup.
     */
    @FunctionalInterface
    public interface CompanyAllSuccess {
        void onSuccess(List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelong);
    }
}
