/*
 * Runs one device-setup step that moves a device onto LinkVisual binding by chaining three child
 * tasks: a server fetch of third-party parameters, a P2P device connection, and a LinkVisual bind.
 * onTaskStart picks the first child from the QR code's extra data, and each child's callback
 * starts the next one. The shared mLoopGetThirdParams flag tells the params callback whether the
 * fetch ran before the connection, so the connection comes next, or after it, so the bind comes
 * next. The parent ends through requestComplete with the setup info or through requestError with a
 * code, and callbacks arriving after it stopped are dropped by mIsRunning checks.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public class TaskSwitch2LinkVisual extends BaseTask {

    private static final String TAG = "MyTaskSwitch2LinkVisual";
    private static final long TIME_INTERVAL_WHEN_FAILED = 5000;
    /**
     * The first fetch passes 3 and a first exec argument of 0, while the looped fetch made after
     * connecting passes 10 and 1000; both pass 5000 and 2 after that.
     */
    private static final int THIRD_PARAMS_RETRY = 3;
    private static final int THIRD_PARAMS_WITH_LOOP_RETRY = 10;
    private static final int THIRD_PARAMS_WITH_LOOP_DELAY = 1000;
    private static final int CONNECT_DEVICE_RETRY = 5;
    /**
     * The 2000 value is used only when the bind follows the connection directly, because the
     * parameters were already present.
     */
    private static final int BIND_LINKVISUAL_RETRY = 10;
    private static final int BIND_LINKVISUAL_DELAY = 2000;

    private DeviceSetupInfo mSetupInfo;
    private BaseTask mThirdParamsTask, mConnectTask, mBindLvTask;
    /**
     * Volatile so that a write made in one child's callback is seen by another child's callback,
     * which may run on a different thread.
     */
    private volatile boolean mLoopGetThirdParams;

    public TaskSwitch2LinkVisual(Context context, DeviceSetupTag tag, int type) {
        super(context, tag, type);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        try {
            mSetupInfo = (DeviceSetupInfo) args[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Init succeeds only with a non-null setup info whose EseeId is non-empty.
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStart() {
        // Rejected devices finish as skipped through requestComplete with the unchanged setup
        // info, not through an error.
        if (!checkShouldSwitch()) {
            LogcatUtil.d(TAG, "Battery device not support switch to linkvisual.");
            updateState(TaskStateHelper.COMMON.SKIP);
            requestComplete(mSetupInfo, true);
            return;
        }

        updateState(TaskStateHelper.COMMON.DEFAULT);
        // initTask builds only the children that are null, so after release they are created again
        // here.
        initTask();

        // Reset so that a restart begins with the pre-connection fetch path, not the bind path
        // left over from a previous run.
        mLoopGetThirdParams = false;
        // If the QR code advertises LinkVisual, the server fetch is skipped and the connection
        // starts at once; otherwise the fetch must succeed before connecting.
        if (mSetupInfo.getCodeExtra() != null) {
            if (mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                LogcatUtil.d(TAG, "Extend QR code contain [LinkVisual] ability, try to connect device by p2p.");
                connect2DevByP2p();
            } else {
                LogcatUtil.d(TAG, "Extend QR code not contain [LinkVisual] ability, try to get from server.");
                getThirdParams();
            }
        } else {
            LogcatUtil.d(TAG, "Not extend QR code.");
            getThirdParams();
        }
    }

    @Override
    protected void onTaskStop() {
        // Stops every child that exists; any late callback is still ignored through the mIsRunning
        // checks.
        if (mThirdParamsTask != null) {
            mThirdParamsTask.requestStop();
        }
        if (mConnectTask != null) {
            mConnectTask.requestStop();
        }
        if (mBindLvTask != null) {
            mBindLvTask.requestStop();
        }
    }

    @Override
    public void release() {
        super.release();
        if (mThirdParamsTask != null) {
            // The callback is detached before release so that an event from the released child
            // cannot reach this task.
            mThirdParamsTask.setCallback(null);
            mThirdParamsTask.release();
            mThirdParamsTask = null;
        }
        if (mConnectTask != null) {
            mConnectTask.setCallback(null);
            mConnectTask.release();
            mConnectTask = null;
        }
        if (mBindLvTask != null) {
            mBindLvTask.setCallback(null);
            mBindLvTask.release();
            mBindLvTask = null;
        }
    }

    private boolean checkShouldSwitch() {
        // Example: code extra with device type 57 gives false, and serial "JAB12" gives false;
        // null code extra with an empty serial gives true.
        boolean should = !(mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 57);

        if (should) {
            final String serialId = mSetupInfo.getSerialId();
            should = TextUtils.isEmpty(serialId) || !serialId.startsWith("JAB");
        }
        return should;
    }

    private void initTask() {
        if (mThirdParamsTask == null) {
            mThirdParamsTask = new TaskGetThirdParams(mContext, DeviceSetupTag.THIRD_DEVICE_PARAMS, 0);
            mThirdParamsTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag initiator, Object result, boolean finish) {
                    // Ignore results that arrive after this task stopped.
                    if (!mIsRunning) {
                        return;
                    }
                    if (result instanceof DeviceSetupInfo) {
                        LogcatUtil.d(TAG, "Get linkvisual params from server success, loop [" + mLoopGetThirdParams + "].");
                        updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS);
                        // A true flag means the device is already connected, so the bind starts
                        // with no delay; a false flag means this was the first fetch, so connect
                        // next.
                        if (mLoopGetThirdParams) {
                            execBindDevice2LinkVisual(false);
                        } else {
                            connect2DevByP2p();
                        }
                    } else {
                        LogcatUtil.d(TAG, "LinkVisual params is NULL, loop [ " + mLoopGetThirdParams + "].");
                        updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_FAILED);
                        // A failed fetch after connecting fails the task with -32. A failed fetch
                        // before connecting completes normally without switching, and marks
                        // SUCCESS_EMPTY when the child reported Integer -32.
                        if (mLoopGetThirdParams) {
                            requestError(-32);
                        } else {
                            LogcatUtil.d(TAG, "LinkVisual params is empty [" + result + "], abort.");
                            if (result instanceof Integer && -32 == ((Integer) result).intValue()) {
                                updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY);
                            }
                            requestComplete(mSetupInfo, true);
                        }
                    }
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object lastState, long timeCost) {
                    // Timeouts and errors from the params child are ignored, so its outcome
                    // arrives only through onTaskChanged.
                    return false;
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object errorCode) {

                }
            });
        }
        if (mConnectTask == null) {
            mConnectTask = new TaskConnectDevice(mContext, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
            mConnectTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag initiator, Object result, boolean finish) {
                    // Any onTaskChanged from the connect child is treated as a successful
                    // connection.
                    if (!mIsRunning) return;
                    LogcatUtil.d(TAG, "Connect device success, prepare send [AppBound] to device");
                    updateState(TaskStateHelper.CONNECT.CONNECTED);
                    // The app bundle goes out before either the bind or the second fetch starts.
                    sendAppBundle();
                    // Third channel "2" means the parameters are already present, so the bind runs
                    // with its 2000 delay. Otherwise the flag is set before getThirdParams, so the
                    // fetch uses its loop arguments and its callback takes the bind branch.
                    if (mSetupInfo.getThirdDeviceInfo() != null && "2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        LogcatUtil.d(TAG, "Third params has got, exec bind task.");
                        execBindDevice2LinkVisual(true);
                    } else {
                        mLoopGetThirdParams = true;
                        getThirdParams();
                    }
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object lastState, long timeCost) {
                    // Once this task has stopped, every timeout returns true.
                    if (!mIsRunning) return true;
                    // Connect attempts are allowed 25000 ms in total. Past that the task fails
                    // with -40; earlier timeouts return false.
                    if (timeCost >= 25000L) {
                        LogcatUtil.d(TAG, "Connect device timeout with cost " + timeCost + " ms.");
                        updateState(TaskStateHelper.CONNECT.TIMEOUT);
                        requestError(-40);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTaskError(DeviceSetupTag initiator, Object errorCode) {
                    if (!mIsRunning) return;
                    LogcatUtil.d(TAG, "Get an error code [" + errorCode + "] when connect device.");
                    updateState(TaskStateHelper.CONNECT.FAILED);
                    // The child's error code is passed upward unchanged.
                    requestError(errorCode);
                }
            });
        }
        if (mBindLvTask == null) {
            mBindLvTask = new TaskBindLinkVisual(mContext, DeviceSetupTag.LINKVISUAL_BIND, 0);
            mBindLvTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag initiator, Object result, boolean finish) {
                    if (!mIsRunning) {
                        return;
                    }
                    if (result instanceof DeviceSetupInfo) {
                        LogcatUtil.d(TAG, "Bind device success.");
                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_SUCCESS);
                        // The bind result replaces mSetupInfo, so completion carries the bound
                        // setup info.
                        mSetupInfo = (DeviceSetupInfo) result;
                        requestComplete(mSetupInfo, true);
                    } else if (result instanceof Integer) {
                        LogcatUtil.d(TAG, "Bind device failed with " + result);
                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        requestError(result);
                    }
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object lastState, long timeCost) {
                    return false;
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object errorCode) {

                }
            });
        }
    }

    private void getThirdParams() {
        if (mThirdParamsTask != null) {
            // A run that is still in progress is stopped before exec, so each call starts a fresh
            // run.
            if (mThirdParamsTask.isRunning()) {
                mThirdParamsTask.requestStop();
            }
            LogcatUtil.d(TAG, "Start exec [THIRD_DEVICE_PARAMS] task with loop[" + mLoopGetThirdParams + "]...");
            if (mLoopGetThirdParams) {
                mThirdParamsTask.exec(THIRD_PARAMS_WITH_LOOP_DELAY
                        , mSetupInfo
                        , THIRD_PARAMS_WITH_LOOP_RETRY
                        , TIME_INTERVAL_WHEN_FAILED
                        , 2);
            } else {
                mThirdParamsTask.exec(0
                        , mSetupInfo
                        , THIRD_PARAMS_RETRY
                        , TIME_INTERVAL_WHEN_FAILED
                        , 2);
            }
            // The recorded state shows which fetch variant was started.
            updateState(mLoopGetThirdParams ? TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_WITH_LOOP : TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM);
        }
    }

    private void connect2DevByP2p() {
        if (mConnectTask != null) {
            // The same stop-then-exec order is used here as in the other two launch helpers.
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
            }
            LogcatUtil.d(TAG, "Start exec [CONNECT_DEVICE_2] task ...");
            mConnectTask.exec(0
                    , mSetupInfo
                    , false);
            updateState(TaskStateHelper.CONNECT.P2P_CONNECTING);
        }
    }

    private void sendAppBundle() {
        DeviceListManager manager = DeviceListManager.getDefault();
        // A missing DeviceListManager fails the task with -33 before any device is built.
        if (manager == null) {
            LogcatUtil.d(TAG, "Something was wrong!");
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
        } else {
            DeviceInfo info = new DeviceInfo();
            info.setEseeid(mSetupInfo.getEseeId());
            info.setTutkid(mSetupInfo.getTutkId());
            // The system field is "TUTK" only when a Tutk id is present, otherwise it is empty.
            info.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
            info.setDevice_user(mSetupInfo.getDeviceUser());
            info.setDevice_password(mSetupInfo.getDevicePassword());
            // The verify value is computed from the current time, user and password, so it differs
            // on each call.
            info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), info.getDevice_user(), mSetupInfo.getDevicePassword()));
            info.setChannel_count(mSetupInfo.getChannelCount());
            DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(info);
            if (wrapper != null) {
                // Opens a password session that closes after commit and calls modifyWifi with two
                // empty arguments and REAL_APP_BUNDLE. P2P_SEND is set right after commit, without
                // waiting for any reply here.
                wrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish().modifyWifi("", "", VRCamOpenApi.REAL_APP_BUNDLE).commit();
                updateState(TaskStateHelper.CONNECT.P2P_SEND);
                LogcatUtil.d(TAG, "[AppBound] was sent, waiting device be online.");
            } else {
                LogcatUtil.d(TAG, "Create temporary device wrapper failed.");
                updateState(TaskStateHelper.COMMON.ERROR);
                requestError(-33);
            }
        }
    }

    /**
     * With delayed true, from the connect callback when the parameters were already present, the
     * first exec argument is 2000. With false, after the looped fetch, it is 0. Both cases pass a
     * retry value of 10.
     */
    private void execBindDevice2LinkVisual(boolean delayed) {
        if (mBindLvTask != null) {
            if (mBindLvTask.isRunning()) {
                mBindLvTask.requestStop();
            }
            LogcatUtil.d(TAG, "Start exec [LINKVISUAL_BIND] task ...");
            mBindLvTask.exec(delayed ? BIND_LINKVISUAL_DELAY : 0
                    , mSetupInfo
                    , false
                    , BIND_LINKVISUAL_RETRY);
            updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_DEFAULT);
        }
    }
}
