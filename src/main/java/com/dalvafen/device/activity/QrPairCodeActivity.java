/*
 * Shows a Wi-Fi pairing QR code for a device to scan, built from the setup info passed in the
 * intent. onCreate binds the views and calls initData, which loads the setup info and the language
 * table. initData then either starts the QR flow at once or first fills the setup info with a
 * device list from DeviceListManager. execQrCodeProcess draws the code directly for temp setups.
 * Other setups first get a session from getAppId; its id goes into the code, unlocks the Next
 * button and the full-screen view, and the code expires five minutes later. Results and the expiry
 * run on mHandler, which onDestroy clears.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.LanguageComparison;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 二维码配对
 */
public class QrPairCodeActivity extends BaseActivity {
    private static final String TAG = "QrPairCodeActivity";

    /**
     * Intent extra key for the DeviceSetupInfo. initData reads it with getSerializableExtra, and
     * every later step dereferences mSetupInfo, so the extra must be present.
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    @BindView(R2.id.qr_code_iv)
    ImageView mQrCodeIv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.sound_wrong_tv)
    TextView mSoundWrongTv;
    @BindView(R2.id.error_ll)
    LinearLayout mErrorLl;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.next_tv)
    TextView mNextTv;
    @BindView(R2.id.desc_scan_iv)
    ImageView mDescScanIv;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Stays null until getAppId succeeds. While it is null and the setup is not temp, Next stays
     * disabled and taps on the code are ignored.
     */
    private DeviceSessionInfo mSessionInfo;

    //语言、国家过渡数据
    private List<LanguageComparison> mLanguageList;
    /**
     * Handler created on the main thread in initData. Network results are posted through it and
     * the expiry runnable is scheduled on it. onDestroy nulls it so that late results are dropped.
     */
    private Handler mHandler;
    private PopupWindow mPopupWindow;

    /**
     * Set true only when initView sees a non-empty eseeId and does not treat the device as
     * battery. It is passed to the failure page as switch_other_way.
     */
    private boolean mSingleQrPairDev;

    /**
     * Set in onResume; onPause uses it with mEndTime to compute the page time.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_qr_pair_code);
        // Views must be bound before initData, because for temp setups initData draws the code and
        // changes the button state synchronously.
        ButterKnife.bind(this);
        initData();
        // initView runs after initData because it reads mSetupInfo. Its disabling of Next cannot
        // override a session result, because getAppId posts that result through mHandler, and it
        // runs only after onCreate returns.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }


    /**
     * Sets the window brightness to light/255, since 0.003921569 is about 1/255: 255 gives 1.0
     * (full brightness) and -255 gives -1.0, which makes the window follow the system setting
     * again. It returns early when the value already matches, which skips a redundant
     * setAttributes.
     */
    private void setLight(Activity activity, int light) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float l = light * 0.003921569f;
        if (lp.screenBrightness == l) {
            return;
        }
        lp.screenBrightness = l;
        activity.getWindow().setAttributes(lp);
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_device_scan_code));
        mTipTv.setText(SrcStringManager.SRC_addDevice_scan_code_success_prompt);
        mSoundWrongTv.setText(SrcStringManager.SRC_addDevice_no_sound);
        mSoundWrongTv.getPaint().setAntiAlias(true);
        mSoundWrongTv.getPaint().setUnderlineText(true);
        mNextTv.setText(SrcStringManager.SRC_adddevice_hear_tone);

        if (!mSetupInfo.isTemp() && mSessionInfo == null) {
            //非暂存设备且还未获取到基本数据时，下一步灰化
            mNextTv.setEnabled(false);
            mNextTv.setAlpha(0.5f);
        }

        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            mDescScanIv.setImageResource(R.mipmap.icon_green_guide);
        } else {
            // The battery guide is the default. It is replaced by the single-device guide only
            // when eseeId is set, the code extra does not report device type 57 and the serial id
            // does not start with "JAB". An empty eseeId keeps the battery guide and leaves
            // mSingleQrPairDev false.
            int img_guide_opration = R.mipmap.battery_add_img_guide_opration;
            if (!TextUtils.isEmpty(mSetupInfo.getEseeId())) {
                boolean isBattery = mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 57;
                if (!isBattery) {
                    String serialId = mSetupInfo.getSerialId();
                    if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                        isBattery = true;
                    }
                }
                if (!isBattery) {
                    img_guide_opration = R.mipmap.single_add_img_guide2;
                    mSingleQrPairDev = true;
                }
            }
            mDescScanIv.setImageResource(img_guide_opration);
        }
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        mHandler = new Handler();

        // The language table is optional: if the asset is empty, mLanguageList stays null and
        // getLanguageCountry falls back to "EN".
        String data = FileUtil.getAssetFileToString(this, "language_comparison_table.json");
        if (!TextUtils.isEmpty(data)) {
            mLanguageList = JAGson.getInstance().fromJson(data, new TypeToken<List<LanguageComparison>>() {
            }.getType());
        }

        //已有设备ID或设备列表时，直接执行二维码流程
        if (!TextUtils.isEmpty(mSetupInfo.getEseeId()) || mSetupInfo.getDeviceList() != null) {
            execQrCodeProcess();
        } else {
            //否则先拉取本地设备列表
            getDeviceList2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            //移除主线程队列里的所有任务
            mHandler.removeCallbacksAndMessages(null);
            // With mHandler null, a getAppId callback that arrives after destruction does nothing.
            mHandler = null;
        }
        if (mLanguageList != null) {
            mLanguageList.clear();
            mLanguageList = null;
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the full-screen popup if it is showing. Only when no popup is showing
        // does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({
            R2.id.sound_wrong_tv,
            R2.id.next_tv,
            R2.id.error_ll,
            R2.id.qr_code_iv
    })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.sound_wrong_tv) {
            Router.build("com.dalvafen.device.activity.QrPairFailedActivity")
                    .with("switch_other_way", mSingleQrPairDev)
                    .go(this);
        } else if (id == R.id.next_tv) {
            // Marks the setup as QR before handing it on. Non-temp setups go to a connect page
            // chosen by FNK style, under the key INTENT_SETUP_INFO. Temp setups go to the host
            // connect page under bundle_device_setup_info.
            mSetupInfo.setType(DeviceSetupType.QR);
            if (!mSetupInfo.isTemp()) {
                if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    Router.build("com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity")
                            .with("INTENT_SETUP_INFO", mSetupInfo)
                            .go(this);
                } else {
                    Router.build("com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity")
                            .with("INTENT_SETUP_INFO", mSetupInfo)
                            .go(this);
                }
            } else {
                Router.build("com.dalvafen.device.activity.ConnectDeviceHostActivity")
                        .with("bundle_device_setup_info", mSetupInfo)
                        .go(this);
            }
        } else if (id == R.id.error_ll) {
            // Tapping the error layout reruns the whole flow, so a failed or expired code fetches
            // a fresh session.
            execQrCodeProcess();
        } else {
            //暂存设备配网
            //非暂存设备且已获取到基本数据时才执行全屏流程
            if (mSetupInfo.isTemp() || mSessionInfo != null) {
                showFullScreenQrCode(view);
            }
        }
    }

    //获取AppId信息
    private void getAppId() {
        // Shows loading and requests a session id with the user's access token. The callback moves
        // to the main thread through mHandler and is dropped if mHandler is already null.
        showLoading(false);
        OpenAPIManager.getInstance().getDeviceController().getSessionId(
                UserCache.getInstance().getAccessToken(),
                DeviceSessionInfo.class,
                new JAResultListener<Integer, DeviceSessionInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceSessionInfo sessionInfo, IOException e) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    // Only resultCode 1 with a non-null body counts as success.
                                    // Any other result disables Next and shows the load-failure
                                    // message in the error layout, which can be tapped to retry.
                                    if (resultCode == 1 && sessionInfo != null) {
                                        mSessionInfo = sessionInfo;
                                        //设置下一步能够点击
                                        mNextTv.setEnabled(true);
                                        mNextTv.setAlpha(1.0f);
                                        //直接进行二维码的显示
                                        generateQrCode();
                                        toggleErrorLayout(false);
                                        //暂存设备的二维码不会过期
                                        if (!mSetupInfo.isTemp()) {
                                            //获取到sessionId5分钟后，二维码失效。需要还原屏幕亮度。
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // This runs after 591597 - 291597 = 300000 ms. It
                                                    // closes the popup, clears the bitmap and shows the
                                                    // expired message, so no code stays on screen.
                                                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                                        mPopupWindow.dismiss();
                                                    }
                                                    mQrCodeIv.setImageBitmap(null);
                                                    mErrorTv.setText(SrcStringManager.SRC_addevice_QR_code_expired);
                                                    toggleErrorLayout(true);
                                                    //亮度设为-1，恢复跟随系统
                                                    setLight(QrPairCodeActivity.this, -255);

                                                }
                                            }, 591597 - 291597);
                                        }
                                    } else {
                                        mNextTv.setEnabled(false);
                                        mNextTv.setAlpha(0.5f);
                                        mErrorTv.setText(SrcStringManager.SRC_adddevice_QR_code_load_fail);
                                        toggleErrorLayout(true);
                                    }
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Builds a signed HHMM string from the zone's raw offset, which leaves out daylight saving.
     * Integer division by 36000 gives hundredths of an hour. For UTC+5:30: 19800000 ms gives 550,
     * then 5.5, whole hours 5, and 0.5 × 60 = 30, so 530 becomes "+0530". UTC-3:30 gives -330,
     * which DecimalFormat prints as "-0330", so only non-negative values get a '+' added.
     */
    private String getTimezoneStr() {
        //以小时为单位的偏移量，精确到百分之一小时
        float hours = TimeZone.getDefault().getRawOffset() / 36000 * 1.0f / 100.0f;
        int wholeHours = (int) hours;
        DecimalFormat df = new DecimalFormat("0000");
        int timezone = wholeHours * 100 + (int) ((hours - wholeHours) * 60.0f);
        String timezoneStr = df.format(timezone);
        if (timezone >= 0) {
            timezoneStr = '+' + timezoneStr;
        }
        return timezoneStr;
    }

    /**
     * Returns an abbreviation for the current locale, "EN" by default. It first takes the first
     * entry whose country is a prefix of the full locale string (for "zh_CN", an entry "zh_CN"
     * matches). If none matches, it takes the first entry whose country starts with the language
     * plus "_". Table order decides which entry wins.
     */
    private String getLanguageCountry() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        String country = LocaleUtil.getInstance().getLocale().toString();
        String languageCountry = "EN";
        if (mLanguageList != null && !mLanguageList.isEmpty()) {
            boolean isFound = false;
            if (!TextUtils.isEmpty(country)) {
                for (LanguageComparison item : mLanguageList) {
                    if (country.startsWith(item.getCountry())) {
                        languageCountry = item.getAbbreviation();
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound && !TextUtils.isEmpty(language)) {
                for (LanguageComparison item : mLanguageList) {
                    if (item.getCountry().startsWith(language + "_")) {
                        languageCountry = item.getAbbreviation();
                        break;
                    }
                }
            }
        }
        return languageCountry;
    }

    /**
     * Builds the payload as key=value pairs joined by '&'. Temp setups start with "V=2&M=0" and
     * session setups with "V=1&A=" plus the session id. Then come the Base64 SSID under E (or,
     * when that is empty, the BSSID without colons and in upper case under B), the Base64 password
     * P, timezone T and language L. For example, "V=1&A=abc&E=...&P=...&T=+0800&L=...".
     */
    private void generateQrCode() {
        if (mSetupInfo != null) {
            // getUserWifi() must return non-null. Its null fields become "" so that the encoding
            // and appends never see null.
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String password = mSetupInfo.getUserWifi().getPassword();
            String bssid = mSetupInfo.getUserWifi().getBSSID();
            ssid = ssid == null ? "" : ssid;
            password = password == null ? "" : password;
            bssid = bssid == null ? "" : bssid;
            String encodeSsid = EncryptionUtil.encodeBase64(ssid);
            String encodePassword = EncryptionUtil.encodeBase64(password);
            StringBuilder builder = new StringBuilder("V=");
            if (mSetupInfo.isTemp()) {
                builder.append("2");
                builder.append("&M=0");
            } else if (mSessionInfo != null) {
                //同设备配置信息中的Qr_session
                mSetupInfo.setQrSession(mSessionInfo.getSession_id());
                builder.append("1");
                builder.append("&A=");
                builder.append(mSessionInfo.getSession_id());
            } else {
                //没有基本数据信息，清空builder
                builder.setLength(0);
            }
            if (builder.length() == 0) {
                //二维码生成中断，下一步按钮不可点，理论上不可能出现
                return;
            }

            if (!TextUtils.isEmpty(encodeSsid)) {//先使用ssid
                builder.append("&E=");
                builder.append(encodeSsid);
            } else if (!TextUtils.isEmpty(bssid)) {//如果ssid的编码为空，再使用bssid
                builder.append("&B=");
                builder.append(bssid.replaceAll(":", "").toUpperCase());
            }
            builder.append("&P=");
            builder.append(encodePassword);
            builder.append("&T=");
            builder.append(getTimezoneStr());
            builder.append("&L=");
            builder.append(getLanguageCountry());
            String content = builder.toString();
            // Draws the code for a square of 273 dp and then sets brightness to full. For non-temp
            // setups the expiry runnable later returns brightness to the system setting.
            int imgSize = (int) DisplayUtil.dip2px(this, 273);
            mQrCodeIv.setImageBitmap(createQRCodeImage(content, imgSize, imgSize));
            setLight(this, 255);
        }
    }

    /**
     * Returns null when ZXing cannot encode the content; generateQrCode passes that straight to
     * setImageBitmap.
     */
    private Bitmap createQRCodeImage(String img, int w, int h) {
        Bitmap bitmap = null;
        byte[] bytes = img.getBytes(StandardCharsets.UTF_8);
        String data = new String(bytes);
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, w, h);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (matrix == null) {
            return null;
        }
        // Finds the white border by walking the diagonal to the first dark module, then keeps one
        // white pixel. If that module is at 20 in a 300-pixel matrix, length is 19 and the bitmap
        // is 262 pixels wide, smaller than the requested w.
        int length = 0;
        //裁掉四周的白边，保留一个像素
        for (int i = 0; i < matrix.getHeight(); i++) {
            if (matrix.get(i, i)) {
                length = i - 1;
                break;
            }
        }
        int matrixW = matrix.getWidth() - length * 2;
        int matrixH = matrix.getHeight() - length * 2;

        int[] pixels = new int[matrixW * matrixH];
        // Each output pixel (x, y) copies matrix cell (x + length, y + length) as opaque black or
        // white, in row-major order to match setPixels with stride matrixW.
        for (int y = 0; y < matrixH; y++) {
            for (int x = 0; x < matrixW; x++) {
                if (matrix.get(x + length, y + length)) {
                    pixels[y * matrixW + x] = 0xff000000;
                } else {
                    pixels[y * matrixW + x] = 0xffffffff;
                }
            }
        }

        bitmap = Bitmap.createBitmap(matrixW, matrixH, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixW, 0, 0, matrixW, matrixH);
        return bitmap;
    }

    /**
     * Builds a device-list snapshot from DeviceListManager, initializing the manager first if it
     * has no default. Wrappers with null info are skipped, so the count is the filtered size, and
     * gotTime is now. The snapshot is stored on mSetupInfo before the QR flow runs.
     */
    private void getDeviceList2() {
        // execQrCodeProcess dismisses this loading for temp setups; for other setups getAppId
        // shows and later dismisses its own.
        showLoading(false);
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(this);
        }
        List<DeviceWrapper> deviceList = DeviceListManager.getDefault().getList();
        List<DeviceInfo> infoList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfo info = deviceList.get(i).getInfo();
            if (info != null) {
                infoList.add(info);
            }
        }

        DeviceListInfo deviceListInfo = new DeviceListInfo();
        deviceListInfo.setList(infoList);
        deviceListInfo.setCount(infoList.size());
        DeviceTempListInfo deviceTempList = new DeviceTempListInfo();
        deviceTempList.setGotTime(System.currentTimeMillis());
        deviceTempList.setList(deviceListInfo.getList());
        deviceTempList.setCount(deviceListInfo.getCount());
        mSetupInfo.setDeviceList(deviceTempList);

        execQrCodeProcess();
    }

    /**
     * Makes the error layout and the QR image mutually exclusive: exactly one of them is visible.
     */
    private void toggleErrorLayout(boolean isError) {
        if (isError) {
            mErrorLl.setVisibility(View.VISIBLE);
            mQrCodeIv.setVisibility(View.GONE);
        } else {
            mErrorLl.setVisibility(View.GONE);
            mQrCodeIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a full-screen white popup the first time, holding a centred square image of screen
     * width minus the padding; tapping anywhere dismisses it. Later calls only swap in the current
     * drawable, found by gen_qr_code_iv. With padding of 75 px on a 1080 px wide screen, the image
     * is 1005 px square.
     */
    private void showFullScreenQrCode(View parent) {
        if (mPopupWindow == null) {
            //使用占满父窗口的Layout,背景白色、点击则消失。包裹画满父窗口的ImgView。
            FrameLayout layout = new FrameLayout(QrPairCodeActivity.this);
            layout.setBackgroundColor(Color.WHITE);
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(QrPairCodeActivity.this);
            //因为二维码需要有边距，所以需要采用使用宽高减边距 + margin的方式来完成
            int padding = (int) DisplayUtil.dip2px(QrPairCodeActivity.this, 25);
            ImageView imageView = new ImageView(QrPairCodeActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    displayMetrics.widthPixels - padding,
                    displayMetrics.widthPixels - padding
            );
            params.gravity = Gravity.CENTER;
            imageView.setImageDrawable(mQrCodeIv.getDrawable());
            imageView.setId(R.id.gen_qr_code_iv);
            layout.addView(imageView, params);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            ImageView imageView = (ImageView) mPopupWindow.getContentView().findViewById(R.id.gen_qr_code_iv);
            imageView.setImageDrawable(mQrCodeIv.getDrawable());
        }
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Temp setups need no session, so the code is drawn at once and no expiry is scheduled. Other
     * setups wait for getAppId.
     */
    private void execQrCodeProcess() {
        if (mSetupInfo.isTemp()) {
            //暂存设备，直接进行二维码的显示
            dismissLoading();
            mNextTv.setEnabled(true);
            mNextTv.setAlpha(1.0f);
            generateQrCode();
            toggleErrorLayout(false);
        } else {
            getAppId();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Whole seconds between onResume and onPause, truncated: 2500 ms logs 2. The value is
        // recorded under the key "2120".
        long pageTime = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("2120", pageTime);
    }

}
