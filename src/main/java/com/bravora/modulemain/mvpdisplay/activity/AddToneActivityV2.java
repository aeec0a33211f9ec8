/*
 * Shows a screen for picking an alarm tone and leaves every decision to the presenter, which calls
 * back through the IView methods. init gives the presenter the launch extras and wires the views;
 * onCreate then asks for the tone state. The presenter answers with showToneFromDefault,
 * showToneFromRecorder and showToneList. The default row and the list rows share one selection, so
 * picking either one clears the other. Saving goes through the presenter and ends in
 * handleSaveResult, which closes the screen with RESULT_OK on success.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.AddToneContact;
import com.bravora.modulemain.mvpdisplay.presenter.AddTonePresenter;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择告警铃声：默认铃声、录制的铃声或服务器铃声列表中的一个，试听后保存到设备。
 * 参数 uid_key、tone_index；保存成功以 RESULT_OK 返回。
 */
public class AddToneActivityV2 extends BaseMVPActivity implements AddToneContact.IView {

    private final AddToneContact.Presenter mPresenter = new AddTonePresenter();
    private final ToneAdapter mAdapter = new ToneAdapter();

    private TextView mDefaultToneTv;
    private TextView mRecorderToneTv;
    private TextView mSaveTv;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_add_tone_v2;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        Bundle args = getIntent().getExtras();
        // The presenter always gets a Bundle, which is empty when the activity was started without
        // extras.
        mPresenter.setArguments(args == null ? new Bundle() : args);

        ((TextView) findViewById(R.id.common_title_tv)).setText(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone);
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> onBackPressed());
        mDefaultToneTv = findViewById(R.id.add_tone_default_tv);
        mRecorderToneTv = findViewById(R.id.add_tone_recorder_tv);
        mSaveTv = findViewById(R.id.add_tone_save_tv);
        // Both tone rows stay hidden until the presenter reports that source through
        // showToneFromDefault or showToneFromRecorder.
        mDefaultToneTv.setVisibility(View.GONE);
        mRecorderToneTv.setVisibility(View.GONE);
        mDefaultToneTv.setOnClickListener(v -> {
            // Selecting null unmarks every list row, so the default row is the only one marked.
            mAdapter.select(null);
            mDefaultToneTv.setSelected(true);
            mPresenter.clearTone();
        });
        // The presenter switches this button on and off through enableSaveBtn.
        mSaveTv.setOnClickListener(v -> mPresenter.saveTone());

        RecyclerView toneRv = findViewById(R.id.add_tone_list_rv);
        toneRv.setLayoutManager(new LinearLayoutManager(this));
        toneRv.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter gets its view after init(): ask for the tones once it has it
        mPresenter.configToneStatus();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped first, so no tone keeps sounding while cancelChangeTone and the
        // normal back handling run.
        mPresenter.playStop();
        mPresenter.cancelChangeTone();
        super.onBackPressed();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showToneFromDefault() {
        mDefaultToneTv.setText(SrcStringManager.SRC_deviceSetting_tone_Settings_default);
        mDefaultToneTv.setSelected(true);
        mDefaultToneTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToneList(List<WarnVoiceListInfo.VoiceListData> dataList, WarnVoiceListInfo.VoiceListData selected) {
        // The adapter copies the entries into its own list, so later changes to dataList show up
        // only after another setData call.
        mAdapter.setData(dataList, selected);
        // With no selected server tone, the default row keeps its current state, for example
        // selected after showToneFromDefault.
        if (selected != null) {
            mDefaultToneTv.setSelected(false);
        }
    }

    @Override
    public void showToneFromRecorder(String toneName, boolean isPlay) {
        mRecorderToneTv.setText(toneName);
        // The recorder row's selected state follows isPlay, not which tone is chosen.
        mRecorderToneTv.setSelected(isPlay);
        mRecorderToneTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadFailed() {
        // The work is posted to the UI thread, so the presenter may report a failed download from
        // any thread; it also closes any loading dialog left open.
        runOnUiThread(() -> {
            hideLoadingDialog();
            showToast(SrcStringManager.SRC_cloud_network_anomalies);
        });
    }

    @Override
    public void handleSaveResult(boolean isSuccess) {
        hideLoadingDialog();
        // The button is re-enabled in both outcomes; on success the screen finishes right after.
        enableSaveBtn(true);
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(SrcStringManager.SRC_setting_save_failed);
        }
    }

    @Override
    public void enableSaveBtn(boolean enable) {
        mSaveTv.setEnabled(enable);
    }

    /**
     * Holds the server tones and the one selected entry; each row is a plain TextView that is
     * marked through setSelected.
     */
    private class ToneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<WarnVoiceListInfo.VoiceListData> mData = new ArrayList<>();
        private WarnVoiceListInfo.VoiceListData mSelected;

        void setData(List<WarnVoiceListInfo.VoiceListData> data, WarnVoiceListInfo.VoiceListData selected) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            mSelected = selected;
            notifyDataSetChanged();
        }

        void select(WarnVoiceListInfo.VoiceListData data) {
            mSelected = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView itemView = new TextView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Rows are at least 48 dp tall; on a screen with density 2.0 that is 96 pixels.
            itemView.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WarnVoiceListInfo.VoiceListData data = mData.get(position);
            TextView textView = (TextView) holder.itemView;
            // Shows the Chinese name when LanguageUtil.isZh is true, and the English name
            // otherwise.
            textView.setText(LanguageUtil.isZh(textView.getContext()) ? data.getName_cn() : data.getName_en());
            // The comparison is by reference, so a row shows as selected only while mSelected is
            // the very object stored in mData.
            textView.setSelected(data == mSelected);
            // A row click marks that row, unmarks the default row and passes the tone id to the
            // presenter as a string.
            textView.setOnClickListener(v -> {
                select(data);
                mDefaultToneTv.setSelected(false);
                mPresenter.selectTone(String.valueOf(data.getId()));
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
