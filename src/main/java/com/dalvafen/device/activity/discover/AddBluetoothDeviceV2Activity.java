/*
 * A Bluetooth search screen with three states, "search", "list" and "empty". Each state shows the
 * child of mContentFl whose tag equals the state name. Searching starts the Bluetooth scan, a
 * 60-second countdown and a spinning loader. The first device found switches to the list and
 * cancels the countdown. If the countdown ends first, the screen switches to empty and stops the
 * scan. Tapping a device stops the scan and routes to Wi-Fi selection with a DeviceSetupInfo, and
 * the restart button goes back to searching.
 */
package com.dalvafen.device.activity.discover;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

public class AddBluetoothDeviceV2Activity extends BaseActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {

    private static final String TAG = "AddBluetoothDeviceV2Activity";
    /**
     * These values must match the tags on mContentFl's children, because switchLayout compares
     * them against view.getTag().
     */
    private static final String SEARCH = "search";
    private static final String LIST = "list";
    private static final String EMPTY = "empty";

    @BindView(R2.id.indicator_ll)
    LinearLayout mIndicatorLl;
    @BindView(R2.id.status_tv)
    TextView mStatusTv;
    @BindView(R2.id.loading_iv)
    ImageView mLoadingIv;
    @BindView(R2.id.content_fl)
    FrameLayout mContentFl;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.result_tv)
    TextView mResultTv;
    @BindView(R2.id.list_rv)
    JARecyclerView mListRv;

    private ObjectAnimator mAnimator;
    private BaseTask mBtTask;
    private DeviceScanRecyclerAdapter mAdapter;
    /**
     * Created on the first search and reused on restarts; each start() runs the full 60 seconds
     * again.
     */
    private SearchTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_bluetooth_device_v2);
        ButterKnife.bind(this);
        initData();
        initView();
        // Runs last because the search it starts uses the task from initData and the adapter,
        // animator and views from initView.
        initEvent();
    }

    private void initData() {
        mBtTask = new TaskScanBluetooth(this, DeviceSetupTag.SCAN_BT_DEVICE, 7000);
        mBtTask.setCallback(new OnTaskChangedListener() {
            @Override
            public void onTaskChanged(DeviceSetupTag taskTag, Object value, boolean isActive) {
                // Each found device goes into the adapter if it exists, and the screen moves to
                // the list state on every callback.
                if (mAdapter != null) {
                    mAdapter.addData((BluetoothDevice) value);
                }
                switchLayout(LIST);
            }

            @Override
            public boolean onTaskTimeout(DeviceSetupTag taskTag, Object value, long elapsedTime) {
                // Timeouts and errors are ignored here; the 60-second timer alone ends the search.
                return false;
            }

            @Override
            public void onTaskError(DeviceSetupTag taskTag, Object extra) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer keeps onFinish from calling switchLayout after the screen is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }

        if (mBtTask != null) {
            mBtTask.release();
            mBtTask = null;
        }
    }

    private void initEvent() {
        switchLayout(SEARCH);
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        mResultTv.setText(SrcStringManager.SRC_adddevice_check_Bluetooth);

        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setHasFixedSize(true);
        mListRv.setAdapter(mAdapter);

        // Spins the loading icon from 0 to 359 degrees.
        mAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1500, mLoadingIv);
    }

    private void switchLayout(String state) {
        switch (state) {
            case SEARCH:
                if (mBtTask != null) {
                    // A scan still running is stopped first, so a restart always starts a fresh
                    // scan.
                    if (mBtTask.isRunning()) {
                        mBtTask.requestStop();
                    }
                    mBtTask.exec(0, null);
                }
                mStatusTv.setText(SrcStringManager.SRC_adddevice_search_device);
                mIndicatorLl.setBackgroundColor(getResources().getColor(R.color.src_white));
                // Matches the 60000 passed to the timer; onTick then counts the label down.
                mTimeTv.setText("60s");
                if (mTimer == null) {
                    mTimer = new SearchTimer(60000, 1000);
                }
                mTimer.start();
                mLoadingIv.setVisibility(View.VISIBLE);
                if (mAnimator != null) {
                    mAnimator.start();
                }
                break;
            case LIST:
                mStatusTv.setText(SrcStringManager.SRC_adddevice_search_device);
                // The scan is not stopped and the loader keeps showing. With the countdown
                // cancelled, the timer can no longer move this state to empty.
                mLoadingIv.setVisibility(View.VISIBLE);
                mIndicatorLl.setBackgroundColor(getResources().getColor(R.color.src_c56));
                if (mTimer != null) {
                    mTimer.cancel();
                }
                break;
            case EMPTY:
                mStatusTv.setText(SrcStringManager.SRC_addevice_Search_ends);
                mIndicatorLl.setBackgroundColor(getResources().getColor(R.color.src_white));
                // The empty state stops both the spinner and the scan.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mLoadingIv.setVisibility(View.GONE);
                if (mBtTask != null) {
                    mBtTask.requestStop();
                }
                break;
        }
        // Exactly the children tagged with this state are shown. A child with a different tag, or
        // no tag, is hidden.
        for (int index = 0; index < mContentFl.getChildCount(); index++) {
            View view = mContentFl.getChildAt(index);
            if (state.equals(view.getTag())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeviceItemClicked(View view, String tag, Object item, boolean isWifiDevice) {
        // The scan is stopped before leaving the screen.
        if (mBtTask != null) {
            mBtTask.requestStop();
        }
        // Only the type and, when allowed, the address are set; name, id and serial are left
        // unset.
        DeviceSetupInfo mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setType(DeviceSetupType.BLUETOOTH);
        BluetoothDevice device = (BluetoothDevice) item;
        if (JABluetoothManager.getInstance().isBLE() || device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            mSetupInfo.setDeviceAddress(device.getAddress());
        }
        // Routes by activity class name and passes the setup info under the key
        // "bundle_device_setup_info".
        Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                .with("bundle_device_setup_info", mSetupInfo)
                .go(this);
    }

    @Override
    public void onAdapterNotify() {

    }

    @OnClick(R2.id.restart_tv)
    public void clickRestart(View view) {
        switchLayout(SEARCH);
    }

    private class SearchTimer extends CountDownTimer {

        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59500 ms left shows as "59s".
            mTimeTv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            switchLayout(EMPTY);
        }
    }

}
