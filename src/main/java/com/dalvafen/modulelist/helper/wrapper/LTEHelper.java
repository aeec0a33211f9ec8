/*
 * Tracks one device's LTE SIM card. It decides whether the device supports LTE and keeps
 * per-device card fields (IMEI, SIM type, ICCID, phone, allow flag) in a private SharedPreferences
 * file, each keyed by a prefix plus a device id. checkMobileTraffic fetches traffic data from the
 * IOT controller and fills mSimCardData and the flow fields; most card getters read that snapshot
 * and return -1, null or false until a fetch succeeds. refreshPackList groups packages by status
 * into mPackList, which getPackList reads. Callers get results as CommandResultListener codes, and
 * a recent successful fetch, less than 30 seconds old, answers without a new request unless a
 * traffic check is manual.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LTEHelper implements LTEAPI {

    /**
     * Minimum gap of 30,000 ms between server fetches; for example, a non-manual traffic check 20
     * seconds after the last success answers code 0 without a request.
     */
    private static final int MILLISECOND_INTERVAL_OF_GET_FLOW = 30 * 1000;

    private static final String TAG = "LTEHelper";
    /**
     * Cached answer of isSupport, where null means not decided yet; volatile so a value set on one
     * thread is seen by others.
     */
    private volatile Boolean mIsSupport;
    /**
     * SystemClock.uptimeMillis of the last successful package-list fetch; it stays 0 before the
     * first success.
     */
    private long mGetPackListTime;
    /**
     * Wall-clock milliseconds of the last successful traffic fetch; isUsingOtherCard treats 0 as
     * no fetch yet.
     */
    private long mGetTrafficTime;
    private SharedPreferences mSP;
    /**
     * Package lists keyed by status 0, 1 and 2; null until refreshPackList first succeeds.
     */
    private SparseArray<List<PackageListInfo.DataBean>> mPackList;
    private SimCardInfo.DataBean mSimCardData;
    /**
     * Three states: null when no allow value is known, otherwise true or false from the stored
     * "allow" value or the server answer.
     */
    private Boolean mIsThisDeviceAllowToUseOtherCard;
    /**
     * Set only after a successful allow check in this instance, which stops
     * maybeLimitByUsingOtherCard from asking the server again.
     */
    private boolean mHasCheckWhetherAllowToUseOtherCard = false;
    private DeviceWrapper mWrapper;

    /**
     * Both stay -1 until the first successful traffic fetch.
     */
    private float mUsedFlow = -1, mAllFlow = -1;
    /**
     * isExpired multiplies the stop time by 1000 before comparing with milliseconds, so these hold
     * seconds.
     */
    private long mFlowStopTime, mFlowStartTime;

    /**
     * -1 until a successful traffic fetch copies the server value.
     */
    private int isAuthCard = -1;

    /**
     * Restores the stored allow flag, read under "allow" plus getUID(), so the allow checks work
     * before any network call. A stored 1 gives true and 0 gives false; a missing key (-1) or any
     * other value leaves null. Integer.valueOf is unboxed, so the comparison is numeric.
     */
    public LTEHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
        mSP = ModuleList.getContext().getSharedPreferences(LTEHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        int allow = mSP.getInt("allow" + wrapper.getUID(), -1);
        if (allow == Integer.valueOf(1)) {
            mIsThisDeviceAllowToUseOtherCard = true;
        } else if (allow == Integer.valueOf(0)) {
            mIsThisDeviceAllowToUseOtherCard = false;
        }
    }

    @Override
    public boolean isSupport() {
        // Once decided, the answer is reused and the wrapper is not consulted again.
        if (mIsSupport != null) {
            return mIsSupport;
        }

        if (mWrapper.isDemo() || mWrapper.isGroup()) {
            mIsSupport = false;
        } else {
            // A capabilities list from the device info wins over the device-kind guess below;
            // support then depends only on whether it contains 13.
            List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
            if (capabilities != null) {
                mIsSupport = capabilities.contains(13);
            } else {
                boolean canUseLTE = mWrapper.isStandaloneDevMaybe()
                        || mWrapper.isGateway()
                        || mWrapper.getChannelCount() == 4
                        || mWrapper.isBatteryDev();
                if (canUseLTE) {
                    // not cached: capabilities may still arrive later
                    return true;
                } else {
                    // A false result is cached, unlike the true case just above.
                    mIsSupport = false;
                }
            }
        }
        return mIsSupport;
    }

    @Override
    public void trySaveData() {
        // Unsupported devices store nothing.
        if (!isSupport()) {
            return;
        }
        // Keys use the eseeid, matching what the getters read back.
        String uid = mWrapper.getInfo().getEseeid();
        SharedPreferences.Editor edit = mSP.edit();
        String lteModuleIMEI = mWrapper.getDevice().getOptions().getLteModuleIMEI();
        // Null option values are skipped, so a value stored earlier survives until the device
        // reports a new one.
        if (lteModuleIMEI != null) {
            edit.putString("imei" + uid, lteModuleIMEI);
            edit.apply();
        }
        String simType = mWrapper.getDevice().getOptions().getLTESimType();
        if (simType != null) {
            edit.putString("simType" + uid, simType);
            edit.apply();
        }
        String iccid = mWrapper.getDevice().getOptions().getLTEICCID();
        if (iccid != null) {
            edit.putString("iccid" + uid, iccid);
        }
        String phone = mWrapper.getDevice().getOptions().getLTEPhone();
        if (phone != null) {
            edit.putString("phone" + uid, phone);
        }
        // Commits the ICCID and phone edits, which have no apply of their own.
        edit.apply();
    }

    @Override
    public float getUsedFlow() {
        return mUsedFlow;
    }

    @Override
    public float getAllFlow() {
        if (isFactoryMode()) {
            // In factory mode an unknown total (-1 before any fetch) is reported as 5, so checks
            // that need a positive total pass.
            return mAllFlow > 0 ? mAllFlow : 5;
        }
        return mAllFlow;
    }

    @Override
    public float getLeftFlow() {
        float totalFlow = getAllFlow();
        // Example: total 1024 and used 1000 give 24.
        float leftFlow = totalFlow - getUsedFlow();
        boolean canShow1G = (getChannelType() == 1 || "CUCC".equals(getOperatorName()));
        // For channel type 1 or the "CUCC" operator, a remainder below 45 out of a total above 45
        // is shown as 0 outside factory mode; the 24 above becomes 0.
        if (canShow1G && leftFlow < 45 && totalFlow > 45) {
            if (isFactoryMode()) {
                leftFlow = totalFlow - getUsedFlow();
            } else {
                leftFlow = 0;
            }
        }
        return leftFlow;
    }

    @Override
    public float getLeftFlowPercent() {
        float totalFlow = getAllFlow();
        // Returns 0 when the total is 0, so there is no division by zero.
        if (totalFlow == 0)  {
            return totalFlow;
        }
        // Example: total 100 and used 25, with no clamping, give 75 / 100 = 0.75.
        return getLeftFlow() / getAllFlow();
    }

    @Override
    public boolean isLowFlow() {
        // Uses the same channel-or-operator rule as getLeftFlow, so it is true exactly when that
        // clamp or real usage leaves 0 of a positive total.
        return (getChannelType() == 1 || "CUCC".equals(getOperatorName())) && isSupport() && getAllFlow() > 0 && getLeftFlow() == 0;
    }

    @Override
    public boolean isExpired() {
        // Stop time in seconds times 1000 is compared with the current time in milliseconds. In
        // factory mode the stop time reads 0, so any positive total counts as expired.
        return getAllFlow() > 0 && System.currentTimeMillis() > getFlowStopTime() * 1000;
    }

    @Override
    public long getFlowStopTime() {
        if (isFactoryMode()) {
            return 0;
        }
        return mFlowStopTime;
    }

    @Override
    public long getFlowStartTime() {
        return mFlowStartTime;
    }

    @Override
    public void checkMobileTraffic(final CommandResultListener commandResultListener, boolean manual) {
        final String deviceId = mWrapper.getInfo().getEseeid();
        // A manual call skips the 30-second window. mGetTrafficTime changes only on ack "200", so
        // a failed fetch is retried on the next call.
        if ((System.currentTimeMillis() - mGetTrafficTime) > MILLISECOND_INTERVAL_OF_GET_FLOW || manual) {
            // The ICCID getter returns the stored IMEI for a virtual SIM, so that value is sent as
            // the card identifier.
            String imei = getICCID();
            String phoneNum = mWrapper.getDevice().getOptions().getLTEPhone();
            OpenAPIManager.getInstance().getIOTController().getMobileTraffic(imei, deviceId, phoneNum, SimCardInfo.class, new JAResultListener<Integer, SimCardInfo>() {
                @Override
                public void onResultBack(Integer integer, SimCardInfo simCardInfo, IOException e) {
                    if (integer == 1 && simCardInfo != null) {
                        SimCardInfo.DataBean data = simCardInfo.getData();
                        // Listener codes: 1 for ack "200", -2 for "506", -3 for "505", -1 for a
                        // failed call or empty body; any other ack gives no callback.
                        if ("200".equals(simCardInfo.getAck())) {
                            // This snapshot feeds getCardStatus, getChannelType, canRecharge,
                            // getRechargeUrl and isUnlimited.
                            mSimCardData = data;
                            mGetTrafficTime = System.currentTimeMillis();
                            mUsedFlow = data.getUsedFlow();
                            mAllFlow = data.getTotalFlow();
                            isAuthCard = data.getIsAuthCard();
                            mFlowStopTime = data.getStopTime();
                            mFlowStartTime = data.getStartTime();
                            String localICCID = mSP.getString("iccid" + deviceId, null);
                            String localPhone = mSP.getString("phone" + deviceId, null);
                            SharedPreferences.Editor editor = mSP.edit();

                            String serverICCID = data.getIccid();
                            // Stored values are overwritten only when the server value differs. An
                            // empty server ICCID is ignored, while an empty server phone string is
                            // stored.
                            if (!TextUtils.isEmpty(serverICCID) && !serverICCID.equals(localICCID)) {
                                editor.putString("iccid" + deviceId, serverICCID);
                            }
                            String serverPhone = data.getPhoneNum();
                            if (null != serverPhone && !serverPhone.equals(localPhone)) {
                                editor.putString("phone" + deviceId, serverPhone);
                            }
                            editor.apply();
                            // While the allow flag is unconfirmed and a limit may apply, the
                            // success reply waits for the allow check, which itself answers 1.
                            if (maybeLimitByUsingOtherCard()) {
                                checkWhetherAllowToUseOtherCard(deviceId, commandResultListener);
                            } else if (null != commandResultListener) {
                                commandResultListener.onCommandResult(deviceId, 1, 0);
                            }
                        } else if ("506".equals(simCardInfo.getAck())) {
                            if (null != commandResultListener) {
                                commandResultListener.onCommandResult(deviceId, -2, 0);
                            }
                        } else if ("505".equals(simCardInfo.getAck())) {
                            if (null != commandResultListener) {
                                commandResultListener.onCommandResult(deviceId, -3, 0);
                            }
                        }
                    } else {
                        if (null != commandResultListener) {
                            commandResultListener.onCommandResult(deviceId, -1, 0);
                        }
                    }
                }
            });

        } else if (null != commandResultListener) {
            commandResultListener.onCommandResult(deviceId, 0, 0);
        }
    }

    /**
     * Asks the server whether this device may use another card, then parses BaseInfo.toString() as
     * JSON with "ack" and data.allow. The listener gets 1 whether the check succeeds, fails or
     * hits malformed JSON, so the code alone does not tell whether the flag changed.
     */
    private void checkWhetherAllowToUseOtherCard(final String uidForCheck, final CommandResultListener commandResultListener) {
        OpenAPIManager.getInstance().getIOTController().getSelfcardAllow(uidForCheck,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                if (integer == 1 && baseInfo != null) {
                    try {
                        JSONObject response = new JSONObject(baseInfo.toString());
                        String ack = response.getString("ack");
                        if ("200".equals(ack)) {
                            JSONObject data = response.getJSONObject("data");
                            int allow = data.getInt("allow");
                            // Any allow value other than 1 means not allowed; the raw value is
                            // stored so the constructor restores it the same way.
                            mIsThisDeviceAllowToUseOtherCard = allow == 1;
                            mHasCheckWhetherAllowToUseOtherCard = true;
                            SharedPreferences.Editor edit = mSP.edit();
                            edit.putInt("allow" + uidForCheck, allow);
                            edit.apply();
                        }
                    } catch (JSONException ignored) {
                    }
                    if (null != commandResultListener) {
                        commandResultListener.onCommandResult(uidForCheck, 1, 0);
                    }
                } else if (null != commandResultListener) {
                    commandResultListener.onCommandResult(uidForCheck, 1, 0);
                }
            }
        });
    }

    @Override
    public String getICCID() {
        if (isSupport()) {
            String uid = mWrapper.getInfo().getEseeid();
            String simType = getSimType();
            // A virtual SIM prefers the stored IMEI when it is non-empty; otherwise the stored
            // ICCID is used.
            if (TextUtils.equals("virtual", simType)) {
                String imei = mSP.getString("imei" + uid, "");
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
            // Reads only stored values, so the result is "" until trySaveData or a traffic fetch
            // has saved one.
            return mSP.getString("iccid" + uid, "");
        }
        return "";
    }

    @Override
    public String getPhoneNumber() {
        if (isSupport()) {
            String uid = mWrapper.getInfo().getEseeid();
            return mSP.getString("phone" + uid, "");
        }
        return "";
    }

    @Override
    public String getOperatorName() {
        if (isSupport()) {
            Options options = mWrapper.getDevice().getOptions();
            // Only a loaded options object (isGot) counts; otherwise "" is returned, which makes
            // the "CUCC" checks false.
            if (options.isGot() && options.getLTEOperator() != null) {
                return options.getLTEOperator();
            }
        }
        return "";
    }

    @Override
    public String getSimType() {
        if (isSupport()) {
            Options options = mWrapper.getDevice().getOptions();
            // The live option value is preferred, with the stored value as fallback when the
            // device has not reported it.
            String simType = options.getLTESimType();
            if (simType == null) {
                String uid = mWrapper.getInfo().getEseeid();
                simType = mSP.getString("simType" + uid, "");
            }
            return simType;
        }
        return "";
    }

    @Override
    public int getSignal() {
        if (isSupport()) {
            Options options = mWrapper.getDevice().getOptions();
            // 0 when unsupported or when the options are not loaded yet.
            if (options.isGot() && options.getLTESignal() != null) {
                return options.getLTESignal();
            }
        }
        return 0;
    }

    @Override
    public int getCardStatus() {
        // The card getters below return -1 until a traffic fetch has succeeded.
        if (mSimCardData != null) {
            return mSimCardData.getCardStatus();
        }
        return -1;
    }

    @Override
    public int getOnLineStatus() {
        if (mSimCardData != null) {
            return mSimCardData.getIsOnLine();
        }
        return -1;
    }

    @Override
    public boolean canRecharge() {
        return (mSimCardData != null && mSimCardData.getCanRecharge() == 1);
    }

    @Override
    public int getChannelType() {
        if (mSimCardData != null) {
            return mSimCardData.getChannelType();
        }
        return -1;
    }

    @Override
    public int isAuthCard() {
        return isAuthCard;
    }

    @Override
    public String getRechargeUrl() {
        // null without recharge data, "" for recharge type 1, otherwise the goTo value from the
        // server.
        if (mSimCardData != null && mSimCardData.getReChargeBean() != null) {
            if (mSimCardData.getReChargeBean().getType() == 1) {
                return "";
            } else {
                return mSimCardData.getReChargeBean().getGoTo();
            }
        }
        return null;
    }

    @Override
    public boolean isUnlimited() {
        return (mSimCardData != null && mSimCardData.getIsUnlimited() == 1);
    }

    @Override
    public void refreshPackList(final CommandResultListener commandResultListener) {
        String iccid = getICCID();
        final String uid = mWrapper.getInfo().getEseeid();
        // Without an ICCID there is nothing to query, so the listener gets -1 at once.
        if (TextUtils.isEmpty(iccid)) {
            LogUtil.d(iccid);
            if (null != commandResultListener) {
                commandResultListener.onCommandResult(uid, -1, 0);
            }
            return;
        }

        // Inside the 30-second window the listener gets 0 and the cached lists stay as they are.
        if ((SystemClock.uptimeMillis() - mGetPackListTime) > MILLISECOND_INTERVAL_OF_GET_FLOW) {
            OpenAPIManager.getInstance().getIOTController().getPackageList(iccid, uid, PackageListInfo.class,
                    new JAResultListener<Integer, PackageListInfo>() {
                @Override
                public void onResultBack(Integer integer, PackageListInfo packageListInfo, IOException e) {
                    // Lists are built fresh for each response, so the stored lists are replaced
                    // rather than changed in place.
                    List<PackageListInfo.DataBean> unActivatedList = new ArrayList<>();
                    List<PackageListInfo.DataBean> activatedList = new ArrayList<>();
                    List<PackageListInfo.DataBean> usedUpList = new ArrayList<>();
                    // On failure the old lists and the old fetch time are kept, so the next call
                    // retries.
                    if (integer == 1 && packageListInfo != null && "200".equals(packageListInfo.getAck()) && packageListInfo.getData() != null) {
                        mGetPackListTime = SystemClock.uptimeMillis();
                        if (mPackList != null) {
                            mPackList.clear();
                        } else {
                            mPackList = new SparseArray<>(3);
                        }
                        List<PackageListInfo.DataBean> dataBeans = packageListInfo.getData();
                        for (PackageListInfo.DataBean data : dataBeans) {
                            int status = data.getStatus();
                            // Statuses other than 0, 1 and 2 are dropped.
                            switch (status) {
                                case 0:
                                    unActivatedList.add(data);
                                    break;
                                case 1:
                                    activatedList.add(data);
                                    break;
                                case 2:
                                    usedUpList.add(data);
                                    break;
                            }
                        }
                        // All three keys are written even when a list is empty.
                        mPackList.put(0, unActivatedList);
                        mPackList.put(1, activatedList);
                        mPackList.put(2, usedUpList);
                        if (null != commandResultListener) {
                            commandResultListener.onCommandResult(uid, 0, 0);
                        }
                    } else {
                        if (null != commandResultListener) {
                            commandResultListener.onCommandResult(uid, -1, 0);
                        }
                    }
                }
            });
        } else if (null != commandResultListener) {
            commandResultListener.onCommandResult(uid, 0, 0);
        }
    }

    @Override
    public List<PackageListInfo.DataBean> getPackList(int type) {
        long timeDiffWithGetTimeCard = mGetPackListTime;
        if (mPackList != null) {
            List<PackageListInfo.DataBean> dataBeans = mPackList.get(type);
            if (dataBeans == null) {
                // An empty list is returned for an unknown type or before the first successful
                // fetch.
                return Collections.emptyList();
            } else {
                // A copy is returned, so callers cannot change the cache.
                return new ArrayList<>(dataBeans);
            }
        }
        return Collections.emptyList();
    }

    /**
     * 是否是出厂模式
     *
     * @return true:出厂  false：不是出厂模式
     */
    @Override
    public boolean isFactoryMode() {
        // Card statuses 2 and 5 count as factory mode; -1 (no traffic data yet) does not.
        int cardStatus = getCardStatus();
        return cardStatus == 2 || cardStatus == 5;
    }

    private boolean isUsingOtherCard() {
        // True only after a successful traffic fetch, when the card cannot be recharged or its
        // recharge type is not 1.
        if (isSupport()
                && mGetTrafficTime != 0
                && mSimCardData != null) {
            if (mSimCardData.getCanRecharge() == 0) {
                return true;
            }
            if (mSimCardData.getReChargeBean() != null
                    && (mSimCardData.getReChargeBean().getType() != 1)) {
                return true;
            }

        }
        return false;
    }

    private boolean isODMAllowOtherCard() {
        // ODM是否关闭白名单控制
        JAODMManager.initManager();
        String deviceId = mWrapper.getInfo().getEseeid();
        SupportCenterInfo.DataBean.DeviceBelongListBean singleDeviceCompanyInfo = HelpCenterInfoCache.getInstance()
                .cache(ModuleList.getContext())
                .getSingleDeviceCompanyInfo(deviceId);
        // True when no company info is cached for this device or its disable_self_card value is 0.
        return null == singleDeviceCompanyInfo || singleDeviceCompanyInfo.getDisable_self_card() == 0;
    }

    /**
     * Not allowed only when the stored or server flag is explicitly false and the company info
     * disallows other cards.
     */
    private boolean isAllowOtherCard() {
        // 云端允许 / ODM关闭白名单控制
        return (mIsThisDeviceAllowToUseOtherCard == null || isODMAllowOtherCard())
                || mIsThisDeviceAllowToUseOtherCard;
    }

    /**
     * True while the allow flag is unknown or unchecked in this instance, the company info
     * disallows other cards, and the card looks like another card. checkMobileTraffic uses it to
     * start the server check; after a successful check the flag is set and checked, so this
     * becomes false.
     */
    public boolean maybeLimitByUsingOtherCard() {
        return (mIsThisDeviceAllowToUseOtherCard == null
                || !mHasCheckWhetherAllowToUseOtherCard)
                && !isODMAllowOtherCard()
                && isUsingOtherCard();
    }

    /**
     * The final limit: another card is in use and isAllowOtherCard has found no permission.
     */
    @Override
    public boolean isLimitByUsingOtherCard() {
        return !isAllowOtherCard()
                && isUsingOtherCard();
    }
}
