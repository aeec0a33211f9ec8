package com.kf5.sdk.helpcenter.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kf5.sdk.helpcenter.api.HelpCenterHttpAPI;
import com.kf5.sdk.system.init.Kf5ActivityManager;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.util.HashMap;

/**
 * Stand-in for the KF5 help-desk SDK's help centre (a service that can't be had). It opens with its
 * title and asks HelpCenterHttpAPI for the articles; the answer (the stand-in's failure) is shown
 * as the screen's text.
 */
public abstract class HelpCenterActivity extends AppCompatActivity {

    /**
     * Usage log of the help centre, uploaded by the app when the screen closes.
     */
    protected MapLogger mKf5SdkMapLogger = new MapLogger();

    protected TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Kf5ActivityManager.getInstance().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Help center");
        root.addView(title);
        mContentTv = new TextView(this);
        root.addView(mContentTv);
        setContentView(root);
        initData();
    }

    @Override
    protected void onDestroy() {
        Kf5ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", String.valueOf(getPlatformMark()));
        HelpCenterHttpAPI.getInstance().searchPost(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mContentTv.setText(result);
            }

            @Override
            public void onFailure(String error) {
                mContentTv.setText(error);
            }
        });
    }

    protected abstract int getPlatformMark();

    /**
     * Stand-in for the SDK's usage logger: accepts its uploads and drops them.
     */
    public static class MapLogger {

        public void upload() {
        }
    }
}
