/*
 * Runs the camera QR-code scanner from CaptureActivity and, while the screen is visible, a LAN
 * search whose results are cached by cloud ID. Codes decoded from the camera or from a picked
 * album photo all go through parseResult. A code is tried first as a share link, then as a cloud
 * ID (taken directly or from a hotspot name), then as TUTK JSON. Recognized codes open
 * AddIDDeviceActivity or ConfirmScanDeviceV3Activity. When the screen was opened from the ID page,
 * the result goes back to that page instead. Anything else shows an error toast and restarts the
 * preview after a short delay.
 */
package com.dalvafen.device.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.zxing.android.CaptureActivity;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描设备二维码（第二版）：云ID、分享码或 TUTK 二维码；扫描时同时搜索局域网，
 * 已在局域网中找到的设备直接进入添加。
 */
public class CodeScanV2Activity extends CaptureActivity {

    /**
     * Intent extra key; when set to true, results are returned to the caller instead of opening an
     * add page.
     */
    public static final String KEY_FORM_ID = "key_from_id";
    public static final String KEY_CONTENT_DATA = "key_content_data";
    public static final String KEY_CODE_DATA = "key_code_data";
    /**
     * Request code matched in onActivityResult to know that an album image was picked.
     */
    protected static final int REQUEST_CODE_SCAN_ALBUM = 656;
    /**
     * Delay in ms before decoding restarts after an unrecognized code, so the error toast is
     * visible first.
     */
    private static final long RESTART_DELAY = 2500;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.album_ll)
    LinearLayout mAlbumLl;
    @BindView(R2.id.album_tv)
    TextView mAlbumTv;
    @BindView(R2.id.album_iv)
    ImageView mAlbumIv;
    @BindView(R2.id.flashlight_iv)
    ImageView mFlashlightIv;
    @BindView(R2.id.add_manual_ll)
    LinearLayout mAddManualLl;
    @BindView(R2.id.add_manual_tv)
    TextView mAddManualTv;
    @BindView(R2.id.not_found_tv)
    TextView mNotFoundTv;
    @BindView(R2.id.light_tv)
    TextView mLightTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPromptLl;
    @BindView(R2.id.prompt_iv)
    ImageView mPromptIv;

    /** 扫描时是否搜索局域网设备 */
    protected boolean mExecScanLanTask = true;
    /** 进入界面时播放提示音 */
    protected boolean mPlaySound = true;
    /** 是否允许识别 */
    protected boolean mCanScanCode = true;
    /** 来自 ID 添加页面时把结果返回 */
    protected boolean mIsFromID;
    /** ODM 配置支持 ID 录入或批量导入 */
    protected boolean isSupportAddViaID;
    /** 已离开扫描（打开了添加页面） */
    protected boolean mIsFinish;

    /**
     * Created in onCreate and set to null in onDestroy. Code that posts to it checks for null so
     * nothing is scheduled after destroy.
     */
    protected Handler mScanHandler;
    private TaskScanLanDevice mScanLanTask;
    /**
     * Filled by the LAN search callback, keyed by cloud ID when one can be taken from the device
     * ID and by the raw device ID otherwise. handleIDResult reads it to tell whether a scanned
     * device is nearby.
     */
    private final Map<String, MultiCastResponseInfo> mLanDevices = new HashMap<>();
    /**
     * Album-image decoder. Only the newest one is kept, so it can be interrupted in onDestroy.
     */
    private StaticPictureScanner mScanner;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_capture_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanHandler = new Handler();
        // Read before initODM, so the flags are fixed before the UI is set up.
        mIsFromID = getIntent().getBooleanExtra(KEY_FORM_ID, false);
        initODM();
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice_scan_once);
        mPromptTv.setText(SrcStringManager.SRC_addDevice_point);
        mAlbumTv.setText(SrcStringManager.SRC_photo_album);
        mAddManualTv.setText(SrcStringManager.SRC_adddevice_add_manully);
        mLightTv.setText(SrcStringManager.SRC_adddevice_flashlight);
        // The manual-add entry shows only when the ODM config has an ID-entry or bulk-import kind.
        mAddManualLl.setVisibility(isSupportAddViaID ? View.VISIBLE : View.GONE);
        if (mPlaySound) {
            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            // Picks the prompt sound by language: any language code containing "zh" gets the
            // Chinese clip and any containing "en" the English clip. Other languages play nothing.
            if (language.contains("zh")) {
                playSound(R.raw.scan_code_after_device_startup);
            } else if (language.contains("en")) {
                playSound(R.raw.en_scan_code_after_device_startup);
            }
        }
    }

    private void initODM() {
        // With no ODM manager, no kinds list or no matching kind, isSupportAddViaID stays false.
        // The loop stops at the first match.
        JAAddDeviceKinds kinds = mODMManager == null ? null : mODMManager.getJaAddDeviceKinds();
        if (kinds == null || kinds.getKinds() == null) {
            return;
        }
        for (JAAddDeviceKinds.KindsBean kind : kinds.getKinds()) {
            // 3、4：支持ID录入或者批量导入
            if (kind.getConfigWay() == 3 || kind.getConfigWay() == 4) {
                isSupportAddViaID = true;
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The LAN search restarts on every resume and is asked to stop in onPause, so it runs only
        // while the screen is visible.
        execTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanLanTask != null) {
            mScanLanTask.requestStop();
        }
        // Puts the flashlight icon back to its default on pause.
        mFlashlightIv.setImageResource(R.mipmap.icon_scan_flashlight);
    }

    @Override
    protected void onDestroy() {
        if (mScanHandler != null) {
            // Pending restarts and tips are removed before the handler is nulled, so none of them
            // runs on a destroyed activity.
            mScanHandler.removeCallbacksAndMessages(null);
            mScanHandler = null;
        }
        if (mScanLanTask != null) {
            mScanLanTask.release();
            mScanLanTask = null;
        }
        if (mScanner != null) {
            mScanner.interrupt();
            mScanner = null;
        }
        super.onDestroy();
    }

    /**
     * 开始局域网搜索（mExecScanLanTask 为 true 时）
     */
    protected void execTask() {
        if (!mExecScanLanTask) {
            return;
        }
        // The task is created once and reused across resumes. The isRunning check keeps a resume
        // from starting a second run.
        if (mScanLanTask == null) {
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, 20000);
            mScanLanTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
                    if (result instanceof MultiCastResponseInfo) {
                        MultiCastResponseInfo info = (MultiCastResponseInfo) result;
                        String eseeId = DeviceTool.getEseeIdFromSSID(info.getDeviceID());
                        // A later response for the same key replaces the earlier one.
                        mLanDevices.put(TextUtils.isEmpty(eseeId) ? info.getDeviceID() : eseeId, info);
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object error) {
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
                    // Returns false, the same value the gateway search returns for its
                    // keep-searching case.
                    return false;
                }
            });
        }
        if (!mScanLanTask.isRunning()) {
            mScanLanTask.exec(0, null, true, false, false, false);
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean returnResult) {
        super.handleDecode(rawResult, barcode, scaleFactor, returnResult);
        // The scanner's returnResult flag is inverted into fromPhoto before it reaches
        // handleDecodeResult.
        handleDecodeResult(rawResult, !returnResult);
    }

    /**
     * @param fromPhoto 来自相册图片
     */
    protected void handleDecodeResult(Result rawResult, boolean fromPhoto) {
        // A null decode gets an error toast and an immediate preview restart, with no delay.
        if (rawResult != null) {
            parseResult(rawResult.getText(), fromPhoto);
        } else {
            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
            restartPreviewAndDecode();
        }
    }

    /**
     * 解析识别到的内容：分享码、云ID（含热点名中的 ID）或 TUTK 二维码
     *
     * @param fromPhoto 来自相册图片
     */
    protected void parseResult(String result, boolean fromPhoto) {
        // Does nothing while scanning is disabled or the text is empty, and the preview is not
        // restarted in that case.
        if (!mCanScanCode || TextUtils.isEmpty(result)) {
            return;
        }
        if (handleShareScan(result, fromPhoto)) {
            return;
        }
        // Example: a text that is already a cloud ID is used as-is. Otherwise DeviceTool tries to
        // take an ID out of it as a hotspot name, and an empty result sends the text on to the
        // TUTK check.
        String eseeId = DeviceTool.isEseeId(result) ? result : DeviceTool.getEseeIdFromSSID(result);
        if (!TextUtils.isEmpty(eseeId)) {
            // 1 means the add page has opened. -1 (a multi-channel device without ID support)
            // falls through to the invalid-code toast below.
            int ret = handleIDResult(eseeId);
            if (ret == 0) {
                // 附近没有找到该设备，向服务器查询设备信息
                getDeviceInfo(eseeId);
                return;
            } else if (ret > 0) {
                return;
            }
        } else if (handleTutkQRCodeInfo(result)) {
            return;
        }
        showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
        // The handler is null after onDestroy, so no restart is scheduled then.
        if (mScanHandler != null) {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartPreviewAndDecode();
                }
            }, RESTART_DELAY);
        }
    }

    /**
     * 分享二维码（带 token 参数）：交给确认页面添加分享设备
     */
    protected boolean handleShareScan(String result, boolean fromPhoto) {
        String token = null;
        // Any parse error is treated as "no token". A text without a token query parameter is not
        // a share code.
        try {
            token = Uri.parse(result).getQueryParameter("token");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        // Camera decodes pass isTask true and album decodes false. The base version passes only
        // the token on and ignores scanText and isTask.
        useShareQRCode(token, result, !fromPhoto);
        return true;
    }

    /**
     * 交给确认页面添加分享设备
     *
     * @param scanText 扫到的原文
     * @param isTask   来自相机识别（而非相册）
     */
    protected void useShareQRCode(String shareToken, String scanText, boolean isTask) {
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("bundle_share_token", shareToken);
        startActivity(intent);
    }

    /**
     * 在附近（局域网）查找扫到的设备
     *
     * @return 1 已处理；0 附近没有该设备；-1 不支持添加
     */
    protected int handleIDResult(String result) {
        // A lookup miss means the search has not seen this ID yet; parseResult then adds it by
        // cloud ID.
        MultiCastResponseInfo info = mLanDevices.get(result);
        if (info == null) {
            return 0;
        }
        // Example: a device reporting 4 channels returns -1 unless the ODM config enables ID
        // entry; a 1-channel device always goes on to add.
        if (info.getChannelCount() > 1 && !isSupportAddViaID) {
            return -1;
        }
        goToAdd(true, result, false);
        return 1;
    }

    /**
     * 附近没有找到设备时按云ID添加
     */
    protected void getDeviceInfo(String result) {
        goToAdd(true, result, false);
    }

    /**
     * @param idMode    以云ID添加
     * @param wiredMode 有线设备
     */
    protected void goToAdd(boolean idMode, String content, boolean wiredMode) {
        // Coming from the ID page, the content is put into this screen's own launch intent,
        // returned as RESULT_OK, and the scanner closes.
        if (mIsFromID) {
            Intent intent = getIntent();
            intent.putExtra(KEY_CONTENT_DATA, content);
            setResult(RESULT_OK, intent);
            mIsFinish = true;
            finish();
            return;
        }
        Intent intent;
        // ID mode opens AddIDDeviceActivity. Other modes open the confirm page and pass the wired
        // flag.
        if (idMode) {
            intent = new Intent(this, AddIDDeviceActivity.class);
        } else {
            intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("key_wired_mode", wiredMode);
        }
        intent.putExtra(KEY_CONTENT_DATA, content);
        startActivity(intent);
    }

    /**
     * TUTK 二维码（JSON）
     */
    protected boolean handleTutkQRCodeInfo(String result) {
        TutkQRCodeInfo codeInfo = null;
        try {
            // Malformed JSON is swallowed. A null or empty result means the text is not a TUTK
            // code.
            codeInfo = JAGson.getInstance().fromJson(result, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException ignored) {
        }
        if (codeInfo == null || codeInfo.isEmpty()) {
            return false;
        }
        if (mIsFromID) {
            Intent intent = getIntent();
            intent.putExtra(KEY_CODE_DATA, codeInfo);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, AddIDDeviceActivity.class);
            intent.putExtra(KEY_CODE_DATA, codeInfo);
            startActivity(intent);
        }
        // Closes the scanner whether the code info was returned to the caller or sent to
        // AddIDDeviceActivity.
        finish();
        return true;
    }

    @OnClick(R2.id.album_ll)
    public void onAlbumClicked() {
        // Ignored while scanning is disabled. Without storage permission it only asks for
        // permission, and the user has to tap again.
        if (!mCanScanCode) {
            return;
        }
        if (PermissionUtil.isHasSDCardWritePermission(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The picked image comes back in onActivityResult under REQUEST_CODE_SCAN_ALBUM.
            startActivityForResult(intent, REQUEST_CODE_SCAN_ALBUM);
        } else {
            PermissionUtil.requestSDCardWrite(this);
        }
    }

    /**
     * 按下相册按钮时的效果，返回 false 不消费事件
     */
    @OnTouch(R2.id.album_ll)
    public boolean onTouchAlbum(MotionEvent event) {
        // Dims the album icon while pressed and restores it on release or cancel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mAlbumIv.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mAlbumIv.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    @OnClick(R2.id.add_manual_ll)
    public void onManualClicked() {
        // Opens manual ID entry unless this screen came from the ID page; either way the scanner
        // closes.
        if (!mIsFromID) {
            startActivity(new Intent(this, AddIDDeviceActivity.class));
        }
        finish();
    }

    @OnClick(R2.id.not_found_tv)
    public void onQRCodeNotFound() {
        Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2").go(this);
    }

    @OnClick(R2.id.light_ll)
    public void onLightClicked() {
        // A status of 1 shows the lit icon; any other value shows the default icon.
        int flashStatus = toggleFlash();
        mFlashlightIv.setImageResource(flashStatus == 1 ? R.mipmap.prefer_flashlight_icon : R.mipmap.icon_scan_flashlight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a matching request code, RESULT_OK and a non-null image Uri; a cancelled picker
        // does nothing.
        if (requestCode == REQUEST_CODE_SCAN_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            scanPicture(data.getData());
        }
    }

    private void scanPicture(Uri uri) {
        Bitmap bitmap;
        try {
            // A failed load becomes a null bitmap and shows the same invalid-code toast as a
            // failed decode.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
            return;
        }
        showLoading();
        mScanner = new StaticPictureScanner();
        mScanner.setBitmap(bitmap);
        // The result is handed to runOnUiThread before the loading dialog is dismissed and the
        // view is touched.
        mScanner.setCallbackListener(new StaticPictureScanner.OnResultCallbackListener() {
            @Override
            public void onResultCallback(final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (result == null) {
                            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
                        } else {
                            // Album results go through parseResult as fromPhoto, so share codes
                            // are handled the same as camera scans.
                            parseResult(result.getText(), true);
                        }
                    }
                });
            }

            @Override
            public void onPreviewCallback(Bitmap preview, Bitmap crop) {
            }
        });
        mScanner.start();
    }

    @Override
    protected void onCameraError() {
        showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
    }
}
