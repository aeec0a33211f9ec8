/*
 * Settings screen built from a two-row list and a logout button. The cache row shows the combined
 * size of the internal and external cache folders; tapping it empties both folders and shows the
 * new size. The push row carries a switch whose state is stored in UserCache. Rows are told apart
 * by their displayed titles, so onCreate and onItemClick must use the same strings. Logout unbinds
 * push, signs out of LINE when needed, wipes the stored login data and returns to the login
 * screen.
 */
package com.bradelor.moduleperson.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.SettingRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;

/**
 * 设置：清除缓存、报警推送开关、退出登录
 */
public class SettingActivity extends BaseActivity implements SettingRecycleAdapter.onItemClickListener {

    @BindView(R2.id.setting_rv)
    JARecyclerView mSettingRv;

    private SettingRecycleAdapter mAdapter;
    private UserCache mUserCache;

    /**
     * LINE 登录（登录类型 3）退出时使用
     */
    public static LineApiClient getLineApiClient(Context context) {
        // A new client is built from the fixed channel id on every call; nothing is kept here.
        return new LineApiClientBuilder(context, ApplicationHelper.LINE_CHANNELID).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_setting);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_setting);
        mUserCache = UserCache.getInstance();

        mAdapter = new SettingRecycleAdapter(this);
        mAdapter.addClickableItem(getSourceString(SrcStringManager.SRC_person_set_clean_cache), formatSize(getCacheSize()));
        // The switch starts from the stored push setting, so the row shows the last saved choice.
        mAdapter.addUnClickableItem(getSourceString(SrcStringManager.SRC_devicelist_alarm_push), mUserCache.isReceivePushEnabled());
        mAdapter.setOnItemClickListener(this);
        mSettingRv.setLayoutManager(new LinearLayoutManager(this));
        mSettingRv.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, SettingRecycleAdapter.SettingItemInfo settingItemInfo) {
        String title = settingItemInfo.getTitle();
        // The row text is the key, so the clicked title must exactly equal the string added in
        // onCreate.
        if (title.equals(getSourceString(SrcStringManager.SRC_person_set_clean_cache))) {
            clearCache();
            // The size is measured again after clearing, so the row shows what actually remains
            // rather than assuming zero.
            mAdapter.refreshClickableItem(title, formatSize(getCacheSize()));
        } else if (title.equals(getSourceString(SrcStringManager.SRC_devicelist_alarm_push))) {
            // isCheck carries the switch state as the adapter reports it, and that value is saved
            // as the new push setting.
            mUserCache.enableReceivePush(settingItemInfo.isCheck());
        }
    }

    private String formatSize(long bytes) {
        // Bytes are turned into megabytes as a float: 3145728 bytes gives 3145728 / 1024 / 1024 =
        // 3.0, which person_cache_size then formats.
        return getString(R.string.person_cache_size, bytes / 1024f / 1024f);
    }

    private long getCacheSize() {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // null as 0.
        return sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
    }

    private void clearCache() {
        deleteContents(getCacheDir());
        deleteContents(getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // Missing or null entries add nothing, so a cache folder that does not exist reads as 0
        // bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A directory that cannot be listed gives null and counts as 0. Otherwise the sizes of all
        // nested files are added up recursively.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the directory holds and keeps the directory itself.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before delete because File.delete cannot remove a non-empty
            // directory. For a plain file the recursion returns at once, since listFiles gives
            // null.
            deleteContents(child);
            child.delete();
        }
    }

    @OnClick(R2.id.logout_btn)
    void onClickLogout(View view) {
        logout();
    }

    private void logout() {
        // 解绑推送要用到 access token，所以先于清空登录信息
        ApplicationHelper.PushIntentServiceListener listener = ApplicationHelper.getPushIntentServiceListener();
        if (listener != null) {
            listener.unBindPush(mUserCache.getAccessToken());
        }
        // LINE sign-out runs on its own thread so that the network call stays off the UI thread.
        // The local data below is cleared without waiting for it.
        if (mUserCache.getLoginType() == 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLineApiClient(SettingActivity.this).logout();
                }
            }).start();
        }
        // Every stored credential and binding is reset. Empty strings, 0, null, -1 and false are
        // the values this code writes for a logged-out user.
        mUserCache.setUserName("");
        mUserCache.setExpireIn(0);
        mUserCache.setAccessToken("");
        mUserCache.setUserPassword("");
        mUserCache.setBindMobile(null);
        mUserCache.setBindMail(null);
        mUserCache.setWeChatToken("");
        mUserCache.setWeChatBindState(-1);
        mUserCache.setLineBindState(false);

        //退出时清空本地数据
        HabitCache.setDeviceListCache("");
        OpenAPIManager.getInstance().enableLocalAPI(false);
        // All activities are finished first. The login screen is then opened with CLEAR_TOP and
        // SINGLE_TOP, using this activity as the context.
        ApplicationHelper.getInstance().finishAllActivity();
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
    }
}
