/*
 * Lets the user pick between two talk-mode keys without touching the device. The mode arrives in
 * the launching intent and leaves in the result intent under the same key, so the caller applies
 * it.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 通话模式：对讲（"call"）或电话（"intercom"）。打开时带入当前模式，返回时在
 * "bundle_key_talk_mode" 中带回选中的模式。
 */
public class TalkModeActivity extends SettingListActivity {

    /**
     * Serves both as the input extra and as the result extra.
     */
    public static final String BUNDLE_KEY_TALK_MODE = "bundle_key_talk_mode";

    /**
     * Holds the opening mode until a row is tapped, then the tapped row's key.
     */
    private String mTalkMode;

    @Override
    protected boolean needsSession() {
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Call_mode));
        // The extra is null if the caller passed none.
        mTalkMode = getIntent().getStringExtra(BUNDLE_KEY_TALK_MODE);
        addChoice("call", getSourceString(SrcStringManager.SRC_devicesetting_Intercom_mode), "call".equals(mTalkMode));
        // Any value other than "call", including null, checks this row, so exactly one row starts
        // checked.
        addChoice("intercom", getSourceString(SrcStringManager.SRC_devicesetting_Phone_mode), !"call".equals(mTalkMode));
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        mTalkMode = info.getKey();
        choose(info);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns mTalkMode as it stands. If nothing was tapped, that is the value received at
        // launch, which may be null.
        intent.putExtra(BUNDLE_KEY_TALK_MODE, mTalkMode);
        setResult(RESULT_OK, intent);
        // finish is called directly instead of super.onBackPressed, so the base result RESULT_OK
        // without data is not set.
        finish();
    }
}
