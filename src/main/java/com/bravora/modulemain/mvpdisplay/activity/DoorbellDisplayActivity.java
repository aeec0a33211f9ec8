/*
 * Shows a single camera channel full screen as a doorbell intercom, with buttons to talk, mute and
 * hang up. Intent extras go to LiveControlPresenter, which drives playback and calls back through
 * the LiveControlContact.IView methods here. Playback is gated on the render surface: onRenderInit
 * installs a surface callback that sets mIsSurfaceCreated and selects the channel, and onResume
 * only starts play once that flag is set. A talk session goes call(), then showCallResult, then
 * talk(), and ends with releaseTalk() and hangup() from the talk button or onDestroy.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * @desc 门铃对讲界面
 */

public class DoorbellDisplayActivity extends BaseMVPActivity implements LiveControlContact.IView {
    private static final String TAG = "DoorbellDisplayActivity";

    /**
     * Created with the activity and registered in addPresenters, so it exists before init() passes
     * it arguments.
     */
    private final LiveControlPresenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Only the first pipe handed to onRenderInit is kept, so the surface callback is installed
     * once.
     */
    private RenderPipe mRenderPipe;

    @BindView(R2.id.display_view)
    JAGLSurfaceView mDisplay;
    private int mCurrentChannel;
    private boolean mIsSurfaceCreated = false;
    private DisplayLogCollector mLogger;
    @BindView(R2.id.display_door_bell_ll)
    LinearLayout mDisplayDoorBellLayoutLl;
    @BindView(R2.id.display_door_bell_talk_iv)
    ImageView mTalkIv;//通话
    @BindView(R2.id.display_door_bell_voice_iv)
    ImageView mVoiceIv;//声音
    @BindView(R2.id.display_door_bell_hang_up_iv)
    ImageView mHandUpIv;//挂断按钮
    @BindView(R2.id.display_door_bell_talking_fl)
    FrameLayout mTalkingLl;//通话中提示
    @BindView(R2.id.display_door_bell_talking_tv)
    TextView mTalkingTv;//通话打开麦克风中
    @BindView(R2.id.display_door_bell_talk_fl)
    FrameLayout mTalkLl;//点击通话区域（呼叫/结束）

    private boolean isOpenSound = true;//声音是否开启
    private boolean isOnTalking;//是否处于通话状态 默认非通话状态
    private boolean isTipShowing = false;
    private AlertToast mStateToast;

    @Override
    protected int getLayoutId() {
        return R.layout.main_mvpdisplay_activity_doorbell_display;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    protected void init() {
        // Binding must come first, because initView and every click handler use the bound views.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface usually isn't ready, so this call is skipped.
        if (isSurfaceCreated()) {
            mLiveControlPresenter.startPlay();
        }
    }

    @Override
    protected void onPause() {
        // Playback stops before super.onPause so the presenter can still reach the views.
        mLiveControlPresenter.stopPlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drops the insets listener that changeLand installed, so the decor view no longer
            // holds the anonymous class and, through it, the activity.
            decorView.setOnApplyWindowInsetsListener(null);
        }
        mLogger.upload();
        
        //回收时挂断事件通话
        if (isOnTalking) {
            mLiveControlPresenter.releaseTalk();
            mLiveControlPresenter.hangup();
        }
        super.onDestroy();
    }

    private void initData(){
        mLogger = new DisplayLogger(this);
        // The presenter receives the same "uid_key" and "channel" keys. The push hands the channel
        // as IOTPushInfo builds it, the index + 1 (0, when it has none, is taken as the first).
        String uid = getIntent().getStringExtra("uid_key");
        // Example: a channel extra of 3 gives index 2, and a negative extra clamps to 0 just as 0
        // does.
        mCurrentChannel = Math.max(getIntent().getIntExtra("channel", 0) - 1, 0);
        Bundle arguments = new Bundle();
        arguments.putString("uid_key", uid);
        arguments.putInt("channel", mCurrentChannel);
        mLiveControlPresenter.setArguments(arguments);
        mLogger.id(uid);
        mLogger.spilt(0);
        mLogger.install(0);
    }

    private void initView() {
        changeLand();
        //通话中提示文字
        mTalkingTv.setText(getSourceString(SrcStringManager.SRC_preview_doorbell_intercoming));
        mHandUpIv.setImageResource(R.mipmap.icon_doorbell_hold);
        // Returning false lets the click go on to onClickHangUpFl, so this listener only swaps the
        // pressed and normal images.
        mHandUpIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandUpIv.setImageResource(R.mipmap.icon_doorbell_hold_pre);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandUpIv.setImageResource(R.mipmap.icon_doorbell_hold);
                }
                return false;
            }
        });
        //呼叫按钮
        mTalkIv.setImageResource(R.mipmap.icon_doorbell_voice_speak);
        //声音开关
        mVoiceIv.setImageResource(com.bravora.modulesrc.R.mipmap.icon_doorbell_voice_open);

        // The panel is made visible only after its icons and texts are set.
        mDisplayDoorBellLayoutLl.setBackgroundColor(getResources().getColor(R.color.src_trans));
        mDisplayDoorBellLayoutLl.setVisibility(View.VISIBLE);
    }
    protected void changeLand() {
        //添加状态栏样式
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Fullscreen plus FLAG_LAYOUT_NO_LIMITS lets the video draw under the status and
        // navigation bar areas.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final View view = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
                @Override
                public android.view.WindowInsets onApplyWindowInsets(View v, android.view.WindowInsets insets) {
                    int top = insets.getSystemWindowInsetTop();
                    int bottom = insets.getSystemWindowInsetBottom();
                    int left = insets.getSystemWindowInsetLeft();
                    int right = insets.getSystemWindowInsetRight();
                    // Insets are rewritten only when some side is non-zero, so insets that are
                    // already zero pass through unchanged.
                    if (top > 0 || bottom > 0 || left > 0 || right > 0) {
                        // From Q, all four sides are zeroed through the builder; before that, only
                        // the top is cleared and the left, right and bottom insets are kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            insets = new android.view.WindowInsets.Builder(insets).setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build();
                        } else {
                            insets = insets.replaceSystemWindowInsets(left, 0, right, bottom);
                        }
                    }
                    return insets;
                }
            });
        }
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // When the user reveals the bars, the visibility change re-applies the immersive flags, so
        // they hide again.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    @OnClick(R2.id.display_door_bell_voice_fl)
    void onClickVoiceFl(View view) {
        // The flag is the single source of mute state; onSurfaceCreated reuses it so a toggle made
        // before the surface exists still applies.
        isOpenSound = !isOpenSound;
        mLiveControlPresenter.enableSound(isOpenSound, false,true);
        mVoiceIv.setImageResource(isOpenSound ? R.mipmap.icon_doorbell_voice_open : R.mipmap.icon_doorbell_voice_off);
    }

    @OnClick(R2.id.display_door_bell_hang_up_iv)
    void onClickHangUpFl(View view) {
        // Hang-up only finishes the activity; the talk teardown happens in onDestroy.
        finish();
    }

    @OnClick(R2.id.display_door_bell_talk_fl)
    void onClickTalkFl(View view) {
        if (!PermissionUtil.isHasRecordPermission(this)) {
            // Without record permission the click only asks for it, and the user must tap again
            // once it is granted.
            PermissionUtil.requestRecordPermission(this);
            return;
        }
        if (isOnTalking) {
            isOnTalking = false;
            mLiveControlPresenter.releaseTalk();
            mLiveControlPresenter.hangup();
            handleTalkUI(isOnTalking);
        } else {
            // The talk area stays disabled until showCallResult re-enables it, so a second call()
            // can't start while one is pending.
            view.setEnabled(false);
            mTalkIv.setImageResource(R.mipmap.icon_doorbell_voice_speak_connect);
            mLiveControlPresenter.call();
        }
    }

    public String getSourceString(int stringId) {
        return getResources().getString(stringId);
    }

    @Override
    public void showCallResult(boolean sucess, boolean isDoorbell) {
        // A result that arrives after finish() is ignored, because the views may already be going
        // away.
        if (isFinishing()) {
            return;
        }
        mTalkLl.setEnabled(true);
        if (sucess) {
            isOnTalking = true;
            showToast(getSourceString(SrcStringManager.SRC_preview_doorbell_intercom_success));
            // Talk and sound start only after a successful call, and sound is forced on here
            // whatever isOpenSound holds.
            mLiveControlPresenter.talk(false);
            mLiveControlPresenter.enableSound(true, false);
        } else {
            isOnTalking = false;
            showToast(getSourceString(SrcStringManager.SRC_preview_intercom_fail));
        }
        handleTalkUI(isOnTalking);
    }

    private void handleTalkUI(boolean onTalking) {
        if (onTalking) {
            mTalkIv.setImageResource(R.mipmap.icon_doorbell_voice_speaking);
            mTalkingLl.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setImageResource(R.mipmap.icon_doorbell_voice_speak);
            mTalkingLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlayError(final int cause, final int error) {
        String tip;
        // Each known cause picks its own message; -10 and any unlisted cause fall through to the
        // generic playback-failure text.
        switch (cause) {
            case -30:
                tip = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -40:
                tip = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -20:
                tip = getSourceString(SrcStringManager.SRC_play_error_tips_2);
                break;
            case -10:
            default:
                tip = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                break;
        }
        final String state = tip;
        // The tip and the finish() it schedules are posted to the UI thread, whichever thread
        // reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStateTipDialog(state);
            }
        });
    }
    private void showStateTipDialog(String string) {
        // The toast is built once, so its text and image come from the first call.
        if (mStateToast == null) {
            mStateToast = new AlertToast(this);
            mStateToast.setImageText(string);
            mStateToast.setImageResource(R.mipmap.equipment_tip_3);
        }
        // isTipShowing is never cleared, so only the first error shows a tip, and the activity
        // finishes 300 ms later.
        if (isTipShowing) {
            return;
        }
        isTipShowing = true;
        mStateToast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        if (mRenderPipe == null){
            mRenderPipe = renderPipe;
            mRenderPipe.setSurfaceCallback(new SurfaceCallback() {
                @Override
                public void onSurfaceCreated(int width, int height) {
                    // Sets the flag that onResume checks, then points presenter and pipe at the
                    // single channel, makes only that screen visible, and applies the current mute
                    // state.
                    mIsSurfaceCreated = true;
                    mLiveControlPresenter.selectChannel(mCurrentChannel);
                    mRenderPipe.selectScreen(mCurrentChannel);
                    mLiveControlPresenter.changeScreenVisibility(null, new int[]{mCurrentChannel}, null);
                    mLiveControlPresenter.setEnabled(true, true);
                    mLiveControlPresenter.enableSound(isOpenSound, false);
                }
            });
        }
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mDisplay;
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    @Override
    public int getChannel() {
        return mCurrentChannel;
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    /**
     * The remaining view callbacks have no place on this screen: they do nothing, return false, or
     * return null, as getCloudLogger and getScreenSize do.
     */
    @Override public boolean ptzMoreLayoutIsShowing() {return false;}
    @Override public void hidePlayButton() {}
    @Override public void showPlayButton() {}
    @Override public boolean isLandscapeDisplay() {return false;}
    @Override public boolean isPlayButtonShowing() {return false;}
    @Override public void show4FirstFrame(int i) {}
    @Override public void setDisplayAspect(float v) {}
    @Override public void setDisplayMode(int i) {}
    @Override public void dismissDisplayModeWindow() {}
    @Override public void showDisplayModeWindow(View view) {}
    @Override public CloudRecordCollector getCloudLogger() {return null;}
    @Override public void handleBatteryLowPower() {}
    @Override public void showRecordStatus(int i) {}
    @Override public void hideRecordStatus() {}
    @Override public void showStreamState(int i) {}
    @Override public void showAllPTZLayout() {}
    @Override public void showHalfPTZLayout() {}
    @Override public void setInstallMode(int i, boolean b) {}
    @Override public void showHidePtzMoreLayout(boolean b) {}
    @Override public void hlsLiveStreamStartPlay() {}
    @Override public void hlsLiveStreamStopPlay() {}
    @Override public void showAspectDialog() {}
    @Override public void updatePtzGesture(boolean b) {}
    @Override public void showCaptureResult(boolean b, String s, boolean b1) {}
    @Override public void showThumbCaptureResult() {}
    @Override public void showRecordingResult(boolean b, long l) {}
    @Override public void showHangupResult(boolean b) {}
    @Override public void showPanelState(boolean b) {}
    @Override public void showChannelDialog() {}
    @Override public Size getScreenSize() {return null;}
    @Override public void showBatteryReconnectTips() {}
}
