/*
 * Base for list-style setting screens: onCreate builds the list, optionally restores the shared
 * settings session, lets the subclass fill mData through the add helpers in initList, and then
 * hands the rows to the adapter. Row taps and switch changes come back through the two listener
 * methods, which do nothing unless a subclass overrides them. The title-bar back control is routed
 * through onBackPressed, so a subclass's result handling runs for both back paths.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings sub-screens that are a title, a list of setting rows and at most one button. The
 * rows change the main settings screen's session (restoreSession), which commits them on save.
 */
abstract class SettingListActivity extends BaseSettingActivity
        implements SettingItemRecyclerAdapter.OnItemClickListener, SettingItemRecyclerAdapter.OnCheckBoxChangeListener {

    protected SettingItemRecyclerAdapter mAdapter;
    /**
     * Rows are added only through the add helpers, in display order. The adapter receives this
     * list once, after initList.
     */
    protected final List<SettingItemInfo> mData = new ArrayList<>();
    protected TextView mTipTv;
    protected Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_list_layout);
        bindFinish();
        mTipTv = findViewById(R.id.main_setting_list_tip_tv);
        mButton = findViewById(R.id.main_setting_list_btn);
        RecyclerView recyclerView = findViewById(R.id.main_setting_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        recyclerView.setAdapter(mAdapter);
        // The session is restored before initList, so rows and click handlers can write to
        // mSetSession. When there is no device option, or the subclass is read-only, mSetSession
        // is left as the base class leaves it.
        if (mDeviceOption != null && needsSession()) {
            mSetSession = mDeviceOption.restoreSession();
        }
        // Must run before setItemData, which shows whatever mData holds at that moment.
        initList();
        mAdapter.setItemData(mData);
    }

    /** Whether the rows change the device's settings (and so need the settings session). */
    protected boolean needsSession() {
        return true;
    }

    protected abstract void initList();

    protected void showTip(int textRes) {
        mTipTv.setText(textRes);
        mTipTv.setVisibility(View.VISIBLE);
    }

    protected void showButton(int textRes, View.OnClickListener listener) {
        mButton.setText(textRes);
        mButton.setOnClickListener(listener);
        mButton.setVisibility(View.VISIBLE);
    }

    /** A row with a check mark on the chosen one of a group of choices. */
    protected SettingItemInfo addChoice(String key, String title, boolean chosen) {
        // Only rows created here get a key, and choose uses that key to tell choice rows from
        // switch and text rows.
        SettingItemInfo info = SettingItemRecyclerAdapter.addItem(false, SettingItemInfo.TYPE_ONLY_CONTENT, title, "");
        info.setKey(key);
        info.setSuccessIcon(chosen);
        mData.add(info);
        return info;
    }

    protected void choose(SettingItemInfo chosen) {
        // Marks exactly the tapped row among the choice rows and clears the rest. Rows with no key
        // keep their icons.
        for (SettingItemInfo info : mData) {
            if (info.getKey() != null) {
                info.setSuccessIcon(info == chosen);
            }
        }
        // The whole list is refreshed because the previous check could be on any row.
        mAdapter.notifyDataSetChanged();
    }

    protected SettingItemInfo addSwitch(String title, Boolean on) {
        SettingItemInfo info = SettingItemRecyclerAdapter.addItem(SettingItemInfo.TYPE_CHECKBOX, title, "");
        // A null state shows the switch as off.
        info.setCheckBoxEnable(on != null && on);
        mData.add(info);
        return info;
    }

    protected SettingItemInfo addText(String title, String content) {
        // A null content shows an empty row instead of passing null to the adapter.
        SettingItemInfo info = SettingItemRecyclerAdapter.addItem(false, SettingItemInfo.TYPE_ONLY_CONTENT, title, content == null ? "" : content);
        mData.add(info);
        return info;
    }

    /**
     * The default ignores taps, so read-only subclasses need not override it.
     */
    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity. Subclasses that need different
        // data override this method.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void bindFinish() {
        // Routing the back control through onBackPressed lets overrides such as a result-carrying
        // back handler run for the title-bar button too.
        View back = findViewById(R.id.common_title_back_fl);
        back.setOnClickListener(v -> onBackPressed());
    }
}
