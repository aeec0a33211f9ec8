/*
 * Abstract base for log entries sent through StsLogManager, with all fields kept in one map per
 * instance. The constructor fills the fixed app and device fields once. getContent runs the
 * subclass hook beforeGenContent and then refreshes the user, network and IP fields. upload checks
 * verifySelf, commits the entry and always calls afterUpload. Subclasses add or read fields
 * through put, get and remove.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.IStsLogCollector;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class CommonStsLog implements IStsLogCollector, IStsLog {

    private static final String SYSTEM_NAME = "Android";
    private static final String TOPIC = "APP";
    /**
     * Set by the first instance constructed and reused by all later ones, so every entry in the
     * process shares one behaviorUID.
     */
    private static long STARTTIME;

    /**
     * getContent returns this same map, not a copy, so changes made by a caller show up in later
     * sends.
     */
    private final Map<String, Object> mMap = new HashMap<>();

    /**
     * Values here are fixed when the entry is built; ipaddr and chn are added only when non-empty,
     * so those keys may be absent.
     */
    public CommonStsLog() {
        mMap.put("appv", AppVersionUtil.getAppVersionName(ModuleHttp.getContext()));//app版本
        mMap.put("sysn", SYSTEM_NAME);//系统类型
        mMap.put("pmod", PhoneUtil.getModel());//手机型号
        mMap.put("sysb", PhoneUtil.getBrand());//手机品牌
        mMap.put("sysv", PhoneUtil.getVersion());//系统版本
        mMap.put("apprb", VRCamOpenApi.REAL_APP_BUNDLE);//应用包名
        if(STARTTIME == 0) {
            STARTTIME = System.currentTimeMillis();
        }
        mMap.put("behaviorUID", new StringBuilder().append(AppVersionUtil.getUID(ModuleHttp.getContext())).append("-").append(STARTTIME).toString());//用户埋点：UID+首次创建日志的时间戳
        if(!TextUtils.isEmpty(HabitCache.getIpaddr())) {
            mMap.put("ipaddr", HabitCache.getIpaddr());//ipaddr
        }
        String channel = getApkChannel();
        if(!TextUtils.isEmpty(channel)) {
            mMap.put("chn", channel);//渠道
        }
    }

    /**
     * Codes 2, 3 and 4 map to 2G, 3G and 4G, and any other value from getNetWorkType is reported
     * as WIFI. All keys are overwritten on each call, so every send carries the current state.
     */
    private void appendBaseLog() {
        String network = null;
        int netType = NetworkUtil.getNetWorkType(ModuleHttp.getContext());//网络类型
        switch (netType) {
            case 2:
                network = "2G";
                break;
            case 3:
                network = "3G";
                break;
            case 4:
                network = "4G";
                break;
            default:
                network = "WIFI";
                break;
        }

        mMap.put("user", UserCache.getInstance().getUserName());//用户名
        mMap.put("pma", NetworkUtil.getAddressMAC(ModuleHttp.getContext()));//MAC地址
        mMap.put("nett", network);//网络类型
        mMap.put("netp", NetworkUtil.getNetWorkOperatorName(ModuleHttp.getContext()));//运营商
        mMap.put("netip", NetworkUtil.getIPAddress(ModuleHttp.getContext()));//ip地址
        mMap.put("urid", getUserId());
    }

    protected final void put(String key, Object o) {
        mMap.put(key, o);
    }

    protected final Object get(String key) {
        return mMap.get(key);
    }

    protected final Object remove(String key) {
        return mMap.remove(key);
    }

    /**
     * Each instance is distinguished by its hashCode.
     */
    @Override
    public int getTag() {
        return hashCode();
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    @Override
    public final Map<String, Object> getContent() {
        beforeGenContent();
        appendBaseLog();
        return mMap;
    }

    @Override
    public String getJson() {
        getContent();
        JSONObject jsonObject = new JSONObject(mMap);
        return jsonObject.toString();
    }

    @Override
    public final boolean upload() {
        // If verifySelf fails, nothing is committed and false is returned. afterUpload runs on
        // both paths, and true only means the entry was handed to StsLogManager.commit.
        if(!verifySelf()) {
            afterUpload();
            return false;
        }
        StsLogManager.commit(this);
        afterUpload();
        return true;
    }

    /**
     * Reads the AD_CHANNEL meta-data of the application. It returns null when the context or
     * package manager is missing, or when the package is not found.
     */
    private String getApkChannel() {
        Context context = ModuleHttp.getContext();
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            return packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("AD_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the second '-'-separated part of the access token, so "a-b-c" gives "b". A token with
     * no '-' splits into one element, and the resulting index error is caught, leaving "". An
     * empty token also gives "".
     */
    protected String getUserId() {
        String userId = "";
        String accessToken = UserCache.getInstance().getAccessToken();
        try {
            if (!TextUtils.isEmpty(accessToken)) {
                //将accessToken按"-"分隔，取第二个数据
                userId = accessToken.split("-")[1];
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return userId;
    }

    /**
     * 日志来源，即日志服务里的模块名（如 "P2P"、"UserOpt"）。
     */
    public abstract String getSource();

    /**
     * 本条日志是否已上传过。
     */
    public abstract boolean isUploaded();

    /**
     * Gate for upload: false skips the commit and makes upload return false.
     */
    protected abstract boolean verifySelf();
    /**
     * Runs at the start of every getContent, before the base fields are refreshed.
     */
    protected abstract void beforeGenContent();

    protected void afterUpload(){//被upload方法调用，无论校验是否通过都会执行
    }
}
