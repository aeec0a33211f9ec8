/*
 * Cloud storage promotion screen reached with a DeviceSetupInfo in the intent. It shows the
 * promotion image from the setup info's cloud URL and offers two buttons. Buy opens the cloud
 * store for this device and channel, and returns to main when any result comes back. Use returns
 * to main after a 500 ms delay. The back key is swallowed, so only these buttons leave the screen.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulesrc.SrcStringManager;

public class CloudPromotionActivity extends BaseActivity {

    private static final String TAG = "CloudPromotionActivity";

    public static final String INTENT_SETUP_INFO = "intent_setup_info";

    private Handler mHandler = new Handler();

    @BindView(R2.id.adv_iv)
    ImageView mAdvIv;

    @BindView(R2.id.buy_tv)
    TextView mBuyTv;

    @BindView(R2.id.use_tv)
    TextView mUseTv;

    private DeviceSetupInfo mSetupInfo;

    private static final int REQUEST_CLOUD_STORE = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompatUtil.setNoSystemStatusBar(this);
        setContentView(R.layout.device_activity_cloud_promotion);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // The extra must be present: initView reads it without a null check.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(INTENT_SETUP_INFO);
    }

    private void initView() {
        if(!TextUtils.isEmpty(mSetupInfo.getCloudUrl())){
            // skipMemoryCache keeps the image out of Glide's memory cache, so each visit loads it
            // again from disk cache or the network.
            Glide.with(this)
                    .load(mSetupInfo.getCloudUrl())
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(mAdvIv);
        }

        mBuyTv.setText(SrcStringManager.SRC_cloud_buy_storage);
        mUseTv.setText(SrcStringManager.SRC_cloud_start_use);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the screen cannot be closed with it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R2.id.buy_tv, R2.id.use_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.buy_tv) {
            // The request code makes the store's result arrive in onActivityResult.
            Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                    .with("from", 10)
                    .with("uid_key", mSetupInfo.getEseeId())
                    .with("channel", mSetupInfo.getCloudChannel())
                    .requestCode(REQUEST_CLOUD_STORE)
                    .go(this);
        } else if (id == R.id.use_tv) {
            // The handler was created on the main thread, so the delayed call runs there.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToMain(1,true,0);
                }
            },500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked; any returning activity result leads back to
        // main.
        backToMain(1,true,0);
    }
}
