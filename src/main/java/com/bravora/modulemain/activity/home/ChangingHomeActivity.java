/*
 * Walks the single-channel devices the user may change and pushes an inside or outside convenient
 * setting to each one in turn, showing per-device progress in a list. A background thread in
 * getData builds the items from DeviceListManager, then posts to mHandle to fill the adapter and,
 * 1.5 s later, to start the run. startChange resets the index and calls doNext, which closes the
 * current item, takes the next and calls changeHomeSetting. That method either commits a set
 * session on a connected device or asks it to connect. Replies from the session listener or
 * mDeviceEventCallback post WHAT_UPDATABLE_BY_INDEX, whose handler calls doNext again, so each
 * item is handled one at a time. When the index passes the end of the list, doNext marks leftover
 * items Fail and stops the logo animation.
 */
package com.bravora.modulemain.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.ChangingHomeRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.helper.LogThreadPoolExecutor;
import com.bravora.modulemain.pojo.ChangingHomeItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * description: 切换室内外状态界面
 */
public class ChangingHomeActivity extends BaseActivity implements ChangingHomeRecyclerAdapter.OnItemClickListener {

    private static final String TAG = ChangingHomeActivity.class.getSimpleName();


    /**
     * Key under which both sendMessage overloads put the home type into each progress message's
     * Bundle.
     */
    private static final String BUNDLE_KEY = "home_type";

    /**
     * Tests are asymmetric: initData checks only TYPE_IN_HOME and treats anything else as outside.
     * changeHomeSetting and doNext check only TYPE_OUT_HOME and treat anything else as inside.
     */
    public static final int TYPE_IN_HOME = 1;
    public static final int TYPE_OUT_HOME = 2;

    /**
     * WHAT_UPDATABLE reloads the whole list. WHAT_UPDATABLE_BY_INDEX refreshes row arg1 and
     * advances when arg2 is 1. WHAT_START_CHANGING begins the run.
     */
    private static final int WHAT_UPDATABLE = 1;
    private static final int WHAT_UPDATABLE_BY_INDEX = 2;
    private static final int WHAT_START_CHANGING = 3;

    /**
     * No core threads, an unbounded maximum and a SynchronousQueue, so each task gets its own
     * thread and idle threads end after 60 s. It is shut down in onDestroy.
     */
    private ExecutorService mCachedThreadPool = new LogThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /**
     * key： 输入的设备
     */
    public static final String KEY_DEVICE_INFO = "key_device_info";
    /**
     * Intent extra that initData reads as the home type for the whole run.
     */
    public static final String KEY_HOME = "key_home";


    @BindView(R2.id.recycler_view)
    JARecyclerView mRecyclerView;

    @BindView(R2.id.home_item_title_logo_iv)
    ImageView mTitleLogoIv;
    @BindView(R2.id.home_item_title_logo_bg_iv)
    ImageView mTitleLogoBgIv;
    @BindView(R2.id.home_item_title_change_btn)
    Button mTitleChangeBtn;
    @BindView(R2.id.home_item_title_des_tv)
    TextView mTitleDesTv;

    private ChangingHomeRecyclerAdapter mAdapter;

    /**
     * Written by the getData background thread and read on the handler thread afterwards. The
     * handler messages are posted only after the loop finishes filling it.
     */
    private List<ChangingHomeItemInfo> mData;

    /**
     * Shared list from DeviceListManager, used to build the items and again in onDestroy to
     * unregister the event callback.
     */
    private List<DeviceWrapper> mDeviceWrappers = null;

    private int mCurrentHomeType = TYPE_OUT_HOME;
    /**
     * Index into mData of the item being handled. Each run starts it at -1 and doNext increments
     * it before use.
     */
    private int mCurrentOperateIndex = 0;
    private ChangingHomeItemInfo mCurrentOperateInfo = null;
    /**
     * isChanging stops a second run from starting while one is active. isEnd becomes true when a
     * run completes, and it suppresses the logo animation in onResume and the HabitCache flip in
     * onClickBack.
     */
    private boolean isChanging = false;
    private boolean isEnd = false;

    private Animation mLogoBgAnim;

    /**
     * Created without a Looper argument, so messages run on the thread that built the activity.
     * That is how the adapter updates posted from getData and device callbacks reach the UI.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATABLE:
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                    break;
                case WHAT_UPDATABLE_BY_INDEX:
                    // arg1 is the index captured when the message was sent, so the row that
                    // produced the reply is the one refreshed.
                    mAdapter.notifyItemChanged(msg.arg1);
                    if (msg.arg2 == 1) {
                        //表示成功，或者失败方式需要继续

                        doNext();
                    }
                    break;
                case WHAT_START_CHANGING:
                    startChange();
                    break;
            }
        }
    };

    /**
     * Registered on each device by changeHomeSetting. Events for any device whose connect key
     * differs from the current item's are ignored, so stale devices cannot advance the run.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 1;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int state, int errorID) {
            if (mCurrentOperateInfo == null) {
                return;
            }
            if (device.getConnectKey().equals(mCurrentOperateInfo.getConnectKey())) {
                // Relies on each MonitorDevice carrying its DeviceWrapper as its extra.
                DeviceWrapper deviceWrapper = (DeviceWrapper) device.getExtra();

                switch (state) {
                    // For state 2 or 11, the first occurrence for an item marks it ConnectAgain
                    // and retries changeHomeSetting. A second occurrence marks it Fail: a
                    // pre-connected device advances at once, while any other is disconnected and
                    // advances later on state 9.
                    case 2:
                    case 11:
                        if (mCurrentOperateInfo.getProcedure() != ChangingHomeItemInfo.Procedure.ConnectAgain) {
                            mCurrentOperateInfo.setProcedure(ChangingHomeItemInfo.Procedure.ConnectAgain);
                            changeHomeSetting(deviceWrapper);
                        } else {
                            mCurrentOperateInfo.setProcedure(ChangingHomeItemInfo.Procedure.Fail);
                            if (deviceWrapper.isPreConnect()) {
                                sendMessage(true);
                            } else {
                                device.disconnect(0);
                            }
                        }
                        break;
                    case 6:
                        // Retries changeHomeSetting. If the device now reports channel 0
                        // connected, the set session is committed; otherwise a connect is
                        // requested again unless one is in progress.
                        changeHomeSetting(deviceWrapper);
                        break;

                    // Moves on only for an item already marked Fail whose advance is not yet
                    // queued, which closes the disconnect path above.
                    case 9:
                        if (mCurrentOperateInfo.getProcedure() == ChangingHomeItemInfo.Procedure.Fail
                                && !mHandle.hasMessages(WHAT_UPDATABLE_BY_INDEX)) {
                            sendMessage(true);
                        }
                        break;

                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_changing_layout);
        // Views must be bound before initView and initData touch them.
        ButterKnife.bind(this);
        initView();
        initData();

        // Loads mLogoBgAnim, which onResume starts right after onCreate and which doNext's end
        // branch reads.
        defaultSet();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the spinning background while no run has finished, for example after the user
        // returns mid-run.
        if (!isEnd) {
            mTitleLogoBgIv.startAnimation(this.mLogoBgAnim);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isChanging && mLogoBgAnim.hasStarted()) {
            mLogoBgAnim.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so the handler cannot touch the adapter or call doNext after the
        // activity is gone.
        mHandle.removeMessages(WHAT_UPDATABLE);
        mHandle.removeMessages(WHAT_UPDATABLE_BY_INDEX);
        mHandle.removeMessages(WHAT_START_CHANGING);

        if (this.mCachedThreadPool != null) {
            mCachedThreadPool.shutdownNow();
        }

        // Unregisters the callback from every listed device and disconnects those that were not
        // pre-connected and are not already disconnected on channel 0. Pre-connected devices stay
        // connected.
        for (DeviceWrapper wrapper : mDeviceWrappers) {
            wrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
            if (!wrapper.isPreConnect() && !wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
        }

        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ChangingHomeRecyclerAdapter(this);

        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        mTitleLogoBgIv.setImageResource(R.mipmap.icon_loading_page);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is missing, which falls into the outside branch
        // below.
        mCurrentHomeType = bundle.getInt(KEY_HOME);
        if (mCurrentHomeType == TYPE_IN_HOME) {
            mTitleLogoIv.setImageResource(R.mipmap.icon_switch_inhome);
            mTitleDesTv.setText(SrcStringManager.SRC_devicelist_switch_inhome);
        } else {
            mTitleLogoIv.setImageResource(R.mipmap.icon_switch_outhome);
            mTitleDesTv.setText(SrcStringManager.SRC_devicelist_switch_outhome);
        }


        mData = new ArrayList<>();

        mDeviceWrappers = DeviceListManager.getDefault().getList();

        getData();

    }


    /**
     * 获取数据
     */
    private void getData() {

        // Filters and builds the items off the main thread. Only the two posted messages touch the
        // adapter.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {


                        for (DeviceWrapper wrapper : mDeviceWrappers) {
                            // A device qualifies only with exactly one channel and, if it is
                            // shared, with share permission 8 allowed.
                            if (wrapper.getChannelCount() != 1) {
                                //多目设备，不允许切换室内外状态
                                continue;
                            }
                            if (wrapper.isFromShare()) {
                                //分享设备需具备对应权限
                                if (!wrapper.getShare().isAllow(8)) {
                                    continue;
                                }
                            }

                            DeviceInfo info = wrapper.getInfo();
                            ChangingHomeItemInfo itemInfo = new ChangingHomeItemInfo();
                            // Title shows the nickname followed by the connect key in parentheses.
                            itemInfo.setTitle(info.getNickname() + "(" + wrapper.getDevice().getConnectKey() + ")");

                            itemInfo.setItemType(2);
                            itemInfo.setHomeType(mCurrentHomeType);
                            // Progress moves 20 on creation, 50 when doNext takes the item up, and
                            // 100 when it is closed.
                            itemInfo.setProgress(20);
                            itemInfo.setCheck(false);
                            itemInfo.setConnectKey(wrapper.getDevice().getConnectKey());
                            itemInfo.setVerify(info.getVerify());
                            itemInfo.setDeviceEseeId(info.getEseeid());
                            itemInfo.setDeviceTutkId(info.getTutkid());
                            // Items still not Success or Fail when the run ends are marked Fail by
                            // doNext.
                            itemInfo.setProcedure(ChangingHomeItemInfo.Procedure.Start);
                            itemInfo.setDeviceUser(info.getDevice_user());
                            itemInfo.setDevicePwd(info.getDevice_password());

                            mData.add(itemInfo);
                        }


                        mHandle.sendEmptyMessage(WHAT_UPDATABLE);

                        // Starts the run 1.5 s after the list refresh. If the user has already
                        // pressed the change button, the isChanging guard makes this call a no-op.
                        mHandle.sendEmptyMessageDelayed(WHAT_START_CHANGING, 1500);


                    }


                }
        ).start();


    }


    private void defaultSet() {
        mLogoBgAnim = AnimationUtils.loadAnimation(this, R.anim.main_item_logo_loading);
        mLogoBgAnim.setInterpolator(new LinearInterpolator());
    }

    @OnClick(R2.id.home_item_title_change_btn)
    void onClickChange(View view) {
        startChange();
    }

    private void startChange() {
        if (isChanging) {
            return;
        }

        isChanging = true;
        // doNext moves to the next index before taking it up, so the run starts before item 0.
        mCurrentOperateIndex = -1;
        mCurrentOperateInfo = null;
        doNext();
    }

    @OnClick(R2.id.close_change_home_iv)
    void onClickBack(View view) {
        if (!isEnd) {
            // Leaving before a run ends flips the stored home side: 1 becomes 2, and any other
            // value becomes 1.
            HabitCache.setHomeSide(HabitCache.getHomeSide() == 1 ? 2 : 1);
        }
        ChangingHomeActivity.this.finish();
    }

    private void changeHomeSetting(DeviceWrapper wrapper) {
        // A null wrapper makes doNext run immediately, so consecutive missing devices are skipped
        // through nested calls.
        if (wrapper == null) {
            doNext();//如果获取不到对应的设备，则立即执行下一条
            return;
        }

        MonitorDevice device = wrapper.getDevice();
        // Registered on every attempt. The callback filters by connect key, so events from earlier
        // devices are ignored.
        device.registerEventCallback(mDeviceEventCallback);
        if (device.isConnected(0)) {
            // Session waits up to 10 s (10 * 1000 ms) and sends "outside" for TYPE_OUT_HOME,
            // otherwise "inside". Its reply arrives through onSessionListener.
            device.getOptions().newSetSession().closeAfterFinish().usePassword()
                    .setTimeout(10 * 1000)
                    .setConvenientSetting(
                            mCurrentHomeType == TYPE_OUT_HOME ? "outside" : "inside")
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int typeID,
                                                      int connectSession, int error) {
                            // Replies that arrive while the activity is finishing are dropped.
                            if (isFinishing()) return;
                            if (mCurrentOperateInfo != null) {
                                if (mCurrentOperateInfo.getConnectKey().equals(device.getConnectKey())) {
                                    // typeID 0 counts as Success; any other value counts as Fail.
                                    mCurrentOperateInfo.setProcedure(
                                            typeID == 0 ? ChangingHomeItemInfo.Procedure.Success : ChangingHomeItemInfo.Procedure.Fail);

                                    DeviceWrapper wrapper = (DeviceWrapper) device.getExtra();
                                    // Only devices this screen connected itself are disconnected;
                                    // pre-connected ones stay connected.
                                    if (!wrapper.isPreConnect()) {
                                        device.disconnect(0);
                                    }
                                    sendMessage(true);
                                }
                            }
                        }


                    }).commit();
        } else if (!device.isConnecting(0)) {
            device.connect(0);
        }

    }


    private void doNext() {
        // Reset on each step so onResume keeps the animation running mid-run.
        isEnd = false;

        // hasDoNext ensures an item is closed at 100% only once, even if doNext is reached twice
        // for it.
        if (mCurrentOperateInfo != null && !mCurrentOperateInfo.isHasDoNext()) {
            mCurrentOperateInfo.setProgress(100);
            mAdapter.updateItem(mCurrentOperateInfo);
            mCurrentOperateInfo.setHasDoNext(true);
        }

        // On the first call of a run the index goes from -1 to 0.
        mCurrentOperateIndex++;

        // With an empty mData, the first call goes straight to the end branch.
        if (mCurrentOperateIndex < mData.size()) {
            mCurrentOperateInfo = mData.get(mCurrentOperateIndex);

            mCurrentOperateInfo.setHomeType(mCurrentHomeType);
            mCurrentOperateInfo.setProgress(50);
            mAdapter.updateItem(mCurrentOperateInfo);

            // The device is looked up again by its eseeid rather than taken from mDeviceWrappers.
            changeHomeSetting(DeviceListManager.getDefault().findDevice(mCurrentOperateInfo.getDeviceEseeId()));

        } else {
            isChanging = false;
            isEnd = true;
            int strId = mCurrentHomeType == TYPE_OUT_HOME ?
                    SrcStringManager.SRC_devicelist_switch_outhome_success
                    : SrcStringManager.SRC_devicelist_switch_inhome_success;
            mTitleDesTv.setText(strId);

            if (mLogoBgAnim.hasStarted()) {
                mLogoBgAnim.reset();
                mLogoBgAnim.cancel();
            }

            // Any item never reaching Success or Fail, such as one still waiting on a connect, is
            // reported as Fail.
            for (ChangingHomeItemInfo itemInfo : mData) {
                if (itemInfo.getProcedure() == ChangingHomeItemInfo.Procedure.Fail
                        || itemInfo.getProcedure() == ChangingHomeItemInfo.Procedure.Success) {
                    //该项已成功，或者失败过
                    continue;
                }
                itemInfo.setProcedure(ChangingHomeItemInfo.Procedure.Fail);
            }

            mTitleLogoBgIv.clearAnimation();
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same as the one-argument overload below, but carries the caller's home type instead of
     * mCurrentHomeType.
     */
    private void sendMessage(boolean isSuccess, int homeType) {
        Message message = new Message();
        message.what = ChangingHomeActivity.WHAT_UPDATABLE_BY_INDEX;
        message.arg1 = mCurrentOperateIndex;
        if (isSuccess) {
            message.arg2 = 1;
        } else {
            message.arg2 = 0;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY, homeType);
        message.setData(bundle);


        mHandle.sendMessage(message);
    }

    /**
     * arg2 of 1 makes the handler call doNext after refreshing row arg1; arg2 of 0 only refreshes
     * the row.
     */
    private void sendMessage(boolean isSuccess) {
        Message message = new Message();
        message.what = ChangingHomeActivity.WHAT_UPDATABLE_BY_INDEX;
        message.arg1 = mCurrentOperateIndex;
        if (isSuccess) {
            message.arg2 = 1;
        } else {
            message.arg2 = 0;
        }


        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY, mCurrentHomeType);
        message.setData(bundle);

        mHandle.sendMessage(message);
    }

    @Override
    public void onItemClick(View itemLayout, ChangingHomeItemInfo data, int position) {

    }
}
