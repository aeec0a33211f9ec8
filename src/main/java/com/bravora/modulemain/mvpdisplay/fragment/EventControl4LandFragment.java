/*
 * Drives landscape event playback for one channel by switching between a common and a cloud event
 * presenter. The active one, mEventControlPresenter, comes from saved state or from an
 * "event_type" bridge message. The date-time bar, the horizontal thumbnail strip and two function
 * lists send user actions to that presenter, which reports back through the IView callbacks below.
 * Two ContactBridge bridges carry keyed Bundles: "event" for the paired view and "float" for the
 * floating overlay. Both are registered in init and unregistered in onDestroyView. Handler
 * messages 22 and 33 delay searching and playing by about a second after the date changes or
 * scrolling stops, and moving the bar cancels them.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.TimeLineSeekPopupWindow;
import com.bravora.modulemain.mvpdisplay.contact.EventConfig4LandContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.EventConfig4LandPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.utils.DisplayODMUtil;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts both as the "event" bridge endpoint and as the listener for both function adapters. Most
 * behaviour that differs between local and cloud playback is chosen by comparing
 * mEventControlPresenter with the two presenter fields using equals.
 */
public class EventControl4LandFragment extends DisplayFragment
        implements EventControlContact.IView, ContactBridge.Bridge
        , DisplayFunctionRecyclerAdapter.FunctionViewStateListener
        , EventConfig4LandContact.IView {

    /** Bridge相关 */

    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Messages that arrive while the fragment is not the visible page are dropped, and
            // null is returned. The result becomes true only when a "play_action" key was handled.
            if (!getUserVisibleHint()) return null;
            Object result = null;
            if (bundle.containsKey("play_action")) {
                boolean isPlay = bundle.getBoolean("play_action");
                if (isPlay) {
                    // Playback resumes from the second the bar currently shows, not from a stored
                    // position, so a drag made while paused takes effect on the next play.
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }

                result = true;
            }

            if (bundle.containsKey("float_display_visibility")) {
                boolean visible = bundle.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            }
            //悬浮层重新连接
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                EventControl4LandFragment.this.showPlayPromptOnFloat(null, 0);
                EventControl4LandFragment.this.mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }

            // Only the value 1 opens the card settings. A missing key or any other value does
            // nothing.
            if (bundle.containsKey("bundle_show_tfcard_or_cloud_error_click") && bundle.getInt("bundle_show_tfcard_or_cloud_error_click") == 1) {
                mEventControlPresenter.gotoTfCardSetting();
            }

            return result;
        }


    };
    /**
     * Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                int curTime = msg.arg1;
                // start expects milliseconds, so the seconds from arg1 are widened to long before
                // multiplying; an int product could overflow for epoch seconds.
                start((long) curTime * 1000);
                mEventControlPresenter.stopRecord(false);
            } else {
                // 手动滑动缩略图 timeline 后 开始播放
                if (msg.what == 33) {
                    // Only the cloud presenter has a thumbnail strip, so the selection is resynced
                    // to the bar time before playing. Example offset: a 1920 px wide screen with a
                    // 10 px item margin scrolls the item to 950 px.
                    if (EventControl4LandFragment.this.mEventControlPresenter.equals(EventControl4LandFragment.this.mCloudEventControlPresenter)) {
                        int index = getCloudThumbItemRealIndex(mDateTimeBar.getCurrentTimeInSecond());
                        if (index >= 0 && mThumbnailAdapter.getSelectedItemIndex() != index) {
                            mThumbnailAdapter.setSelectedItemIndex(index);
                            int screenMidPosition = (getScreenSize().getWidth() / 2) - mThumbnailAdapter.getItemMargin();
                            mThumbnailLayoutManager.scrollToPositionWithOffset(index, screenMidPosition);
                        }
                    }
                    // Reached for either presenter; playback always starts at whatever second the
                    // bar shows when the message fires.
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }

        }

    };
    /**
     * Guide controller created by showFullScreenGuide. It is removed on a switch to portrait, on a
     * play error and in onDestroyView.
     */
    Controller mScreenGuide;
    @BindView(R2.id.display_function_event_control_land_rv)
    JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(R2.id.display_playback_time_bar_fl)
    FrameLayout mDisplayPlaybackTimeBarFl;
    @BindView(R2.id.datetime_bar)
    DateTimeBarViewV3 mDateTimeBar;
    @BindView(R2.id.display_playback_time_seek_land_iv)
    ImageView mPlaybackTimeSeekLandIv;
    @BindView(R2.id.display_playback_record_thumbnail_land_rv)
    JARecyclerView mPlaybackRecordThumbnailLandRv;
    @BindView(R2.id.display_function_event_control2_land_rv)
    JARecyclerView mDisplayFunctionEventControl2LandRv;
    private DisplayFunctionRecyclerAdapter mLandFunctionAdapter;
    /**
     * Backing list of the second function column. initData fills it with four entries, and
     * setEnabled binds or unbinds key 43 in it depending on the render display mode.
     */
    private final List<FunctionViewInfo> mLandFunctions2 = new ArrayList<>(4);
    private DisplayFunctionRecyclerAdapter mLandFunctionAdapter2;
    /**
     * 全屏Recycler所需要显示的功能页集合
     */
    private final List<FunctionViewInfo> mRightFunctionList = new ArrayList<>(4);
    /**
     * Assigned in onRenderInit. setEnabled(true, ...) dereferences it, so the render pipe must be
     * delivered before controls are enabled.
     */
    private RenderPipe mRenderPipe;
    /**
     * The two event presenters and the config presenter live as long as the fragment. All three
     * are registered in addPresenters and get the same arguments in setArguments.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    private final EventConfig4LandContact.Presenter mEventConfigPresenter = new EventConfig4LandPresenter();
    /**
     * Set when a new day's search is started by start or by a result that must start playing. It
     * is sent to the paired view on rotation to portrait and then reset.
     */
    private boolean mHasDateChanged = false;
    private TimeLineSeekPopupWindow mTimeLineWindow;
    /**
     * Null until onCreateView restores it from saved state or an "event_type" bridge message sets
     * it. Many callbacks dereference it without a null check.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private LinearLayoutManager mThumbnailLayoutManager;
    private RecordThumbnailAdapterV2 mThumbnailAdapter;
    /**
     * Kept so autoPlayNext can replay a click on the next thumbnail through the same code path as
     * a real tap.
     */
    private RecordThumbnailAdapterV2.OnItemClickListener mOnItemClickListener;
    /**
     * 是否恢复播放
     */
    private volatile boolean mRestore;
    private CommonTipDialog mSDWriteDialog;
    /**
     * 是否是进入云录像搜索
     */
    private boolean isCloudEventSearch;
    /**
     * Thumbnail index received before any thumbnails existed. showSearchResult applies it once and
     * resets it to -1, which means "nothing cached".
     */
    private int mLastCacheIndex = -1;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mCommonEventControlPresenter.setArguments(args);
            mCloudEventControlPresenter.setArguments(args);
            mEventConfigPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_event_ctrl_4_land_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
        addToPresenters(mEventConfigPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int defaultType = savedInstanceState.getInt("PLAY_TYPE", 1);
            mEventControlPresenter = defaultType == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                mRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes 2 for cloud and 1 otherwise, matching the read in onCreateView.
        if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
            outState.putInt("PLAY_TYPE", 2);
        } else {
            outState.putInt("PLAY_TYPE", 1);
        }

        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        // Order matters. initData creates the adapters and lists that initView and setEnabled use,
        // and the channel selection, which also handles a pending restore, comes before the
        // bridges are registered and controls enabled.
        initData();
        initView();
        mEventConfigPresenter.configFunction();

        // Passes the current channel to both presenters; when mRestore is set it also schedules a
        // restart at the bar time.
        onSelectScreenChanged(false, 0, getChannel());

        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mLandFunctionAdapter);
        mViewHelper.bindAdapter2View(mLandFunctionAdapter2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events reach the presenter only when this page is visible and a presenter has
        // been chosen.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            // pausePlay returning true means something was playing. Only then are recordings
            // stopped and the controls switched to the stopped look; the common presenter
            // additionally greys its controls and turns sound off.
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Both bridges are unregistered first so no message reaches views that are being
        // destroyed. The null token removes every pending 22 and 33 message.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mHandler.removeCallbacksAndMessages(null);

        // initData appends to these lists each time the view is created; clearing them here keeps
        // a recreated view from showing duplicate entries.
        mRightFunctionList.clear();
        mLandFunctions2.clear();

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }

        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (mTimeLineWindow != null && mTimeLineWindow.isShowing()) {
                mTimeLineWindow.dismiss();
            }

            if (getUserVisibleHint()) {
                Bundle params = new Bundle();
                // Snapshot keys match those read in onContactAvailable: current second, bar scale,
                // date-changed flag and, when thumbnails exist, selected index and whether any
                // items are present.
                params.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                params.putInt("event_scale", mDateTimeBar.getProgress());
                params.putBoolean("event_date_changed", mHasDateChanged);
                if (this.mThumbnailAdapter != null) {
                    params.putInt("event_selected_index", this.mThumbnailAdapter.getSelectedItemIndex());
                    params.putBoolean("event_has_data", this.mThumbnailAdapter.getItemCount() > 0);
                }
                ContactBridge.send(this, params);
                Bundle floatParams = new Bundle();
                floatParams.putBoolean("cruise_show2", true);
                // The overlay message uses sendByStick, not send, so it is delivered through that
                // variant of ContactBridge.
                ContactBridge.sendByStick(mFloatViewBridge, floatParams);
            }

            mHasDateChanged = false;

            if (mScreenGuide != null) {
                // The guide is removed but the field is not cleared here, unlike in onDestroyView
                // and showPlayError.
                mScreenGuide.remove();
            }

            // If the fullscreen key (97) is pressed, it is released without notifying listeners
            // and the presenter toggles fullscreen off, so portrait does not start in fullscreen.
            FunctionViewInfo fullscreen = mViewHelper.getFunctionView(97);
            if (fullscreen != null && fullscreen.isPressed()) {
                mViewHelper.setPressStatus(fullscreen, false, false);
                mEventControlPresenter.switchFullScreen();
            }

        }
        if (getUserVisibleHint()) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }

    }

    /**
     * Builds both function columns. Both adapters use view type 3 and lay themselves out against
     * the screen height; this fragment listens to both.
     */
    private void initData() {
        mRightFunctionList.add(mViewHelper.getFunctionView(25));
        mRightFunctionList.add(mViewHelper.getFunctionView(31));
        mRightFunctionList.add(mViewHelper.getFunctionView(28));
        mRightFunctionList.add(mViewHelper.getFunctionView(3));
        mLandFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mLandFunctionAdapter.setAutoLayout(0, getScreenSize().getHeight());
        mLandFunctionAdapter.setViewType(3);
        mLandFunctionAdapter.setFunctionViewStateListener(this);
        mLandFunctionAdapter.setData(mRightFunctionList);
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionEventControlLandRv.setAdapter(mLandFunctionAdapter);


        // The second column starts with four references to the same key-3 item. setEnabled may
        // bind key 43 at position 1.
        FunctionViewInfo fvi = mViewHelper.getFunctionView(3);
        mLandFunctions2.add(fvi);
        mLandFunctions2.add(fvi);
        mLandFunctions2.add(fvi);
        mLandFunctions2.add(fvi);
        mLandFunctionAdapter2 = new DisplayFunctionRecyclerAdapter(getContext());
        mLandFunctionAdapter2.setAutoLayout(0, getScreenSize().getHeight());
        mLandFunctionAdapter2.setViewType(3);
        mLandFunctionAdapter2.setFunctionViewStateListener(this);
        mLandFunctionAdapter2.setData(mLandFunctions2);
        mDisplayFunctionEventControl2LandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionEventControl2LandRv.setAdapter(mLandFunctionAdapter2);


    }

    private void initView() {

        // Fixed dp sizes are converted to pixels at runtime: 61 dp for the thumbnail strip, 36 dp
        // end margin for the scale button and 58 dp for the bar.
        ViewGroup.LayoutParams playbackRvParams = this.mPlaybackRecordThumbnailLandRv.getLayoutParams();
        playbackRvParams.height = (int) DisplayUtil.dip2px(getContext(), 61);
        this.mPlaybackRecordThumbnailLandRv.setLayoutParams(playbackRvParams);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mPlaybackTimeSeekLandIv.getLayoutParams();
        layoutParams.setMarginEnd((int) DisplayUtil.dip2px(getContext(), 36));
        mPlaybackTimeSeekLandIv.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = mDateTimeBar.getLayoutParams();
        params.height = (int) DisplayUtil.dip2px(getContext(), 58);
        mDateTimeBar.setLayoutParams(params);

        // Block types 1 and 2 get the product colours for timed and motion records; setBlock later
        // colours records by these types.
        mDateTimeBar.putBlockColor(1, DisplayODMUtil.getTimingRecordColor());
        mDateTimeBar.putBlockColor(2, DisplayODMUtil.getMotionRecordColor());

        // -1 as an ARGB int is opaque white, used for both the text and the line colour.
        mDateTimeBar.setTextColor(-1);
        mDateTimeBar.setLineColor(-1);
        mDateTimeBar.setBackgroundColor(getResources().getColor(R.color.common_utils_black_75_transparent));
        // Each date change schedules message 22 one second later instead of searching right away.
        // The overlay is then told if the new date is not today.
        mDateTimeBar.setOnTimeChangedListener(new DateTimeBarViewV3.OnTimeChangedListener() {
            @Override
            public void onDateChanged(int currentTime) {
                //用于延迟播放
                android.os.Message msg = new android.os.Message();
                msg.what = 22;
                msg.arg1 = currentTime;
                mHandler.sendMessageDelayed(msg, 1000);

                notifyWhenNotOnToday((long) currentTime * 1000);
            }
        });
        // Hides the overlay's time action while a finger is down and shows it again on up or
        // cancel. Returning false lets the bar still process the touch.
        mDateTimeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setFloatViewTimeAction(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setFloatViewTimeAction(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewV3.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarMove(int second) {
                if (mHandler != null) {
                    mHandler.removeMessages(22);
                    mHandler.removeMessages(33);
                }
                if (mEventControlPresenter.getRecords() != null && !mEventControlPresenter.getRecords().isEmpty()) {
                    if (!EventControl4LandFragment.this.isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                }
                if (mEventControlPresenter.stopPlay() && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    mEventControlPresenter.enableSound(false, false);
                }
            }

            @Override
            public void onTimeBarMoveStop() {
                android.os.Message msg = new android.os.Message();
                msg.what = 33;
                mHandler.sendMessageDelayed(msg, 1000);
                if (mThumbnailAdapter == null || mThumbnailLayoutManager == null) {
                    return;
                }
                int index = getCloudThumbItemRealIndex(mDateTimeBar.getCurrentTimeInSecond());
                if (index >= 0) {
                    int screenMidPosition = (getScreenSize().getWidth() / 2) - mThumbnailAdapter.getItemMargin();
                    RecordItemInfoV2 recordItemInfo = mThumbnailAdapter.setSelectedItemIndex(index);
                    if (recordItemInfo == null) {
                        return;
                    }
                    mThumbnailLayoutManager.scrollToPositionWithOffset(index, screenMidPosition);
                    // The bar is snapped to the start of the selected record, so playback queued
                    // above begins at that record's start rather than mid-record.
                    showPlayTime(recordItemInfo.getStartTime() * 1000L);
                }

            }
            @Override
            public void onTimeBarScale(int scale, boolean userTriggered) {

            }
        });
    }

    /**
     * Creates the strip only once; later calls return at once. itemScale grows items on tall
     * screens: height 2400 and width 1080 give a ratio of 2.22, above 16/9, so the scale is 2.22 ×
     * 9 / 16 = 1.25. A ratio of 16/9 or less gives 1.0.
     */
    private void initThumbnailAdapter() {
        if (mThumbnailAdapter != null) {
            return;
        } else {
            final Size screenSize = getScreenSize();
            float ratio = screenSize.getHeight() * 1.0f / screenSize.getWidth();
            float itemScale = ratio > 16.0f / 9.0f ? (ratio / 16.0f * 9.0f) : 1.0f;
            mThumbnailAdapter = new RecordThumbnailAdapterV2(getContext(), false, itemScale);
        }
        // A tap stops playback (hiding the play icon if it was playing), selects and centres the
        // item, moves the bar to its start and queues message 33 after 500 ms to play from there.
        mOnItemClickListener = new RecordThumbnailAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClicked(RecordItemInfoV2 item, int position) {
                // 隐藏播放 icon
                if (EventControl4LandFragment.this.mEventControlPresenter.stopPlay()) {
                    EventControl4LandFragment.this.hidePlayButton();
                }

                int screenMidPosition = (getScreenSize().getHeight() / 2) - mThumbnailAdapter.getItemMargin();

                mThumbnailAdapter.setSelectedItemIndex(position);
                mThumbnailLayoutManager.scrollToPositionWithOffset(position, screenMidPosition);
                showPlayTime(item.getStartTime() * 1000L);
                android.os.Message msg = new android.os.Message();
                msg.what = 33;
                mHandler.sendMessageDelayed(msg, 500);
            }

            @Override
            public void onRefresh() {
            }
        };
        mThumbnailAdapter.setItemClickListener(mOnItemClickListener);
        mThumbnailLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPlaybackRecordThumbnailLandRv.setLayoutManager(mThumbnailLayoutManager);
        mPlaybackRecordThumbnailLandRv.setAdapter(mThumbnailAdapter);
        // Dragging stops playback, hides the overlay time action on the first drag with items and
        // cancels queued playback. Going idle after a drag snaps the strip to the centred item.
        // Every transition to idle, dragged or not, queues message 33 after one second.
        mPlaybackRecordThumbnailLandRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mDragging;
            private Rect mRect = new Rect();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (EventControl4LandFragment.this.mEventControlPresenter.stopPlay()) {
                            showStopPlayState();
                        }
                        if (!mDragging) {
                            if (mThumbnailAdapter != null && mThumbnailAdapter.getItemCount() > 0) {
                                mDragging = true;
                                setFloatViewTimeAction(false);
                            }
                        }
                        if (mHandler != null) {
                            mHandler.removeMessages(33);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mDragging) {
                            mDragging = false;
                            setFloatViewTimeAction(true);
                            computeThumbnailBarPosition();
                        }
                        android.os.Message msg = new android.os.Message();
                        msg.what = 33;
                        mHandler.sendMessageDelayed(msg, 1000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Finds the visible item whose on-screen rectangle, widened by the item margin on both
            // sides, contains screenMidPosition, and selects it. Example: mid 500, margin 10, rect
            // 480 to 600 gives a hit because 500 lies in 470 to 610. A type-1 item at either end
            // hands the selection to its neighbour.
            private void computeSelectPosition() {
                if (mThumbnailLayoutManager == null || mThumbnailAdapter == null) {
                    return;
                }
                Size screenSize = getScreenSize();
                int first = mThumbnailLayoutManager.findFirstVisibleItemPosition();
                int last = mThumbnailLayoutManager.findLastVisibleItemPosition();
                int screenMidPosition = (screenSize.getHeight() / 2) - mThumbnailAdapter.getItemMargin();
                for (int i = first; i <= last; i++) {
                    View view = mThumbnailLayoutManager.findViewByPosition(i);
                    if (view != null) {
                        RecordItemInfoV2 item = mThumbnailAdapter.getItem(i);
                        if (item != null) {
                            view.getGlobalVisibleRect(mRect);
                            int margin = mThumbnailAdapter.getItemMargin();
                            if (!(screenMidPosition >= mRect.left - margin && screenMidPosition <= mRect.right + margin)) {
                                continue;
                            }

                            // A zero-width view is not laid out yet, so the search stops without
                            // changing the selection.
                            if (view.getWidth() <= 0) {
                                return;
                            }
                            if (i == mThumbnailAdapter.getItemCount() - 1 && item.getItemType() == 1) {
                                mThumbnailAdapter.setSelectedItemIndex(i - 1);
                                return;
                            }
                            if (i == 0 && i < last && item.getItemType() == 1) {
                                mThumbnailAdapter.setSelectedItemIndex(i + 1);
                                return;
                            }
                            mThumbnailAdapter.setSelectedItemIndex(i);
                            return;
                        }
                    }
                }
            }

            // Same hit test as computeSelectPosition, but it also scrolls the chosen item to the
            // centre offset and moves the bar to its start time. If the last item is type 1, the
            // previous item is used; if the first is type 1 and more are visible, the next is
            // used, without scrolling.
            private void computeThumbnailBarPosition() {
                if (mThumbnailLayoutManager == null || mThumbnailAdapter == null) {
                    return;
                }
                Size screenSize = getScreenSize();
                int first = mThumbnailLayoutManager.findFirstVisibleItemPosition();
                int last = mThumbnailLayoutManager.findLastVisibleItemPosition();
                int screenMidPosition = (screenSize.getHeight() / 2) - mThumbnailAdapter.getItemMargin();
                for (int i = first; i <= last; i++) {
                    View view = mThumbnailLayoutManager.findViewByPosition(i);
                    if (view != null) {
                        RecordItemInfoV2 item = mThumbnailAdapter.getItem(i);
                        if (item != null) {
                            view.getGlobalVisibleRect(mRect);
                            int margin = mThumbnailAdapter.getItemMargin();
                            if (!(screenMidPosition >= mRect.left - margin && screenMidPosition <= mRect.right + margin)) {
                                continue;
                            }

                            if (view.getWidth() <= 0) {
                                return;
                            }
                            if (i == mThumbnailAdapter.getItemCount() - 1 && item.getItemType() == 1) {
                                RecordItemInfoV2 item2 = mThumbnailAdapter.getItem(i - 1);
                                mThumbnailAdapter.setSelectedItemIndex(i - 1);
                                mThumbnailLayoutManager.scrollToPositionWithOffset(i - 1, screenMidPosition);
                                showPlayTime(item2.getStartTime() * 1000L);
                                return;
                            }
                            if (i == 0 && i < last && item.getItemType() == 1) {
                                RecordItemInfoV2 item2 = mThumbnailAdapter.getItem(i + 1);
                                mThumbnailAdapter.setSelectedItemIndex(i + 1);
                                showPlayTime(item2.getStartTime() * 1000L);
                                return;
                            }
                            mThumbnailLayoutManager.scrollToPositionWithOffset(i, screenMidPosition);
                            mThumbnailAdapter.setSelectedItemIndex(i);
                            showPlayTime(item.getStartTime() * 1000L);
                            return;
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public Object onContactAvailable(Bundle params) {
        if (params.containsKey("event_type")) {
            int defaultType = params.getInt("event_type", 1);
            // Switching presenter here does not stop or start anything; later calls simply go to
            // the newly chosen presenter.
            this.mEventControlPresenter = defaultType == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
        }

        if (params.containsKey("event_time")) {
            int time = params.getInt("event_time", -1);
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.markCurrentDate();

                // When thumbnails already exist the index is applied and the strip forced to the
                // time. Otherwise it is cached in mLastCacheIndex for the next cloud search
                // result.
                int selectedIndex = params.getInt("event_selected_index", -1);
                if (selectedIndex > -1) {
                    if (mThumbnailAdapter != null && mThumbnailAdapter.getItemCount() > 0) {
                        mThumbnailAdapter.setSelectedItemIndex(selectedIndex);
                        updateThumbPosition(time, true);
                    } else {
                        mLastCacheIndex = selectedIndex;
                    }

                }

                // Bundle.getBoolean returns false for a missing key, so a time without
                // "event_has_data" also clears the thumbnails.
                if (!params.getBoolean("event_has_data")) {
                    if (mThumbnailAdapter != null) {
                        mThumbnailAdapter.setData(null);
                    }
                }

            }
        }

        if (params.containsKey("event_scale")) {
            int scale = params.getInt("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }

        // Records already held by the presenter are redrawn without starting playback; only when
        // there are none is a search on the existing session run.
        if (params.containsKey("event_date_changed") && params.getBoolean("event_date_changed")) {
            onSearchStart();

            List<EventProperty> prevRecords = mEventControlPresenter.getRecords();
            if (prevRecords != null && !prevRecords.isEmpty()) {
                showSearchResult(prevRecords, false);
            } else {
                mEventControlPresenter.searchOnExistSession(false);
            }
        }

        if (params.containsKey("event_date_changed_with_play") && params.getBoolean("event_date_changed_with_play")) {
            onSearchStart();
            mEventControlPresenter.searchOnExistSession(true);
        }

        // Stops any delayed search or playback that was queued before this message.
        if (params.containsKey("event_event_stop") && params.getBoolean("event_event_stop")) {
            // 取消待处理的延迟搜索和播放消息
            if (mHandler != null) {
                mHandler.removeMessages(22);
                mHandler.removeMessages(33);
            }
        }

        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean forceOverride) {
        super.setEnabled(enabled, forceOverride);

        if (enabled) {
            if (mRenderPipe.getDisplayMode() == 0) {
                mViewHelper.unbindView(43, mLandFunctions2);
            } else {
                mViewHelper.bindView(43, mLandFunctions2, 1, true, mLandFunctionAdapter2);
            }

            mEventControlPresenter.setEnabled(true, forceOverride);

            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                togglePlayViewVisibility(true);
            }

        } else if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, forceOverride);
        }
    }

    /**
     * Takes a time in milliseconds. It moves the bar, marks that date, switches to the stopped
     * look, hides the play icon, flags the date change, stops playback and asks the presenter for
     * that day's records. The answer comes back through showSearchResult.
     */
    public void start(long filepathSelectTime) {
        showPlayTime(filepathSelectTime);

        mDateTimeBar.markCurrentDate();

        showStopPlayState();
        hidePlayButton();
        mHasDateChanged = true;

        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(filepathSelectTime);
    }

    @Override
    public boolean back(boolean showQuitTip) {
        //纵向播放，全屏界面，返回的时候需要设置为竖屏
        if (getUserVisibleHint()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.back(showQuitTip);
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // The pipe is stored before super runs, so setEnabled calls made during super already see
        // it.
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);

        if (mEventControlPresenter == null || mViewHelper == null) {
            return;
        }

        // The fullscreen key's pressed state is synced only after bindFullScreenFunction has put
        // it into the right column.
        FunctionViewInfo fullscreen = mViewHelper.getFunctionView(97);
        int fvIndex = mRightFunctionList.indexOf(fullscreen);
        if (fvIndex >= 0) {
            mViewHelper.setPressStatus(fullscreen, mEventControlPresenter.isVideoFullScreen(), false);
        }
    }

    @Override
    public void onSelectScreenChanged(boolean isSelectedScreen, int windowId, int channel) {
        // Both presenters follow the channel so a later presenter switch needs no reselect.
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);

        // One-shot restore: the presenter is told it is in landscape, and start is posted so it
        // runs after the current message with the bar time in milliseconds.
        if (mRestore) {
            mRestore = false;
            mEventControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mHandler.post(() -> EventControl4LandFragment.this.start((long) mDateTimeBar.getCurrentTimeInSecond() * 1000));
        }
    }

    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo fvi, int position) {
        boolean result = true;
        switch (fvi.getKey()) {
            case 25:
                capture();
                break;

            case 43:
                showDisplayModeWindow(v);
                break;

            case 28: {
                // Sound is toggled to the opposite of key 28's pressed state, and keys 81 and 27
                // get that same new pressed state so related controls agree.
                mEventControlPresenter.enableSound(!fvi.isPressed(), false, true);
                mViewHelper.setPressStatus(81, !fvi.isPressed(), false);
                mViewHelper.setPressStatus(27, !fvi.isPressed(), false);
                break;
            }
            case 97: {
                mEventControlPresenter.switchFullScreen();
                break;
            }
            // Recording starts when key 31 is not pressed and stops when it is. This key returns
            // false while the others return true; its pressed state is set by showRecordStatus and
            // hideRecordStatus.
            case 31:
                record(!fvi.isPressed());
                result = false;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void showNormalCloudLayout() {
        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.setData(null);
        }
    }

    @Override
    public void showNoRecord() {
        showToast(SrcStringManager.SRC_preview_playback_no_video);
        if(!mEventControlPresenter.checkRecording(null)){
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSearchStart() {
        showLoading();
        mDateTimeBar.clearBlock();

        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.setData(null);
        }

    }

    @Override
    public void showSearchResult(boolean needStart, List<EventProperty> result, int scale) {
        if (needStart && result != null && !result.isEmpty()) {
            mHasDateChanged = true;
            showSearchResult(result, true);
        } else {
            mDateTimeBar.clearBlock();
            Bundle params = new Bundle();
            params.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
            ContactBridge.send(mFloatViewBridge, params);
        }
    }

    /**
     * Draws records on the bar and, for cloud, fills the strip. An empty or null list does
     * nothing.
     */
    private void showSearchResult(List<EventProperty> result, boolean needStart) {
        if (result == null || result.isEmpty()) {
            return;
        }

        if (needStart) {
            // Playback normally starts at the last record. For cloud records whose first entry is
            // not today it starts at the first. Example: five records start at index 4, or at
            // index 0 for another day's cloud list.
            int selectTime = result.size() - 1;
            if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
                if (!mEventControlPresenter.isOnToday(result.get(0).getStartTime() * 1000L)) {
                    selectTime = 0;
                }
            }
            selectTime = result.get(selectTime).getFinalStartTimePoint();
            showPlayTime((long) selectTime * 1000);
            mEventControlPresenter.startPlay(selectTime);
        }

        mDateTimeBar.setBlock(result);

        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            this.mPlaybackRecordThumbnailLandRv.setVisibility(View.VISIBLE);
            initThumbnailAdapter();
            // The strip receives whether the first record is on today; isShowRefresh later tells
            // which default selection to use.
            this.mThumbnailAdapter.setData(result, mEventControlPresenter.isOnToday(result.get(0).getStartTime() * 1000L));
            if (mLastCacheIndex > -1) {
                mThumbnailAdapter.setSelectedItemIndex(mLastCacheIndex);
                RecordItemInfoV2 infoV2 = mThumbnailAdapter.getCurrentSelectedItem();
                if (infoV2 != null) {
                    updateThumbPosition(infoV2.getStartTime(), true);
                }
                mLastCacheIndex = -1;
            } else {
                // Without a cached index, the selection goes to 1 when there is no refresh item
                // and to itemCount - 2 when there is one. The scroll always targets itemCount - 2.
                if (!this.mThumbnailAdapter.isShowRefresh()) {
                    this.mThumbnailAdapter.setSelectedItemIndex(1);
                } else {
                    this.mThumbnailAdapter.setSelectedItemIndex(this.mThumbnailAdapter.getItemCount() - 2);
                }
                int screenMidPosition = (getScreenSize().getHeight() / 2) - mThumbnailAdapter.getItemMargin();

                mThumbnailLayoutManager.scrollToPositionWithOffset(this.mThumbnailAdapter.getItemCount() - 2, screenMidPosition);
            }
        } else {
            this.mPlaybackRecordThumbnailLandRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void show4FirstFrame(int channel) {
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null, 0);

            mViewHelper.setEnableStatus(true, new int[0]);
            if (mEventControlPresenter.getCurrentReplayMode() == 1) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(81), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(28), false);
            }

            hidePlayButton();
        }

        FunctionViewInfo fvi = mViewHelper.getFunctionView(28);
        mEventControlPresenter.enableSound(fvi.isPressed(), false);

        if (getUserVisibleHint()) {
            // Tells the overlay to show its play button in the playing state, but only when this
            // page is visible.
            Bundle params = new Bundle();
            params.putBoolean("play_btn", true);
            params.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, params);
        }
    }

    @Override
    public void showPlayTime(long timeInMills) {
        final int time = (int) (timeInMills / 1000);
        mDateTimeBar.setCurrentTime(time);

        if (this.mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            updateThumbPosition(time, false);
        }
    }

    @Override
    public void showPlayCompleted(boolean isOver) {
        // isOver ends playback with the stopped look, a toast and an overlay message hiding its
        // play button. Otherwise the next thumbnail plays automatically.
        if (isOver) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }

            Bundle params = new Bundle();
            params.putBoolean("play_btn", false);
            ContactBridge.send(mFloatViewBridge, params);
        } else {
            autoPlayNext();
        }
    }

    @Override
    public void showPlayError(int errorCode, int channel) {
        // Errors for a channel other than the presenter's current one are ignored.
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }

        // Codes -70, -100 and -140 are per-clip failures: each shows its own toast and skips to
        // the next thumbnail without touching controls.
        if (errorCode == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (errorCode == -100) {
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (errorCode == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        }

        boolean needFullDisable = true;
        // -60 clears the error and low-battery prompts and shows the dormant prompt with an icon.
        // -90 shows only the low-battery prompt. Every other code shows an error text.
        if (errorCode == -60) {
            showPlayErrorOnFloat(null);
            showPowerLowPromptOnFloat(null);
            showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
        } else if (errorCode == -90) {
            showPowerLowPromptOnFloat(getSourceString(SrcStringManager.SRC_alarm_battery_low));
        } else {
            String errorText;
            // -150 leaves controls enabled. The fallback text disables them only for the cloud
            // presenter, since for the common presenter showPlayErrorOnFloat offers a reconnect
            // instead.
            if (errorCode == -150) {
                errorText = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                needFullDisable = false;
            } else if (errorCode == -40) {
                errorText = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
            } else if (errorCode == -30) {
                errorText = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
            } else if (errorCode == -20) {
                errorText = getSourceString(SrcStringManager.SRC_play_error_tips_2);
            } else {
                errorText = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                needFullDisable = !mEventControlPresenter.equals(mCommonEventControlPresenter);
            }
            showPlayErrorOnFloat(errorText);
        }

        // 停止可能正在录制的视频
        mCommonEventControlPresenter.stopAllRecord();

        if (needFullDisable) {
            // Uses the single-argument setEnableStatus overload for keys 66, 63, 72 and 6.
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(6));
        }

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }

    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void sendReplayState(int mode) {
        Bundle params = new Bundle();
        params.putBoolean("play_fast", mode == 1);
        ContactBridge.send(mFloatViewBridge, params);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle params = new Bundle();
        params.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, params);
    }

    @Override
    public void requestSDWritePermissions() {
        isCloudEventSearch = true;
        requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
    }

    /**
     * Keeps the strip aligned with playback inside the selected item. It returns early when there
     * is no adapter, no items, no item width, a non-cloud presenter or no selection.
     */
    private void updateThumbPosition(int time, boolean force) {
        if (mThumbnailAdapter == null || mThumbnailLayoutManager == null) {
            return;
        }
        if (mThumbnailAdapter.getItemCount() <= 0) {
            return;
        }
        int defaultItemWidth = mThumbnailAdapter.getDefaultItemWidth();
        if (defaultItemWidth <= 0) {
            return;
        }
        if (!mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            return;
        }
        RecordItemInfoV2 selected = mThumbnailAdapter.getCurrentSelectedItem();
        if (selected == null) {
            return;
        }
        // offset is seconds into the selected record. A negative offset never scrolls; zero
        // scrolls only when forced.
        int offset = time - selected.getStartTime();
        if (offset > 0 || (force && offset >= 0)) {
            int screenMidPosition = (getScreenSize().getHeight() / 2);
            // scale is pixels per second across one item including both margins. Example: width
            // 200, margin 10 and duration 60 give 220 / 60 ≈ 3.67 px/s. With a screen height of
            // 1080 (mid 540) and offset 30, the item is placed at (int)(540 − 110 − 3.67) = 426.
            float itemWidth = defaultItemWidth + mThumbnailAdapter.getItemMargin() * 2;
            float scale = itemWidth / (selected.getDuration() * 1.0f);
            mThumbnailLayoutManager.scrollToPositionWithOffset(mThumbnailAdapter.getSelectedItemIndex(), (int) (screenMidPosition - offset * scale - scale));
        }
    }

    /**
     * Plays the next thumbnail by replaying a tap on it. It stops when the selection is at
     * itemCount - 2, the last record before the trailing refresh item. Example: with 6 items,
     * selection 3 moves to 4; selection 4 stops.
     */
    private void autoPlayNext() {
        if (mThumbnailAdapter == null || mThumbnailAdapter.getItemCount() <= 0) {
            return;
        }
        int selectedIndex = mThumbnailAdapter.getSelectedItemIndex();
        // 已是最后一条录像（末尾为刷新项）时不再继续
        if (selectedIndex == mThumbnailAdapter.getItemCount() - 2) {
            return;
        }
        RecordItemInfoV2 item = mThumbnailAdapter.getItem(selectedIndex + 1);
        if (mOnItemClickListener != null && item != null) {
            mOnItemClickListener.onItemClicked(item, selectedIndex + 1);
        }
    }

    /**
     * The stopped look disables function keys 66, 72, 6 and 87.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 66, 72, 6, 87);
    }

    @OnClick(R2.id.display_playback_time_seek_land_iv)
    protected final void onTimebarSeekerClicked(View v) {
        showTimeLineSeekWindow(v, 3 - mDateTimeBar.getProgress());
    }

    @Override
    public void bindFullScreenFunction() {
        mViewHelper.bindView(97, mRightFunctionList, 3, true, mLandFunctionAdapter);

        showFullScreenGuide();
    }

    @Override
    public void showCaptureResult(boolean success, String filePath, boolean isCloud) {
        super.showCaptureResult(success, filePath, isCloud);

        if (getActivity() != null) {
            if (success) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayViewVisibility(false);
                        setFloatViewVisible(false);
                    }
                });

            }
        }


    }


    @Override
    public void showRecordStatus(int channel) {
        super.showRecordStatus(channel);

        mViewHelper.setPressStatus(31, true, false);
        mViewHelper.setPressStatus(78, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(31, false, false);
        mViewHelper.setPressStatus(78, false, false);
    }

    /**
     * 回放录制结果
     *
     * @param result  是否成功
     * @param timeMis 毫秒
     */
    @Override
    public void showRecordingResult(boolean result, long timeMis) {
        int second = (int) (timeMis / 1000);
        int s = DateUtil.parseSecond(second);
        int m = DateUtil.parseMinute(second);
        int h = DateUtil.parseHour(second);

        String msg = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (h > 0) {
            msg += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), h);
        }
        if (m > 0 || h > 0) {
            msg += String.format(getSourceString(SrcStringManager.SRC_min), m);
        }
        msg += s + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);
        showToast(msg);
    }


    @Override
    public void showCloudCanMigration() {
        //do nothing
    }

    @Override
    public void showTFCardError() {
        //do nothing
    }

    @Override
    public void showCloudDisabledAndOpen() {
        //do nothing
    }

    @Override
    public void showCloudDisabledWithShare() {
        //do nothing
    }

    /**
     * No indicator is shown here, although onSearchStart calls this first.
     */
    @Override
    public void showLoading() {
        //do nothing
    }

    @Override
    public void showNoCloudAndBuy() {
        //do nothing
    }

    @Override
    public void showNoTFCard() {
        //do nothing
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        //do nothing
    }

    @Override
    public void showNoTFCardWithCloud() {
        //do nothing
    }

    @Override
    public void showNormalTFCardLayout() {
        //do nothing
    }

    @Override
    public void showRecordSchedule(List<EventProperty> result, int recordSchedule) {
        //do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null == grantResults || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 101:
                if (grantResults[0] < 0) {
                    showSDWriteDialog();
                }
                break;

            default:
                break;
        }
    }

    private void capture() {
        // Without write permission the capture is not queued: permission is requested and the user
        // must tap again. The free-memory check uses a fixed byte threshold.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }

        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mEventControlPresenter.capture();
    }

    private void record(boolean isCurrentPlay) {
        // Same permission gate as capture. true starts recording on the active presenter; false
        // stops it, passing true.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }

        if (isCurrentPlay) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(true);
        }
    }

    /**
     * The popup is created once, made non-focusable and reused; each show passes the current
     * inverted progress.
     */
    private void showTimeLineSeekWindow(View v, int initProgress) {
        if (mTimeLineWindow == null) {
            mTimeLineWindow = new TimeLineSeekPopupWindow(getContext());
            mTimeLineWindow.setFocusable(false);
            mTimeLineWindow.setSeekBarListener(new TimeLineSeekBar.SeekBarListener() {
                @Override
                public void onTimeLineSeekProgress(int progress) {
                    //当前选中的标尺级别（0 - 3）越小标尺幅度越小，(0 为最小)
                    mDateTimeBar.setProgress(3 - progress);
                }
            });
        }

        mTimeLineWindow.show(v, initProgress);
    }

    /**
     * Hides or shows both function columns and the bar frame together. The thumbnail strip changes
     * only in cloud mode. Hiding also dismisses the scale popup and the display-mode window.
     */
    private void togglePlayViewVisibility(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        this.mDisplayFunctionEventControlLandRv.setVisibility(visibility);
        this.mDisplayFunctionEventControl2LandRv.setVisibility(visibility);
        this.mDisplayPlaybackTimeBarFl.setVisibility(visibility);
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            this.mPlaybackRecordThumbnailLandRv.setVisibility(visibility);
        }

        if (!show) {
            if (this.mTimeLineWindow != null && this.mTimeLineWindow.isShowing()) {
                this.mTimeLineWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }

    }

    /**
     * Always asks the overlay to show its prompt button. Null text with icon 0 is used to clear
     * the prompt.
     */
    private void showPlayPromptOnFloat(String textPrompt, int iconRes) {
        Bundle params = new Bundle();
        params.putString("play_prompt", textPrompt);
        params.putInt("play_prompt_iv", iconRes);
        params.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatViewBridge, params);
    }

    private void showPowerLowPromptOnFloat(String textPrompt) {
        Bundle params = new Bundle();
        params.putString("bundle_show_battery_power_low_prompt", textPrompt);
        ContactBridge.send(mFloatViewBridge, params);
    }

    /**
     * Null errorText clears the overlay error. A reconnect button is requested only for the common
     * presenter with the generic playback-failure text, and playback is stopped first so reconnect
     * starts clean.
     */
    private void showPlayErrorOnFloat(String errorText) {
        Bundle params = new Bundle();
        params.putString("play_error", errorText);
        if (errorText != null) {
            boolean showReconnect = mEventControlPresenter.equals(mCommonEventControlPresenter) & errorText.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            params.putBoolean("play_need_connect", showReconnect);

            // 需要重连时先停止播放
            if (showReconnect && errorText.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                mEventControlPresenter.stopPlay();
            }

        }
        ContactBridge.send(mFloatViewBridge, params);
    }

    private void setFloatViewVisible(boolean visible) {
        Bundle params = new Bundle();
        params.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatViewBridge, params);
    }

    /**
     * Package-private so the touch and scroll listeners and other code in the package can hide or
     * show the overlay's time action.
     */
    final void setFloatViewTimeAction(boolean visible) {
        Bundle params = new Bundle();
        params.putBoolean("float_display_action", visible);
        ContactBridge.send(mFloatViewBridge, params);
    }

    /**
     * 显示全屏界面功能的遮罩引导
     */
    private void showFullScreenGuide() {
        final SettingSharePreferencesManager sm = new SettingSharePreferencesManager(getContext(), "setting");
        if (!sm.shouldShowFullScreenGuide()) {
            return;
        }

        mDisplayFunctionEventControlLandRv.post(() -> {
            if (isDetached() || isRemoving()) {
                return;
            }
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                return;
            }
            final View guideView = mDisplayFunctionEventControlLandRv.getChildAt(3);
            if (guideView != null) {
                // Tapping the highlighted key removes the guide, which triggers onRemoved below.
                HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(view -> mScreenGuide.remove()).build();
                mScreenGuide = NewbieGuide.with(this)
                        .addGuidePage(GuidePage.newInstance()
                                .setLayoutRes(R.layout.live_full_screen_new_guide_layout)
                                .setOnLayoutInflatedListener((view, controller) -> view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The guide frame is sized 90 × 60 dp and placed 120 dp −
                                        // 90 dp from the left and half the highlighted view's
                                        // height from the top. The listener removes itself so this
                                        // runs once per inflation.
                                        int w = 0, h = 0;
                                        w = (int) EventControl4LandFragment.this.getResources().getDimension(R.dimen.dimen_90dp);
                                        h = (int) EventControl4LandFragment.this.getResources().getDimension(R.dimen.dimen_60dp);

                                        int x = (int) EventControl4LandFragment.this.getResources().getDimension(R.dimen.dimen_120dp) - w;
                                        int y = guideView.getHeight() >> 1;
                                        FrameLayout v = view.findViewById(R.id.fl_media_control_full_screen_guide);
                                        ViewGroup.LayoutParams params = v.getLayoutParams();
                                        params.width = w;
                                        params.height = h;
                                        v.setLayoutParams(params);
                                        view.setX(x);
                                        view.setY(y);
                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }))
                                .addHighLightWithOptions(guideView, HighLight.Shape.CIRCLE, 0, 0, options))
                        .alwaysShow(true)
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                // Removing the guide in any way stores false through
                                // setShowFullScreenGuide.
                                sm.setShowFullScreenGuide(false);
                            }
                        })
                        .setLabel("NEW_FULL_SCREEN_GUIDE")
                        .build();

                mScreenGuide.show();
            }
        });
    }

    /**
     * 获取云录像缩略图位置信息
     */
    private int getCloudThumbItemRealIndex(int eventTime) {
        if (mEventControlPresenter == null || mEventControlPresenter.equals(mCommonEventControlPresenter) || mThumbnailAdapter == null) {
            return -1;
        }
        // A found event is shifted by one for the leading strip item, so event index 0 maps to
        // position 1. With no event the last record, itemCount - 2, is used; with 7 items that is
        // 5. An empty strip keeps -1.
        EventProperty eventProperty = mEventControlPresenter.findEvent(eventTime);
        int thumbItemIndex = -1;
        if (eventProperty == null) {
            int thumbItemCount = mThumbnailAdapter.getItemCount();
            if (thumbItemCount > 0) {
                thumbItemIndex = thumbItemCount - 2;
            }
        } else {
            // 查询到事件  需要加上刷新的缩略图
            thumbItemIndex = eventProperty.getIndex() + 1;
        }
        return thumbItemIndex;
    }

    /**
     * The dialog is reused, and its texts and listener are set again after every show. Confirm
     * opens the app permission page; cancel and dismiss do nothing.
     */
    private void showSDWriteDialog() {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
        }

        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }

        mSDWriteDialog.mContentTv.setText(isCloudEventSearch ?
                SrcStringManager.SRC_permissions_file_read_write_play : SrcStringManager.SRC_permissions_file_read_write);
        mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);

        mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                PermissionUtil.gotoPermissionPage(getContext());
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean isOutSide) {

            }
        });
    }

    /**
     * 判断当前搜索日期是否是今天，不是则通知悬浮层
     */
    private void notifyWhenNotOnToday(long timeInMills) {
        Calendar todayCal = Calendar.getInstance();
        final int todayYear = todayCal.get(Calendar.YEAR);
        final int todayMonth = todayCal.get(Calendar.MONTH) + 1;
        final int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
        final String dateToday = "" + todayYear + (todayMonth < 10 ? "0" + todayMonth : todayMonth) + (todayDay < 10 ? "0" + todayDay : todayDay);

        todayCal.setTimeInMillis(timeInMills);
        final int searchYear = todayCal.get(Calendar.YEAR);
        final int searchMonth = todayCal.get(Calendar.MONTH) + 1;
        final int searchDay = todayCal.get(Calendar.DAY_OF_MONTH);
        final String dateSearch = "" + searchYear + (searchMonth < 10 ? "0" + searchMonth : searchMonth) + (searchDay < 10 ? "0" + searchDay : searchDay);

        if (dateToday.compareTo(dateSearch) != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_not_on_today", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }


    /**回调方法 开始 */

    @Override
    public String bridgeTag() {
        // Tag of this fragment's own bridge endpoint; onContactAvailable handles its messages.
        return "event";
    }

    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo info, int position) {

    }


    @Override
    public void showBatteryInfo(String battery, int charging, boolean isSleeping) {

    }

    @Override
    public void onSeekSuccess(int dragTime) {

    }

    @Override
    public void restart() {

    }

    /**回调方法 结束 */
}
