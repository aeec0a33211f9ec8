/*
 * Runs the device-adding screen, which offers two ways in: pick a device found on the local
 * network, or type an ID or an "IP:port" by hand. On start it requests the device list with the
 * access token and hands the result to the scan adapter. It then starts the LAN scan, whose
 * results reach the list through mHandler; a 20-second SearchTimer swaps in an error panel if
 * nothing was found. Manual entry runs the base class's task chain (initTask, doFirstTask,
 * doNextTask) through the onTask* callbacks and ends in onTaskFinish. mSetupInfo, mAddByHand and
 * mItemClicked are shared by both paths and decide how each callback behaves.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 设备添加列表页
 */
public class AddCommonDeviceV4Activity extends Add2ServerActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener, DeviceAddItemRecyclerAdapter.OnDeviceAddItemChangedListener {

    private static final String TAG = AddCommonDeviceV4Activity.class.getSimpleName();
    /**
     * Handler message codes. UPDATE carries one LanDeviceInfo in obj and appends it to the scan
     * list. CLEAR is sent on every connectivity broadcast; it empties the list and restarts the
     * scan unless mItemClicked is set.
     */
    private static final int MESSAGE_UPDATE_LAN_DEVICE_LIST = 0x1100;
    private static final int MESSAGE_CLEAR_LAN_DEVICE_LIST = 0x1101;

    /**
     * Request codes. The first is passed through Router to the not-found help page, and an OK
     * result triggers a rescan. The second is for ChannelNumSelectActivity, which returns its
     * choice under "intent_channel".
     */
    private static final int REQUEST_REVIEW_HELP_CODE = 0x0011;
    private static final int REQUEST_SELECT_CHANNEL = 0xd80;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    // 局域网搜索自动刷新区域
    @BindView(R2.id.search_list_ll)
    LinearLayout mListLayout;
    @BindView(R2.id.add_device_tv)
    TextView mAddDeviceTv;
    @BindView(R2.id.dev_list_loading_iv)
    ImageView mLoadingIv;
    @BindView(R2.id.search_error_extra_ll)
    LinearLayout mErrorLayout;
    @BindView(R2.id.search_error_tip)
    TextView mErrorTipTv;
    @BindView(R2.id.searching_tip)
    TextView mSearchingTv;
    @BindView(R2.id.searching_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.search_sign)
    ImageView mSearchIv;

    @BindView(R2.id.not_found_tv)
    TextView mNotFoundTv;

    // 手动输入模式下的界面
    @BindView(R2.id.input_tip_tv)
    TextView mHandInputTv;
    @BindView(R2.id.input_rv)
    JARecyclerView mInputRv;
    @BindView(R2.id.input_btn)
    TextView mInputBtn;

    @BindView(R2.id.main_ll)
    LinearLayout mRootLl;

    /**
     * Created in initData with the looper of the thread running init, so scan results and network
     * broadcasts update the adapter there. It is nulled in onDestroy, and every sender checks for
     * null, so late callbacks are dropped.
     */
    private Handler mHandler;
    private BaseTask mListTask;
    /**
     * Set true once GET_DEVICE_LIST delivers its result in list mode. While it stays false,
     * onResume stops any running request and issues it again.
     */
    private boolean mListTaskFinish;
    private BaseTask mLanScanTask;
    private SearchTimer mSearchTimer;
    private Animator mSpinAnimator;
    /**
     * Guards against opening two pages from the list. It is set by an item click and by onPause,
     * and cleared at the end of onResume. While it is true, a CLEAR message empties the list
     * without restarting the scan.
     */
    private boolean mItemClicked;
    /**
     * Makes the first onResume skip its LAN scan, because the first scan is started by
     * startScanLanDevices once the device-list request ends.
     */
    private boolean mFirst = true;

    private DeviceScanRecyclerAdapter mAdapter;
    private DeviceAddItemRecyclerAdapter mHandAdapter;
    /**
     * Rows of the manual-entry list. mPwdItemInfo stays null when passwordSetupType is
     * FORCE_RANDOM, so every lookup of "item_dev_psw" handles a missing row.
     */
    private DeviceAddItemInfo mIDItemInfo, mPwdItemInfo, mChannelItemInfo, mPanoramaItem;

    /**
     * Chosen in onInputClicked: true when the typed text is treated as a device ID, false for
     * "IP:port". onTaskFinish reads it to decide whether mSetupInfo is an IPSetupInfo.
     */
    private boolean mIDAddType;
    /**
     * True after the Add button and false after a list item is tapped. It routes GET_DEVICE_LIST
     * and the validation callbacks to the manual or the list flow, and picks the log type in
     * recordAddType.
     */
    private boolean mAddByHand;

    private CommonTipDialog mDeviceExitDialog;

    private ViewTreeObserver mViewTreeObserver;
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Root height and visible-frame bottom taken at the first usable layout. The layout listener
     * uses them to lift the root by the keyboard's height.
     */
    private int mOriginHeight;
    private int mLastPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_v4;
    }

    @Override
    protected void init() {
        // initData must run before initView, because initView attaches mAdapter and mHandAdapter,
        // which initData creates.
        super.init();

        initData();
        initView();
        recordAddType();

        // A fresh setup object so that genDefaultNick has something to fill. Each add path later
        // replaces it with its own instance.
        mSetupInfo = new DeviceSetupInfo();
        genDefaultNick(mSetupInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSpinAnimator.start();

        // A device-list request that has not yet finished is stopped if running and then
        // re-executed with no delay, since onPause stopped it.
        if (mListTask != null && !mListTaskFinish) {
            if (mListTask.isRunning()) {
                mListTask.requestStop();
            }
            mListTask.exec(0L, mAccessToken, null, true);
        }
        // The LAN scan resumes only while the error panel is hidden. When it is shown, a scan
        // restarts through retryScan, which is reached from the help-page result or a connectivity
        // change.
        if (mErrorLayout.getVisibility() == View.GONE) {
            if (mFirst) {
                mFirst = false;
                // 首次不需要重复执行该局域网搜索
                return;
            }

            if (mLanScanTask != null && !mLanScanTask.isRunning()) {
                mLanScanTask.exec(0L, null, true, true, true, false);
            }
        }
        // Re-enables list clicks after returning from a page opened by an item click.
        mItemClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set before the tasks stop, so that a CLEAR message arriving while another screen is in
        // front does not restart the scan.
        mItemClicked = true;

        mSpinAnimator.end();
        if (mListTask != null && mListTask.isRunning()) {
            mListTask.requestStop();
        }
        if (mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed only while the decor view's observer is alive; calling remove
        // on a dead ViewTreeObserver throws IllegalStateException.
        if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnGlobalFocusChangeListener(mFocusChangeListener);
            mViewTreeObserver.removeOnGlobalLayoutListener(mLayoutListener);
        }
        mViewTreeObserver = null;
        mFocusChangeListener = null;
        mLayoutListener = null;

        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mNetworkStateReceiver);
        if (mHandler != null) {
            // Drops queued UPDATE and CLEAR messages so none touch views after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }
        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }
        if (mDeviceExitDialog != null) {
            if (mDeviceExitDialog.isShowing()) {
                mDeviceExitDialog.dismiss();
            }
            mDeviceExitDialog = null;
        }
        mIDItemInfo = null;
        mPwdItemInfo = null;
        mChannelItemInfo = null;
        mPanoramaItem = null;
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mErrorTipTv.setText(SrcStringManager.SRC_adddevice_no_equipment);
        mNotFoundTv.setText(SrcStringManager.SRC_adddevice_unable_find_device);

        // 增加下划线
        mNotFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mNotFoundTv.getPaint().setAntiAlias(true);

        mHandInputTv.setText(SrcStringManager.SRC_adddevice_add_manully);
        mInputBtn.setText(SrcStringManager.SRC_add);
        // The Add button starts disabled and half transparent. onTextChanged enables it once the
        // ID/IP row has text.
        mInputBtn.setEnabled(false);
        mInputBtn.setAlpha(0.5f);
        mSearchingTv.setText(SrcStringManager.SRC_adddevice_searching);

        Glide.with(this).load(R.mipmap.add_search_ic_search)
                .apply(new RequestOptions().dontAnimate())
                .into(mSearchIv);

        // One divider decoration is shared by the scan list and the manual-entry list.
        CommonItemDecoration decoration = new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9), getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height), getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(decoration);
        mInputRv.setLayoutManager(new LinearLayoutManager(this));
        mInputRv.setHasFixedSize(true);
        mInputRv.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mInputRv.setAdapter(mHandAdapter);

        // Loading spinner on mLoadingIv. It is started in onResume and retryScan, ended in
        // onPause, and cancelled when the timer finds no devices.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mLoadingIv);

        if (getWindow() != null) {
            mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
            if (mViewTreeObserver != null) {
                mFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        // Moving focus to anything other than an EditText closes the soft
                        // keyboard.
                        if (!(newFocus instanceof EditText)) {
                            hideInputMethod();
                        }
                    }
                };
                mViewTreeObserver.addOnGlobalFocusChangeListener(mFocusChangeListener);

                mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    private Rect mRect = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        // Compares the bottom of the visible window frame with the last recorded
                        // bottom to detect the keyboard opening or closing.
                        mRootLl.getWindowVisibleDisplayFrame(mRect);
                        // Example: root 1600 px high, first bottom 2000. The keyboard opens and
                        // the bottom drops to 1200, so margin is 800, the height stays pinned at
                        // 1600 and the root gets topMargin -800. When the keyboard closes, the
                        // bottom rises to 2000, which is above the recorded 1200, so margin is 0
                        // and the root moves back.
                        if (mOriginHeight != 0 && mLastPosition != 0) {
                            if (mLastPosition == mRect.bottom) {
                                // no change.
                                return;
                            }
                            int margin = 0;
                            if (mLastPosition > mRect.bottom) {
                                // has show the keyboard
                                margin = mLastPosition - mRect.bottom;
                            }
                            mLastPosition = mRect.bottom;
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRootLl.getLayoutParams();
                            if (lp != null) {
                                // Pinning the height to the original value stops the shrunken
                                // window from squeezing the layout; only the top margin moves it.
                                lp.height = mOriginHeight;
                                lp.topMargin = -margin;
                                mRootLl.setLayoutParams(lp);
                            }
                        } else {
                            // Before the first measure the height is 0. In that case only the
                            // bottom is recorded, and this branch repeats on later layouts until a
                            // real height is known.
                            if (mRootLl.getHeight() > 0) {
                                mOriginHeight = mRootLl.getHeight();
                            }
                            mLastPosition = mRect.bottom;
                        }
                    }
                };
                mViewTreeObserver.addOnGlobalLayoutListener(mLayoutListener);
            }
        }
    }

    private void initData() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_UPDATE_LAN_DEVICE_LIST:
                        // A non-null obj is cast to LanDeviceInfo. A failed cast or add is
                        // swallowed, so one bad scan result does not stop the others.
                        if (msg.obj != null) {
                            if (mAdapter == null) {
                                return;
                            }

                            try {
                                LanDeviceInfo deviceInfo = (LanDeviceInfo) msg.obj;
                                mAdapter.addData(deviceInfo);
                            } catch (Exception e) {

                            }
                        }
                        break;
                    case MESSAGE_CLEAR_LAN_DEVICE_LIST:
                        // Network changes invalidate the found devices. The list is cleared and,
                        // unless a page is in front, the searching UI and scan are restarted.
                        if (mAdapter != null) {
                            mAdapter.clearData();
                            if (!mItemClicked) {
                                retryScan();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);
        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);

        mHandAdapter = new DeviceAddItemRecyclerAdapter(this);
        mHandAdapter.setListener(this);

        // The ID/IP row is always present. The password row is added only if initItems created it.
        initItems();
        mHandAdapter.addData(mIDItemInfo);
        if (mPwdItemInfo != null) {
            mHandAdapter.addData(mPwdItemInfo);
        }
        // With isLocalAPI the channel row is shown from the start. The panorama row is added only
        // when its content parses to 1; the default content is "4", so at first it is hidden.
        if (DeviceSetupInfo.isLocalAPI) {
            mHandAdapter.addData(mChannelItemInfo);
            if (Integer.parseInt(mChannelItemInfo.getContent()) == 1) {
                mHandAdapter.addData(mPanoramaItem);
            }
        }

        // Fires onFinish 20000 ms after each start. The 5000 ms ticks do nothing.
        mSearchTimer = new SearchTimer(20000L, 5000L);
        // Both tasks report to this activity, and their tags select the GET_DEVICE_LIST and
        // SEARCH_DEVICE_2 cases in the callbacks below.
        mListTask = new TaskRequestDeviceList(AddCommonDeviceV4Activity.this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(AddCommonDeviceV4Activity.this);
        mLanScanTask = new TaskScanLanDevice(AddCommonDeviceV4Activity.this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        mLanScanTask.setCallback(AddCommonDeviceV4Activity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    }

    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through mHandler rather than touching the adapter directly, and does nothing
            // once onDestroy has nulled the handler.
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MESSAGE_CLEAR_LAN_DEVICE_LIST;
                mHandler.sendMessage(msg);
            }
        }
    };

    private void initItems() {
        // The four row tags set here are the keys that getData, onItemClicked, onImageClicked and
        // onTextChanged look up.
        mIDItemInfo = new DeviceAddItemInfo("item_dev_id_ip", SrcStringManager.SRC_adddevice_cloud_IDIP, "", getSourceString(SrcStringManager.SRC_devicesetting_please_enter), true, true);
        if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) {
            // The password row carries hide and show icons for onImageClicked; it also forces
            // focus and sets the keyboard action to done.
            mPwdItemInfo = new DeviceAddItemInfo("item_dev_psw", SrcStringManager.SRC_password, "", SrcStringManager.SRC_addDevice_enter_password, true, true, R.mipmap.device_icon_add_hide, R.mipmap.device_icon_add_show);
            mPwdItemInfo.setForceFocusable(true);
            mPwdItemInfo.setActionDone(true);
        }
        // The channel row defaults to "4" and opens the channel picker. The panorama switch starts
        // unchecked.
        mChannelItemInfo = new DeviceAddItemInfo("item_dev_channel", SrcStringManager.SRC_addDevice_choose_channel, "4", true, R.mipmap.icon_arrow_right);
        mPanoramaItem = new DeviceAddItemInfo("item_dev_sw", SrcStringManager.SRC_addDevice_choose_panorama, false, true);
    }

    @Override
    protected void recordAddType() {
        // Reuses a restored log collector or creates a new AddDeviceLog, then records type 0 for
        // list adding or 2 for manual adding. This runs from init, where mAddByHand is still
        // false.
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLog();
        }
        if (!mAddByHand) {
            logCollector.type(0);
        } else {
            logCollector.type(2);
        }
    }

    @Override
    public void onDeviceItemClicked(View view, String pos, Object data, boolean allowed) {
        // 隐藏输入法面板
        hideInputMethod();
        // An entry flagged as not allowed only shows the already-exists toast. This happens before
        // mAddByHand or the click guard change.
        if (!allowed) {
            showToast(SrcStringManager.SRC_addDevice_already_exists);
            return;
        }

        mAddByHand = false;

        if (mItemClicked) {
            return;
        }
        mItemClicked = true;

        if (data instanceof LanDeviceInfo) {
            LanDeviceInfo info = (LanDeviceInfo) data;
            // Devices with more than one channel always go to the ID confirm page. A
            // single-channel device opens the preview page when DeviceTool.isConnectOnIPC is true,
            // and otherwise also goes to the ID page.
            if (info.getChannelCount() > 1) {
                // 多通道设备，直接进入ID添加页面
                addIDDevice(info);
            } else {
                boolean isSameNetwork = DeviceTool.isConnectOnIPC(AddCommonDeviceV4Activity.this);
                if (isSameNetwork) {
                    addCommonDevice(info, false);
                } else {
                    addCommonDevice(info, true);
                }
            }
        }
    }

    @Override
    public void onAdapterNotify() {
        // The first notification after a scan starts swaps the searching placeholder for the list.
        // Later ones are no-ops, because the visibility check fails.
        if (mSearchingTv.getVisibility() == View.VISIBLE) {
            mSearchingTv.setVisibility(View.GONE);
            mSearchIv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object obj, boolean loading) {
        switch (tag) {
            case GET_DEVICE_LIST:
                // In manual mode the base class handles the list result. In list mode a loading
                // value of true is taken as the result: the list goes to the adapter and the LAN
                // scan begins.
                if (mAddByHand) {
                    super.onTaskChanged(tag, obj, loading);
                } else {
                    if (loading) {
                        mListTaskFinish = true;
                        DeviceListInfo deviceListInfo = (DeviceListInfo) obj;
                        if (mAdapter != null) {
                            mAdapter.setDeviceList(deviceListInfo);
                        }
                        startScanLanDevices();
                    }
                }
                break;
            case SEARCH_DEVICE_2:
                if (mHandler != null) {
                    try {
                        // Each discovered device is converted and posted to mHandler rather than
                        // added here. A null conversion returns early, which also skips the
                        // doNextTask step below.
                        LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(obj);
                        if (deviceInfo == null) {
                            return;
                        }

                        Message msg = Message.obtain();
                        msg.what = MESSAGE_UPDATE_LAN_DEVICE_LIST;
                        msg.obj = deviceInfo;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // In manual mode, each check that reports loading as true moves the base task
                // chain to its next step.
                if (mAddByHand && loading) {
                    doNextTask();
                }
                break;
            // This case falls through on purpose: after CHECK_IP_FORMAT stores its returned setup
            // info, it shares CHECK_IP_EXIST's step advance.
            case CHECK_IP_FORMAT:   // IP格式合法
                mSetupInfo = (DeviceSetupInfo) obj;
            case CHECK_IP_EXIST:    // 根据IP添加设备 ---> IP是否重复
                if (mAddByHand && loading) {
                    doNextTask();
                }
                break;
            case CHECK_ID_FORMAT:   // ID格式合法
                // A null result keeps the mSetupInfo built by addIDDevice.
                if (obj != null) {
                    mSetupInfo = (DeviceSetupInfo) obj;
                }
                if (mAddByHand && loading) {
                    doNextTask();
                }
                break;
            default:
                super.onTaskChanged(tag, obj, loading);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object obj) {
        switch (tag) {
            case GET_DEVICE_LIST:
                // A failed device-list request still starts the LAN scan in list mode, so
                // discovery does not depend on the server.
                if (!mAddByHand) {
                    startScanLanDevices();
                }
                break;
            // Scan errors are ignored; SearchTimer shows the error panel if the list stays empty.
            case SEARCH_DEVICE_2:
                break;
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
            // A failed manual check closes the loading cover and passes the error object to the
            // base class's handleError overload.
            case CHECK_ID_FORMAT:
                dismissLoading();
                handleError(obj);
                break;
            default:
                super.onTaskError(tag, obj);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object obj, long delay) {
        switch (tag) {
            case GET_DEVICE_LIST:
                // A timeout in list mode also falls back to scanning. In every case the return
                // value comes from the base class.
                if (mAddByHand) {
                    // 手动添加，外层统一处理
                } else {
                    startScanLanDevices();
                }
                break;
        }
        return super.onTaskTimeout(tag, obj, delay);
    }

    private void startScanLanDevices() {
        // A scan already running is left alone, but the 20-second timer is started in either case.
        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            mLanScanTask.exec(0L, null, true, true, true, false);
        }
        mSearchTimer.start();
    }

    /**
     * 重新搜索局域网设备
     */
    private void retryScan() {
        // Undoes what SearchTimer.onFinish hid: the error panel goes away and the searching
        // placeholder, icon, spinner and title come back.
        mErrorLayout.setVisibility(View.GONE);
        mSearchingTv.setVisibility(View.VISIBLE);
        mSearchIv.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.VISIBLE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mRecyclerView.setVisibility(View.GONE);

        if (mSpinAnimator != null) {
            mSpinAnimator.start();
        }
        if (mSearchTimer != null) {
            mSearchTimer.start();
        }

        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            mLanScanTask.exec(0L, null, true, true, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REVIEW_HELP_CODE) {
                // 重新搜索
                if (mErrorLayout.getVisibility() == View.VISIBLE) {
                    retryScan();
                } else {
                    if (mLanScanTask != null && !mLanScanTask.isRunning()) {
                        mLanScanTask.exec(0L, null, true, true, true, false);
                    }
                }
            } else if (requestCode == REQUEST_SELECT_CHANNEL) {
                String channel = null;
                if (data != null) {
                    channel = data.getStringExtra("intent_channel");
                }
                if (channel != null) {
                    // The returned channel count updates the channel row. The panorama switch is
                    // unchecked and its row changes after a post to mInputRv. For example,
                    // choosing 8 removes the row (a -1 index means it was absent), and choosing 1
                    // adds it back, treating addData's return as one past the new position.
                    int channelCount = Integer.parseInt(channel);
                    DeviceAddItemInfo channelItem = mHandAdapter.getData("item_dev_channel");
                    if (channelItem != null) {
                        channelItem.setContent(channel);
                        mHandAdapter.notifyItem("item_dev_channel");
                    }

                    // 通道数大于1隐藏全景开关，通道数为1显示全景开关
                    mPanoramaItem.setChecked(false);
                    if (channelCount > 1) {
                        mInputRv.post(new Runnable() {
                            @Override
                            public void run() {
                                int index = mHandAdapter.removeData(mPanoramaItem);
                                if (index != -1) {
                                    mHandAdapter.notifyItemRemoved(index);
                                }
                            }
                        });
                    } else {
                        mInputRv.post(new Runnable() {
                            @Override
                            public void run() {
                                int index = mHandAdapter.addData(mPanoramaItem);
                                if (index != -1) {
                                    mHandAdapter.notifyItemInserted(index - 1);
                                    mInputRv.smoothScrollToPosition(index - 1);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Used for list items. It fills setup info from the scan entry with user "admin" and an empty
     * password, then sets a serial ID by model. The models are checked in order and the first
     * match wins: gateway gives "JA" plus device ID and applies handleMulticastData again, tablet
     * NVR gives "JAT" plus device ID, and any model containing the NVR name gives "JAN" plus the
     * esee ID.
     */
    private void addIDDevice(LanDeviceInfo deviceInfo) {
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(deviceInfo.getEseeId());
        mSetupInfo.setChannelCount(deviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(deviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(deviceInfo.getDeviceID());
        DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        if (DeviceType.GATEWAY.getName().equals(deviceInfo.getModel())) {
            // 智能网关
            mSetupInfo.setType(DeviceSetupType.GATEWAY);
            mSetupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
            DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(deviceInfo.getModel())) {
            // 平板nvr
            mSetupInfo.setType(DeviceSetupType.TABLENVR);
            mSetupInfo.setSerialId("JAT" + deviceInfo.getDeviceID());
        } else if (!TextUtils.isEmpty(deviceInfo.getModel()) && (deviceInfo.getModel().contains(DeviceType.NVR.getName()))) {
            // Nvr
            mSetupInfo.setSerialId("JAN" + deviceInfo.getEseeId());
        }
        turnToIDAddPage();
    }

    /**
     * 单通道设备添加，直接进入播放添加和绑定流程
     */
    private void addCommonDevice(LanDeviceInfo deviceInfo, boolean isIDAdd) {
        // Builds the same base setup info as addIDDevice. isIDAdd chooses the ID confirm page;
        // otherwise the preview page receives the info directly.
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(deviceInfo.getEseeId());
        mSetupInfo.setChannelCount(deviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(deviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(deviceInfo.getDeviceID());
        DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");
        if (isIDAdd) {
            turnToIDAddPage();
        } else {
            Intent intent = new Intent(AddCommonDeviceV4Activity.this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            startActivity(intent);
        }
    }

    /**
     * 跳转到ID添加页面
     */
    private void turnToIDAddPage() {
        // The same bundle key "bundle_device_setup_info" is used by every page opened with setup
        // info. The ID-mode and hide-background flags are what set this page apart.
        if (mSetupInfo == null) return;

        Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
        intent.putExtra("bundle_device_setup_info", mSetupInfo);
        intent.putExtra("bundle_id_device_mode", true);
        intent.putExtra("bundle_hide_background", true);
        startActivity(intent);
    }

    @OnClick({R2.id.not_found_tv})
    public void onNotFoundClicked() {
        // Opens the help page by route name. Its OK result comes back under
        // REQUEST_REVIEW_HELP_CODE and restarts the scan.
        Router.build("com.dalvafen.device.activity.DeviceNotFoundActivity")
                .requestCode(REQUEST_REVIEW_HELP_CODE)
                .go(this);
    }

    @OnClick({R2.id.input_btn})
    public void onInputClicked() {
        // The loading cover is shown before any validation, so every early return below must
        // dismiss it.
        mAddByHand = true;
        showLoading(false);
        mIsFinish = false;
        mShowCover = true;

        DeviceAddItemInfo idInfo;
        String deviceId;
        idInfo = mHandAdapter.getData("item_dev_id_ip");
        deviceId = idInfo.getContent();

        if (!deviceId.contains(".") || !deviceId.contains(":")) {
            mIDAddType = true;
        } else {
            if (deviceId.split(":").length != 2) {
                dismissLoading();
                handleError(-11, null);
                return;
            }
            mIDAddType = false;
        }
        if (mTaskManager != null) {
            // Clears tasks left over from an earlier attempt before the new chain is set up.
            mTaskManager.clearTask();
        }

        if (mIDAddType) {
            // 当前WiFi是IPC热点，优先本地查找ID设备
            if (DeviceTool.isConnectOnIPC(AddCommonDeviceV4Activity.this)) {
                LanDeviceInfo deviceInfo = (LanDeviceInfo) mAdapter.findData(deviceId);
                if (deviceInfo != null) {
                    dismissLoading();
                    if (!deviceInfo.isEnabled()) {
                        showToast(SrcStringManager.SRC_addDevice_already_exists);
                    } else {
                        addCommonDevice(deviceInfo, false);
                    }
                    return;
                }
            }

            // initTask prepares the chain for the given type. The matching builder then fills
            // mSetupInfo and calls doFirstTask.
            initTask(DeviceSetupType.ID);
            addIDDevice();
        } else {
            initTask(DeviceSetupType.IP);
            AddIPDevice();
        }
    }

    @Override
    public void onItemClicked(DeviceAddItemInfo data) {
        // The picker opens with the current channel value and answers through onActivityResult
        // with REQUEST_SELECT_CHANNEL.
        switch (data.getTag()) {
            case "item_dev_channel":
                // 选择频道
                if (!isFinishing()) {
                    Intent intent = new Intent(AddCommonDeviceV4Activity.this, ChannelNumSelectActivity.class);
                    intent.putExtra("intent_channel", data.getContent());
                    AddCommonDeviceV4Activity.this.startActivityForResult(intent, REQUEST_SELECT_CHANNEL);
                }
                break;
        }
    }

    @Override
    public boolean onImageClicked(DeviceAddItemInfo data) {
        // A tap on the password icon flips the hidden state and returns true. A tap on the channel
        // icon acts like a row tap and returns false, as does the panorama switch.
        switch (data.getTag()) {
            case "item_dev_psw":
                // hide or show password
                data.setContentHided(!data.isContentHided());
                return true;
            case "item_dev_channel":
                // choose channel
                onItemClicked(data);
                break;
            case "item_dev_sw":
                break;
        }
        return false;
    }

    @Override
    public void onCheckChanged(DeviceAddItemInfo data) {

    }

    @Override
    public void onTextChanged(DeviceAddItemInfo data) {
        // The Add button is enabled exactly while the ID/IP text is non-empty.
        switch (data.getTag()) {
            case "item_dev_id_ip":
                String idIP = data.getContent();
                if (!TextUtils.isEmpty(idIP)) {
                    mInputBtn.setEnabled(true);
                    mInputBtn.setAlpha(1.0f);
                } else {
                    mInputBtn.setEnabled(false);
                    mInputBtn.setAlpha(0.5f);
                }

                if (!DeviceSetupInfo.isLocalAPI) {
                    if (!TextUtils.isEmpty(idIP) && idIP.contains(".") && idIP.contains(":")) {
                        // IP规则
                        int index = mHandAdapter.addData(mChannelItemInfo);
                        if (index > 0) {
                            mHandAdapter.notifyItemInserted(index - 1);
                        }
                        if (Integer.parseInt(mChannelItemInfo.getContent()) == 1) {
                            index = mHandAdapter.addData(mPanoramaItem);
                            if (index > 0) {
                                mHandAdapter.notifyItemInserted(index - 1);
                            }
                        }
                    } else {
                        // ID规则
                        int index = mHandAdapter.removeData(mChannelItemInfo);
                        if (index > 0) {
                            mHandAdapter.notifyItemRemoved(index);
                        }
                        // ID规则
                        index = mHandAdapter.removeData(mPanoramaItem);
                        if (index > 0) {
                            mHandAdapter.notifyItemRemoved(index);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds an IPSetupInfo from the typed "IP:port" with user "admin". The password is empty if
     * its row is absent. The channel count falls back to 1 when the row is missing or unparsable,
     * and the device type is 46 when the panorama switch is checked, else 0. If the text does not
     * split into two parts it returns without starting tasks.
     */
    private void AddIPDevice() {
        mSetupInfo = new IPSetupInfo();
        DeviceAddItemInfo idIP = mHandAdapter.getData("item_dev_id_ip");
        String content = mHandAdapter.getData("item_dev_id_ip").getContent();
        String[] parts = content.split(":");
        if (parts.length != 2) {
            return;
        }
        ((IPSetupInfo) mSetupInfo).setIpAddr(parts[0]);
        ((IPSetupInfo) mSetupInfo).setPort(parts[1]);
        ((IPSetupInfo) mSetupInfo).setDeviceUser("admin");

        DeviceAddItemInfo pwd = mHandAdapter.getData("item_dev_psw");
        ((IPSetupInfo) mSetupInfo).setDevicePassword(pwd != null ? pwd.getContent() : "");
        int chanNum = 1;
        DeviceAddItemInfo channelInfo = mHandAdapter.getData("item_dev_channel");
        if (channelInfo != null) {
            String channStr = channelInfo.getContent();
            try {
                chanNum = Integer.parseInt(channStr);
            } catch (NumberFormatException ignored) {
            }
        }

        int type = 0;
        DeviceAddItemInfo switchInfo = mHandAdapter.getData("item_dev_sw");
        if (switchInfo != null && switchInfo.isChecked()) {
            type = 46;
        }
        ((IPSetupInfo) mSetupInfo).setChannelCount(chanNum);
        ((IPSetupInfo) mSetupInfo).setDeviceType(type);
        ((IPSetupInfo) mSetupInfo).setDeviceNick(DeviceSetupInfo.defaultNick);
        doFirstTask();
    }

    /**
     * The manual ID builder: the typed text becomes the esee ID. Channel count and type are read
     * from the rows only with isLocalAPI; otherwise they stay 1 and 0.
     */
    private void addIDDevice() {
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(mHandAdapter.getData("item_dev_id_ip").getContent());
        mSetupInfo.setTutkIdWritten(null);
        mSetupInfo.setDeviceUser("admin");
        DeviceAddItemInfo pwd = mHandAdapter.getData("item_dev_psw");
        mSetupInfo.setDevicePassword(pwd != null ? pwd.getContent() : "");
        int chanNum = 1;
        int type = 0;
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelInfo = mHandAdapter.getData("item_dev_channel");
            if (channelInfo != null) {
                String channStr = channelInfo.getContent();
                try {
                    chanNum = Integer.parseInt(channStr);
                } catch (NumberFormatException ignored) {
                }
            }

            DeviceAddItemInfo switchInfo = mHandAdapter.getData("item_dev_sw");
            if (switchInfo != null && switchInfo.isChecked()) {
                type = 46;
            }
        }
        mSetupInfo.setChannelCount(chanNum);
        mSetupInfo.setDeviceType(type);
        mSetupInfo.setDeviceNick(DeviceSetupInfo.defaultNick);
        doFirstTask();
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                param.objects[1] = mEditMode;
                break;
            case CHECK_ID_FORMAT:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case SET_PRIVATE_INFO:
                param.objects = new Object[3];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                param.objects[2] = mEditMode;
                break;
            default:
                super.getTaskParam(tag, param);
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo info) {
        switch (errorCode) {
            case -21:
                // 包含不支持的字符
                showToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character, 0);
                break;
            case -13:
                // IP existed error
                showToast(SrcStringManager.SRC_addDevice_IP_existed, 0);
                break;
            case -12:
                // Port error
                showToast(SrcStringManager.SRC_port_number_error, 0);
                break;
            case -11:
                // IP format error
            case -10:
                // IP format error
                showToast(SrcStringManager.SRC_addDevice_IP_formatFail, 0);
                break;
            case -9:
                // User name error
            case -8:
                // User name error
                showToast(SrcStringManager.SRC_addDevice_userName_error, 0);
                break;
            case -7:
                showToast(SrcStringManager.SRC_login_password_without_special_charcters, 0);
                break;
            case -6:
                // Password length requirement
                showToast(SrcStringManager.SRC_password_tips_length, 0);
                break;
            case -5:
                // ID format error
                showToast(SrcStringManager.SRC_cloud_ID_illegal, 0);
                break;
            case -4:
                // Length requirement
                showToast(SrcStringManager.SRC_cloud_ID_be_empty, 0);
                break;
            default:
                super.handleError(errorCode, info);
        }
        return true;
    }

    @Override
    protected void onTaskFinish() {
        // Runs when the manual chain completes. It uploads log 1, clears private info and opens
        // the confirm page with an "ID:" or "IP:" line above the success text. For IP adds the
        // address is copied into the esee ID so the same format works. The screen finishes only
        // when setup info exists.
        mIsFinish = true;
        dismissLoading();
        if (mSetupInfo != null) {
            handleUploadLog(1);
            String format;
            if (mIDAddType) {
                mSetupInfo.setPrivateInfo(null);

                format = "ID: %1$s \n%2$s";
                format = String.format(format, mSetupInfo.getEseeId(), getString(SrcStringManager.SRC_adddevice_add_succed));
                Intent intent = new Intent(AddCommonDeviceV4Activity.this, ConfirmScanDeviceV4Activity.class);
                intent.putExtra("bundle_show_result_content", format);
                intent.putExtra("bundle_device_setup_info", mSetupInfo);
                startActivity(intent);
            } else {
                IPSetupInfo ipSet = (IPSetupInfo) mSetupInfo;
                mSetupInfo.setPrivateInfo(null);
                mSetupInfo.setEseeId(ipSet.getIpAddr());

                format = "IP: %1$s \n%2$s";
                format = String.format(format, mSetupInfo.getEseeId(), getString(SrcStringManager.SRC_adddevice_add_succed));
                Intent intent = new Intent(AddCommonDeviceV4Activity.this, ConfirmScanDeviceV4Activity.class);
                intent.putExtra("bundle_show_result_content", format);
                intent.putExtra("bundle_device_setup_info", mSetupInfo);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Only onFinish acts. If the list is still empty 20 seconds after a start, it stops the scan
     * and spinner and shows the error panel, which retryScan later reverses.
     */
    private class SearchTimer extends CountDownTimer {
        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mAdapter != null && mAdapter.isEmpty()) {
                if (mLanScanTask != null && mLanScanTask.isRunning()) {
                    mLanScanTask.requestStop();
                }

                if (mSpinAnimator != null) {
                    mSpinAnimator.cancel();
                }

                mLoadingIv.setVisibility(View.GONE);
                mListLayout.setVisibility(View.GONE);
                mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_select_device);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideInputMethod() {
        // Hides the keyboard using the focused view's window token; any exception while doing so
        // is swallowed.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null && getWindow() != null) {
            try {
                View focus = getWindow().getCurrentFocus();
                if (focus != null && focus.getWindowToken() != null) {
                    im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onIPCWifiConnected() {
        super.onIPCWifiConnected();
        if (mAddByHand) {
            dismissLoading();
        }
    }
}
