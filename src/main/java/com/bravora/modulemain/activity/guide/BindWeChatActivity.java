/*
 * Walks the user through binding WeChat for push messages, or shows the bound account. The cached
 * WeChat nickname decides the start: if present, the account is bound (step 0); if absent, the
 * walk starts at step 1. showStep draws everything from mStep. The bottom button moves the walk
 * from 1 to 2 to 3 and then closes the screen, which it does at once when bound. The QR image is
 * built locally with ZXing.
 */
package com.bravora.modulemain.activity.guide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 绑定微信（云存储消息推送）：三步引导——扫码关注公众号、绑定账号、完成；已绑定时显示绑定的微信账号。
 * The QR code carries the app's WeChat id.
 */
public class BindWeChatActivity extends BaseActivity {

    LinearLayout mLayoutFirstStep;
    LinearLayout mLayoutSecondStep;
    LinearLayout mLayoutThirdStep;
    ImageView mImgQr;
    TextView mQrDesc;
    LinearLayout mLayoutUnBind;
    MultiShapeView mBindIcon;
    TextView mBindName;
    MultiShapeView mCloudIcon;
    TextView mCloudName;
    TextView mCloudDec;
    LinearLayout mLayoutBinded;
    TextView mTvFirst;
    TextView mTvSecond;
    TextView mTvThird;
    TextView mBtnBottom;

    /** 1 to 3 while binding; 0 once bound. */
    private int mStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_bind_wechat);
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_person_wechat_push));
        bindFinish();
        mTvFirst.setText("1");
        mTvSecond.setText("2");
        mTvThird.setText("3");
        mQrDesc.setText(SrcStringManager.SRC_install_Wechat);
        mCloudName.setText(SrcStringManager.SRC_cloud_storage);
        mCloudDec.setText(SrcStringManager.SRC_person_wechat_push);
        // Requests a 400 by 400 pixel code; when qrCode returns null, the image view is left
        // without a bitmap.
        mImgQr.setImageBitmap(qrCode(ApplicationHelper.WECHAT_APP_ID, 400));

        String nickname = UserCache.getInstance().getWeChatNickname();
        if (!TextUtils.isEmpty(nickname)) {
            mStep = 0;
            mBindName.setText(nickname);
            String head = UserCache.getInstance().getWeChatHeadUrl();
            // The avatar loads only when a URL is cached; otherwise the view keeps its default.
            if (!TextUtils.isEmpty(head)) {
                Glide.with(this).load(head).into(mBindIcon);
            }
        } else {
            mStep = 1;
        }
        showStep();
    }

    private void showStep() {
        boolean bound = mStep == 0;
        mLayoutBinded.setVisibility(bound ? View.VISIBLE : View.GONE);
        mLayoutUnBind.setVisibility(bound ? View.GONE : View.VISIBLE);
        mLayoutFirstStep.setVisibility(mStep == 1 ? View.VISIBLE : View.GONE);
        mLayoutSecondStep.setVisibility(mStep == 2 ? View.VISIBLE : View.GONE);
        mLayoutThirdStep.setVisibility(mStep == 3 ? View.VISIBLE : View.GONE);
        // Step numbers light up cumulatively: at step 2, "1" and "2" are selected and "3" is not,
        // and when bound none are.
        mTvFirst.setSelected(mStep >= 1);
        mTvSecond.setSelected(mStep >= 2);
        mTvThird.setSelected(mStep >= 3);
        // The button reads confirm when bound or on the last step, where it closes the screen, and
        // continue otherwise.
        mBtnBottom.setText(bound || mStep == 3 ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_interface_continue);
    }

    /** The bottom button: the next step, and after the last one (or when bound) back. */
    void onClick(View view) {
        // Step 3 and the bound view both end the screen instead of advancing.
        if (mStep == 0 || mStep == 3) {
            finish();
            return;
        }
        mStep++;
        showStep();
    }

    /** A black-on-white QR code of the text, or null for no text. */
    public static Bitmap qrCode(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The writer scales the code into a size by size bit matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Row-major pixels: pixel (x, y) sits at y * size + x, so with size 400 the point (3,
            // 2) is index 803.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
