/*
 * Shows the connection-success screen of a server-type device setup, where the user names the
 * device before setup goes on. init calls initTask, then initData, which reads the setup info from
 * the intent and starts default-nick generation, then initView, which fills the title bar, caps
 * the nickname field and adds tappable example-name chips. Tapping a chip copies its text into the
 * field. The title-bar completion button stores the field text as the device nick and calls
 * doFirstTask. Back either finishes the task at once for MONOPOLY setups or asks for confirmation
 * first, and mIsFinish blocks all of these once the task has finished.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.widget.FlowLayout;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

public class AddDeviceSuccessActivity extends Add2ServerActivity implements
        OnTaskChangedListener, View.OnClickListener {

    private static final String TAG = "MyTaskAddDeviceSuccess";

    /**
     * String resource ids for the example names; initView turns each one into a chip, in this
     * order.
     */
    private static final int[] COMMON_NICK_LIST = new int[]{
            SrcStringManager.SRC_addDevice_nameExample_parlor,
            SrcStringManager.SRC_addDevice_nameExample_masterBedRoom,
            SrcStringManager.SRC_addDevice_nameExample_study,
            SrcStringManager.SRC_addDevice_nameExample_office,
    };

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.nick_tv)
    TextView mNickTv;
    @BindView(R2.id.nick_edt)
    EditText mNickEdt;

    @BindView(R2.id.common_nick_fl)
    FlowLayout mCommonNickFl;
    @BindView(R2.id.exam_nick_tv)
    TextView mExamNickTv;
    /**
     * Bound optionally, so it stays null when the chosen layout has no test_tv view; initView
     * checks for that before using it.
     */
    @Nullable
    @BindView(R2.id.test_tv)
    TextView mTextTV;


    @Override
    protected int getLayoutId() {

        // A true setup-test flag in the "test" preferences picks the alternate layout; otherwise
        // the normal layout is used.
        SettingSharePreferencesManager manager = new SettingSharePreferencesManager(this, "test");
        if (manager.isDeviceSetupTestEnabled()) {
            return R.layout.device_activity_add_device_success_02;
        } else {
            return R.layout.device_activity_add_device_success;
        }
    }

    @Override
    protected void init() {
        super.init();

        // initTask must run before initData, and initData must run before initView, because
        // initView reads mSetupInfo.
        initTask(DeviceSetupType.SERVER);

        initData();

        initView();
    }

    // 初始化数据
    private void initData() {
        //        获取从前一个界面传递过来的配网信息
        Intent data = getIntent();
        // The intent must carry this extra: the next line dereferences mSetupInfo without a null
        // check.
        mSetupInfo = (DeviceSetupInfo) data.getSerializableExtra("INTENT_SETUP_INFO");
        // genDefaultNick gets a new object that carries only the ID, device list and private info,
        // not mSetupInfo itself.
        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(mSetupInfo.getEseeId());
        deviceSetupInfo.setDeviceList(mSetupInfo.getDeviceList());
        deviceSetupInfo.setPrivateInfo(mSetupInfo.getPrivateInfo());
        genDefaultNick(deviceSetupInfo);


    }


    // 初始化界面
    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_device_connectSuccess);

        mCommonTitleRightTv.setText(SrcStringManager.SRC_completion);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        //设置昵称相关
        mNickTv.setText(SrcStringManager.SRC_device_nick_name);
        // Starts with the static default nick; onDefaultNickSet swaps in the generated name when
        // it arrives.
        mNickEdt.setHint(DeviceSetupInfo.defaultNick);
        mNickEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The limit passed is 25. When a result comes back, the field is replaced with its
                // text and the cursor moved to its position. That setText fires this watcher again
                // with the shorter text.
                LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(charSequence.toString(), start, before, count, 25);
                if (limitString != null) {
                    String strLimit = limitString.toString();
                    mNickEdt.setText(strLimit);
                    mNickEdt.setSelection(limitString.getSelectPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (mTextTV != null) {
            mTextTV.setText(mSetupInfo.getTestStr());
        }
        updateCommonDeviceNick(COMMON_NICK_LIST);
    }

    /**
     * 更新常用昵称
     *
     * @param nicks nick数组
     */
    private void updateCommonDeviceNick(int[] nicks) {
        if (nicks == null || nicks.length == 0) {
            return;
        }

        // getTextSize returns pixels, but setTextSize(float) reads its argument as sp, so the size
        // is converted here first. Without this, chips would render larger on high-density
        // screens.
        float textSize = DisplayUtil.px2sp(this,mExamNickTv.getTextSize());
        int textColor = mExamNickTv.getCurrentTextColor();
        int padding = mExamNickTv.getPaddingTop();
        // Every chip shares this one LayoutParams instance taken from the sample view.
        ViewGroup.LayoutParams params = mExamNickTv.getLayoutParams();
        TextView textView;
        for (int nick : nicks) {
            textView = new TextView(this);
            textView.setText(nick);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
            textView.setLayoutParams(params);
            // The sample's top padding is used on all four sides.
            textView.setPadding(padding, padding, padding, padding);
            // Each chip uses the activity as its click listener, so onClick must only ever receive
            // TextViews.
            textView.setOnClickListener(this);
            mCommonNickFl.addView(textView);
        }
    }

    @Override
    protected void onDefaultNickSet(String oriNick, String defName) {
        // Only the hint changes, so a name the user has already typed is kept.
        mNickEdt.setHint(defName);
    }

    @Override
    public void onBackPressed() {
        if (!mIsFinish) {
            // MONOPOLY setups end the task at once; every other type shows the exit confirmation.
            // Super is never called, so back alone never closes the screen.
            if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                onTaskFinish();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected boolean onBackClicked() {
        if (!mIsFinish) {
            if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                onTaskFinish();
            } else {
                showExitDialog();
            }
        }

        // Returns true in every case, even when the task has already finished and nothing was
        // done.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Choosing a chip replaces the field text, and that text then passes through the
        // byte-limit watcher.
        String nick = ((TextView)view).getText().toString();
        mNickEdt.setText(nick);
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onCompleteClicked() {
        if (!mIsFinish) {
            // The typed text is stored as is; an empty field stores an empty nick, not the hint.
            mSetupInfo.setDeviceNick(mNickEdt.getText().toString());
            doFirstTask();
        }
    }


    private void showExitDialog() {
        AlertDialog mPopDialog = new AlertDialog(this);
        mPopDialog.show();
        mPopDialog.setTitle(SrcStringManager.SRC_addSetting_tips);
        mPopDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.src_c1), null);
        mPopDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.common_utils_black_20_transparent)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming returns to the first setup screen. Cancel has no listener, so
                        // it only closes the dialog.
                        backToFirstActivity(false);
                    }
                });
    }

    @Override
    protected void handleError() {
        super.handleError();
        // Runs after the base error handling, so any loading indicator shown for the task is
        // removed.
        dismissLoading();
    }
}
