/*
 * A base for setup screens that keeps a static list of every live instance in creation order, plus
 * a reused loading dialog, toast helpers and a sound player that follows the lifecycle. onCreate
 * adds the instance to the list and registers a local receiver for the finish action. onDestroy
 * undoes both, releases the player and drops the HTTP call tagged by mHttpTag. backToFirstActivity
 * either routes to the main activity with CLEAR_TOP or broadcasts the finish action, so every
 * screen but the oldest closes itself. The toast and dialog helpers post to the UI thread when
 * called from another thread.
 */
package com.dalvafen.device.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends CommonActivity {

    /**
     * When true on the finish broadcast, every receiver closes, the oldest included;
     * backToFirstActivity always sends false.
     */
    private static final String EXTRA_FINISH_FIRST = "extra_finish_first";
    private static final String ACTION_FINISH_ACTIVITY = "com.dalvafen.device.action.finish";

    /**
     * A nonzero value is passed to JAHttpManager.removeCall in onDestroy and then reset; 0 means
     * no call is tracked.
     */
    protected long mHttpTag;

    /**
     * Static and shared by every instance: index 0 is the oldest live screen, and the list is null
     * whenever no instance is alive.
     */
    private static List<Activity> mActivityStack;

    private static final String TAG = "BaseActivity";

    private Toast mToast;
    private ControlReceiver mReceiver;
    private LoadingDialog mLoadingDialog;
    /**
     * The last resource passed to playSound; it is never reset, so asking for the same resource
     * again on this instance is ignored.
     */
    private int mSoundResId;
    private MediaPlayer mMediaPlayer;
    /**
     * 0 while the current sound has not completed and 1 after it has; onResume and onPause only
     * resume or pause a sound that has not completed.
     */
    private int mPlayCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance after the list is empty creates it and reads the logging switch
        // from preferences, so that switch is read again only after all screens have been
        // destroyed.
        if (mActivityStack == null) {
            mActivityStack = new ArrayList<>();
            LogcatUtil.enableLogOutput(new SettingSharePreferencesManager(this, "test").isDeviceSetupTestEnabled());
        }
        mActivityStack.add(this);
        mReceiver = new ControlReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_FINISH_ACTIVITY);
        // Every instance registers, so one finish broadcast reaches every live screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            // Restarts a sound that onPause paused, but not one that has already played to the
            // end.
            if (!mMediaPlayer.isPlaying() && mPlayCompletion == 0) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public void setODMColor(View v) {
        // Does nothing unless ODM styling is on; the title views are found inside v, but the
        // bottom line is looked up in the whole activity.
        if (!ListConstants.ODM_STYLE) {
            return;
        }
        TextView title = (TextView)v.findViewById(R.id.common_title_tv);
        ImageView back = (ImageView)v.findViewById(R.id.common_title_back_iv);
        ImageView finsh = (ImageView)v.findViewById(R.id.common_title_right_iv);
        TextView right = (TextView)v.findViewById(R.id.common_title_right_tv);

        title.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
        right.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
        back.setImageResource(R.mipmap.arrow_left);
        findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
        v.setBackgroundColor(Color.WHITE);

        // The status bar is recolored only when the utility reports it can be, after the title bar
        // is already styled.
        if(!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, 0xffffffff);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying() && mPlayCompletion == 0) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mPlayCompletion = 0;

        // 清除 http 请求
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }

        dismissLoading();

        if (mToast != null) {
            mToast.cancel();
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // Removing the last instance sets the list to null, so the next onCreate reads the logging
        // preference again.
        if (mActivityStack != null) {
            mActivityStack.remove(this);
            if (mActivityStack.size() == 0) {
                mActivityStack = null;
            }
        }
    }

    protected void setBaseTitle(String title) {
        TextView tvTitle = (TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText(title);
    }

    /**
     * Returns the oldest live instance, or null when none is registered.
     */
    protected static Activity getFirstActivity() {
        if (mActivityStack != null && mActivityStack.size() > 0) {
            return mActivityStack.get(0);
        }
        return null;
    }

    /**
     * 回到第一个页面（正常来讲，第一个页面就是主页）
     */
    protected final void backToFirstActivity(boolean changeTabToDevice) {
        // With true, the scan services are stopped under the union entrance and the main activity
        // is opened with from=1 and CLEAR_TOP. With false and a stack of [A, B, C], C broadcasts
        // finish-not-first, so B and C close and A stays; if this is the first instance it just
        // finishes itself.
        if (changeTabToDevice) {
            // 联合入口回到主页时把服务全停掉
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                Intent searchIntent = new Intent(this, LanScanService.class);
                stopService(searchIntent);
                searchIntent = new Intent(this, WifiScanService.class);
                stopService(searchIntent);
                searchIntent = new Intent(this, BlueToothScanService.class);
                stopService(searchIntent);
            }

            Router.build("com.bravora.modulemain.activity.MainActivity").with("from", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
        } else {
            Activity cls = getFirstActivity();
            Log.d(TAG, "backToFirstActivity: cls = " + cls);
            if (cls != null) {
                if (cls.equals(this)) {
                    finish();
                } else {
                    Intent intent = new Intent(ACTION_FINISH_ACTIVITY);
                    intent.putExtra(EXTRA_FINISH_FIRST, false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }

    protected final void backToMain(int from, boolean result, int toastContentId) {
        IRouter router = Router.build("com.bravora.modulemain.activity.MainActivity").with("from", from)
                .with("result", result).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The toast id is added only when positive, so 0 or a negative id sends no toast content.
        if (toastContentId > 0) {
            router.with("toast_content_id", toastContentId);
        }

        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            router.with("odm_app", 1);
        }

        router.go(this);
    }

    protected void bindBack() {
        View back = findViewById(R.id.common_title_back_fl);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subclasses return true from onBackClicked to keep the screen open.
                if (!onBackClicked()) {
                    finish();
                }
            }
        });
        // Under a right-to-left locale the back button is turned 180 degrees so it points the
        // other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180);
        }
    }

    protected boolean onBackClicked() {
        return false;
    }

    protected void showLoading(boolean cancelable) {
        // The dialog is created once and reused; its dismiss listener calls onLoadingDismiss on
        // every dismissal, whether the user cancels or dismissLoading runs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onLoadingDismiss();
                }
            });
        }

        // Both cancel flags are set again on every call because the same dialog is reused across
        // calls.
        if (!cancelable) {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        } else {
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.setCancelable(true);
        }

        if (!mLoadingDialog.isShowing()) {
            show(mLoadingDialog);
        }
    }

    protected void showLoading() {
        showLoading(true);
    }

    protected void onLoadingDismiss() {

    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected boolean isShowLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    protected void showImageToast(final int imgRes, int textRes) {
        showImageToast(imgRes, getString(textRes));
    }

    protected void showImageToast(final int imgRes, final String text) {
        if (isDestroyed()) {
            return;
        }

        // The thread is checked by its name "main"; any other thread posts the work to the UI
        // thread.
        if (Thread.currentThread().getName().equals("main")) {
            Toast toast = getImageToast(imgRes);
            ((AlertToast) toast).setImageText(text);
            toast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = getImageToast(imgRes);
                    ((AlertToast) toast).setImageText(text);
                    toast.show();
                }
            });
        }
    }

    protected void showToast(String text, int gravity, int duration) {
        if (isDestroyed()) {
            return;
        }
        // Only one text toast exists at a time: the previous one is cancelled before mToast is
        // replaced.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = AlertToast.makeText(this, text, duration);
        mToast.setGravity(gravity, 0, 0);
        show(mToast);
    }

    protected void showToast(int textId) {
        showToast(getString(textId), Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    protected void showToast(String text) {
        showToast(text, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    protected void showToast(int textId, int gravity) {
        showToast(getString(textId), gravity, Toast.LENGTH_SHORT);
    }

    protected void showToast(String text, int gravity) {
        showToast(text, gravity, Toast.LENGTH_SHORT);
    }

    /**
     * The previous toast is cancelled, a new AlertToast is kept in mToast, and it gets the image
     * and a short duration.
     */
    private AlertToast getImageToast(int imgRes) {
        if (mToast != null) {
            mToast.cancel();
            if (mToast instanceof Toast) {
                mToast = new AlertToast(this);
            }
        } else {
            mToast = new AlertToast(this);
        }

        AlertToast toast = (AlertToast) mToast;
        toast.setImageResource(imgRes);
        toast.setDuration(AlertToast.LENGTH_SHORT);

        return toast;
    }

    private void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            toast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    private void show(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            // The dialog is not shown once the activity is finishing, on either thread path.
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    protected final void playSound(int resId, final MediaPlayer.OnCompletionListener listener) {
        // A repeated resource id returns at once; otherwise the old player is released, completion
        // is reset to 0, and a new player is created and started.
        if (mSoundResId == resId) {
            return;
        }

        mSoundResId = resId;

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayCompletion = 0;
        mMediaPlayer = MediaPlayer.create(this, resId);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marks the sound as done, so later onResume and onPause calls leave the player
                // alone, and then forwards to the caller's listener if there is one.
                mPlayCompletion = 1;
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            }
        });
    }

    protected final void playSound(int resId) {
        playSound(resId, null);
    }

    private class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored before the comparison.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ACTION_FINISH_ACTIVITY)) {
                Activity cls = getFirstActivity();
                if (intent.getBooleanExtra(EXTRA_FINISH_FIRST, false)) {
                    finish();
                } else {
                    // Without the finish-first flag, every instance except the oldest closes; if
                    // the list is null, cls is null and this instance closes as well.
                    if (cls == null || !cls.equals(BaseActivity.this)) {
                        finish();
                    }
                }
            }
        }
    }
}
