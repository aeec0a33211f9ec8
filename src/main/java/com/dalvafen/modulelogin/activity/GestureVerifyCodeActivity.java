/*
 * Shows a ball-and-racket slider captcha and turns the user's drag into an answer that another
 * screen verifies. On create it shows a loading dialog and fetches the captcha image over HTTP,
 * keeping the image's pixel width and the token from the response header. It then shows the image
 * in the VerifySurfaceView on the UI thread, with a guide on the first load. When a drag ends, the
 * last touch x is scaled to image pixels and posted with the token as EVENT_REQUEST_SMS on the
 * shared VerifyEvent bus. The activity listens on that bus from initData until onDestroy: success
 * finishes, failure code 3238 reloads the image, and any other failure finishes and posts a cancel
 * event, as do back presses and load errors.
 */
package com.dalvafen.modulelogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.widget.VerifySurfaceView;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GestureVerifyCodeActivity extends BaseActivity implements VerifyEvent.OnEventListener {

    // 启动该Activity所需参数, int类型, 值为以下TYPE*其中一个
    public static final String KEY_ACTION_TYPE = "action_type";

    /**
     * 启动该Activity，如果要在Activity onActivityResult 获取返回参数需使用registerForActivityResult()进行启动
     */
    public static void startActivity(Activity from, int actionType) {
        // The action type travels as an int extra, which onCreate reads back with -1 as its
        // default.
        from.startActivity(new Intent(from, GestureVerifyCodeActivity.class).putExtra(KEY_ACTION_TYPE, actionType));
    }

    /**
     * 启动该Activity，如果要在Fragment onActivityResult 获取返回参数需使用registerForActivityResult()进行启动
     */
    public static void startActivity(Fragment from, int actionType) {
        // Uses the fragment's context, so the fragment must be attached; requireContext throws
        // otherwise.
        from.startActivity(new Intent(from.requireContext(), GestureVerifyCodeActivity.class).putExtra(KEY_ACTION_TYPE, actionType));
    }

    // onActivityResult 返回参数 string类型, 根据KEY_CAPTCHA_TOKEN获取
    public static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    // onActivityResult 返回参数 int类型, 根据KEY_CAPTCHA_VALUE获取, 约定: 停止位置/实际展示图片宽度=滑动位置/目标图片展示宽度
    public static final String KEY_CAPTCHA_VALUE = "captcha_value";

    // 触发行为: 用于校验其他敏感操作
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_RESET_PASSWORD = 1;
    public static final int TYPE_BIND_PHONE = 2;
    public static final int TYPE_UNBIND_PHONE = 3;
    public static final int TYPE_BIND_EMAIL_BOX = 4;
    public static final int TYPE_UNBIND_EMAIL_BOX = 5;

    private VerifySurfaceView mVerifyView;
    private LoadingDialog mLoadingDialog;

    /**
     * Pixel width of the last decoded captcha bitmap. It stays 0 until an image loads, and while
     * it is 0 requestSmsCode computes an offset of 0.
     */
    private int mCaptchaImageWidth = 0;
    /**
     * Set once the ball, racket and arrow images have been given to the view, so reloads through
     * resetAll only swap the middle image.
     */
    private boolean locImageIsSet = false;
    /**
     * Token from the captcha_token header of the image response, or null if that header is absent.
     * It is posted with the drag offset and is also put into the result intent.
     */
    private String mImageToken;

    /**
     * True until the first image is shown, so the guide opens at most once per activity instance
     * and not again on reloads.
     */
    private boolean isFirstLoad = true;

    private int mActionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_sms_verify);
        // Becomes -1 when the extra is missing, which matches none of the TYPE constants.
        mActionType = getIntent().getIntExtra(KEY_ACTION_TYPE, -1);
        initView();
        initData();
    }

    /**
     * 初始化界面和监听事件
     */
    private void initView() {
        mVerifyView = findViewById(R.id.verify_view);
        mLoadingDialog = new LoadingDialog(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(SrcStringManager.SRC_register_Safety_certification);
        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText(SrcStringManager.SRC_Register_drag_tennis_balltouch_the_racket);

        findViewById(R.id.common_title_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners on the bus receive the cancel event before the screen closes.
                VerifyEvent.getInstance().post("request_cancel");
                // 手动点击返回键，认为返回不需要继续验证
                finish();
            }
        });

        ImageView backIv = findViewById(R.id.common_title_back_iv);
        // Tints the back arrow dark gray so it stands out against the white bar set below.
        backIv.setImageTintList(ColorStateList.valueOf(0xFF333333));
        ((TextView) findViewById(R.id.common_title_tv)).setText("");
        showSystemStatus(true);
        setActionBarColor(Color.WHITE);

        // Kept hidden until the first image is decoded; showCaptchaImage reveals it.
        mVerifyView.setVisibility(View.INVISIBLE);
        mVerifyView.setOnVerifyListener(new VerifySurfaceView.OnVerifyListener() {
            @Override
            public void onComplete(Point targetPoint, Point... touchPoints) {
                // A drag with no recorded touch points sends nothing. Only the x of the last touch
                // point is used, and targetPoint is ignored.
                if (touchPoints.length != 0) {
                    // 触发EVENT_REQUEST_SMS事件，根据交互值计算偏移量，并发送验证码
                    requestSmsCode(touchPoints[touchPoints.length - 1].x);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 手动点击返回键，认为返回不需要继续验证
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
        super.onBackPressed();
    }

    /**
     * 数据initialize
     */
    private void initData() {
        // The loading dialog appears first so it covers the network wait. The listener registered
        // here is removed again in onDestroy.
        showLoading();
        getCaptchaImage();
        VerifyEvent.getInstance().addListener(this);
    }

    /**
     * 重置控件
     */
    private void resetAll() {
        // Hiding the view makes showCaptchaImage take its reveal path again when the new image
        // arrives.
        mVerifyView.setVisibility(View.INVISIBLE);
        showLoading();
        getCaptchaImage();
    }

    /**
     * 展示获取的图片和控件
     *
     * @param bitmap 验证图片
     */
    private void showCaptchaImage(Bitmap bitmap) {
        if (mVerifyView.getVisibility() != View.VISIBLE) {
            if (!locImageIsSet) {
                // Sizes are given in dp and converted to pixels for the current density; for
                // example, the ball's 67dp becomes 134px at density 2.0.
                mVerifyView.setMoveImageRes(R.drawable.ic_verify_ball, dp(67), dp(67));
                mVerifyView.setBoxImageRes(R.drawable.ic_verify_racket, dp(236), dp(101));
                mVerifyView.setArrowImageRes(R.drawable.ic_verify_arrow, dp(28), dp(58));
                locImageIsSet = true;
            }
            mVerifyView.setVisibility(View.VISIBLE);
        }
        // Reset runs on every new image so the ball returns to its start before the new middle
        // image is drawn.
        mVerifyView.reset();
        mVerifyView.setMiddleImage(bitmap);
    }

    /**
     * 显示Loading
     */
    private void showLoading() {
        // Avoids showing the dialog on a window that is already closing.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消正在显示的Loading
     */
    private void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    /**
     * 展示错误信息
     *
     * @param error 错误信息
     * @param close 发出EVENT_REQUEST_CANCEL事件
     */
    private void showErrorTips(String error, boolean close) {
        // With close set to true, this also posts the cancel event and ends the screen, the same
        // way load failures do.
        JAToast.show(this, error);
        if (close) {
            VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
            finish();
        }
    }

    /**
     * 传递参数并关闭界面
     *
     * @param value 约定值
     */
    private void setOkResultAndFinish(int value) {
        // The result intent carries the token and the given offset under the two documented keys.
        Intent data = new Intent();
        data.putExtra(KEY_CAPTCHA_TOKEN, mImageToken);
        data.putExtra(KEY_CAPTCHA_VALUE, value);
        setResult(RESULT_OK, data);
        finish();
    }

    private void sendResultEvent() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initData so the singleton bus stops holding this
        // activity.
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Transform dp to px
     *
     * @param dp 长度
     */
    private int dp(float dp) {
        // applyDimension multiplies by the screen density, and the int cast truncates: 67dp at
        // density 1.5 gives 100.5, which becomes 100px.
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) value;
    }

    /**
     * 获取验证图片，如果成功在主线程中更新界面
     */
    private void getCaptchaImage() {
        String host = VRCamOpenApi.getHostName();
        String requestUrl = host + "/NewAppApi/Captcha/getCaptcha";
        // A new client is built for each request, and NO_PROXY makes it connect directly, ignoring
        // any system proxy.
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .get()
                .build();
        // enqueue delivers the callbacks on an OkHttp worker thread, so every UI change below goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure closes the screen with a network error tip and a cancel event.
                dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorTips(getSourceString(SrcStringManager.SRC_network_anomalies), true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // A non-200 reply shows the network error tip and closes the screen.
                if (response.code() != 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorTips(getSourceString(SrcStringManager.SRC_network_anomalies), true);
                        }
                    });
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // decodeStream returns null for data that is not an image. getWidth then
                        // throws, and control moves to the catch below, which reads the body as a
                        // JSON error.
                        final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        // The width is written on the worker thread before the UI runnable is
                        // posted, so it is set by the time the image can be dragged.
                        mCaptchaImageWidth = bitmap.getWidth();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCaptchaImage(bitmap);
                                // The guide follows only the first successful image.
                                if (isFirstLoad) {
                                    isFirstLoad = false;
                                    showGuide();
                                }
                            }
                        });
                    }
                    // The token is read after the image is posted and on every 200 reply, even
                    // when the body was null; a missing header leaves it null.
                    mImageToken = response.header(KEY_CAPTCHA_TOKEN);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Expects a JSON object with an error_description string. Any parse
                        // failure or missing field falls into the inner catch, which shows the
                        // generic network error instead.
                        String result = response.body().string();
                        final String error = JAJsonParser.getInstance().parse(result).getAsJsonObject()
                                .get("error_description").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorTips(error, true);
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorTips(getSourceString(SrcStringManager.SRC_network_anomalies), true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode(int offset) {
        // Scales the view-space x into image pixels. For example, a 600px-wide image drawn in a
        // 300px view with the drag ending at x=120 gives 600 / 300 * 120 = 240.
        int realOffset = (int) (mCaptchaImageWidth * 1.0f / mVerifyView.getWidth() * offset);
        showLoading();
        // The handler of EVENT_REQUEST_SMS receives the token as the first argument and the offset
        // as the second.
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_SMS, mImageToken, realOffset);
    }

    @Override
    public void onEvent(String event, Object... args) {
        // Success finishes the screen right away without setting a result.
        if (TextUtils.equals(VerifyEvent.EVENT_CODE_SUCCESS, event)) {
            finish();
        } else if (TextUtils.equals(VerifyEvent.EVENT_CODE_FAIL, event)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 3238: 验证未通过，重新获取验证图片
                    if (args.length >= 2 && args[1] instanceof Integer
                            && (int) args[1] == 3238) {
                        resetAll();
                    } else {
                        // 其他错误
                        finish();
                        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing Glide for this activity also stops the guide GIF, which is loaded through the
        // same Glide.with(this).
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    private void showGuide() {
        // alwaysShow(false) under a fixed label leaves it to the guide library to decide, by that
        // label, whether the page has already been shown. Because the page cannot be cancelled by
        // touching anywhere, only the got-it text closes it.
        NewbieGuide.with(this)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.common_utils_black_90_transparent))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.login_layout_gesture_verify_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
                                Glide.with(GestureVerifyCodeActivity.this)
                                        .asGif()
                                        .load(R.drawable.gesture_verify_guide)
                                        .into(imageView);
                                TextView tipsText = (TextView) view.findViewById(R.id.tv_tips);
                                tipsText.setText(SrcStringManager.SRC_Register_drag_tennis_balltouch_the_racket);
                                TextView gotItText = (TextView) view.findViewById(R.id.tv_got_it);
                                gotItText.setText(SrcStringManager.SRC_newbie_guide_text_1);
                                gotItText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Removes the guide overlay, uncovering the captcha
                                        // underneath.
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .alwaysShow(false)
                .setLabel("gesture_verify_code_guide")
                .show();
    }
}
