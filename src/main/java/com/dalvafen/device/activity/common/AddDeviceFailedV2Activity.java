/*
 * Shows the result screen when adding a device fails, and offers ways to retry, re-add, read help
 * or reach online support. init reads the DeviceSetupInfo from the launch intent. initView then
 * fills the title and calls getPromptView, which picks the image, texts and buttons either from a
 * caller-supplied string list or from the task error code. After that, an asynchronous support
 * check may reveal the online service button. mHasExtra, set in getPromptView, later decides
 * whether the failure sound plays, which detail text shows and where the reset button leads.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFailedV2Activity extends DeviceTaskActivity {

    private static final int RES_SETUP_FAILED = R.mipmap.device_icon_add_failed_2;
    private static final int RES_CONNECT_FAILED = R.mipmap.device_icon_add_failed;

    @BindView(R2.id.common_title_back_fl)
    FrameLayout mBackFl;
    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.error_iv)
    ImageView mErrorIv;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.error_code_tv)
    TextView mErrorCodeTv;
    @BindView(R2.id.promp_fail_tv)
    TextView mPropFailYTv;
    @BindView(R2.id.reset_btn)
    TextView mRestBtn;
    @BindView(R2.id.help_btn)
    TextView mHelpBtn;
    @BindView(R2.id.online_service_btn)
    TextView mOnlineServiceBtn;

    /**
     * Becomes true only when the intent carries a non-empty BUNDLE_EXTRA_DATA list. It then mutes
     * the failure sound, keeps the caller's detail text and sends reset straight to the add-device
     * entry pages.
     */
    private boolean mHasExtra = false;
    /**
     * Set to true only inside the support check callback in initView; getPromptView runs before
     * that check is started.
     */
    private boolean mShouldShowOnlineService = false;

    /**
     * Intent key for an optional string list: element 0 replaces the error title, element 1 the
     * detail text, and any further elements are ignored.
     */
    public static final String BUNDLE_EXTRA_DATA  = "bundle_extra_data";

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_failed_v2;
    }

    @Override
    protected void init() {
        super.init();
        // initData must run before initView, since initView and getPromptView read mSetupInfo
        // without a null check.
        initData();
        initView();

        // The spoken failure sound plays only under the union entrance and only on the built-in
        // error path. The language is matched by substring: "zh" or "en" picks its clip, and any
        // other language plays nothing.
        if (DisplayUtil.USE_UNION_ENTRANCE && !mHasExtra) {
            String languageStr = LocaleUtil.getInstance().getLocale().getLanguage();
            if (languageStr.contains("zh")) {
                playSound(R.raw.setup_failed);
            } else if (languageStr.contains("en")) {
                playSound(R.raw.en_setup_failed);
            }
        }

    }

    private void initData() {
        // Precondition: the launching intent must have extras; INTENT_SETUP_INFO fills the
        // inherited mSetupInfo used by the rest of the screen.
        mSetupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable("INTENT_SETUP_INFO");
    }

    private void initView() {
        bindBack();
        // 隐藏title的返回按钮
        mBackFl.setVisibility(View.GONE);

        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_connect_result);

        mPropFailYTv.setText(SrcStringManager.SRC_adddevice_connect_fail_reason);

        mOnlineServiceBtn.setText(SrcStringManager.SRC_person_online_service);

        // Sets mHasExtra, which the support callback below and the sound check in init both read
        // afterwards.
        getPromptView();

        if (DisplayUtil.USE_UNION_ENTRANCE) {
            // INVISIBLE hides the failure-reason link but keeps its space in the layout.
            mPropFailYTv.setVisibility(View.INVISIBLE);
        }

        // 如果设备支持在线客服则展示在线客服按钮
        HelpCenterUtils.getInstance().getAndCheckSupportSdk(this, mSetupInfo.getEseeId(), supportSdk -> {
            if (supportSdk) {
                mShouldShowOnlineService = true;
                mOnlineServiceBtn.setVisibility(View.VISIBLE);
                // Unless the caller supplied its own texts, a supported device replaces the detail
                // text with two help lines joined by a newline, overriding what getPromptView set.
                if (!mHasExtra) {
                    mErrorCodeTv.setText(String.format("%1$s\n%2$s", getSourceString(SrcStringManager.SRC_adddevice_fail_view_help_1), getSourceString(SrcStringManager.SRC_adddevice_fail_view_help_2)));
                }
            }
        });
    }

    /**
     * With no extra list, it maps mSetupInfo's code to a TaskErrorInfo; if that or its error code
     * is null, the layout's defaults stay. With a list, the texts come from the list instead.
     */
    private void getPromptView() {
        // 判断是否需要自定义错误显示界面
        Intent intent = getIntent();
        ArrayList<String> dataList = intent.getStringArrayListExtra(BUNDLE_EXTRA_DATA);
        if (dataList == null || dataList.isEmpty()) {
            TaskErrorInfo errorInfo = DeviceTaskManager.convertErrorInfo(mSetupInfo.getCode());
            if (null == errorInfo || null == errorInfo.getErrCode()) {
                return;
            }
            switch (errorInfo.getErrCode()) {
                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    // 如果是配置网络失败的错误信息单独处理
                    if (!DisplayUtil.USE_UNION_ENTRANCE) {
                        // NO_NETWORK and AUTH_FAILED share the generic failure title, with the
                        // help button shown only for NO_NETWORK; any other connect code gets the
                        // timeout image.
                        if (errorInfo.getConnectCode() == TaskStateHelper.COMMON.NO_NETWORK) {
                            mErrorIv.setImageResource(R.mipmap.icon_add_fail);
                            mErrorTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                            mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_connect_fail_other_reason);
                            mRestBtn.setText(SrcStringManager.SRC_adddevice_re_add);
                            mHelpBtn.setVisibility(View.VISIBLE);
                            mHelpBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                        } else if (errorInfo.getConnectCode() == TaskStateHelper.CONNECT.AUTH_FAILED) {
                            mErrorIv.setImageResource(R.mipmap.icon_add_fail);
                            mErrorTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                            mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_connect_fail_password_fail);
                            mRestBtn.setText(SrcStringManager.SRC_adddevice_re_add);
                            mHelpBtn.setVisibility(View.GONE);
                            mHelpBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                        } else {
                            mErrorIv.setImageResource(R.mipmap.icon_add_time_out);
                            // A real timeout offers re-add plus help. A non-timeout failure labels
                            // reset as retry, and onResetClicked detects that label to return
                            // RESULT_OK instead of routing.
                            if (errorInfo.isTimeout()) {
                                mErrorTv.setText(SrcStringManager.SRC_connection_timeout);
                                mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_connect_fail_reason_2);
                                mRestBtn.setText(SrcStringManager.SRC_adddevice_re_add);
                                mHelpBtn.setVisibility(View.VISIBLE);
                                mHelpBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                            } else {
                                mErrorTv.setText(SrcStringManager.SRC_connection_timeout);
                                mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_connect_fail_reason_1);
                                mRestBtn.setText(SrcStringManager.SRC_retry);
                                mHelpBtn.setVisibility(View.GONE);
                                mHelpBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                            }
                        }
                        break;
                    }
                default:
                    mErrorIv.setImageResource(R.mipmap.icon_add_fail);
                    if (DisplayUtil.USE_UNION_ENTRANCE) {
                        mErrorTv.setText(SrcStringManager.SRC_adddevice_network_configure_fail);
                        // A supported online service picks the two-line help text over the
                        // single-line one.
                        if (mShouldShowOnlineService) {
                            mErrorCodeTv.setText(String.format("%1$s\n%2$s", getSourceString(SrcStringManager.SRC_adddevice_fail_view_help_1), getSourceString(SrcStringManager.SRC_adddevice_fail_view_help_2)));
                        } else {
                            mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_fail_view_help);
                        }
                    } else {
                        mErrorTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                        mErrorCodeTv.setText(SrcStringManager.SRC_adddevice_connect_fail_other_reason);
                    }
                    mRestBtn.setText(SrcStringManager.SRC_adddevice_re_add);
                    mHelpBtn.setVisibility(View.VISIBLE);
                    mHelpBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                    if (mShouldShowOnlineService) {
                        mOnlineServiceBtn.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // Reached only with a non-empty list, so mHasExtra always ends true here. Example: two
            // strings set title and detail; one string leaves the detail from the layout.
            if (!mHasExtra) {
                mHasExtra = true;
            }
            mErrorIv.setImageResource(R.mipmap.icon_add_fail);
            if (dataList.size() > 0) {
                mErrorTv.setText(dataList.get(0));
            }
            if (dataList.size() > 1) {
                mErrorCodeTv.setText(dataList.get(1));
            }
            mRestBtn.setText(SrcStringManager.SRC_adddevice_re_add);
            mHelpBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back and the title back handler both call backToFirstActivity(true) rather than
        // returning to the previous step.
        backToFirstActivity(true);
    }

    @Override
    protected boolean onBackClicked() {
        backToFirstActivity(true);
        return true;
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onRetryClicked() {
        // Gives the launching activity RESULT_OK, the same result the retry-labelled reset button
        // gives.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 重新添加
     */
    @OnClick(R2.id.reset_btn)
    public void onResetClicked() {
        // FNK style comes from the ODM configuration and defaults to false when there is no JAMe.
        JAMe ja = mODMManager.getJaMe();
        boolean enableFNK = false;
        if (null != ja) {
            enableFNK = ja.isFNKStyle();
        }
        // Caller-supplied errors always lead to an add-device entry page. That is the FNK type
        // page, which also clears the task, or else the smart scan or code scan page, depending on
        // SmartScanUtil.routeHelper's answer.
        if (mHasExtra) {
            if (enableFNK) {
                Router.build("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(this);
            } else {
                SmartScanUtil.routeHelper(this, is -> {
                    if (is) {
                        Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                    } else {
                        Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                    }
                });
            }
        } else {
            // 联网失败不走扫码直接重试
            if (mRestBtn.getText().equals(getSourceString(SrcStringManager.SRC_retry))) {
                // Matches only when getPromptView labelled the button with the retry string, so
                // the caller just receives RESULT_OK.
                setResult(RESULT_OK);
            } else {
                if (DisplayUtil.USE_UNION_ENTRANCE) {
                    if (enableFNK) {
                        Router.build("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(this);
                    } else {
                        SmartScanUtil.routeHelper(this, is -> {
                            if (is) {
                                Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                            } else {
                                Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity")
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                            }
                        });
                    }
                } else {
                    // 添加设备引导页面
                    Intent intent = new Intent(this, AddDeviceGuideV22Activity.class);
                    startActivity(intent);
                }
            }
        }
        // Runs on every path, after the next page is requested or the result is set, so this
        // screen always closes.
        finish();
    }

    @OnClick(R2.id.help_btn)
    public void onHelpClicked() {
        // Opens the help entry named devicelist_Offline_help_view from the ODM help list; the
        // first match wins, and with no match the click does nothing.
        List<JAHelp.HelpsBean> helpList = JAODMManager.mJAODMManager.getJaHelp().getHelps();
        for (JAHelp.HelpsBean help : helpList) {
            if (help.getName().equals("devicelist_Offline_help_view")) {
                // 跳转帮助页面
                Router.build("com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity")
                        .with("INTENT_HELP_INFO", help)
                        .go(this);
                break;
            }
        }
    }

    // 启动在线客服界面
    @OnClick(R2.id.online_service_btn)
    public void onOnlineServiceClicked() {
        // eseeId stays null when there is no setup info and is passed on as is.
        String eseeId = null;
        if (mSetupInfo != null) {
            eseeId = mSetupInfo.getEseeId();
        }

        // Chat extras: a fixed message text and a flag asking that device info be sent.
        Bundle extraBundle = new Bundle();
        // 发消息携带的参数字段，
        extraBundle.putString("extra_msg", "当前设备配置网络失败");
        extraBundle.putBoolean("is_send_device_info", true);

        Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity")
                .with("go_uri", "HelpCenter_Chat")
                .with("esee_id", eseeId)
                .with("is_on_line_service", true)
                .with("extra_bundle", extraBundle)
                .go(this);
    }

    /**
     * 提示页面
     */
    @OnClick(R2.id.promp_fail_tv)
    public void onPrompClicked() {
        // Same lookup as onHelpClicked, but for the adddevice_connect_fail_reason_3 help entry.
        List<JAHelp.HelpsBean> helpList = JAODMManager.mJAODMManager.getJaHelp().getHelps();
        for (JAHelp.HelpsBean help : helpList) {
            if (help.getName().equals("adddevice_connect_fail_reason_3")) {
                // 跳转帮助页面
                Router.build("com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity")
                        .with("INTENT_HELP_INFO", help)
                        .go(this);
                break;
            }
        }
    }
}
