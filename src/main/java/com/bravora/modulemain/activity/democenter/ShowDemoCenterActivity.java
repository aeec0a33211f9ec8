/*
 * Shows one type's demo devices in a two-column grid taken from the device list manager. Tapping
 * one opens the player for its UID and channel and remembers the device. When the player returns,
 * that device's play count is raised locally and reported to the server. Leaving by back always
 * sets RESULT_OK.
 */
package com.bravora.modulemain.activity.democenter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DemoDeviceRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;

/**
 * 某一分类的全部演示设备（"video_type"），点击播放；返回时结果为 RESULT_OK，演示中心据此刷新播放次数。
 */
public class ShowDemoCenterActivity extends BaseActivity implements DemoDeviceRecyclerAdapter.OnItemClickListener {

    private static final int REQUEST_PLAY_DEMO = 1;

    private DemoDeviceRecyclerAdapter mAdapter;
    private DemosInfo mPlayingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_list_layout);
        String type = getIntent().getStringExtra("video_type");
        setBaseTitle(type == null ? "" : type);
        // Routes the title's back button through onBackPressed so it also sets the result.
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.main_setting_list_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new DemoDeviceRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(DeviceListManager.getDefault().getDemo().getVideoList(type));
    }

    @Override
    public void onItemClick(View view, DemosInfo info, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 11);
        bundle.putString("uid_key", info.getUID());
        bundle.putInt("channel", info.getChannelid());
        // Kept until the result arrives, so the count goes to the device that was played.
        mPlayingInfo = info;
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3").with(bundle)
                .requestCode(REQUEST_PLAY_DEMO).go(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a demo: its play count goes up by one, here and on the server.
        if (requestCode == REQUEST_PLAY_DEMO && mPlayingInfo != null) {
            mPlayingInfo.setPlaycount(mPlayingInfo.getPlaycount() + 1);
            mAdapter.notifyItem(mPlayingInfo);
            OpenAPIManager.getInstance().getDeviceController().getShareIdToPlayCount(mPlayingInfo.getShareid(), BaseInfo.class, null);
            // Cleared so that a later result without a new tap cannot count the same demo twice.
            mPlayingInfo = null;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK every time, so the caller refreshes whenever this screen closes by back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
