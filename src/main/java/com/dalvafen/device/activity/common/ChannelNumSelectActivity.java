/*
 * Shows the default channel list from resources with the current channel highlighted, and returns
 * a newly picked channel to the caller. The current value arrives and leaves under INTENT_CHANNEL;
 * the adapter reports taps through onChannelItemClicked, which finishes with RESULT_OK only if the
 * channel changed.
 */
package com.dalvafen.device.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.adapter.DeviceChannelRecyclerAdapter;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Arrays;

public class ChannelNumSelectActivity extends BaseActivity implements DeviceChannelRecyclerAdapter.OnChannelItemClickListener {
    /**
     * The caller passes the current channel under this key and reads the chosen one back from the
     * result intent under the same key.
     */
    public static final String INTENT_CHANNEL = "intent_channel";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.device_channel_rv)
    JARecyclerView mRecyclerView;

    private String mCurrentChannel;

    private DeviceChannelRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_lan);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mCurrentChannel = intent.getStringExtra(INTENT_CHANNEL);
        // The current channel is matched against these strings; with no match the first item is
        // selected, e.g. a value missing from the array gives index 0.
        String[] items = getResources().getStringArray(R.array.device_default_channel_item);
        int index = 0;
        for (int i = 0; i < items.length; i++) {
            // The extra must be present, because equals is called on it.
            if (mCurrentChannel.equals(items[i])) {
                index = i;
                break;
            }
        }
        mAdapter = new DeviceChannelRecyclerAdapter(this);
        mAdapter.setOnChannelItemClickListener(this);
        mAdapter.setData(Arrays.asList(items));
        // The adapter is filled and given its selection before the view is built, so the recycler
        // shows the highlight as soon as it is attached.
        mAdapter.setSelectIndex(index);
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice_choose_channel);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset on the left by the default padding and not on the right.
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9),
                getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height), getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onChannelItemClicked(String channel) {
        // Picking the channel that is already current leaves the screen open and sets no result.
        if (!mCurrentChannel.equals(channel)) {
            Intent intent = getIntent();
            // The launching intent is reused as the result, so its other extras go back to the
            // caller together with the new channel.
            intent.putExtra(INTENT_CHANNEL, channel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
