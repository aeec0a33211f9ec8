/*
 * Lets the user choose between adding a QR-paired device for local use or for remote use, then
 * hands the setup info to the Wi-Fi selection screen. The DeviceSetupInfo arrives as a
 * serializable intent extra. Its temp flag is set by whichever button is tapped, and it is
 * forwarded through the router under the same extra key. A bottom popup explaining the two modes
 * is built on first use and then reused, and the window is dimmed while it shows. onResume and
 * onPause bracket each visible period, and its length in whole seconds is reported to
 * AddDeviceLogManage.
 */
package com.dalvafen.device.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

public class AddQrPairDeviceTypeActivity extends BaseActivity {

    private final static String TAG = AddQrPairDeviceTypeActivity.class.getSimpleName();

    /**
     * Serves both to read the incoming setup info and to pass it on to the next screen, so both
     * screens must use the same key.
     */
    private static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    private static final int[] IDS = {SrcStringManager.SRC_adddevice_remote_use,
            SrcStringManager.SRC_adddevice_deecription_remote_use, SrcStringManager.SRC_adddevice_local_use,
            SrcStringManager.SRC_adddevice_deecription_local_use};

    /**
     * Filled by initData and null if the extra was absent; onViewClicked writes to it, so it must
     * be set before a mode button is tapped.
     */
    private DeviceSetupInfo mSetupInfo;

    @BindView(R2.id.description_layout)
    LinearLayout mDescriptionLayout;
    @BindView(R2.id.add_local_tv)
    TextView mAddLocalTv;
    @BindView(R2.id.add_remote_tv)
    TextView mAddRemoteTv;
    @BindView(R2.id.show_difference_tv)
    TextView mShowDifferenceTv;

    /**
     * Set in onResume and paired with mEndTime from onPause; their difference is one visible
     * period.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Created lazily by the first showPopMenu call and kept for the activity's lifetime, so later
     * taps reuse the same content view.
     */
    private PopupWindow popupWindowShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_qr_pair_type);
        // Binding must follow setContentView because the views are looked up in the inflated
        // content, and initData runs before initView.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_select_add_mode));

        TextView remoteTv = findViewById(R.id.tv_remote);
        TextView remoteDetailTv = findViewById(R.id.tv_remote_detail);
        TextView localTv = findViewById(R.id.tv_local);
        TextView localDetailTv = findViewById(R.id.tv_local_detail);
        remoteTv.setText(SrcStringManager.SRC_adddevice_remote_use);
        remoteDetailTv.setText(SrcStringManager.SRC_adddevice_deecription_remote_use);
        localTv.setText(SrcStringManager.SRC_adddevice_local_use);
        localDetailTv.setText(SrcStringManager.SRC_adddevice_deecription_local_use);
        mShowDifferenceTv.setText(SrcStringManager.SRC_adddevice_understand_difference_add_methods);
        // Anti-aliasing plus the underline flag make this text read as a tappable link that opens
        // the explanation popup.
        mShowDifferenceTv.getPaint().setAntiAlias(true);
        mShowDifferenceTv.getPaint().setUnderlineText(true);
        mAddLocalTv.setText(SrcStringManager.SRC_adddevice_local_use_alone);
        mAddRemoteTv.setText(SrcStringManager.SRC_adddevice_remote_use_alone);

    }

    private void initData(){
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so coming back from the next screen starts a fresh timing period.
        mStartTime = System.currentTimeMillis();
    }

    @OnClick({R2.id.add_local_tv, R2.id.add_remote_tv})
    public void onViewClicked(View view) {
        // 本地添加为临时设备，远程添加为正式设备
        boolean temp = view.getId() == R.id.add_local_tv;
        // The flag is set before logging and navigation, so the log type and the forwarded object
        // both reflect this choice.
        mSetupInfo.setTemp(temp);
        collectionAddDeviceLogger();
        // The target screen is addressed by a route string, and the mutated setup info travels
        // with it.
        Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo).go(this);
    }
    @OnClick(R2.id.show_difference_tv)
    public void onClick() {
        showPopMenu(this,mShowDifferenceTv);
    }

    public void showPopMenu(Context context, View view) {
        // Dismissing first means a tap while the popup is visible closes it and the code below
        // reopens it; onDismiss restores the alpha before it is dimmed again.
        dismissPopupWindow();
        if (popupWindowShow == null) {
            // 400 dp is converted to pixels so the height stays the same physical size on every
            // screen, e.g. 1200 px at a density of 3.
            int popHeight = (int) DisplayUtil.dip2px(this, 400);
            View contentView = LayoutInflater.from(context).inflate(R.layout.device_diff_popwindow, null);
            // Focusable plus outside-touchable lets a tap outside or the back key dismiss the
            // popup.
            popupWindowShow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, popHeight, true);
            popupWindowShow.setOutsideTouchable(true);
            popupWindowShow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores full opacity on every dismissal path, undoing the 0.5 alpha applied
                    // when the popup is shown.
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1F;
                    getWindow().setAttributes(layoutParams);
                }
            });

            TextView differTv = contentView.findViewById(R.id.add_style_differ);
            TextView showRemoteTv = contentView.findViewById(R.id.tv_show_remote);
            TextView showRemoteDetailTv = contentView.findViewById(R.id.tv_show_remote_detail);
            TextView showLocalTv = contentView.findViewById(R.id.tv_show_local);
            TextView showLocalDetailTv = contentView.findViewById(R.id.tv_show_local_detail);
            TextView knowTv = contentView.findViewById(R.id.tv_pop_know);

            differTv.setText(SrcStringManager.SRC_addevice_difference_description);
            showRemoteTv.setText(SrcStringManager.SRC_adddevice_remote_use);
            showRemoteDetailTv.setText(SrcStringManager.SRC_addevice_remote_use_description);
            showLocalTv.setText(SrcStringManager.SRC_adddevice_local_use);
            showLocalDetailTv.setText(SrcStringManager.SRC_addevice_direct_connection_description);
            knowTv.setText(SrcStringManager.SRC_newbie_guide_text_1);

            knowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
        }
        // Guarding on isShowing keeps the dimming and showAtLocation from running twice for a
        // popup already on screen.
        if (!popupWindowShow.isShowing()) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5F;
            getWindow().setAttributes(layoutParams);
            popupWindowShow.showAtLocation(view, Gravity.BOTTOM, 0, 0); //设置布局显示的位置
        }
    }

    public void dismissPopupWindow() {
        if (popupWindowShow != null && popupWindowShow.isShowing()) {
            popupWindowShow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms is reported as 2 seconds.
        long usedTime = (mEndTime - mStartTime)/1000;
        AddDeviceLogManage.getInstance().setPageTime("2040",usedTime);
    }

    /**
     * 收集添加设备log
     */
    private void collectionAddDeviceLogger() {
        // Reuses a restored collector when there is one, and otherwise starts a new AddDeviceLog.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        AddDeviceLogCollector log = collector;
        if (log == null) {
            log = new AddDeviceLog();
        }
        // Records type 7 for a temporary (local) add and 6 for a remote add, based on the flag set
        // just before this call.
        log.type((mSetupInfo.isTemp() ? 7 : 6));
    }
}
