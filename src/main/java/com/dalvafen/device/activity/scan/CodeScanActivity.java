/*
 * Scans codes from the camera or from a picked image and turns the decoded text into a
 * device-adding step. Each decode goes through handleDecodeResult and parseResult: a text with a
 * "token" query parameter is a shared device and is redeemed through the share API; otherwise it
 * is treated as an ID code or parsed as Tutk JSON. The ID or JSON result is then handed to the
 * ID-adding screen, or returned to it as an activity result. Picked images are decoded to a
 * downscaled Bitmap and scanned on a StaticPictureScanner, and its result re-enters the same
 * handleDecodeResult path. mHandler carries bitmaps and delayed restarts and navigation, and
 * mIsFinish blocks the buttons once a shared device has been added.
 */
package com.dalvafen.device.activity.scan;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.zxing.android.CaptureActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

/**
 * <pre>
 *     desc   : 二维码扫描主界面
 * </pre>
 */

public class CodeScanActivity extends CaptureActivity {
    private static final String TAG = "CodeScanActivity";

    /**
     * Boolean extra read in initData; when true the screen returns its result to the caller
     * instead of starting the ID-adding screen.
     */
    public static final String KEY_FORM_ID = "key_from_id";
    /**
     * Extra carrying the ID text that handleIDScan passes on, whether as a result or to a new
     * AddIDDeviceActivity.
     */
    public static final String KEY_CONTENT_DATA = "key_content_data";
    /**
     * Extra carrying the parsed TutkQRCodeInfo object that handleTutkQRCodeInfo passes on.
     */
    public static final String KEY_CODE_DATA = "key_code_data";

    @BindView(R2.id.light_iv)
    ImageView mLightIv;

    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.album_tv)
    TextView mAlbumTv;

    @BindView(R2.id.add_manual_tv)
    TextView mAddManualTv;

    @BindView(R2.id.add_manual_ll)
    LinearLayout mAddManualLl;

    @BindView(R2.id.album_ll)
    LinearLayout mAlbumLl;

    @BindView(R2.id.light_ll)
    LinearLayout mLightLl;
    /**
     * Nullable because only some layouts contain this scroll container; its presence selects the
     * layout branch in initView, getFrameOffsetRatio and onSurfaceCreated.
     */
    @Nullable
    @BindView(R2.id.container_nsv)
    NestedScrollView mContainerNsv;

    /**
     * Built once by showNoCameraDialog and reused; onPause dismisses it if it is showing.
     */
    private AlertDialog mCameraDialog;

    /**
     * Built once by showNoSDWriteDialog when the storage permission is refused, then reused.
     */
    private AlertDialog mSDWriteDialog;

    /**
     * 是否来自于ID添加页面
     */
    private boolean mIsFromID;
    /**
     * Read once in initData; when true, shared-device codes are refused in addSharedDevice instead
     * of calling the server.
     */
    private boolean mIsLocalAPI;
    /**
     * Request code for the image picker, matched in onActivityResult before the picked Uri is
     * scanned.
     */
    protected static final int REQUEST_CODE_SCAN_ALBUM = 655;

    /**
     * Set to true only after a shared device is added successfully; from then on the light,
     * manual-entry and album buttons do nothing while the delayed return to the first screen is
     * pending.
     */
    protected boolean mIsFinish;

    private LinearLayout mLight_ll;
    /**
     * Set by initODM when any add-device kind allows ID entry; it decides whether parseResult
     * tries the ID path and whether the manual-entry button is shown.
     */
    private boolean isSupportAddViaID = false;
    /**
     * Scanner for the current album image; onLoadingDismiss interrupts it and clears the
     * reference, so dismissing the loading indicator ends the scan.
     */
    private StaticPictureScanner mScanner;
    /**
     * Message code used by LoadDataSourcet to hand a decoded Bitmap to mHandler.
     */
    public static final int BITMAP_MESSAGE = 111;

    /**
     * 结果对话框
     */
    private AlertDialog mResultDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_capture_v5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so the bound views exist before initView uses them.
        super.onCreate(savedInstanceState);
        // The order matters: initODM sets isSupportAddViaID, which initView reads to decide
        // whether the manual-entry row is shown.
        initODM();
        initData();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the camera dialog from staying on screen while the activity is not
        // in the foreground; it is shown again on the next camera error.
        if (null != mCameraDialog && mCameraDialog.isShowing()) {
            mCameraDialog.dismiss();
        }
        // Resets the icon to the flashlight-off image, so the icon does not show the light as on
        // when the screen returns.
        if (null != mLightIv) {
            mLightIv.setImageResource(R.mipmap.icon_scan_flashlight);
        }

    }

    /**
     * Created while the activity is built, so its messages and posted runnables run on the main
     * thread; it receives album bitmaps and runs the delayed preview restart and the delayed
     * navigation after a share succeeds.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == BITMAP_MESSAGE) {
                Log.i("mHandler", "111");
                Bitmap bitmap = (Bitmap) msg.obj;
                // A null bitmap from a failed load is ignored inside scanPictureAddDevice.
                scanPictureAddDevice(bitmap);
            }
            }
    };


    @Override
    protected void onDestroy() {
        // Dropping every pending message and runnable keeps delayed restarts or navigation from
        // running against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Looks through the configured add-device kinds and stops at the first kind that allows ID
     * entry or batch import; if the kinds or their list are missing, the flag stays false.
     */
    private void initODM() {
        JAAddDeviceKinds deviceKinds = mODMManager.getJaAddDeviceKinds();
        if (deviceKinds == null) return;

        List<JAAddDeviceKinds.KindsBean> addDeviceKinds = deviceKinds.getKinds();
        if (addDeviceKinds == null) return;

        for (JAAddDeviceKinds.KindsBean kind : addDeviceKinds) {
            // 3、4：支持ID录入或者批量导入
            if (kind.getConfigWay() == 3 ||
                    kind.getConfigWay() == 4) {
                isSupportAddViaID = true;
                break;
            }
        }
    }

    private void initData() {
        // KEY_FORM_ID is read as a boolean and defaults to false when the extra is absent.
        mIsFromID = getIntent().getBooleanExtra(KEY_FORM_ID, false);
        mIsLocalAPI = OpenAPIManager.getInstance().isLocalMode();
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice_scan_once);
        mCommonTitleTv.setVisibility(View.GONE);
        mPromptTv.setText(SrcStringManager.SRC_addDevice_point);
        mAlbumTv.setText(SrcStringManager.SRC_photo_album);
        findViewById(R.id.common_title_bottom_line).setVisibility(View.GONE);

        // Layout without the scroll container: the manual-entry row is shown only when ID entry is
        // supported, and otherwise the album row loses its end margin.
        if (null == mContainerNsv) {
            if (isSupportAddViaID) { //支持ID录入或者批量导入
                    mAddManualTv.setText(SrcStringManager.SRC_adddevice_add_manully);
            } else {
                mAddManualLl.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAlbumLl.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.setMarginEnd(0);
                    mAlbumLl.setLayoutParams(layoutParams);
                }
            }

            ((TextView) findViewById(R.id.light_iv2)).setText(getSourceString(SrcStringManager.SRC_adddevice_flashlight));
            ((TextView) findViewById(R.id.prompt_tv2)).setText(SrcStringManager.SRC_addDevice_point);
        } else {
            // Layout with the scroll container: the album row is pushed down by the status bar
            // height, since the content is drawn under a transparent status bar.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAlbumLl.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.topMargin = StatusBarCompatUtil.getStatusBarHeight(this);
                mAlbumLl.setLayoutParams(layoutParams);
            }
        }
        mLight_ll = findViewById(R.id.light_ll);
        mLight_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!mIsFinish){
                   // toggleFlash returns the new light state; 1 selects the lit icon, and any
                   // other value selects the off icon.
                   int flashStatus = toggleFlash();
                   if (null != mLightIv) {
                       mLightIv.setImageResource(flashStatus == 1 ? R.mipmap.prefer_flashlight_icon: R.mipmap.icon_scan_flashlight); }
               }
            }
        });

        FrameLayout titleLayout = findViewById(R.id.common_title_bg_fl);
        titleLayout.setBackgroundColor(Color.TRANSPARENT);

        // Because the root no longer fits system windows and the status bar is made transparent,
        // the title bar would sit under the status bar; its top margin is set to the status bar
        // height to keep it visible below it.
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        int statusBarHeight = StatusBarCompatUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.topMargin = statusBarHeight;
            titleLayout.setLayoutParams(layoutParams);
        }

        StatusBarCompatUtil.setStatusBarFullTransparent(this);
    }


    @OnClick(R2.id.light_ll)
    public void onLightClicked() {
        // Ignored after a successful share add, so the flash cannot be toggled while the screen is
        // about to close.
        if (!mIsFinish) {
            toggleFlash();
        }
    }

    @OnClick(R2.id.add_manual_ll)
    public void onManualClicked() {
        if (!mIsFinish) {
            // When opened from the ID-adding screen, finishing alone returns to it; otherwise that
            // screen is started first, and this one still finishes.
            if (!mIsFromID) {
                startActivity(new Intent(this, AddIDDeviceActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 is handled: when granted it opens the same image picker as
        // onAlbumClicked, and when refused it shows the storage dialog. An empty result array, as
        // on a cancelled request, does nothing.
        if (requestCode == 101) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_SCAN_ALBUM);
                } else {
                    showNoSDWriteDialog();
                }
            }
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap bitmap, float scaleFactor, boolean isFromScan) {
        // The base class handles the decode first; isFromScan tells camera decodes apart from
        // album decodes for the restart decisions that follow.
        super.handleDecode(rawResult, bitmap, scaleFactor, isFromScan);
        handleDecodeResult(rawResult, isFromScan);
    }

    private void handleDecodeResult(Result rawResult, boolean isFromScan) {
        // A null result, such as an image scan that found no code, only shows the invalid-code
        // toast.
        if (rawResult != null) {
            parseResult(rawResult.getText(), isFromScan);
        } else {
            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
        }
    }

    /**
     * 解析获取到的数据内容
     * @param result
     * @param isFromScan
     */
    private void parseResult(String result, boolean isFromScan) {
        // Share codes are checked first, so a text with a token parameter is never treated as an
        // ID or Tutk code.
        if (handleShareScan(result, isFromScan)) {
            //被分享的二维码
            return;
        }

        boolean isIDQrcode = isSupportAddViaID;

        // When ID entry is supported, a text that is not an ID itself is tried as an SSID carrying
        // an ID; if nothing is extracted, the text falls through to the Tutk JSON path instead.
        if (isIDQrcode) {
            if (!DeviceTool.isEseeId(result)) {
                String ESeeId = DeviceTool.getEseeIdFromSSID(result);
                if (null != ESeeId) {
                    result = ESeeId;
                } else {
                    isIDQrcode = false;
                }
            }
        }

        if (isIDQrcode) {
            if (handleIDScan(result)) {
                return;
            }
        } else {
            if (handleTutkQRCodeInfo(result)) {
                return;
            }
        }
        // Reached when neither path accepts the text; camera decoding is restarted after 2500 ms
        // so the toast can be read before scanning resumes.
        showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreviewAndDecode();
            }
        }, 2500);
    }

    /**
     * Any parsing failure is swallowed, because Uri.getQueryParameter throws for opaque URIs such
     * as plain text without a slash after the scheme. Example: a URL ending in "?token=abc"
     * returns true and starts the share add, while plain text returns false.
     */
    private boolean handleShareScan(String result, boolean isFromScan) {
        String token = null;
        try {
            Uri uri = Uri.parse(result);
            token = uri.getQueryParameter("token");
        }catch (Exception ignored){}
        if (!TextUtils.isEmpty(token)) {
            //被分享的二维码
            addSharedDevice(token, isFromScan);
            return true;
        }
        return false;
    }

    /**
     * 处理扫描ID二位码结果
     * @param result
     * @return 是否成功
     */
    private boolean handleIDScan(String result) {
        // Reuses the launching intent as the result, so the caller receives its own extras plus
        // the ID; handleIDScan always finishes and returns true.
        if (mIsFromID){
            Intent intent = getIntent();
            intent.putExtra(KEY_CONTENT_DATA, result);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, AddIDDeviceActivity.class);
            intent.putExtra(KEY_CONTENT_DATA, result);
            startActivity(intent);
        }
        finish();
        return true;
    }

    /**
     * 处理Tutk二维码结果
     * @param result
     * @return 是否成功
     */
    private boolean handleTutkQRCodeInfo(String result) {
        // A text that is not valid JSON for TutkQRCodeInfo throws JsonSyntaxException, which
        // leaves codeInfo null and makes the method return false.
        TutkQRCodeInfo codeInfo = null;
        try {
            codeInfo = JAGson.getInstance().fromJson(result, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (null != codeInfo) {
            // A parsed but empty object is rejected the same way as unparsable text, which leads
            // to the invalid-code toast in parseResult.
            if (codeInfo.isEmpty()) {
                return false;
            } else {
                if (mIsFromID) {
                    Intent intent = getIntent();
                    intent.putExtra(KEY_CODE_DATA, codeInfo);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent(this, AddIDDeviceActivity.class);
                    intent.putExtra(KEY_CODE_DATA, codeInfo);
                    startActivity(intent);
                }
                finish();
                return true;
            }
        }
        return false;
    }

    public final void showScanResult(String result, boolean needReset) {

        // Posted to the UI thread so it can be called from a decode thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mResultDialog == null) {
                    mResultDialog = new AlertDialog(CodeScanActivity.this);
                    mResultDialog.show();
                    mResultDialog.setTitle(SrcStringManager.SRC_scan_results);
                    mResultDialog.setNegativeButtonVisibility(View.GONE);
                    mResultDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), null);
                    // The listener is attached only when the dialog is first created, so the
                    // needReset value of that first call decides whether every later dismissal
                    // restarts decoding.
                    mResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (needReset) {
                                restartPreviewAndDecode();
                            }
                        }
                    });
                }
                mResultDialog.setContent(result);
                if (!mResultDialog.isShowing()) {
                    mResultDialog.show();
                }
            }
        });
    }

    /**
     * True for the two-dimensional formats QR Code, Data Matrix and PDF417; every other format,
     * such as a one-dimensional barcode, gives false.
     */
    public final boolean isQRCode(BarcodeFormat format) {
        return format == BarcodeFormat.QR_CODE ||
                format == BarcodeFormat.DATA_MATRIX ||
                format == BarcodeFormat.PDF_417;
    }

    /**
     * 被共享二维码时添加设备
     *
     * @param token
     */
    private void addSharedDevice(String token, boolean isFormScan) {
        // Local mode cannot redeem shares; for a camera scan, decoding is restarted at once so
        // scanning continues.
        if (mIsLocalAPI) {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_local_does_not_support_share);
            if (isFormScan) {
                restartPreviewAndDecode();
            }
        } else {
            useShareQRCode(token, isFormScan);
        }

    }

    /**
     * 使用有效的共享二维码token添加设备
     *
     * @param token
     */
    private void useShareQRCode(final String token, final boolean isFormScan) {
        // mHttpTag holds the pending request's tag and is reset to 0 in the callback; the loading
        // indicator is dismissed when the response arrives.
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getShareController().useQRCodeNew(token, UserCache.getInstance().getAccessToken(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
            @Override
            public void onResultBack(Integer integer, DeviceInfo baseInfo, IOException e) {
                Log.d(TAG, "onResultBack() called with: integer = [" + integer + "], baseInfo = [" + baseInfo + "]");
                mHttpTag = 0;
                dismissLoading();

                // Camera decoding is restarted before the outcome is checked, even on success;
                // mIsFinish then stops further button actions.
                if (isFormScan) {
                    restartPreviewAndDecode();
                }

                // 1 means the add succeeded: the device list is told to refresh through a local
                // broadcast, and the screen returns to the first activity after 1500 ms. -1 gives
                // the network-failure toast, and every other value is mapped by handleError.
                if (integer == 1) {
                    mIsFinish = true;
                    LocalBroadcastManager.getInstance(CodeScanActivity.this).sendBroadcast(new Intent("action_update_list"));
                    showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_addDevice_success);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backToFirstActivity(true);
                        }
                    }, 1500);
                } else if (integer == -1) {
                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_network_failure);
                } else {
                    handleError(baseInfo);
                }
                // Logged for every outcome, including failures.
                recordLogAndUpload(integer, baseInfo);//添加设备日志
            }
        });
    }

    /**
     * Continues a stored add-device log when one can be restored, or else starts a new one, tags
     * it with type 5 and uploads it.
     */
    protected void recordLogAndUpload(int status, DeviceInfo deviceInfo) {
        AddDeviceLogCollector logRecord = AddDeviceLogCollector.restore();
        if (logRecord == null) {
            logRecord = new AddDeviceLog();
        }
        logRecord.type(5);
        if (deviceInfo != null) {
            logRecord.deviceId(deviceInfo.getEseeid());
            // The values 1 and -1 set by this screen are kept, and any other status is replaced by
            // the server's error. Example: status 0 with a DeviceInfo error of 3526 logs 3526,
            // while status -1 stays -1 whatever the DeviceInfo says.
            if (status != 1 && status != -1) {//自己定义的返回值不覆盖
                status = deviceInfo.getError();
            }
        }
        logRecord.result(status);
        logRecord.upload();
    }

    /**
     * 处理添加报错
     *
     * @param baseInfo
     */
    private void handleError(BaseInfo baseInfo) {
        // A null response leaves the code at 0, which falls to the default branch and shows the
        // generic add-failure message.
        int errorCode = 0;
        if (null != baseInfo) {
            errorCode = baseInfo.getError();
        }
        switch (errorCode) {
            case 3004://未知错误
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_an_unknown_error);
                break;
            case 3520:
            case 3522:
            case 3523:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            case 3524:
            case 3525:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_cannot_repeatedly);
                break;
            case 3526:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_device_share_noExist);
                break;
            default:
                // For unlisted codes the server's own error description is shown when present,
                // otherwise the generic failure text.
                if (null != baseInfo && !TextUtils.isEmpty(baseInfo.getError_description())) {
                    showImageToast(R.mipmap.equipment_tip_1, baseInfo.getError_description());
                } else {
                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
        }
    }

    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();
        // Interrupting on dismissal also covers the case where the user cancels the loading
        // indicator while an image is still being scanned.
        if (null != mScanner) {
            mScanner.interrupt();
            mScanner = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the image picker is handled; a cancelled pick does
        // nothing.
        if (requestCode == REQUEST_CODE_SCAN_ALBUM && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            scanningImage(uri);
        }
    }

    @OnClick(R2.id.album_ll)
    public void onAlbumClicked() {
        if (!mIsFinish) {
            // Without the storage permission a request is made instead; the picker then opens from
            // onRequestPermissionsResult once it is granted.
            if (PermissionUtil.isHasSDCardWritePermission(this)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_SCAN_ALBUM);
            } else {
                PermissionUtil.requestSDCardWrite(CodeScanActivity.this);
            }
        }

    }

    /**
     * Loads the picked image through a file descriptor off the main thread and passes the Bitmap
     * to mHandler; a failed load delivers null, which scanPictureAddDevice ignores.
     */
    class LoadDataSourcet extends AsyncTask<Uri, Void, Bitmap> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            Bitmap bitmap = null;
            Uri photoUri = uris[0];
            try {
                // Any exception, including an IOException from opening the Uri, is swallowed and
                // leaves the bitmap null.
                bitmap = getBitmapFromUri(photoUri);
                Log.i("scanningImage","bitmap1" + bitmap);
            } catch (Exception e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the message reaches mHandler there, and it
            // then starts the scanner.
            Message msg = new Message();
            msg.what = BITMAP_MESSAGE;
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        }
    }

    public void scanningImage(Uri photoUri) {
        // Above API 28 the image is read through a file descriptor on the background task; older
        // versions resolve a file path and decode it synchronously here.
        if (Build.VERSION.SDK_INT > 28) {
            new LoadDataSourcet().execute(photoUri);
            return;
        }
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上系统使用这个方法处理图片
            imagePath = getImagePathOnKitKat(photoUri);
        } else {
            // 4.4以下系统使用这个方法处理图片
            imagePath = getImagePath(photoUri, null);
        }
        // No resolvable path, such as an unsupported Uri type, ends the scan silently without a
        // toast.
        if (TextUtils.isEmpty(imagePath)) return;
        scanPictureAddDevice(decodeFileToBitmap(imagePath));
    }

    /**
     * Two-pass decode: the first pass reads only the size, then a power-of-two sample size is
     * chosen. Example: 3000x2000 gives 4, decoding about 750x500; 2000x1000 gives 2, decoding
     * 1000x500; 1200x1200 gives 1, keeping full size.
     */
    private Bitmap decodeFileToBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 2800 || options.outHeight > 2800) {
            options.inSampleSize = 4;
        } else {
            if (options.outWidth > 1300 || options.outHeight > 1300) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The loading indicator is shown before scanning starts; its dismissal in the result callback
     * also triggers onLoadingDismiss, which interrupts the scanner and clears it.
     */
    private void scanPictureAddDevice(Bitmap bitmap) {
        Log.i("scanningImage","bitmap-->" + bitmap);
        if (bitmap == null) return;
        showLoading();
        mScanner = new StaticPictureScanner();
        mScanner.setBitmap(bitmap);
        mScanner.setCallbackListener(new StaticPictureScanner.OnResultCallbackListener() {
            @Override
            public void onResultCallback(final Result result) {
                dismissLoading();
                // 在主线程中处理结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // false marks this as an image scan, so later failure paths do not restart
                        // the camera preview for it.
                        handleDecodeResult(result, false);
                    }
                });
            }

            @Override
            public void onPreviewCallback(Bitmap preview, Bitmap crop) {
            }
        });
        mScanner.start();
    }

    private String getImagePathOnKitKat(Uri photoUri) {
        String imagePath = null;
        // Document Uris are resolved by provider: a media document id such as "image:42" becomes
        // the selection "_id=42" on the external images table. Plain content Uris are queried
        // directly, and file Uris already hold the path; any other Uri gives null.
        if (DocumentsContract.isDocumentUri(this, photoUri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(photoUri);
            if ("com.android.providers.media.documents".equals(photoUri.getAuthority())) {
                String id = docId.split(":")[1]; // 解析出id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(photoUri.getAuthority())) {
                // A downloads document id is parsed as a long; a non-numeric id leaves the path
                // null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "non-numeric downloads document id: " + docId);
                }
            }
        } else if ("content".equalsIgnoreCase(photoUri.getScheme())) {
            // 如果不是document类型的Uri，则使用普通的方式处理
            imagePath = getImagePath(photoUri, null);
        } else if ("file".equalsIgnoreCase(photoUri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = photoUri.getPath();
        }
        return imagePath;
    }

    /**
     * 根据Uri获取Bitmap, 以便解析
     * @param uri
     * @return
     * @throws IOException
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // The descriptor is read twice, first for the size only and then for the downscaled
        // pixels, using the same thresholds as decodeFileToBitmap.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        if (options.outWidth > 2800 || options.outHeight > 2800) {
            options.inSampleSize = 4;
        } else {
            if (options.outWidth > 1300 || options.outHeight > 1300) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // Closed after the second decode; an exception from either decode propagates before this
        // line is reached.
        parcelFileDescriptor.close();
        Log.i("scanningImage","getBitmapFromUri" + image);
        return image;
    }

    /**
     * 根据图片uri和非document类型的图片，获取图片的真实路径
     *
     * @param uri
     * @param selection
     */
    private String getImagePath(Uri uri, String selection) {
        // Reads the DATA column of the first matching row; an empty cursor, a null cursor or a
        // missing column all give null.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index != -1) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 计算图片需要被采取样的大小 inSampleSize,按最大宽高进行等比缩放
     *
     * @param options   原始bitmap参数
     * @param reqWidth  需要的宽度
     * @param reqHeight 需要的高度
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onCameraError() {
        // The base class reports that the camera cannot be opened; the user can then either leave
        // the screen or go to the permission settings.
        showNoCameraDialog();
    }

    /**
     * 显示无法访问相机窗口
     */
    private void showNoCameraDialog() {
        // Built once; cancelling finishes the activity, since the screen is useless without a
        // camera, and confirming opens the app's permission page.
        if (null == mCameraDialog) {
            mCameraDialog = new AlertDialog(this);
            mCameraDialog.show();
            mCameraDialog.setTitle(SrcStringManager.SRC_addDevice_access_camera);
            mCameraDialog.setContent(SrcStringManager.SRC_addDevice_allow_access_camera);
            mCameraDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCameraDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.gotoPermissionPage(CodeScanActivity.this);
                }
            });
        }
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }
    }


    /**
     * 显示无法读写存储窗口
     */
    private void showNoSDWriteDialog() {
        // Built once; cancelling only closes the dialog, and confirming opens the app's permission
        // page.
        if (null == mSDWriteDialog) {
            mSDWriteDialog = new AlertDialog(this);
            mSDWriteDialog.show();
            mSDWriteDialog.setTitle(getSourceString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.setContent(getSourceString(SrcStringManager.SRC_access_readAndWrite_toWatch));
            mSDWriteDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), null);
            mSDWriteDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.gotoPermissionPage(CodeScanActivity.this);
                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    @Override
    protected Point getFrameOffsetRatio() {
        // With the scroll container present, the base class is given a fixed ratio of (0, 1)
        // instead of its default.
        if (null == mContainerNsv) {
            return super.getFrameOffsetRatio();
        }
        return new Point(0, 1);
    }

    @Override
    protected void onSurfaceCreated(boolean isVertical, Rect frame, Rect preview) {
        // Without the scroll container the base class lays out the scan frame as usual.
        if (null == mContainerNsv) {
            super.onSurfaceCreated(isVertical, frame, preview);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
            // A top margin of 0 means the container has not been placed yet, so it is placed once;
            // if it has no height yet, placement waits for the first layout pass that gives it
            // one, and the listener is then removed.
            if ((null != layoutParams) && (layoutParams.topMargin == 0)) {
                if (mContainerNsv.getHeight() > 0) {
                    layoutContainer(frame);
                } else {
                    mContainerNsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mContainerNsv.getHeight() > 0) {
                                mContainerNsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                layoutContainer(frame);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Places the container just below the scan frame. Example: frame.bottom 900 and a status bar
     * of 60 give a top margin of 960, and the container is then made visible.
     */
    private void layoutContainer(Rect frame) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (null != layoutParams) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(CodeScanActivity.this);
            layoutParams.topMargin = frame.bottom + statusBarHeight;
            mContainerNsv.setLayoutParams(layoutParams);
            mContainerNsv.setVisibility(View.VISIBLE);
        }
    }
}
