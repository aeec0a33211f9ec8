/*
 * Fetches a device's third-party vendor parameters from the cloud API by its EseeId and stores
 * them in the shared DeviceSetupInfo. onTaskInit takes the setup info, plus an optional retry
 * count, retry delay and bitmask of vendors to parse. onTaskStart sends one request. Its callback
 * then completes with the updated setup info, completes with an error code, or restarts after a
 * delay. The vendor channel in the reply is recorded in the add-device log collector, and
 * LinkVisual or OneNet parameters become a ThirdParamLinkVisual attached to the setup info.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;
import com.dalvafen.http.pojo.device.ThirdParamOneNet;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tips：获取设备第三方厂商参数(联动宇视)
 */
public class TaskGetThirdParams extends BaseTask {
    private final static String TAG = "MyTaskGetThirdParams";

    /** 联动JUAN厂商 */
    public final static int JUAN = 1;
    /** 联动宇视厂商 */
    public final static int LINKVISUAL = 2;
    /** 联动oneNet厂商 */
    public final static int ONENET = 4;
    /** 联动所有厂商 */
    public final static int ALL = JUAN | LINKVISUAL | ONENET;

    private DeviceSetupInfo mSetupInfo;
    /**
     * Handle returned by the request call; the callback zeroes it on first entry, so any further
     * callback for the same request is ignored.
     */
    private long mTaskTag;
    /**
     * Counts failed attempts across both retry paths (inline and reTry); it is reset to 0 only in
     * onTaskInit, and only when parameters are passed.
     */
    private int mRetryCount;
    /**
     * Static like RETRY_MAX_COUNT, so a delay or count passed to any task's onTaskInit replaces
     * the value for every instance of this class; given in milliseconds to requestRestart.
     */
    private static long RETRY_DELAY = 5000L;
    /** 重试次数 */
    private static int RETRY_MAX_COUNT = 3;
    /** 请求参数类型 */
    private int mRequestType = ALL;

    public TaskGetThirdParams(Context context, DeviceSetupTag setupTag, int id) {
        super(context, setupTag, id);
    }

    @Override
    protected boolean onTaskInit(Object... param) {
        // Parameters are positional: setup info, retry count, retry delay, request type. Casting
        // Object to int or long needs an exactly matching boxed Integer or Long, so an Integer
        // passed as the delay throws ClassCastException.
        if (param.length > 0) {
            mSetupInfo = (DeviceSetupInfo) param[0];
            if (param.length > 1) {
                RETRY_MAX_COUNT = (int) param[1];
                if (param.length > 2) {
                    RETRY_DELAY = (long) param[2];
                    if (param.length>3){
                        mRequestType = (int) param[3];
                    }
                }
            }
            mRetryCount = 0;
        }
        // Init fails when no setup info was given or its EseeId is empty, because the request is
        // keyed on that id.
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStart() {
        getDeviceThirdParam(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStop() {
        // Clearing the flag makes a callback that arrives after stop return before touching state
        // or completing.
        mIsRunning = false;
    }

    private void getDeviceThirdParam(String eseeId) {
        mTaskTag = OpenAPIManager.getInstance().getDeviceController().getDeviceThirdParam(eseeId, DeviceThirdParamInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo extra, IOException exception) {
                // Runs the reply handling once per request; the tag is cleared before anything
                // else so a repeated callback falls through this check.
                if (mTaskTag != 0L) {
                    mTaskTag = 0L;

                    LogcatUtil.d(TAG, "getDeviceThirdParam[" + result + "] -- " + extra);
                    // 流程执行标志
                    if (!mIsRunning) {
                        return;
                    }
                    // 执行获取设备第三方配置
                    if (result == 1 && extra != null) {
                        JSONObject object = null;
                        try {
                            // A body that is not valid JSON leaves object null, which skips the
                            // success branch and falls through to the failure handling below.
                            object = new JSONObject(extra.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString also turns a numeric ack of 200 into "200", so either form
                        // counts as success.
                        if (object != null && "200".equals(object.optString("ack"))) {
                            JSONObject dataObject = object.optJSONObject("data");
                            if (dataObject != null) {
                                // 获取设备第三方厂商类型
                                int thirdChannel = dataObject.optInt("thirdChannel");
                                String thirdParam = dataObject.optString("thirdParam");

                                // The success state is set before the parameters are parsed, so a
                                // later -37 completion or retry follows this state rather than a
                                // failure state.
                                updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS);

                                // 记录设备第三方厂商类型
                                AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                                if (collector == null) {
                                    collector = new AddDeviceLog();
                                }

                                String thirdDeviceId = "";
                                ThirdParamLinkVisual thirdParamVisual = null;
                                // Server channels map to logged thirdType values 1→0, 2→1, 3→2.
                                // Any other channel logs nothing and leaves thirdParamVisual null.
                                switch (thirdChannel) {
                                    case 1:
                                        // JUAN
                                        collector.thirdType(0);
                                        break;
                                    case 2:
                                        // 联动宇视
                                        collector.thirdType(1);
                                        // 解析第三方参数
                                        if (mRequestType == ALL || (mRequestType & LINKVISUAL) > 0) {
                                            // Parsed only if LinkVisual is in the mask. With
                                            // mRequestType = LINKVISUAL (2), 2 & 2 = 2 parses;
                                            // with ONENET (4), 4 & 2 = 0 skips and ends at the
                                            // null branch below.
                                            thirdParamVisual = JAGson.getInstance().fromJson(thirdParam, ThirdParamLinkVisual.class);
                                        }
                                        break;
                                    case 3: {
                                        // 联动OneNet
                                        collector.thirdType(2);

                                        if (mRequestType == ALL || (mRequestType & ONENET) > 0) {
                                            // OneNet parameters are copied into a
                                            // ThirdParamLinkVisual holder (master and product
                                            // key). thirdDeviceId is only filled here, so a
                                            // channel 2 reply stores an empty id.
                                            ThirdParamOneNet thirdParamOneNet = JAGson.getInstance().fromJson(thirdParam, ThirdParamOneNet.class);
                                            if (thirdParamOneNet != null) {
                                                thirdDeviceId = thirdParamOneNet.getThirdDeviceId();
                                                thirdParamVisual = new ThirdParamLinkVisual();
                                                thirdParamVisual.setMasterKey(thirdParamOneNet.getMasterKey());
                                                thirdParamVisual.setProductKey(thirdParamOneNet.getProductKey());
                                            }
                                        }
                                    }
                                    break;
                                    default:
                                        break;
                                }

                                if (thirdParamVisual != null) {
                                    // An existing ThirdDeviceInfo is reused and its fields
                                    // overwritten; the channel is stored as text, e.g. 3 becomes
                                    // "3".
                                    ThirdDeviceInfo thirdDeviceInfo = mSetupInfo.getThirdDeviceInfo();
                                    if (thirdDeviceInfo == null) {
                                        thirdDeviceInfo = new ThirdDeviceInfo();
                                    }
                                    thirdDeviceInfo.setThirdDeviceId(thirdDeviceId);
                                    thirdDeviceInfo.setThirdParam(thirdParamVisual);
                                    thirdDeviceInfo.setThirdChannel(thirdChannel + "");
                                    mSetupInfo.setThirdDeviceInfo(thirdDeviceInfo);
                                    // 任务流程结束
                                    requestComplete(mSetupInfo, true);
                                } else {
                                    // When only LinkVisual was requested, a missing parse counts
                                    // as a retryable failure. Otherwise the task ends with -37,
                                    // e.g. mRequestType = ONENET with a channel 2 reply.
                                    if (mRequestType == LINKVISUAL){
                                        reTry();
                                    }else {
                                        // 解析设备信息失败
                                        requestComplete(-37, true);
                                    }

                                }
                            } else {
                                // An ack of 200 without a data object is reported as an empty
                                // success, then retried or ended with -32 under the same
                                // request-type rule.
                                updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY);
                                if (mRequestType == LINKVISUAL){
                                    reTry();
                                }else {
                                    requestComplete(-32, true);
                                }
                            }
                            // Returning here keeps every ack-200 reply out of the failure handling
                            // below.
                            return;
                        }
                    }

                    // 上报失败日志信息
                    if (extra != null) {
                        // On failure the server's error description, when a reply object exists,
                        // is added to the add-device log.
                        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                        if (collector == null) {
                            collector = new AddDeviceLog();
                        }
                        collector.msg(extra.getError_description());
                    }

                    // 获取第三方参数失败
                    updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_FAILED);

                    if (mRequestType == LINKVISUAL){
                        reTry();
                    }else {
                        // Outside LinkVisual-only mode, only result -1 is retried. With
                        // RETRY_MAX_COUNT 3, failures 1 to 3 restart after RETRY_DELAY and the
                        // fourth completes with -32.
                        if (result == -1
                            && ++mRetryCount <= RETRY_MAX_COUNT) {
                            // 失败重试
                            LogcatUtil.d(TAG, "getDeviceThirdParam failed: retry [" + mRetryCount + "]");
                            requestRestart(RETRY_DELAY);
                        } else {
                            requestComplete(-32, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shares mRetryCount with the inline path and retries any failure; with a maximum of 3, the
     * fourth call ends the task with -32.
     */
    private void reTry() {
            // 失败重试
            if (++ mRetryCount <= RETRY_MAX_COUNT) {
                LogcatUtil.d(TAG, "getDeviceThirdParam retry [" + mRetryCount + "]");
                requestRestart(RETRY_DELAY);
            } else {
                requestComplete(-32, true);
            }

    }

    @Override
    protected boolean cancelDelay() {
        return true;
    }

}
