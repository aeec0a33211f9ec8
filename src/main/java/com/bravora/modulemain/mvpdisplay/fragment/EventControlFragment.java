/*
 * Drives event playback for one device channel from one of two presenters: a card-record presenter
 * (mCommonEventControlPresenter) and a cloud-record presenter (mCloudEventControlPresenter),
 * chosen by a radio group. A start call stops playback, asks the active presenter to search a
 * day's records and paints the result. The presenter then calls back with onSearchStart,
 * showSearchResult and show4FirstFrame; results become colored blocks on a time bar and, in cloud
 * mode, a horizontal thumbnail strip. Dragging the bar, the strip or the day controls cancels
 * playback and posts delayed messages on mHandler, which later restart the search or playback at
 * the bar's second. Prompts, play-button state and cross-screen state travel as Bundles over
 * ContactBridge, to a floating overlay (tag "float") and to this fragment's own tag "event".
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.DatePickerDialog;
import com.bravora.modulemain.dialog.JATimePickerDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PlayBackHelpPopupWindow;
import com.bravora.modulemain.dialog.TimeLineSeekPopupWindow;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulemain.widget.PressedImageView;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the view for both the event-config and the event-control presenter contracts, as a
 * ContactBridge endpoint, as the listener for every function-button adapter it builds, and as the
 * listener of the cloud/card radio group. Most presenter callbacks act on mEventControlPresenter,
 * the one currently chosen.
 */
public class EventControlFragment extends DisplayFragment implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener {

    /**
     * 86400 seconds; the previous-day and next-day buttons shift the time bar's current second by
     * exactly this amount before searching again.
     */
    private static final int DAY_TIME_IN_SECOND = 24 * 60 * 60;
    /**
     * Request code for the cloud-service page. A RESULT_OK reply sets mOperationCloudService,
     * which stops showCloudOpenTip from showing for the rest of this fragment's life.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    @BindView(R2.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;

    @BindView(R2.id.display_function_playback_previous_iv)
    ImageView mDisplayFunctionPlaybackPreviousIv;

    @BindView(R2.id.display_function_playback_date_iv)
    ImageView mDisplayFunctionPlaybackDateIv;

    @BindView(R2.id.display_function_playback_date_tv)
    TextView mDisplayFunctionPlaybackDateTv;

    @BindView(R2.id.playback_tip_ll)
    LinearLayout mPlaybackTipLl;

    /**
     * Despite its suffix, this is a HorizontalScrollView; updateAspect only changes its bottom
     * margin, depending on the video aspect.
     */
    @BindView(R2.id.playback_date_time_rl)
    HorizontalScrollView mPlaybackDateTimeRl;

    @BindView(R2.id.playback_time_seek_iv)
    ImageView mPlaybackTimeSeekIv;

    @BindView(R2.id.toolbar_event_playback_time_tv)
    TextView mPlaybackTitleTv;

    @BindView(R2.id.date_time_bar_v2)
    DateTimeBarViewV3 mDateTimeBar;

    @BindView(R2.id.playback_function_ll)
    LinearLayout mPlaybackFunctionLl;

    /**
     * Its height is multiplied in initThumbnailAdapter when the screen is taller than 16:9, so the
     * thumbnails keep their proportions.
     */
    @BindView(R2.id.playback_video_thumbnail_fl)
    FrameLayout mPlaybackVideoThumbnailFl;

    @BindView(R2.id.playback_loading_ll)
    LinearLayout mPlaybackLoadingLl;
    @BindView(R2.id.playback_loading_iv)
    ImageView mPlaybackLoadingIv;
    @BindView(R2.id.playback_loading_tv)
    TextView mPlaybackLoadingTv;
    @BindView(R2.id.playback_nodata_tip_lv)
    LinearLayout mPlaybackNodataTipLv;

    @BindView(R2.id.playback_description_iv)
    ImageView mPlaybackDescriptionIv;
    @BindView(R2.id.playback_description_tv)
    TextView mPlaybackDescriptionTv;
    @BindView(R2.id.playback_buy_tv)
    TextView mPlaybackBuyTv;

    @BindView(R2.id.playback_timezone_rl)
    RelativeLayout mPlaybackTimezoneRl;

    @BindView(R2.id.playback_record_type_rg)
    RadioGroup mPlaybackRecordTypeRg;
    @BindView(R2.id.playback_cloud_record_rb)
    RadioButton mPlaybackCloudRecordRb;
    @BindView(R2.id.playback_tf_record_rb)
    RadioButton mPlaybackTfRecordRb;

    /**
     * Visible only in cloud mode; it gets its adapter and layout manager lazily, on the first
     * cloud search result.
     */
    @BindView(R2.id.playback_record_thumbnail_rv)
    JARecyclerView mPlaybackRecordThumbnailRv;

    @BindView(R2.id.display_function_playback_next_iv)
    ImageView mDisplayFunctionPlaybackNextIv;

    @BindView(R2.id.display_function_playback_time_tv)
    TextView mDisplayFunctionPlaybackTimeTv;

    @BindView(R2.id.playback_help_iv)
    PressedImageView mPlayBackHelpIv;

    /**
     * Created on the first help click. back() dismisses it and drops the reference, so the next
     * help click builds a fresh popup.
     */
    private PlayBackHelpPopupWindow helpPopupWindow;

    @BindView(R2.id.playback_bottom_rv)
    JARecyclerView mPlaybackBottomRv;

    @BindView(R2.id.playback_record_duration_tv)
    TextView mPlaybackRecordDurationTv;

    @BindView(R2.id.playback_time_layout_fl)
    FrameLayout mPlaybackTimeLayoutFl;

    /**
     * All three presenters exist from construction, so setArguments can configure them before any
     * view is created; addPresenters registers every one of them with the base class, including
     * the inactive one.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * The presenter currently in charge; it stays null until onCheckedChanged assigns one. Many
     * callbacks call it directly, so they rely on a choice having been made first.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Set by onRenderInit. start, unbindPanoramaFunction and the key-39 click use it to change
     * split, scrolling, texture and install mode.
     */
    private RenderPipe mRenderPipe;

    /**
     * Start second passed in the "timestamp" argument; 0 means none. The first successful search
     * plays from it and then resets it to 0, so later searches fall back to picking a record.
     */
    private int mPlayTimeInSec;

    /**
     * Both formats use the GMT zone, set in initData, so they print the stored milliseconds as-is;
     * start builds those milliseconds as local wall-clock time, which makes the shown text match
     * the device clock.
     */
    protected SimpleDateFormat mDateFormatOSD;
    protected SimpleDateFormat mTimeFormat;

    /**
     * Value of the "from" argument. When it is 5, 6, 7 or 21, back() never switches to live.
     */
    private int mFromType;

    /**
     * Card-mode button row. Many of its FunctionViewInfo objects are the same instances as in the
     * cloud list, since both are filled from mViewHelper.getFunctionView.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    protected final List<FunctionViewInfo> mCloudUsualFunctionList = new ArrayList<>();
    /**
     * Whichever of the two usual adapters is currently attached to the top row; onCheckedChanged
     * sets it.
     */
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mCloudUsualFunctionAdapter;

    private CommonTipDialog mOtherCardDialog;

    private MultiItemWrapperWindow mReplayModeWindow;

    private CommonTipDialog mSDWriteDialog;
    /**
     * Set once the presenter asks for SD write permission; showSDWriteDialog then picks the
     * playback-specific wording.
     */
    private boolean isCloudEventSearch;

    private RecordThumbnailAdapterV2 mThumbnailAdapter;
    private RecordThumbnailAdapterV2.OnItemClickListener mOnItemClickListener;
    private LinearLayoutManager mThumbnailLayoutManager;

    private DatePickerDialog mDatePickerDialog;
    private JATimePickerDialog mTimePickerDialog;
    private TimeLineSeekPopupWindow mTimeLineWindow;

    /**
     * True after a successful search auto-started playback; every start(long, boolean) resets it.
     * In landscape it decides whether the bundle carries event_date_changed_with_play or
     * event_date_changed.
     */
    private boolean mSearchAndPlay;

    /**
     * Set when the cloud-service page returns RESULT_OK; never cleared here.
     */
    private boolean mOperationCloudService;

    private CommonTipDialog mCloudOpenTip;

    private CommonCheckDialog mNvrTimeSyncTipsDialog;

    private final List<FunctionViewInfo> mPlaybackFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mPlaybackFunctionAdapter;

    /**
     * Starts true and is set again by every start and every successful search; cleared only after
     * a landscape switch, so it marks whether the record data changed since the last handoff to
     * landscape.
     */
    private boolean mHasDateChanged = true;

    /**
     * Reads the "from" and "timestamp" values. The arguments are forwarded to all three presenters
     * only while no presenter has been chosen, so argument updates after the first switch don't
     * reconfigure them.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mFromType = args.getInt("from", 0);
            mPlayTimeInSec = args.getInt("timestamp", 0);
            if (mEventControlPresenter == null) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_event_ctrl_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    @Override
    protected void init() {
        initData();
        initView();
        mEventConfigPresenter.configFunction();
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }

        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
        mViewHelper.bindAdapter2View(mCloudUsualFunctionAdapter);
        mViewHelper.bindAdapter2View(mPlaybackFunctionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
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
    public void onDestroy() {
        super.onDestroy();
        if (getUserVisibleHint() && mEventControlPresenter != null && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mEventControlPresenter.stopPlay();
        }
    }

    @Override
    public void onDestroyView() {
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        if (mCloudOpenTip != null) {
            if (mCloudOpenTip.isShowing()) {
                mCloudOpenTip.dismiss();
            }
            mCloudOpenTip = null;
        }
        if (mNvrTimeSyncTipsDialog != null) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Bridges are registered here, before any view callback can send on them. onDestroyView
     * unregisters them.
     */
    private void initData() {
        mDateFormatOSD = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // With GMT, 08:30 wall time stored as the millisecond value of 08:30 UTC prints as
        // "08:30:00", not shifted again by the device zone.
        mDateFormatOSD.setTimeZone(TimeZone.getTimeZone("GMT"));
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);
    }

    /**
     * initAdapter must run before the adapters are attached to their RecyclerViews below.
     */
    private void initView() {
        initAdapter();
        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        mPlaybackBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPlaybackBottomRv.setAdapter(mPlaybackFunctionAdapter);

        // In right-to-left locales the previous and next icons swap, so each arrow still points in
        // the direction its button moves through the days.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            mDisplayFunctionPlaybackPreviousIv.setImageResource(R.mipmap.turn_right_icon);
            mDisplayFunctionPlaybackNextIv.setImageResource(R.mipmap.turn_left_icon);
        }else {
            mDisplayFunctionPlaybackPreviousIv.setImageResource(R.mipmap.turn_left_icon);
            mDisplayFunctionPlaybackNextIv.setImageResource(R.mipmap.turn_right_icon);
        }

        mDisplayFunctionPlaybackDateIv.setImageResource(R.mipmap.calendar_icon);
        // The arrow is a 10dp square moved 2dp down; at density 3 this gives bounds (0, 6, 30,
        // 36). setCompoundDrawablesRelative uses the drawable's own bounds, so they must be set
        // first.
        Drawable arrowDown = requireContext().getDrawable(R.mipmap.icon_preview_down_pre);
        int width = (int) DisplayUtil.dip2px(requireContext(), 10);
        int top = (int) DisplayUtil.dip2px(requireContext(), 2);
        arrowDown.setBounds(0, top, width, width + top);

        mDisplayFunctionPlaybackTimeTv.setCompoundDrawablesRelative(null, null, arrowDown, null);

        mDateTimeBar.setOnTimeChangedListener(new DateTimeBarViewV3.OnTimeChangedListener() {
            @Override
            public void onDateChanged(int selectTimeInSecond) {
                // mHandler is null once the view is destroyed, so late date events are dropped.
                if (mHandler == null) {
                    return;
                }
                // The search for the new date is posted after 1 second instead of run at once; the
                // message carries the selected second in arg1 and handleMessage turns it back into
                // milliseconds.
                Message msg = new Message();
                msg.what = 0x16;
                msg.arg1 = selectTimeInSecond;
                mHandler.sendMessageDelayed(msg, 1000L);

                notifyWhenNotOnToday((long) selectTimeInSecond * 1000);
            }
        });
        // Runs repeatedly while the bar is dragged. Each call cancels pending search and play
        // messages, stops playback, disables the stop-state buttons, mutes card playback and
        // updates the date text.
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewV3.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarMove(int selectTimeInSecond) {
                removeDelayRunnable();
                List<EventProperty> records = mEventControlPresenter.getRecords();
                if (records != null && !records.isEmpty()) {
                    if (!isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                }
                // For the card presenter, when isThirdDevice("2") returns true, playback is
                // stopped and the UI reset on every call. Otherwise the UI is reset only when
                // stopPlay reports that something was playing.
                if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")) {
                    mEventControlPresenter.stopPlay();
                    hideErrorPrompt();
                    showStopPlayState();
                    mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                } else {
                    if (mEventControlPresenter.stopPlay()) {
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mEventControlPresenter.equals(mCommonEventControlPresenter) ? mUsualFunctionList : mCloudUsualFunctionList, true);
                    }
                }
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    mEventControlPresenter.enableSound(false, false);
                }
                updateDateText((long) selectTimeInSecond * 1000);
            }

            @Override
            public void onTimeBarScale(int progress, boolean fromUser) {
            }

            // After the drag ends, playback is scheduled at the bar position after 1 second. In
            // cloud mode the thumbnail holding that second is selected and centered now, and the
            // time display snaps to that thumbnail's start.
            @Override
            public void onTimeBarMoveStop() {
                Message msg = new Message();
                msg.what = 0x21;
                mHandler.sendMessageDelayed(msg, 1000L);
                if (mThumbnailAdapter != null && mThumbnailLayoutManager != null) {
                    int itemRealIndex = getCloudThumbItemRealIndex(mDateTimeBar.getCurrentTimeInSecond());
                    if (itemRealIndex >= 0) {
                        // Offset from the list's left edge that centers an item: half the screen
                        // width minus one item margin. For a 1080 px screen and a 12 px margin
                        // this is 528.
                        int scrollToX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();
                        RecordItemInfoV2 item = mThumbnailAdapter.setSelectedItemIndex(itemRealIndex);
                        if (item != null) {
                            mThumbnailLayoutManager.scrollToPositionWithOffset(itemRealIndex, scrollToX);
                            showPlayTime((long) item.getStartTime() * 1000);
                        }
                    }
                }
            }
        });

        mPlaybackDescriptionIv.setImageResource(R.mipmap.icon_tf_not_found);
        mPlaybackCloudRecordRb.setText(SrcStringManager.SRC_devicelist_cloud_video);
        mPlaybackTfRecordRb.setText(SrcStringManager.SRC_playback_tf_card_record);
        // In right-to-left layouts the two radio buttons trade backgrounds, so each background
        // follows its button's mirrored position.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            Drawable backgroundRB = mPlaybackCloudRecordRb.getBackground();
            mPlaybackCloudRecordRb.setBackground(mPlaybackTfRecordRb.getBackground());
            mPlaybackTfRecordRb.setBackground(backgroundRB);
        }
        mPlaybackRecordTypeRg.setOnCheckedChangeListener(this);
    }

    private void initAdapter() {
        // The adapters lay out their items against the full screen width, read from the display
        // view.
        int width = mIDisplayView.getScreenSize().getWidth();

        // Both usual rows start with the key-66 button; other buttons are added later by the bind
        // callbacks. The playback row gets keys 75, 78, 81 and 84, which onFunctionViewClicked
        // maps to capture, record, sound and download.
        mUsualFunctionList.add(mViewHelper.getFunctionView(66));
        mCloudUsualFunctionList.add(mViewHelper.getFunctionView(66));

        mPlaybackFunctionList.add(mViewHelper.getFunctionView(75));
        mPlaybackFunctionList.add(mViewHelper.getFunctionView(78));
        mPlaybackFunctionList.add(mViewHelper.getFunctionView(81));
        mPlaybackFunctionList.add(mViewHelper.getFunctionView(84));

        // In ODM style, every playback button that doesn't listen for touches gets the alternate
        // pressed text color; key 81 handles its own press colors in onFunctionViewTouch.
        if (ListConstants.ODM_STYLE) {
            for (FunctionViewInfo info : mPlaybackFunctionList) {
                if (!info.isListenTouch()) {
                    info.setPressedContentColorResId(R.color.src_text_c21);
                }
            }
        }

        // The two usual adapters use view type 1 and the playback row uses 4. All three report
        // clicks and touches back to this fragment.
        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(1);
        mUsualFunctionAdapter.setAutoLayout(1, width);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);

        mCloudUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mCloudUsualFunctionAdapter.setViewType(1);
        mCloudUsualFunctionAdapter.setAutoLayout(1, width);
        mCloudUsualFunctionAdapter.setFunctionViewStateListener(this);
        mCloudUsualFunctionAdapter.setData(mCloudUsualFunctionList);

        mPlaybackFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mPlaybackFunctionAdapter.setAutoLayout(1, width);
        mPlaybackFunctionAdapter.setViewType(4);
        mPlaybackFunctionAdapter.setFunctionViewStateListener(this);
        mPlaybackFunctionAdapter.setData(mPlaybackFunctionList);
    }

    private void initThumbnailAdapter() {
        // Built only once; the guard keeps the scroll listener from being added twice to the
        // thumbnail RecyclerView.
        if (mThumbnailAdapter != null) {
            return;
        }
        Size screenSize = getScreenSize();
        // When height/width is above 16/9, scale is that ratio divided by 16/9. A 2400x1080 screen
        // gives 2.222 / 1.778 = 1.25, so a 200 px thumbnail frame grows to 250 px and the adapter
        // gets the same factor.
        float realScale = screenSize.getHeight() * 1.0f / screenSize.getWidth();
        float scale = 1f;
        if (realScale > 16 * 1.0f / 9) {
            scale = realScale / (16 * 1.0f / 9);
        }

        if (scale > 1f) {
            ViewGroup.LayoutParams layoutParams = mPlaybackVideoThumbnailFl.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) (layoutParams.height * scale);
                mPlaybackVideoThumbnailFl.setLayoutParams(layoutParams);
            }
        }
        mThumbnailAdapter = new RecordThumbnailAdapterV2(getContext(), true, scale);
        // A thumbnail tap stops playback, centers and selects the item, moves the bar to the
        // item's start, and then plays at the bar's second 500 ms later. It relies on mHandler
        // being non-null.
        mOnItemClickListener = new RecordThumbnailAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClicked(RecordItemInfoV2 recordItemInfo, int index) {
                if (!getUserVisibleHint()) {
                    return;
                }
                if (mEventControlPresenter.stopPlay()) {
                    hidePlayButton();
                }
                int scrollToX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();

                showPlayPromptOnFloat(null);
                mThumbnailAdapter.setSelectedItemIndex(index);
                mThumbnailLayoutManager.scrollToPositionWithOffset(index, scrollToX);
                showPlayTime((long) recordItemInfo.getStartTime() * 1000);
                Message msg = new Message();
                msg.what = 0x21;
                mHandler.sendMessageDelayed(msg, 500L);
            }

            // Refresh stops playback and repeats the search for the bar's current second, leaving
            // the split setup as it is.
            @Override
            public void onRefresh() {
                mEventControlPresenter.stopPlay();
                if (getUserVisibleHint()) {
                    start((long) mDateTimeBar.getCurrentTimeInSecond() * 1000, false);
                }
            }
        };
        mThumbnailAdapter.setItemClickListener(mOnItemClickListener);

        mThumbnailLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mPlaybackRecordThumbnailRv.setLayoutManager(mThumbnailLayoutManager);
        mPlaybackRecordThumbnailRv.setAdapter(mThumbnailAdapter);

        // Dragging the strip stops playback and cancels any pending play. When the strip comes to
        // rest it snaps the centered item and schedules playback 1 second later.
        mPlaybackRecordThumbnailRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean mDragging;
            private Rect mRect = new Rect();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (mEventControlPresenter.stopPlay()) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mCloudUsualFunctionList, true);
                        }

                        // mDragging is set only when the strip has items, so coming to rest after
                        // a drag over an empty strip doesn't try to snap.
                        if (!mDragging && mThumbnailAdapter != null
                                && mThumbnailAdapter.getItemCount() > 0) {
                            mDragging = true;
                        }
                        if (mHandler != null) {
                            mHandler.removeMessages(0x21);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mDragging) {
                            mDragging = false;
                            computeThumbnailBarPosition();
                        }
                        Message msg = new Message();
                        msg.what = 0x21;
                        mHandler.sendMessageDelayed(msg, 1000L);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void computeSelectPosition() {
                if (mThumbnailLayoutManager == null || mThumbnailAdapter == null) {
                    return;
                }
                int firstVisibleItemPosition = mThumbnailLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mThumbnailLayoutManager.findLastVisibleItemPosition();

                int screenCenterX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();

                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View view = mThumbnailLayoutManager.findViewByPosition(i);
                    if (view == null) {
                        continue;
                    }
                    RecordItemInfoV2 item = mThumbnailAdapter.getItem(i);
                    if (item == null) {
                        continue;
                    }
                    view.getGlobalVisibleRect(mRect);
                    int margin = mThumbnailAdapter.getItemMargin();
                    if (screenCenterX >= mRect.left - margin && screenCenterX <= mRect.right + margin) {
                        int width = view.getWidth();
                        if (width <= 0) {
                            break;
                        }
                        if (i == mThumbnailAdapter.getItemCount() - 1 && item.getItemType() == 1) {
                            mThumbnailAdapter.setSelectedItemIndex(i - 1);
                        } else if (i == 0 && i < lastVisibleItemPosition && item.getItemType() == 1) {
                            mThumbnailAdapter.setSelectedItemIndex(i + 1);
                        } else {
                            mThumbnailAdapter.setSelectedItemIndex(i);
                        }
                        break;
                    }
                }
            }

            // Finds the visible item whose on-screen rectangle, widened by one margin on each
            // side, contains the center offset, then selects and centers it and moves the bar to
            // its start. With a center of 528, a 12 px margin and an item spanning 500 to 700, the
            // test range is 488 to 712, so that item is chosen.
            private void computeThumbnailBarPosition() {
                if (mThumbnailLayoutManager == null || mThumbnailAdapter == null) {
                    return;
                }
                int firstVisibleItemPosition = mThumbnailLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mThumbnailLayoutManager.findLastVisibleItemPosition();

                int screenCenterX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();

                RecordItemInfoV2 item;
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View view = mThumbnailLayoutManager.findViewByPosition(i);
                    if (view == null) {
                        continue;
                    }
                    item = mThumbnailAdapter.getItem(i);
                    if (item == null) {
                        continue;
                    }
                    view.getGlobalVisibleRect(mRect);
                    int margin = mThumbnailAdapter.getItemMargin();
                    if (screenCenterX >= mRect.left - margin && screenCenterX <= mRect.right + margin) {
                        int width = view.getWidth();
                        // A zero width means the view isn't laid out yet, so the scan stops
                        // without selecting anything.
                        if (width <= 0) {
                            break;
                        }
                        // A type-1 item in the last position hands selection to the item before it
                        // and scrolls to that one. A type-1 item at position 0, when more items
                        // are visible, selects position 1 without scrolling.
                        if (i == mThumbnailAdapter.getItemCount() - 1 && item.getItemType() == 1) {
                            item = mThumbnailAdapter.getItem(i - 1);
                            mThumbnailAdapter.setSelectedItemIndex(i - 1);
                            mThumbnailLayoutManager.scrollToPositionWithOffset(i - 1, screenCenterX);
                        } else if (i == 0 && i < lastVisibleItemPosition && item.getItemType() == 1) {
                            item = mThumbnailAdapter.getItem(i + 1);
                            mThumbnailAdapter.setSelectedItemIndex(i + 1);
                        } else {
                            mThumbnailLayoutManager.scrollToPositionWithOffset(i, screenCenterX);
                            mThumbnailAdapter.setSelectedItemIndex(i);
                        }
                        showPlayTime((long) item.getStartTime() * 1000);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
                    mDatePickerDialog.dismiss();
                }
                if (helpPopupWindow != null && helpPopupWindow.isShowing()) {
                    helpPopupWindow.dismiss();
                }
                if (mTimeLineWindow != null && mTimeLineWindow.isShowing()) {
                    mTimeLineWindow.dismiss();
                }
                if (mTimePickerDialog != null && mTimePickerDialog.isShowing()) {
                    mTimePickerDialog.dismiss();
                }

                Bundle playBundle = new Bundle();
                // The type is 1 for the card presenter and 2 for the cloud presenter. The current
                // second, bar zoom, selected thumbnail and whether the strip has data travel along
                // with it.
                playBundle.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter) ? 1 : 2);
                playBundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                playBundle.putInt("event_scale", mDateTimeBar.getProgress());

                // If the date changed but the search didn't auto-play, the receiver is told to
                // play. Otherwise it gets the plain changed flag.
                if (mHasDateChanged && !mSearchAndPlay) {
                    playBundle.putBoolean("event_date_changed_with_play", true);
                } else {
                    playBundle.putBoolean("event_date_changed", mHasDateChanged);
                }
                if (mThumbnailAdapter != null) {
                    playBundle.putInt("event_selected_index", mThumbnailAdapter.getSelectedItemIndex());
                    playBundle.putBoolean("event_has_data", mThumbnailAdapter.getItemCount() > 0);
                }

                ContactBridge.sendByStick(this, playBundle);


                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
            }
            // Cleared on every landscape switch, so the next handoff reports a change only if a
            // new start or search happened after this one.
            mHasDateChanged = false;

            if (mReplayModeWindow != null && mReplayModeWindow.isShowing()) {
                mReplayModeWindow.dismiss();
            }
        }
        if (getUserVisibleHint()) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }


    }

    @Override
    public Object onContactAvailable(Bundle data) {
        if (data.containsKey("event_time")) {
            int future = data.getInt("event_time", -1);
            if (future >= 0) {
                showPlayTime((long) future * 1000);

                mDateTimeBar.markCurrentDate();

                int selectedIndex = data.getInt("event_selected_index", -1);
                if (selectedIndex > -1 && mThumbnailAdapter != null) {
                    mThumbnailAdapter.setSelectedItemIndex(selectedIndex);
                    updateThumbPosition(future, true);
                }

                // getBoolean defaults to false, so a bundle that has event_time but lacks
                // event_has_data also empties the strip.
                if (!data.getBoolean("event_has_data")) {
                    if (mThumbnailAdapter != null) {
                        mThumbnailAdapter.setData(null);
                    }
                }
            }
        }
        if (data.containsKey("event_scale")) {
            int scale = data.getInt("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // When the sender reports a date change, blocks and thumbnails are rebuilt from the
        // presenter's current records, and the loading spinner is removed if there are none.
        if (data.containsKey("event_date_changed")) {
            boolean isChanged = data.getBoolean("event_date_changed");
            if (isChanged) {
                List<EventProperty> records = mEventControlPresenter.getRecords();
                showSearchResult(records);
                if (records == null || records.isEmpty()) {
                    dismissLoadingView();
                }
            }
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean force) {
        super.setEnabled(enabled, force);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(enabled, force);
        }
        if (enabled) {
            if (force) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                ContactBridge.send(mFloatViewBridge, bundle);
                if (isSurfaceCreated()) {
                    start();
                }
            }
            unbindCruiseFunction();
        } else {
            if (force) {
                Bundle bundle = new Bundle();
                bundle.putString("play_prompt", null);
                bundle.putString("play_error", null);
                bundle.putBoolean("play_btn", false);
                ContactBridge.send(mFloatViewBridge, bundle);
                hidePlayButton();
            }
            if (mTimeLineWindow != null && mTimeLineWindow.isShowing()) {
                mTimeLineWindow.dismiss();
            }
        }
    }

    @Override
    public void start() {
        long future = mPlayTimeInSec > 0 ? mPlayTimeInSec * 1000L : System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // Thread identity is checked by the thread's name; any other thread posts the work to the
        // UI thread of the activity.
        if (Thread.currentThread().getName().equals("main")) {
            start(future, true);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    start(future, true);
                }
            });
        }
    }

    /**
     * Resets the UI to the target time, then stops playback before searching that day, so the old
     * stream doesn't run alongside the new search. needChangePlaySplit is true only from start();
     * day shifts, date picks and delayed searches pass false, which skips the split reset and the
     * record-schedule reload.
     */
    public void start(long future, boolean needChangePlaySplit) {
        showPlayTime(future);

        mDateTimeBar.markCurrentDate();

        showStopPlayState();
        hidePlayButton();

        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mEventControlPresenter.equals(mCommonEventControlPresenter) ? mUsualFunctionList : mCloudUsualFunctionList, true);

        if (needChangePlaySplit) {
            // Only in display mode 0 is the player forced to a single split with scrolling on and
            // double-click off.
            if (mRenderPipe.getDisplayMode() == 0) {
                mRenderPipe.setSplit(0);
                mRenderPipe.enableScroll(true);
                mRenderPipe.enableDoubleClick(false);
            }
        }

        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(future);
        mSearchAndPlay = false;
        if (needChangePlaySplit) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean onKey) {
        if (helpPopupWindow != null && helpPopupWindow.isShowing()) {
            helpPopupWindow.dismiss();
            helpPopupWindow = null;
            return false;
        }

        if (getUserVisibleHint()) {
            boolean intoLive = !onKey && !(mFromType == 5 || mFromType == 6 || mFromType == 7 || mFromType == 21) && mViewHelper.getFunctionView(66).isEnabled();
            if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(getSourceString(intoLive ? SrcStringManager.SRC_play_screenRecording : SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }
            if (intoLive) {
                mIDisplayView.change2Live();
                return false;
            }
        }

        return super.back(onKey);
    }

    @Override
    public boolean leave() {
        if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_play_screenRecording))) {
            return false;
        }
        sendReplayState(RESET_REPLAY_MODE);
        return super.leave();
    }

    @Override
    public void exit(boolean force) {
        if (force && mEventControlPresenter != null) {
            mEventControlPresenter.stopAllRecord();
        }
        // The last bar time is stored on every exit. A forced exit first stops all recording
        // when a presenter is active.
        if (mEventControlPresenter == null || mDateTimeBar == null) {
            return;
        }
        mEventControlPresenter.rememberLastBackToTime(mDateTimeBar.getCurrentTimeInSecond());
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    public void onSelectScreenChanged(boolean selected, int screenIndex, int channel) {
        if (mDateTimeBar != null) {
            mDateTimeBar.clearBlock();
        }
        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.setData(null);
        }

        removeDelayRunnable();

        hideErrorPrompt();
        showPowerLowPromptOnFloat(null);

        dismissLoadingView();
        showRecordDuration(0);

        if (mDatePickerDialog != null) {
            mDatePickerDialog.loadRecordSchedule(null);
        }
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        mEventConfigPresenter.selectChannel(channel);

        // The channel button shows a 1-based number, so channel 0 is labeled with 1.
        mViewHelper.setContent(72, false, getSourceString(SrcStringManager.SRC_channel) + (channel + 1));

        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
    }

    /**
     * Cancels both pending message kinds, then sends event_event_stop to the "event" tag with
     * sendByStick.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(0x16);
            mHandler.removeMessages(0x21);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public void bindCruiseFunction() {
        if (!getUserVisibleHint()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void unbindCruiseFunction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", false);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void bindAspectFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(6);
        if (!mUsualFunctionList.contains(info)) {
            mUsualFunctionList.add(mViewHelper.getFunctionView(6));
            mCloudUsualFunctionList.add(mViewHelper.getFunctionView(6));
        }
    }

    @Override
    public void bindPanoramaFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(39);
        if (!mUsualFunctionList.contains(info)) {
            mViewHelper.bindView(39, mUsualFunctionList, mUsualFunctionAdapter);
            mViewHelper.bindView(42, mUsualFunctionList, mUsualFunctionAdapter);
            int cloundIndex = mCloudUsualFunctionList.indexOf(mViewHelper.getFunctionView(87));
            if (cloundIndex != -1) {
                mViewHelper.bindView(39, mCloudUsualFunctionList, cloundIndex, false, mCloudUsualFunctionAdapter);
                mViewHelper.bindView(42, mCloudUsualFunctionList, cloundIndex + 1, false, mCloudUsualFunctionAdapter);
            } else {
                mViewHelper.bindView(39, mCloudUsualFunctionList, mCloudUsualFunctionAdapter);
                mViewHelper.bindView(42, mCloudUsualFunctionList, mCloudUsualFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mViewHelper.unbindView(39, mUsualFunctionList);
        mViewHelper.unbindView(42, mUsualFunctionList);
        mViewHelper.unbindView(39, mCloudUsualFunctionList);
        mViewHelper.unbindView(42, mCloudUsualFunctionList);

        if (!mIDisplayView.isOnLivePlayPage()) {
            mRenderPipe.cleanTexture();
        }
    }

    @Override
    public void unbindInstallModeFunction() {
        mViewHelper.unbindView(39, mUsualFunctionList);
        mViewHelper.unbindView(39, mCloudUsualFunctionList);
    }

    @Override
    public void bindChangeChannelFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(72);
        if (!mUsualFunctionList.contains(info)) {
            mViewHelper.bindView(72, mUsualFunctionList, mUsualFunctionAdapter);
            mViewHelper.bindView(72, mCloudUsualFunctionList, mCloudUsualFunctionAdapter);
        }
    }

    @Override
    public void bindCloudServiceFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(87);
        if (!mCloudUsualFunctionList.contains(info)) {
            mViewHelper.bindView(87, mCloudUsualFunctionList, -1, false, mCloudUsualFunctionAdapter);
            mViewHelper.bindView(90, mCloudUsualFunctionList, -1, false, mCloudUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindCloudServiceFunction() {
        mViewHelper.unbindView(87, mCloudUsualFunctionList);
        mViewHelper.unbindView(90, mCloudUsualFunctionList);
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(84, mPlaybackFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        mViewHelper.bindView(84, mPlaybackFunctionList, mPlaybackFunctionAdapter);
    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(103);
        if (mUsualFunctionList.indexOf(info) <= -1) {
            mViewHelper.bindView(103, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(103);
        if (mUsualFunctionList.indexOf(info) >= 0) {
            mViewHelper.unbindView(103, mUsualFunctionList);
        }
    }

    @Override
    public void setEventBlockColor(int blockIndex, int color) {
        mDateTimeBar.putBlockColor(blockIndex, color);
    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int mode, MotionEvent event) {
        if (info.getKey() == 81) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    int drawableRes = info.isPressed() ? R.mipmap.on_voice_click_icon : R.mipmap.close_voice_click_icon;
                    ViewGroup container = (ViewGroup) view;
                    ((ImageView) container.getChildAt(0)).setImageResource(drawableRes);

                    int colorRes = R.color.src_text_c15;
                    if (ListConstants.ODM_STYLE) {
                        colorRes = R.color.src_text_c21;
                    }
                    ((TextView) container.getChildAt(1)).setTextColor(getResources().getColor(colorRes));
                }
                break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP: {
                    ViewGroup container = (ViewGroup) view;
                    ((ImageView) container.getChildAt(0)).setImageResource(info.getCurrentImageResId());
                    ((TextView) container.getChildAt(1)).setTextColor(getResources().getColor(R.color.src_text_c19));
                }
                break;
            }
        }

        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int mode) {
        switch (info.getKey()) {
            case 66:
                // Before switching to live, pending messages, prompts and the float back-to-time
                // control are cleared and all sound is turned off. An LTE device restricted to its
                // own card gets the other-card dialog instead.
                if (!leave()) {
                    return true;
                }
                if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                    showUsingOtherCard();
                } else {
                    removeDelayRunnable();

                    hideErrorPrompt();
                    showPowerLowPromptOnFloat(null);

                    handleHideLastPlayBack();

                    mEventControlPresenter.enableSound(false, false, false, false);

                    mIDisplayView.change2Live();
                }
                break;
            case 75:
                capture();
                break;
            case 78:
                // The button's pressed state follows recording, since showRecordStatus and
                // hideRecordStatus set it, so a click asks for the opposite state.
                record(!info.isPressed());
                return false;
            case 81:
                // Toggles sound and mirrors the new state onto the buttons with keys 27 and 28.
                mEventControlPresenter.enableSound(!info.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !info.isPressed(), false);
                mViewHelper.setPressStatus(28, !info.isPressed(), false);
                break;
            case 72:
                if (!leave()) {
                    return true;
                }
                showChannelDialog();
                break;
            case 6:
                showAspectDialog();
                break;
            case 84:
                if (!leave()) {
                    return true;
                }
                // The download page is built for whichever presenter is active. A null bundle from
                // configDownloadPage means nothing happens. Otherwise playback and recordings stop
                // first, card mode also mutes, and the router opens the cloud or card download
                // activity.
                EventControlContact.Presenter presenter = mCloudEventControlPresenter.equals(mEventControlPresenter) ? mCloudEventControlPresenter : mCommonEventControlPresenter;
                Bundle configDownload = mEventConfigPresenter.configDownloadPage(presenter.equals(mCloudEventControlPresenter), (long) mDateTimeBar.getCurrentTimeInSecond() * 1000);
                if (configDownload != null) {
                    if (mEventControlPresenter.stopPlay()) {
                        mEventControlPresenter.stopAllRecord();
                        if (!presenter.equals(mCloudEventControlPresenter)) {
                            showStopPlayState();
                            mEventControlPresenter.enableSound(false, true, false, false);
                        }
                        showPlayButton();
                    }
                    Router.build(presenter.equals(mCloudEventControlPresenter) ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity"
                            : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity")
                            .with(configDownload)
                            .go(this);
                }
                break;
            case 87:
                if (!leave()) {
                    return true;
                }
                if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                    showUsingOtherCard();
                } else {
                    Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                    String uid = cloudServiceBundle.getString("uid_key");
                    int channel = cloudServiceBundle.getInt("channel");
                    // Opens CloudServiceActivityV2 for a result when the device's cloud reports a
                    // purchase for this channel; otherwise it opens the not-bought page, which
                    // returns no result.
                    if (DeviceListManager.getDefault().findDevice(uid).getCloud().hasBought(channel)) {
                        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                                .requestCode(REQUEST_CLOUD_STATUS)
                                .with(cloudServiceBundle)
                                .go(this);
                    } else {
                        Router.build("com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity")
                                .with(cloudServiceBundle)
                                .go(this);
                    }

                }
                break;
            case 103:
                // The speed hint popup appears only in card mode.
                if(mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showAsTopWindow(mPlaybackTimeLayoutFl,getSourceString(SrcStringManager.SRC_Playback_Multi_speed_playback_hint));
                }
                break;
            case 90:
                showReplayModeWindow(view);
                break;
            case 39:
                // Switches install mode between 1 and 0 depending on whether the pipe is in wall
                // mode.
                setInstallMode(mRenderPipe.isWallMode() ? 0 : 1, true);
                return false;
            case 42:
                showDisplayModeWindow(view);
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo info, int mode) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EventControlContact.Presenter newPresenter = checkedId == R.id.playback_cloud_record_rb ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (newPresenter.equals(mEventControlPresenter)) {
            return;
        }
        if (!leave()) {
            mPlaybackRecordTypeRg.check(checkedId == R.id.playback_cloud_record_rb ? R.id.playback_tf_record_rb : R.id.playback_cloud_record_rb);
            return;
        }
        // An LTE device restricted to other cards can't switch to card playback, so the radio
        // snaps back to cloud and the dialog explains why.
        if (mEventConfigPresenter.isLTEDevDisableOtherCard() && checkedId == R.id.playback_tf_record_rb) {
            mPlaybackRecordTypeRg.check(R.id.playback_cloud_record_rb);
            showUsingOtherCard();
            return;
        }

        if (mDatePickerDialog != null) {
            mDatePickerDialog.loadRecordSchedule(null);
        }
        showRecordDuration(0);

        dismissLoadingView();
        hideErrorPrompt();
        showPowerLowPromptOnFloat(null);

        handleHideLastPlayBack();

        // Cloud mode shows the strip, configures cloud download, clears blocks and makes sure key
        // 87 is enabled. Card mode hides the strip but keeps its space by using INVISIBLE.
        if (checkedId == R.id.playback_cloud_record_rb) {
            mFunctionAdapter = mCloudUsualFunctionAdapter;
            mPlaybackRecordThumbnailRv.setVisibility(View.VISIBLE);
            mEventConfigPresenter.configDownloadFunction(true);
            mDateTimeBar.clearBlock();
            showNormalCloudLayout();
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87), true);
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
        } else {
            mFunctionAdapter = mUsualFunctionAdapter;
            mPlaybackRecordThumbnailRv.setVisibility(View.INVISIBLE);
            mEventConfigPresenter.configDownloadFunction(false);
            mDateTimeBar.clearBlock();
            showNormalTFCardLayout();
        }

        // Both presenters are muted so neither keeps audio across the switch.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);

        mDisplayFunctionControlRv.setAdapter(mFunctionAdapter);
        mFunctionAdapter.notifyDataSetChanged();

        // On the visible page the outgoing presenter is disabled, or the other presenter if none
        // was chosen yet. Then the new one is assigned and setEnabled(true, true) starts its
        // playback. A hidden page only records the choice.
        if (getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                mEventControlPresenter.setEnabled(false, true);
            } else {
                // no presenter active yet: disable the one not being switched to
                if (newPresenter.equals(mCommonEventControlPresenter)) {
                    mCloudEventControlPresenter.setEnabled(false, true);
                } else {
                    mCommonEventControlPresenter.setEnabled(false, true);
                }
            }
            mEventControlPresenter = newPresenter;
            setEnabled(true, true);
        } else {
            mEventControlPresenter = newPresenter;
        }
    }

    @Override
    public void updatePlayModeSwitch(boolean multiShelters, int type, int time) {
        mPlaybackRecordTypeRg.setVisibility(multiShelters ? View.VISIBLE : View.GONE);
        int checkedRadioButtonId = mPlaybackRecordTypeRg.getCheckedRadioButtonId();
        if (type == 1) {
            if (checkedRadioButtonId != R.id.playback_tf_record_rb) {
                mPlaybackTfRecordRb.setChecked(true);
                return;
            }
            if (getUserVisibleHint()) {
                restart();
            }
            onCheckedChanged(mPlaybackRecordTypeRg, R.id.playback_tf_record_rb);
        } else {
            if (checkedRadioButtonId != R.id.playback_cloud_record_rb) {
                mPlaybackCloudRecordRb.setChecked(true);
                return;
            }
            if (getUserVisibleHint()) {
                restart();
            }
            onCheckedChanged(mPlaybackRecordTypeRg, R.id.playback_cloud_record_rb);
        }
    }

    @Override
    public void showCloudCanMigration() {
        showPlayPromptOnFloatWithButton(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate), R.mipmap.icon_playback_cloud, 2);
        handleNoCloud();
    }

    @Override
    public void showNoCloudAndBuy() {
        showPlayPromptOnFloatWithButton(getSourceString(SrcStringManager.SRC_playback_cloud_video_purchase), R.mipmap.icon_playback_cloud, 3);
        handleNoCloud();
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video),
                R.mipmap.icon_video_package);
        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        showCloudOpenTip();
    }

    @Override
    public void showNormalCloudLayout() {
        mPlaybackTipLl.setVisibility(View.GONE);
        mPlaybackTimezoneRl.setVisibility(View.VISIBLE);

        mPlaybackDescriptionIv.setVisibility(View.GONE);
        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);

        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.setData(null);
        }
        showPlayPromptOnFloat(null);
    }

    /**
     * With no cloud video the screen is locked to portrait, and only keys 66, 72 and 87 get their
     * enable state reapplied.
     */
    private void handleNoCloud() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
    }

    @Override
    public void showNoTFCard() {
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_tf_card_prompt), R.mipmap.icon_alert_tf_none);
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        // Error type 1 makes the float bridge open the card settings.
        showPlayPromptOnFloatWithButton(getSourceString(SrcStringManager.SRC_playback_TF_card_repair), R.mipmap.icon_alert_tf_exception, 1);
    }

    @Override
    public void showNoTFCardWithCloud() {
        handleNoTFCard();
        mPlaybackDescriptionTv.setText(SrcStringManager.SRC_preview_no_TF_view_cloud_video);
        mPlaybackBuyTv.setVisibility(View.VISIBLE);
        mPlaybackBuyTv.setText(SrcStringManager.SRC_preview_go_to_view);
        // The view-cloud button just checks the cloud radio button, and the change listener does
        // the switch.
        mPlaybackBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaybackCloudRecordRb.setChecked(true);
            }
        });
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        mPlaybackDescriptionTv.setText(SrcStringManager.SRC_playback_not_found_TFcard);
        mPlaybackBuyTv.setVisibility(View.VISIBLE);
        mPlaybackBuyTv.setText(SrcStringManager.SRC_playback_go_buy_cloud);
        // Unlike the cloud shortcut above, this button asks the config presenter to open the cloud
        // store.
        mPlaybackBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventConfigPresenter.gotoCloudStoreIfCan();
            }
        });
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    @Override
    public void showNormalTFCardLayout() {
        mPlaybackTipLl.setVisibility(View.GONE);
        mPlaybackTimezoneRl.setVisibility(View.VISIBLE);

        mPlaybackDescriptionIv.setVisibility(View.GONE);
        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);
        showPlayPromptOnFloat(null);
    }

    /**
     * Shared setup for every no-card case: portrait lock, buy button hidden, stop-state buttons
     * disabled, play button and spinner hidden.
     */
    private void handleNoTFCard() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);

        showStopPlayState();

        hidePlayButton();
        dismissLoadingView();
    }

    @Override
    public void showNoRecord() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
        showStopPlayState();

        // When checkRecording with no message returns false, the recording is stopped with
        // stopRecord(false).
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int position) {
        mDateTimeBar.setCurrentTime(position);
        updateDateText((long) position * 1000);
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            moveThumb();
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // The spinner turns 0 to 359 degrees about its center, one turn per 1500 ms, forever,
        // until dismissLoadingView clears the animation.
        RotateAnimation anim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1500);
        anim.setRepeatMode(RotateAnimation.RESTART);
        anim.setRepeatCount(RotateAnimation.INFINITE);
        mPlaybackLoadingLl.setVisibility(View.VISIBLE);
        mPlaybackLoadingIv.setAnimation(anim);
        mPlaybackLoadingTv.setText(SrcStringManager.SRC_loading);
        anim.start();
    }

    private void dismissLoadingView() {
        mPlaybackLoadingLl.setVisibility(View.GONE);
        mPlaybackLoadingIv.clearAnimation();
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void onSearchStart() {
        showLoading();
        showRecordDuration(0);

        mDateTimeBar.clearBlock();
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> records, int totalCount) {
        if (!getUserVisibleHint()) {
            return;
        }
        dismissLoadingView();
        showRecordDuration(totalCount);

        if (!(success && records != null && !records.isEmpty())) {

            mDateTimeBar.clearBlock();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
            bundle.putBoolean("play_btn", false);
            ContactBridge.send(mFloatViewBridge, bundle);

            if (mViewHelper.isSetEnable()) {
                mViewHelper.setEnableStatus(false);
            }
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));

            showNvrTimeSyncTipsDialog();
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mHasDateChanged = true;
        // The strip is built here before the play target is chosen, so in cloud mode the thumbnail
        // adapter exists for the index choice below.
        showSearchResult(records);
        // An argument timestamp wins and is consumed once. Otherwise the last record plays, or the
        // first one when the strip exists without a refresh item. With 5 records, no strip gives
        // index 4, and a strip without refresh gives 0.
        if (mPlayTimeInSec > 0) {
            mEventControlPresenter.startPlay(mPlayTimeInSec);
            mPlayTimeInSec = 0;
        } else {
            int index = records.size() - 1;
            index = mThumbnailAdapter != null && !mThumbnailAdapter.isShowRefresh() ? 0 : index;
            int startTimePoint = records.get(index).getFinalStartTimePoint();
            showPlayTime((long) startTimePoint * 1000);
            mEventControlPresenter.startPlay(startTimePoint);
            mSearchAndPlay = true;
        }
    }

    /**
     * Puts the records on the time bar. In cloud mode it also fills the strip and selects and
     * centers one item; the strip's position for a record is its index plus 1, as in moveThumb.
     */
    private void showSearchResult(List<EventProperty> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        dismissLoadingView();

        mDateTimeBar.setBlock(records);

        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            initThumbnailAdapter();
            mThumbnailAdapter.setData(records, mEventControlPresenter.isOnToday(records.get(0).getStartTime() * 1000L));
            int need = 1;
            int length = 0;
            // With a start second, the matching event or the last record decides the selection,
            // and mPlayTimeInSec is moved to that event's start. For 10 records and an event at
            // index 3: need = 1 + 3 = 4 and length = 10 - 4 = 6. With 12 items, need = 12 - 1 - 6
            // - 1 = 4, which is index + 1.
            if (mPlayTimeInSec > 0) {
                EventProperty property = mEventControlPresenter.findEvent(mPlayTimeInSec);
                if (property == null) {
                    property = records.get(records.size() - 1);
                }
                if (property != null) {
                    mPlayTimeInSec = property.getStartTime();
                    need += property.getIndex();
                    length = records.size() - need;
                }
                need = mThumbnailAdapter.getItemCount() - 1 - length - 1;
            } else {
                // Without a start second, item 1 is selected, or count - 2 when a refresh item is
                // shown.
                if (mThumbnailAdapter.isShowRefresh()) {
                    need = mThumbnailAdapter.getItemCount() - 2;
                }
            }

            int scrollToX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();

            mThumbnailAdapter.setSelectedItemIndex(need);
            mThumbnailLayoutManager.scrollToPositionWithOffset(need, scrollToX);

            hideErrorPrompt();
        }
    }

    @Override
    public void showRecordSchedule(List<EventProperty> recordSchedules, int month) {
        if (mDatePickerDialog != null) {
            mDatePickerDialog.loadRecordSchedule(recordSchedules);
        }
    }

    @Override
    public void show4FirstFrame(int channel) {
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null);

            mViewHelper.setEnableStatus(true);

            if (mEventControlPresenter.getCurrentReplayMode() == PLAY_MODE_FAST) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(81), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(28), false);
            }

            hidePlayButton();
        }
        FunctionViewInfo info = mViewHelper.getFunctionView(81);
        mEventControlPresenter.enableSound(info.isPressed(), false);

        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showPlayTime(long time) {
        int seconds = (int) (time / 1000);

        if (mDateTimeBar == null) {
            return;
        }
        mDateTimeBar.setCurrentTime(seconds);
        updateDateText(time);
        if (mEventControlPresenter != null && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            updateThumbPosition(seconds, false);
        }
    }

    @Override
    public void showPlayCompleted(boolean fail) {
        if (fail) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);

            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            if (mReplayModeWindow != null && mReplayModeWindow.isShowing()) {
                mReplayModeWindow.dismiss();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            autoPlayNext();
        }
    }

    @Override
    public void showPlayError(int error, int channel) {
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }
        if (error == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (error == -100) {
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (error == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        }

        String errorMsg = null;
        boolean retry = true;
        switch (error) {
            case -150:
                errorMsg = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                retry = false;
                break;
            case -90:
                showPowerLowPromptOnFloat(getSourceString(SrcStringManager.SRC_alarm_battery_low));
                break;
            case -60:
                showErrorPromptOnFloat(null);
                showPowerLowPromptOnFloat(null);
                hidePlayButton();
                showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant, true);
                break;
            case -40:
                errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -30:
                errorMsg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -20:
                errorMsg = getSourceString(SrcStringManager.SRC_play_error_tips_2);
                break;
            default:
                errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                // For the generic failure, retrying is allowed only in cloud mode.
                retry = !mEventControlPresenter.equals(mCommonEventControlPresenter);
                break;
        }
        if (errorMsg != null) {
            showErrorPromptOnFloat(errorMsg);
        }
        dismissLoadingView();

        // Every button is disabled and card recordings are stopped. When retry is allowed, keys
        // 66, 63, 72 and 6 have their enable state reapplied.
        mViewHelper.setEnableStatus(false);

        mCommonEventControlPresenter.stopAllRecord();

        if (retry) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(6));
        }


    }

    @Override
    public void hideErrorPrompt() {
        showErrorPromptOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void requestSDWritePermissions() {
        isCloudEventSearch = true;
        requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
    }

    /**
     * Simulates a tap on the next thumbnail. Position count - 2 is treated as the last playable
     * item, so with 12 items playback stops after position 10, while position 4 moves on to 5.
     */
    private void autoPlayNext() {
        if (mThumbnailAdapter == null || mThumbnailAdapter.getItemCount() <= 0) {
            return;
        }

        int index = mThumbnailAdapter.getSelectedItemIndex();
        if (index == mThumbnailAdapter.getItemCount() - 2) {
            return;
        }

        RecordItemInfoV2 item = mThumbnailAdapter.getItem(index + 1);
        if (mOnItemClickListener != null && item != null) {
            mOnItemClickListener.onItemClicked(item, index + 1);
        }
    }

    // 0x16: delayed search after the date changed, 0x21: delayed play at the time bar position
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A date search arrives as seconds in arg1 and runs without the split reset; any
            // recording is then stopped with stopRecord(false).
            if (msg.what == 0x16) {
                int selectTime = msg.arg1;
                start((long) selectTime * 1000, false);
                mEventControlPresenter.stopRecord(false);
            } else if (msg.what == 0x21) {
                // In cloud mode the strip first re-centers on the thumbnail that holds the bar's
                // second, if the selection differs. Both modes then play from that second.
                if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                    int itemRealIndex = getCloudThumbItemRealIndex(mDateTimeBar.getCurrentTimeInSecond());
                    if (itemRealIndex >= 0 && mThumbnailAdapter.getSelectedItemIndex() != itemRealIndex) {
                        mThumbnailAdapter.setSelectedItemIndex(itemRealIndex);
                        int scrollToX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();
                        mThumbnailLayoutManager.scrollToPositionWithOffset(itemRealIndex, scrollToX);
                    }
                }
                mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
        }
    };

    /**
     * Disables the buttons with keys 66, 72, 6 and 87.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 66, 72, 6, 87);
    }

    /**
     * Keeps the playing second under the screen center by sliding the selected thumbnail left as
     * time passes. With a 200 px item, 10 px margins and a 60 s clip, there are (200 + 20) / 60 =
     * 3.67 px per second. At offset 15 on a 1080 px screen: 540 - 55 - 3.67 = 481.
     */
    private void updateThumbPosition(int seconds, boolean equals) {
        if (mThumbnailAdapter != null && mThumbnailLayoutManager != null
                && mThumbnailAdapter.getItemCount() > 0) {
            int defaultItemWidth = mThumbnailAdapter.getDefaultItemWidth();

            if (defaultItemWidth > 0) {
                if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                    RecordItemInfoV2 item = mThumbnailAdapter.getCurrentSelectedItem();
                    if (item == null) {
                        return;
                    }
                    int offset = seconds - item.getStartTime();
                    // Callers pass false during playback and then need a positive offset; true
                    // comes from restoring landscape state, where offset 0 also scrolls.
                    if (offset <= 0 && !equals) {
                        return;
                    }
                    if (equals) {
                        if (offset < 0) {
                            return;
                        }
                    }
                    int center = getScreenSize().getWidth() / 2;
                    float perSecon = (defaultItemWidth + mThumbnailAdapter.getItemMargin() * 2) / (item.getDuration() * 1.0f);
                    int newPos = (int) (center - offset * perSecon - perSecon);
                    mThumbnailLayoutManager.scrollToPositionWithOffset(mThumbnailAdapter.getSelectedItemIndex(), newPos);
                }
            }
        }
    }

    /**
     * Both day buttons pass the recording veto, then search the same time of day one day earlier
     * or later. A bar at second 1700000000 goes to (1700000000 - 86400) * 1000 ms.
     */
    @OnClick(R2.id.display_function_playback_previous_iv)
    void onPreviousDayClicked(View v) {
        if (!leave()) {
            return;
        }
        playTimeOffset(-DAY_TIME_IN_SECOND);
    }

    @OnClick(R2.id.display_function_playback_next_iv)
    void onNextDayClicked(View v) {
        if (!leave()) {
            return;
        }
        playTimeOffset(DAY_TIME_IN_SECOND);
    }

    @OnClick(R2.id.playback_help_iv)
    void onPlayBackHelpClick() {
        popWindowShow();
    }

    @OnClick({R2.id.display_function_playback_date_iv, R2.id.display_function_playback_date_tv})
    void onDateClicked(View v) {
        if (!leave()) {
            return;
        }
        showDatePickerDialog();
    }

    /**
     * The popup's scale runs opposite to the bar's: a bar progress of 1 opens the popup at 2, and
     * the popup converts back the same way.
     */
    @OnClick(R2.id.playback_time_seek_iv)
    protected final void onTimebarSeekerClicked(View view) {
        showTimeLineSeekWindow(view, 3 - mDateTimeBar.getProgress());
    }

    @OnClick(R2.id.display_function_playback_time_tv)
    void onTimeClicked(View v) {
        showTimePickerDialog();
    }

    @Override
    public void showRecordingResult(boolean success, long duration) {
        int seconds = (int) (duration / 1000L);

        int s = DateUtil.parseSecond(seconds);
        int m = DateUtil.parseMinute(seconds);
        int h = DateUtil.parseHour(seconds);

        String recFile = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (h > 0) {
            recFile += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), h);
        }
        if (m > 0 || h > 0) {
            recFile += String.format(getSourceString(SrcStringManager.SRC_min), m);
        }
        recFile += s + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(recFile);
    }

    /**
     * A missing permission only triggers the request, and the capture is not retried later. The
     * presenter captures only when Memory reports at least 50 * 1024 * 1024 = 52428800 bytes
     * available.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }

        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mEventControlPresenter.capture();
    }

    private void record(boolean isRec) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (isRec) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(true);
        }
    }

    /**
     * The bar's second plus the offset is turned into milliseconds in long arithmetic before
     * searching, and the float is told if the target isn't today.
     */
    private void playTimeOffset(int offset) {
        long future = ((long) mDateTimeBar.getCurrentTimeInSecond() + offset) * 1000;
        start(future, false);
        notifyWhenNotOnToday(future);
    }

    /**
     * Skipped in landscape. Min widths only grow, so the labels don't shrink and shift as digits
     * change. The time label also reserves 10dp for its arrow. For example, a measured 97.3 px
     * becomes 97.8 and is cut to 97.
     */
    private void updateDateText(long time) {
        if (isLandscapeDisplay()) {
            return;
        }
        String dateText = mDateFormatOSD.format(time) + " ";
        String timeText = mTimeFormat.format(time);
        mDisplayFunctionPlaybackDateTv.setText(dateText);
        mDisplayFunctionPlaybackTimeTv.setText(timeText);
        try {
            int width = (int) (mDisplayFunctionPlaybackDateTv.getPaint().measureText(dateText) + 0.5f);
            if (mDisplayFunctionPlaybackDateTv.getMinWidth() < width) {
                mDisplayFunctionPlaybackDateTv.setMinWidth(width);
            }
            int top = (int) DisplayUtil.dip2px(requireContext(), 10);
            int right = (int) (mDisplayFunctionPlaybackTimeTv.getPaint().measureText(timeText) + 0.5f) + top;
            if (mDisplayFunctionPlaybackTimeTv.getMinWidth() < right) {
                mDisplayFunctionPlaybackTimeTv.setMinWidth(right);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showRecordStatus(int seconds) {
        super.showRecordStatus(seconds);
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
     * Takes seconds and appends them to the total-video label: 0 shows "0", 45 shows 45", 120
     * shows 2', and 125 shows 2'5".
     */
    private final void showRecordDuration(int duration) {
        StringBuilder format = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        if (duration <= 0) {
            mPlaybackRecordDurationTv.setText(format.append("0").toString());
        } else {
            int minute = duration / 60;
            int second = duration % 60;
            if (minute == 0) {
                mPlaybackRecordDurationTv.setText(String.format(format.append("%1$d\"").toString(), second));
            } else {
                if(second == 0){
                    mPlaybackRecordDurationTv.setText(String.format(format.append("%1$d'").toString(), minute));
                }else {
                    mPlaybackRecordDurationTv.setText(String.format(format.append("%1$d'%2$d\"").toString(), minute, second));
                }
            }
        }
    }

    /**
     * Channel to the floating overlay, both for sending prompts and state and for receiving its
     * button actions. Bundles are ignored while the page is hidden. Only play_action sets the
     * return value to true; otherwise it is null.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }
            Boolean consume = null;
            if (data.containsKey("play_action")) {
                boolean play = data.getBoolean("play_action");
                if (play) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                consume = true;
            }
            if (data.containsKey("cruise_opt")) {
                boolean run = data.getBoolean("cruise_opt");
                if (run) {
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mEventControlPresenter.stopCruise();
                }
            }
            // The float's reconnect button clears the prompt and asks the presenter to reconnect
            // and play at the bar's second.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null);
                mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            // button on the TF card / cloud error prompt was clicked
            if (data.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int errorType = data.getInt("bundle_show_tfcard_or_cloud_error_click");
                // The types match those sent by showPlayPromptOnFloatWithButton: 1 opens card
                // settings, 2 cloud migration, 3 the cloud store, and 4 opens the cloud-service
                // page for a result. Types 2 to 4 show the other-card dialog instead on restricted
                // LTE devices.
                switch (errorType) {
                    case 1:
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    case 3:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }
                        break;
                    case 2:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    case 4:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                            Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                                    .with("uid_key", cloudServiceBundle.getString("uid_key"))
                                    .with("channel", cloudServiceBundle.getInt("channel"))
                                    .requestCode(REQUEST_CLOUD_STATUS)
                                    .go(getContext());
                        }
                        break;
                    default:
                        break;
                }
            }
            // Jumps the bar to the given second, re-selects the thumbnail in cloud mode, then
            // restarts playback there. It returns early if the bar or presenter is missing.
            if (data.containsKey("play_back_to_time")) {
                int currentTime = data.getInt("play_back_to_time");
                if(mDateTimeBar == null || mEventControlPresenter == null){
                    return consume;
                }else {
                    mDateTimeBar.setCurrentTime(currentTime);
                    updateDateText((long) currentTime * 1000);
                    if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                        moveThumb();
                    }
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(currentTime);
                }
            }
            return consume;
        }
    };

    /**
     * Built once and not focusable; later calls only move the slider to the given progress and
     * show it again.
     */
    private void showTimeLineSeekWindow(View anchor, int progress) {
        if (mTimeLineWindow == null) {
            mTimeLineWindow = new TimeLineSeekPopupWindow(getContext());
            mTimeLineWindow.setFocusable(false);
            mTimeLineWindow.setSeekBarListener(new TimeLineSeekBar.SeekBarListener() {
                @Override
                public void onTimeLineSeekProgress(int progress) {
                    mDateTimeBar.setProgress(3 - progress);
                }
            });
        }
        mTimeLineWindow.show(anchor, progress);
    }

    /**
     * Built once; on creation it requests the month's record schedule, which arrives through
     * showRecordSchedule. Only touch selections close it and search the picked day. Every opening
     * passes the bar's current second.
     */
    private void showDatePickerDialog() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog();
            mDatePickerDialog.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(Calendar calendar, boolean isTouch) {
                    if (isTouch) {
                        mDatePickerDialog.dismiss();
                        long future = calendar.getTimeInMillis();
                        start(future, false);
                        notifyWhenNotOnToday(future);
                    }
                }

                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }
            });
            mEventControlPresenter.loadRecordSchedule();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_time_selected", mDateTimeBar.getCurrentTimeInSecond());
        mDatePickerDialog.setArguments(bundle);
        mDatePickerDialog.show(getChildFragmentManager(), "ZDatePickerDialog");
    }

    /**
     * Built on the first open, where the buttons are wired after the first show; later opens only
     * show it again. Each open presets the bar's current second, and confirm clears the prompt
     * when the seek is accepted.
     */
    private void showTimePickerDialog() {
        if (mTimePickerDialog == null) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            mTimePickerDialog = new JATimePickerDialog(requireContext());
            mTimePickerDialog.show();
            mTimePickerDialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickerDialog.dismiss();
                }
            });
            mTimePickerDialog.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickerDialog.dismiss();
                    if (mEventControlPresenter.seekToTime(mTimePickerDialog.getTime())) {
                        showPlayPromptOnFloat(null);
                    }
                }
            });
        } else {
            mTimePickerDialog.show();
        }
        mTimePickerDialog.setTime(mDateTimeBar.getCurrentTimeInSecond());
    }

    public void showPlayPromptOnFloat(String text) {
        showPlayPromptOnFloat(text, 0);
    }

    /**
     * A null text clears the prompt; any text also hides the float play button. A non-empty text
     * shown in 0 or 180 degree rotation forces portrait unless already requested.
     */
    private void showPlayPromptOnFloat(String text, int iv, boolean showButton) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", text);
        bundle.putInt("play_prompt_iv", iv);
        bundle.putBoolean("play_prompt_btn", showButton);
        if (text != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                int orientation = getActivity().getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Same as the plain prompt, but carries an error type that comes back through
     * bundle_show_tfcard_or_cloud_error_click when its button is tapped.
     */
    private void showPlayPromptOnFloatWithButton(String text, int iv, int errorType) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", text);
        bundle.putInt("play_prompt_iv", iv);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", errorType);
        if (text != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                int orientation = getActivity().getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showPlayPromptOnFloat(String text, int iv) {
        showPlayPromptOnFloat(text, iv, false);
    }

    private void showPowerLowPromptOnFloat(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", text);
        if (text != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                int orientation = getActivity().getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * play_need_connect is true only in card mode for the generic playback-failure message, and
     * then playback is stopped too. The non-short-circuit & evaluates both sides.
     */
    private void showErrorPromptOnFloat(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", text);
        if (text != null) {
            bundle.putBoolean("play_btn", false);
            boolean connect = mEventControlPresenter.equals(mCommonEventControlPresenter) & text.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", connect);
            if (connect && text.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                int orientation = getActivity().getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showBatteryOnFloat(String bat_status, int bat_val, boolean bat_charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", bat_status);
        bundle.putInt("bat_val", bat_val);
        bundle.putBoolean("bat_charging", bat_charging);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Only a successful return from the cloud-service page counts as having changed the cloud
     * service.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLOUD_STATUS && resultCode == Activity.RESULT_OK) {
            mOperationCloudService = true;
        }
    }

    /**
     * For exactly 4:3 video the time row sits 3dp from the bottom, and on a 16:9 or 16:10 screen
     * with a shorter usable area the bar becomes 60dp tall. Every other aspect uses 13dp. The
     * comparison is exact float equality with 4/3.
     */
    @Override
    public void updateAspect(float aspect) {
        super.updateAspect(aspect);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPlaybackDateTimeRl.getLayoutParams();
        if (layoutParams != null && getContext() != null) {
            if (aspect == 4 * 1.0f / 3) {
                layoutParams.bottomMargin = (int) DisplayUtil.dip2px(getContext(), 3);
                if (lessThan16To9()) {
                    ViewGroup.LayoutParams param = mDateTimeBar.getLayoutParams();
                    if (param != null) {
                        param.height = (int) DisplayUtil.dip2px(getContext(), 60);
                        mDateTimeBar.setLayoutParams(param);
                    }
                }
            } else {
                layoutParams.bottomMargin = (int) DisplayUtil.dip2px(getContext(), 13);
            }
            mPlaybackDateTimeRl.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void changeRecordTypeTitle(int resId) {
        if (mPlaybackTfRecordRb != null) {
            mPlaybackTfRecordRb.setText(resId);
        }
    }

    @Override
    public void showBatteryInfo(String status, int power, boolean plugged) {
        showBatteryOnFloat(status, power, plugged);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Replay mode values shared by the mode window, the presenter and sendReplayState, which sends
     * play_fast true only for PLAY_MODE_FAST.
     */
    private static final int RESET_REPLAY_MODE = 0;
    private static final int PLAY_MODE_FAST = 1;

    @Override
    public void sendReplayState(int replayState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", replayState == PLAY_MODE_FAST);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Built once with a nine-patch background decoded from a resource. Fast forward turns sound
     * off, with a toast if it was on, and disables keys 81 and 28. Normal mode re-enables them
     * only when buttons are enabled. Each open marks the presenter's current mode and opens half
     * the anchor's height higher, so a 120 px anchor gives -60.
     */
    private void showReplayModeWindow(View anchor) {
        if (getContext() == null) {
            return;
        }
        if (mReplayModeWindow == null) {
            mReplayModeWindow = new MultiItemWrapperWindow(getContext(), 116);
            mReplayModeWindow.setTextType();
            mReplayModeWindow.showSelectLine(true);
            mReplayModeWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mReplayModeWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mReplayModeWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mReplayModeWindow.setWidth(-2);
            int padding = (int) DisplayUtil.dip2px(getContext(), 6);
            mReplayModeWindow.setPadding(padding, 0, padding, 0);
            mReplayModeWindow.addHeight((int) DisplayUtil.dip2px(getContext(), 11));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_window_select);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable drawable = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            mReplayModeWindow.setBackground(drawable);

            List<MultiItemData> data = new ArrayList<>();
            MultiItemData temp = new MultiItemData();
            temp.setValue(RESET_REPLAY_MODE);
            temp.setTitle(getSourceString(SrcStringManager.SRC_tfCard_normal));
            data.add(temp);
            temp = new MultiItemData();
            temp.setValue(PLAY_MODE_FAST);
            temp.setTitle(getSourceString(SrcStringManager.SRC_playback_fast_forward));
            data.add(temp);
            mReplayModeWindow.setData(data);
            mReplayModeWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int index, MultiItemData item, int key) {
                    Bundle bundle = new Bundle();
                    boolean isSelected = false;
                    if (item.getValue() == PLAY_MODE_FAST) {
                        if (mViewHelper.getFunctionView(81).isPressed()) {
                            mEventControlPresenter.enableSound(false, false, true);
                            mViewHelper.setPressStatus(81, false, false);
                            mViewHelper.setPressStatus(28, false, false);
                            showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                        }
                        isSelected = true;
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(81), false);
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(28), false);
                        mViewHelper.setContent(90, false, getSourceString(SrcStringManager.SRC_playback_fast_forward));
                    } else {
                        if (mViewHelper.isSetEnable()) {
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(81), true);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(28), true);
                        }
                        mViewHelper.setContent(90, false, getSourceString(SrcStringManager.SRC_playback_times_the_speed));
                    }
                    bundle.putBoolean("play_fast", isSelected);

                    ContactBridge.send(mFloatViewBridge, bundle);
                    mEventControlPresenter.changeReplayMode(item.getValue());

                    return false;
                }
            });
        }

        mReplayModeWindow.setPositionViaValue(mEventControlPresenter.getCurrentReplayMode());

        int offsetY = -(anchor.getHeight() / 2);
        mReplayModeWindow.show(anchor, 0, offsetY);
    }

    private void popWindowShow() {
        if (helpPopupWindow == null) {
            helpPopupWindow = new PlayBackHelpPopupWindow(getActivity());
        }
        helpPopupWindow.show(getView());
    }

    /**
     * Same mapping as getCloudThumbItemRealIndex: the event at the bar's second sits at its index
     * plus 1, and with no event the selection goes to count - 2. An empty strip is left alone.
     */
    private void moveThumb() {
        if (mThumbnailLayoutManager == null || mThumbnailAdapter == null) {
            return;
        }
        int need = 0;
        int scrollToX = getScreenSize().getWidth() / 2 - mThumbnailAdapter.getItemMargin();
        EventProperty property = mEventControlPresenter.findEvent(mDateTimeBar.getCurrentTimeInSecond());
        if (property == null) {
            need = mThumbnailAdapter.getItemCount();
            if (need <= 0) {
                return;
            }
            need -= 2;
        } else {
            need = property.getIndex() + 1;
        }
        mThumbnailAdapter.setSelectedItemIndex(need);
        mThumbnailLayoutManager.scrollToPositionWithOffset(need, scrollToX);
    }


    /**
     * Shown only in cloud mode on a device the card presenter reports as NVR, and only while the
     * config still allows this alert. Built once; on dismiss a checked box turns the alert off for
     * good.
     */
    private void showNvrTimeSyncTipsDialog() {
        if (mEventControlPresenter.equals(mCloudEventControlPresenter) && mCommonEventControlPresenter.isNvrDevice()) {
            if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
                return;
            }

            if (mNvrTimeSyncTipsDialog == null) {
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCancelable(false);
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(8f);
                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_playback_NVR_Time_synchronization);
                mNvrTimeSyncTipsDialog.setContentMargins(12, 16, 12, 20);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.hideCancelBtn();
                mNvrTimeSyncTipsDialog.setCheckMargins(-1f, -1f, 9f);
                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View source) {

                    }

                    @Override
                    public void cancel(View source) {

                    }

                    @Override
                    public void dismiss(boolean isChecked) {
                        if (mNvrTimeSyncTipsDialog.getChecked()) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }
                    }
                });
            }
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }

    /**
     * The listener is set again on every call. Confirm opens the cloud-service page for a result,
     * and any dismissal turns the alert off, whatever the checkbox.
     */
    private void showCloudOpenTip() {
        if (!mEventConfigPresenter.isAlertCloudClose()) {
            return;
        }

        // the user already changed the cloud service state in this session
        if (mOperationCloudService) {
            return;
        }

        if (mCloudOpenTip == null) {
            mCloudOpenTip = new CommonTipDialog(getActivity());
            mCloudOpenTip.show();
            mCloudOpenTip.setCancelable(false);
            mCloudOpenTip.setCanceledOnTouchOutside(false);
            mCloudOpenTip.mTitleTv.setVisibility(View.VISIBLE);
            mCloudOpenTip.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mCloudOpenTip.setTitleTopMargin(7f);
            mCloudOpenTip.mContentTv.setText(SrcStringManager.SRC_playback_cloud_service_no_enable);
            mCloudOpenTip.setContentMargins(17, 30, 17, 45);
            mCloudOpenTip.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
            mCloudOpenTip.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }

        mCloudOpenTip.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View source) {
                Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                        .with("uid_key", cloudServiceBundle.getString("uid_key"))
                        .with("channel", cloudServiceBundle.getInt("channel"))
                        .requestCode(REQUEST_CLOUD_STATUS)
                        .go(EventControlFragment.this);
            }

            @Override
            public void cancel(View source) {

            }

            @Override
            public void dismiss(boolean isChecked) {
                mEventConfigPresenter.setAlertCloudClose(false);
            }
        });
        if (!mCloudOpenTip.isShowing()) {
            mCloudOpenTip.show();
        }
    }

    /**
     * The device name is put into the text only when the dialog is first built; later calls only
     * show it again.
     */
    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * Returns -1 in card mode, without a strip, or when the strip is empty. Otherwise it returns
     * the event's index plus 1, or count - 2 if no event covers the second. With 12 items and no
     * event that gives 10, and an event at index 3 gives 4.
     */
    private int getCloudThumbItemRealIndex(int currentTimeInSecond) {
        if (mEventControlPresenter == null || mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            return -1;
        }

        if (mThumbnailAdapter == null) {
            return -1;
        }

        EventProperty property = mEventControlPresenter.findEvent(currentTimeInSecond);
        int position = -1;
        if (property == null) {
            position = mThumbnailAdapter.getItemCount();
            position = position > 0 ? position - 2 : -1;
        } else {
            position = property.getIndex() + 1;
        }
        return position;
    }

    /**
     * Shows a hint popup centered above the anchor view and dismisses it after 3 seconds.
     *
     * @param anchorView view the popup is placed above
     * @param toastStr   hint text
     */
    private void showAsTopWindow(View anchorView, String toastStr) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        ((TextView) view.findViewById(R.id.toast_msg)).setText(toastStr);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // measure the content to know the popup size before showing it
        view.measure(0, 0);
        int popupHeight = view.getMeasuredHeight();
        int popupWidth = view.getMeasuredWidth();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Centers the popup horizontally on the anchor and puts it 20 px above it. An anchor at
        // (0, 900) that is 1080 px wide with a 400x100 popup gives (340, 780). The 3-second
        // dismissal goes through mHandler.
        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth()/2 - popupWidth / 2,
                location[1] - popupHeight - 20);
        window.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && requestCode == 101 && grantResults[0] < 0) {
            showSDWriteDialog();
        }
    }

    /**
     * Reused across denials; its text and listener are set again each time, and confirm opens the
     * app's permission page.
     */
    private void showSDWriteDialog() {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
        mSDWriteDialog.mContentTv.setText(isCloudEventSearch ? SrcStringManager.SRC_permissions_file_read_write_play : SrcStringManager.SRC_permissions_file_read_write);
        mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
        mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View source) {
                PermissionUtil.gotoPermissionPage(getContext());
            }

            @Override
            public void cancel(View source) {

            }

            @Override
            public void dismiss(boolean isChecked) {

            }
        });
    }

    /**
     * Compares today and the target as zero-padded year-month-day strings in the device's default
     * zone; month 3 becomes "03". Only a different day sends event_not_on_today to the float.
     */
    private void notifyWhenNotOnToday(long future) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        String todayDate = year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
        calendar.setTimeInMillis(future);
        year = calendar.get(java.util.Calendar.YEAR);
        month = calendar.get(java.util.Calendar.MONTH) + 1;
        day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        String selectedDate = year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
        if (todayDate.compareTo(selectedDate) == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("event_not_on_today", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * True only when the real screen ratio is exactly 16/9 or 16/10 and the app's area is shorter.
     * A 1920x1080 screen with a 1794x1080 app area gives 1.778 against 1.661, so it returns true.
     */
    private boolean lessThan16To9() {
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            float scale = metrics.heightPixels * 1.0f / metrics.widthPixels;
            if (scale == 16 * 1.0f / 9 || scale == 16 * 1.0f / 10) {
                // usable area is smaller than the real screen, e.g. because of a navigation bar
                display.getMetrics(metrics);
                if (metrics.heightPixels * 1.0f / metrics.widthPixels < scale) {
                    return true;
                }
            }
        }
        return false;
    }

}
