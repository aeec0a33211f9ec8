/*
 * Binds the device list: onCreateViewHolder picks a holder for each view type, each holder's
 * handleItem fills its row from a ListItemInfo, and taps go to mOnItemChangedListener with the
 * row's position and one of the TYPE_CLICK codes. Device rows form a chain. DeviceViewHolder sets
 * the name and the function entries, CommonDeviceViewHolder adds the ID line and the offline
 * panel, and the card, gateway and multi-thumbnail holders add images, channel lists or badges
 * before or after calling super. AdViewHolder runs a looping ViewPager of ad pages that advances
 * every 5 s and times each page's exposure on a Timer, which attach starts and detach stops; those
 * times and a per-position id kept in the shared mTopOnAdId feed the ad logs. NativeAdViewHolder
 * shows a view supplied by an IAD ad, and the load starts when load(RecyclerView) reaches the
 * native holder that attached last. The status colors and the local-mode, disabled-item and focus
 * flags are adapter-wide state read by every holder.
 */
package com.bravora.modulemain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.render.NativeDemoRender;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements NeedFocusCallBack, and every ScrollTextView label set up in DeviceViewHolder
 * registers this adapter. So one adapter-wide flag, answered by isNeed(), decides for all rows at
 * once whether those labels may take focus.
 */
public class DeviceRecyclerAdapterV2 extends DeviceBaseRecyclerAdapter implements ScrollTextView.NeedFocusCallBack {

    /**
     * Click codes passed as the last argument of onItemClicked or onChannelItemClicked, so the
     * listener can tell which part of a row was tapped. CardViewNVR4 sends
     * TYPE_CLICK_GW_ITEM_UNPAIR for its Add buttons. GatewayViewHolder passes an offline button's
     * Integer tag through as the code, so that tag must hold one of these values to be understood.
     */
    public static final int TYPE_CLICK_CONTENT = 1;
    public static final int TYPE_CLICK_MORE = 2;
    public static final int TYPE_CLICK_CLOUD = 3;
    public static final int TYPE_CLICK_OFFLINE = 4;

    public static final int TYPE_CLICK_SHARE = 5;
    public static final int TYPE_CLICK_ALARM = 6;
    public static final int TYPE_CLICK_PLAYBACK = 7;
    public static final int TYPE_CLICK_SETTING = 8;

    public static final int TYPE_CLICK_VIDEO_SERVICE = 9;

    public static final int TYPE_CLICK_GW_ITEM_UNPAIR = 10;
    public static final int TYPE_CLICK_GW_ITEM_OFFLINE = 11;

    public static final int TYPE_CLICK_NVR_UPDATE_AGAIN = 12;
    public static final int TYPE_CLICK_CHARGE = 13;

    public static final int TYPE_CLICK_TFCARDEX = 14;
    public static final int TYPE_CLICK_SERVICE = 15;
    public static final int TYPE_CLICK_SCENE= 16;

    public static final int TYPE_CLICK_ONLINE_SERVICE = 17;

    /**
     * When false, handleBindEntry hides the share and message entries of uncontrollable devices
     * instead of only dimming them to alpha 0.5. The default true keeps them visible but dimmed. A
     * change shows up on the next bind of each row, since nothing here calls notify.
     */
    private boolean mShowDisableItem = true;
    /**
     * Answer returned by isNeed() to every registered ScrollTextView; obtainFocus() flips it for
     * all rows at once.
     */
    private boolean mObtainFocus = true;
    /**
     * The NativeAdViewHolder attached most recently. onViewDetachedFromWindow clears it only when
     * that same holder leaves, and load() forwards to it, so the native ad loads in the row the
     * user can currently see.
     */
    private DeviceBaseRecyclerAdapter.CommonViewHolder mCurrentADHolder;

    /**
     * Status text colors applied by handleBindTitle: connecting, online (also used for the
     * dormancy state), offline, and wrong user name or password.
     */
    protected int mConnectingColor;
    protected int mOnlineColor;
    protected int mOfflineColor;
    protected int mAuthFailColor;

    /**
     * The pattern has minute precision, and Locale.ENGLISH keeps digits and separators in ASCII
     * whatever the device language is.
     */
    protected SimpleDateFormat mOfflineDateFormat;
    //是否是局域网模式
    protected boolean mIsLocalMode;
    /**
     * Created by the first AdViewHolder and shared by all of them. It maps adapter position to a
     * millisecond timestamp string that uploadNativeBannerLog sends as the ad id. The first bind
     * at a position stores the entry and later binds keep it, so the show and click logs of one
     * row carry the same id.
     */
    private ConcurrentHashMap<Integer, String> mTopOnAdId;

    /**
     * Reads four colors from resources first, then replaces them with the ODM config's device
     * status colors when that config provides them. The fields are filled only after the try, so
     * they always end up with a usable value.
     */
    public DeviceRecyclerAdapterV2(Context context) {
        super(context);
        Resources resources = context.getResources();
        int connectingColor = resources.getColor(R.color.src_c14);
        int onlineColor = resources.getColor(R.color.src_blue);
        int offlineColor = resources.getColor(R.color.src_c11);
        int authFailColor = resources.getColor(R.color.src_c11);

        // Any exception in this chain, such as a null link or a string Color.parseColor cannot
        // read, is caught and stops at that line. Example: if getOnline() is unreadable,
        // connectingColor keeps its parsed config value while online, offline and authFail stay on
        // their resource colors.
        try {
            JAIndex.MyDeviceBean.ColorBean.DeviceStatusColorBean color = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getColor().getDeviceStatusColor();
            if (color != null) {
                connectingColor = Color.parseColor(color.getConnecting());
                onlineColor = Color.parseColor(color.getOnline());
                offlineColor = Color.parseColor(color.getOffline());
                authFailColor = Color.parseColor(color.getAuthFail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnectingColor = connectingColor;
        mOnlineColor = onlineColor;
        mOfflineColor = offlineColor;
        mAuthFailColor = authFailColor;

        mOfflineDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    }

    /**
     * 设置模式（是否是局域网模式）
     *
     * @param isLocalMode 模式
     */
    public void setLocalMode(boolean isLocalMode) {
        // Read by handleBindEntry. In local mode every device counts as uncontrollable, so its
        // share entry is dimmed, or hidden when mShowDisableItem is false. Rows change only on
        // their next bind.
        mIsLocalMode = isLocalMode;
    }

    /**
     * 设置是否显示禁用的Item项
     */
    public void setShowDisableItem(boolean show) {
        // Applies on the next bind; rows already drawn keep their current entries until they are
        // rebound.
        mShowDisableItem = show;
    }

    @Override
    public boolean isNeed() {
        // One flag answers for every ScrollTextView that registered this adapter as its callback.
        return mObtainFocus;
    }

    public void obtainFocus(boolean obtain) {
        mObtainFocus = obtain;
    }

    /**
     * Forwards the call to the native ad holder currently attached and does nothing when none is
     * attached. NativeAdViewHolder.load returns at once after it has received an ad view, so
     * calling this repeatedly, for example on each scroll, does not start a second load.
     */
    public void load(RecyclerView recyclerView) {
        if (mCurrentADHolder != null) {
            mCurrentADHolder.load(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonViewHolder holder) {
        // A newly attached native holder replaces any earlier one as the target of load(), so
        // scrolling a new ad row into view redirects the next load to it.
        if (holder instanceof NativeAdViewHolder) {
            mCurrentADHolder = holder;
        }
        // Exposure time counts only while the ad row is on screen. startExposureTimer returns
        // early if this holder already has a timer, so repeated attach calls don't add a second
        // stream of ticks.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).startExposureTimer();
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).stopExposureTimer();
        }
        // equals is called on the holder argument, so a null mCurrentADHolder is fine here. Only
        // the detach of the recorded holder clears it; other rows leaving the screen keep the
        // current target.
        if (holder.equals(mCurrentADHolder)) {
            mCurrentADHolder = null;
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types map to layouts: 0 is the single-thumbnail card; 1, 2, 3, 4, 6 and 7 are
        // multi-thumbnail cards with 4, 6, 8, 9, 16 and 12 slots; 8 is the gateway; 9 is the add
        // entry, ODM or plain by ListConstants.ODM_ADD_ITEM; 10 is the banner ad; 12 is
        // TuyaViewHolder; 13 is the native ad. Any other value leaves holder null.
        CommonViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new CardViewHolder(getView(R.layout.main_item_device_card_layout, parent));
                break;
            case 1:
                holder = new CardViewNVR4(getView(R.layout.main_item_device_card_nvr_4_layout, parent));
                break;
            case 2:
                holder = new CardViewNVR6(getView(R.layout.main_item_device_card_nvr_6_layout, parent));
                break;
            case 3:
                holder = new CardViewNVR8(getView(R.layout.main_item_device_card_nvr_8_layout, parent));
                break;
            case 4:
                holder = new CardViewNVR9(getView(R.layout.main_item_device_card_nvr_9_layout, parent));
                break;
            case 6:
                holder = new CardViewNVR16(getView(R.layout.main_item_device_card_nvr_16_layout, parent));
                break;
            case 7:
                holder = new CardViewNVR12(getView(R.layout.main_item_device_card_nvr_12_layout, parent));
                break;
            case 8:
                holder = new GatewayViewHolder(getView(R.layout.main_item_device_gateway_layout, parent));
                break;
            case 9:
                if (ListConstants.ODM_ADD_ITEM) {
                    holder = new AddViewODMHolder(getView(R.layout.main_item_device_add_odm_layout, parent));
                } else {
                    holder = new AddViewHolder(getView(R.layout.main_item_device_add_layout, parent));
                }
                break;
            case 10:
                holder = new AdViewHolder(getView(R.layout.main_item_device_ad_layout, parent));
                break;
            case 12:
                holder = new TuyaViewHolder(getView(R.layout.main_item_device_tuya_layout, parent));
                break;
            case 13:
                holder = new NativeAdViewHolder(getView(R.layout.main_iten_native_ad, parent));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Pager over a fixed list of prebuilt page views; instantiateItem only attaches the view
     * already in the list and never inflates one. The list passed in is AdViewHolder.viewList
     * itself. refreshLoopAd changes that list in place and calls setAdapter again, and the pager
     * then reads the new pages through this same adapter.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> mViewList;
        public View mCurrentView;

        public ViewPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by the view itself, because instantiateItem returns the view as the
            // page object.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Delegates to the PagerAdapter default, which reports every page as unchanged. So
            // notifyDataSetChanged in the loop listener does not destroy and rebuild the existing
            // pages.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view only while the list still holds entries; with an empty list
            // the view is left where it is.
            if (mViewList != null && !mViewList.isEmpty()) {
                container.removeView((View) object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViewList.get(position);
            // The duplicated first page shares its view with page 0, so that view is added once.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Remembers the page the pager reports as current. The exposure timer reads it through
            // getPrimaryItem to decide which page gets the tick.
            mCurrentView = (View) object;
            super.setPrimaryItem(container, position, object);
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }
    }

    /**
     * Row with a horizontal carousel of ad pages: one page per data entry that has an image URL,
     * plus one native banner page when isNativeBanner() is true. Pages live in mJuanViewList, and
     * mJuanAdTime holds each page's exposure in ms at the same index. viewList is what the pager
     * shows: the pages, plus the first page again at the end when there is more than one, so the
     * loop can wrap.
     */
    public class AdViewHolder extends DeviceBaseRecyclerAdapter.CommonViewHolder {
        /**
         * Message id for auto-advance. The touch listener removes and sends the literal 0, which
         * is this same message.
         */
        public static final int SHOW_NEXT_PAGE = 0;
        public List<View> viewList;
        private ViewPagerAdapter mPagerAdapter;
        private NativeDemoRender mRender;
        private ATNative atNatives;
        private int adViewWidth, adViewHeight;
        private NativeAd mNativeAd;
        private ATNativeAdView anyThinkNativeAdView;
        /**
         * new Handler() binds to the looper of the thread that builds the holder, which is the
         * main thread for RecyclerView view creation. So showNextPage and the runnables posted
         * from ad callbacks touch the views on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == SHOW_NEXT_PAGE) {
                    showNextPage();
                }
            }
        };
        private long mNativeAdTime;
        private long mNativeAdExDur;
        private FrameLayout adContainer;
        private boolean mFirstLoad = false;
        /**
         * Timer period in ms, and also the amount added to the visible page's exposure on each
         * tick.
         */
        public long mSpaceTime = 20l;
        /**
         * Set when a native show is logged. A later click log passes it to adId before adId is
         * called again with the row's id from mTopOnAdId.
         */
        private long loadTime = 0;

        public JAViewPager mViewPager;

        public ImageView itemAdIv;

        private LinearLayout mLlDots;

        /**
         * mJuanViewList and mJuanAdTime are built side by side in handleItem, so the page at index
         * i has its exposure at index i. Both are cleared at the start of every bind.
         */
        private final List<View> mJuanViewList;
        private final List<Long> mJuanAdTime;
        /**
         * Image URLs whose show has been logged by this holder, so each URL uploads one show log
         * even when rows rebind.
         */
        private final List<String> mLoadAdSuccess;
        /**
         * ADInfo objects this holder has already shown. A new one clears mPagerAdapter, so
         * startShow builds a fresh pager instead of reusing the old one.
         */
        private final List<ADInfo> mADInfoList;
        private Timer mExposureTimer;

        /**
         * The shared id map is created by the first ad holder built. The pager and the dots row
         * are found by id here rather than through annotations.
         */
        public AdViewHolder(View itemView) {
            super(itemView);

            if (mTopOnAdId == null) {
                mTopOnAdId = new ConcurrentHashMap<>();
            }

            mViewPager = itemView.findViewById(R.id.view_pager);

            mLlDots = itemView.findViewById(R.id.ll_dots);

            mJuanViewList = new ArrayList<>();
            mJuanAdTime = new ArrayList<>();
            mLoadAdSuccess = new ArrayList<>();

            mADInfoList = new ArrayList<>();
        }

        // Runs on the Timer's own thread every mSpaceTime ms while the row is attached. Example: a
        // page visible for 5 s gets 250 ticks of 20, so its entry reads 5000. The visible page
        // is matched by identity, so the duplicated first page at the end of viewList counts
        // toward index 0.
        private void startExposureTimer() {
            // One timer per holder; a second attach while the first timer is still running changes
            // nothing.
            if (mExposureTimer != null) {
                return;
            }
            mExposureTimer = new Timer();
            mExposureTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // No page is credited until a pager exists. The loop compares each page with
                    // the primary view by reference and adds mSpaceTime to the time of every
                    // matching index.
                    if (mPagerAdapter != null) {
                        View view = mPagerAdapter.getPrimaryItem();
                        for (int i = 0; i < mJuanViewList.size(); i++) {
                            if (view == mJuanViewList.get(i)) {
                                Long objec = mJuanAdTime.get(i);
                                objec += mSpaceTime;
                                mJuanAdTime.set(i, objec);
                            }
                        }
                    }
                }
            }, 0, mSpaceTime);
        }

        /**
         * Cancels the timer and drops it, so the next attach creates a new one; a cancelled
         * java.util.Timer cannot schedule tasks again.
         */
        private void stopExposureTimer() {
            if (mExposureTimer != null) {
                mExposureTimer.cancel();
                mExposureTimer = null;
            }
        }


        /**
         * Converts dp to pixels and rounds to the nearest pixel. Example: 5 dp at density 1.5 is
         * 7.5, plus 0.5 gives 8.0, which casts to 8.
         */
        public int dip2px(Context context, float dpValue) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Rebuilds all pages on every bind. It clears the page and time lists, inflates one page
         * per image ad (entries with an empty URL are deleted from the ADInfo's own data list) and
         * one native page if asked, and then either starts the carousel or hides the pager when no
         * page is left.
         */
        @Override
        protected void handleItem(final ListItemInfo info, final int position) {
            super.handleItem(info, position);

            // Only the first bind at a position stores an id; rebinds at that position keep it, so
            // the logs for that row stay grouped.
            if (mTopOnAdId.get(getAdapterPosition()) == null) {
                mTopOnAdId.put(getAdapterPosition(), System.currentTimeMillis() + "");
            }

            mViewPager.setVisibility(View.VISIBLE);

            ADInfo adInfo = (ADInfo) info;
            // contains uses equals, so the existing pager is reused only for an ADInfo this holder
            // has already shown. Any other ADInfo drops mPagerAdapter, and startShow then builds a
            // new pager.
            if (!mADInfoList.contains(adInfo)) {
                mADInfoList.add(adInfo);
                mPagerAdapter = null;
            }

            // Exposure counters restart at zero on every bind, because the pages are rebuilt as
            // new views.
            mJuanViewList.clear();
            mJuanAdTime.clear();

            if (adInfo.getData() != null && adInfo.getData().size() > 0) {
                for (int i = 0; i < adInfo.getData().size(); i++) {
                    ADInfo.DataBean dataBean = adInfo.getData().get(i);
                    // remove(i--) deletes the entry and steps back, so the entry that moves into
                    // slot i is still visited. Example: URLs [a, "", b]: at i = 1 the empty one is
                    // removed, i drops to 0, and the loop continues at i = 1, which now holds b.
                    boolean invalidUrl = TextUtils.isEmpty(dataBean.getADImageUrl());
                    if (invalidUrl) {
                        adInfo.getData().remove(i--);
                        continue;
                    }
                    // Pages are inflated with no parent, because ViewPagerAdapter adds them to the
                    // pager later. The cast requires mContext to be an Activity.
                    View viewItem = ((Activity) mContext).getLayoutInflater().inflate(R.layout.activity_banner1, null);
                    mJuanViewList.add(viewItem);
                    mJuanAdTime.add(0L);
                    // Starts the image request now. The page is already in the list and shows the
                    // image once Glide delivers it.
                    loadNativeBanner(adInfo.getData().get(i), viewItem);
                }
            }

            // initNativeAd must run first: it creates atNatives and its callbacks, and
            // loadNativeAd does nothing while atNatives is null.
            if (adInfo.isNativeBanner()) {
                View viewItem = ((Activity) mContext).getLayoutInflater().inflate(R.layout.activity_banner2, null);
                mJuanViewList.add(viewItem);
                mJuanAdTime.add(0L);
                initNativeAd(viewItem,info,position);
                loadNativeAd(viewItem,info,position);
            }

            // With no page left the pager is hidden. Otherwise startShow reuses the pager or
            // builds a new one.
            if(mJuanViewList.size() == 0){
                mViewPager.setVisibility(View.GONE);
            }else{
                startShow();
            }
        }


        /**
         * Creates a new ATNative loader on every bind. Its success callback renders the ad into
         * this page; its failure callback removes the page from the carousel, rebuilds the pager
         * and logs the error text. The ATNativeAdView is created only once per holder and reused
         * on later binds.
         */
        public void initNativeAd(View viewItem, ListItemInfo info, int position){
            adContainer = viewItem.findViewById(R.id.native_banner_frame);

            atNatives = new ATNative(mContext, "YOUR_TOPON_PLACEMENT_ID", new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    showNativeAd(viewItem,info,position);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // The removal and the pager rebuild are posted to the holder's handler, so
                    // they run on its thread and not inside the loader callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mJuanViewList.remove(viewItem);
                            refreshLoopAd();
                            uploadNativeBannerLog(0,null,adError.getDesc());
                        }
                    });
                }
            });

            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(mContext);
            }
        }

        /**
         * Requests an ad sized to the full screen width and 100 dp high. showNativeAd later sizes
         * the ad view with the same adViewWidth and adViewHeight, so the request and the layout
         * agree.
         */
        public void loadNativeAd(View viewItem,ListItemInfo info, int position){
            if (atNatives != null) {
                dip2px(mContext, 10);
                adViewWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                adViewHeight = dip2px(mContext, 100);

                Map<String, Object> localExtra = new HashMap<>();
                // The requested width and height go to the loader as local extras under these
                // keys, before makeAdRequest is called.
                localExtra.put("key_width", adViewWidth);
                localExtra.put("key_height", adViewHeight);
                atNatives.setLocalExtra(localExtra);

                atNatives.makeAdRequest();

            }
        }

        /**
         * Called once the loader reports success. The reused ad view is cleared and then moved
         * into the page's container when it is not already there, sized to the width and height
         * that were requested.
         */
        public void showNativeAd(View viewItem,ListItemInfo info, int position) {
            // Nothing happens without a loader, and nothing happens when getNativeAd returns null;
            // the page then stays empty.
            if (atNatives == null) {
                return;
            }

            final NativeAd nativeAd = atNatives.getNativeAd();
            if (nativeAd != null) {
                if (anyThinkNativeAdView != null) {
                    anyThinkNativeAdView.removeAllViews();
                    if (anyThinkNativeAdView.getParent() != adContainer) {
                        if (anyThinkNativeAdView.getParent() != null) {
                            ((ViewGroup) anyThinkNativeAdView.getParent()).removeView(anyThinkNativeAdView);
                        }
                        adContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
                    }
                }
                mNativeAd = nativeAd;
                // Impression, click and close handlers. The three video callbacks have no effect
                // here.
                nativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // NativeDemoRender.mIsLoadSource is read when the impression
                                // arrives. When it is false, the page is removed, the carousel
                                // rebuilt and an error logged; otherwise a show log of type 1 is
                                // uploaded. Both paths run on the handler's thread.
                                if (!NativeDemoRender.mIsLoadSource){
                                    mJuanViewList.remove(viewItem);
                                    refreshLoopAd();
                                    uploadNativeBannerLog(0,atAdInfo,"Failed to load resource");
                                }else {
                                    uploadNativeBannerLog(1, atAdInfo,null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                        // A click reports the ADInfo and its position to the listener with code 5,
                        // then uploads a type 2 log that carries the current page's exposure.
                        if (mOnItemChangedListener != null) {
                            mOnItemChangedListener.onItemThirdAdClicked(info,position,5);
                        }
                        uploadNativeBannerLog(2, entity,null);
                    }

                    @Override
                    public void onAdVideoStart(final ATNativeAdView atNativeAdView) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    }
                });

                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // The close button detaches the ad view from its parent; the page itself
                        // stays in the carousel.
                        if (atNativeAdView.getParent() != null) {
                            ((ViewGroup)atNativeAdView.getParent()).removeView(atNativeAdView);
                        }
                    }
                });

                // A new render is made for each show. renderAdView fills the reused
                // ATNativeAdView, and prepare registers the render's click view on it.
                mRender = new NativeDemoRender(mContext);
                nativeAd.renderAdView(anyThinkNativeAdView, mRender);
                nativeAd.prepare(anyThinkNativeAdView, mRender.getClickView(), null);
            }
        }

        /**
         * error_type picks the log. 0 logs an error with errorInfo; 1 logs a show with zero
         * exposure and the ad source; 2 logs a click with the current page's exposure. All three
         * then set the row id, area 0, and upload. atAdInfo is read only for types 1 and 2, so
         * callers pass null with 0.
         */
        private void uploadNativeBannerLog(int error_type, ATAdInfo atAdInfo,String errorInfo) {
            ADLogCollector logger = new ADLogger(1);
            logger.type(5);
            if (error_type == 0) {
                logger.error(false, errorInfo);
            } else if (error_type == 1) {
                logger.show(false);
                logger.ExDur(0);
                // The impression time in ms, kept for a later click log of this holder.
                loadTime = System.currentTimeMillis();
                logger.AdSource(atAdInfo.getNetworkFirmId());
            }  else if (error_type == 2) {
                logger.adId(loadTime+"");
                logger.show(false);
                logger.click();
                // Exposure is read at the pager's current index and reset to 0, so the next click
                // counts new time only. Example: with 3 pages, viewList has 4 entries; at index 3
                // the test 3 < 3 fails and no exposure is sent.
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem < mJuanAdTime.size()) {
                    logger.ExDur((int) (long) mJuanAdTime.get(currentItem));
                    mJuanAdTime.set(currentItem, 0L);
                }

                logger.AdSource(atAdInfo.getNetworkFirmId());
            }

            // The id stored for this position ties the show and click logs of one row together.
            // When no id is stored, the current time in ms is used instead.
            String s = mTopOnAdId.get(getAdapterPosition());
            if (!TextUtils.isEmpty(s)) {
                logger.adId(s);
            } else {
                logger.adId(System.currentTimeMillis() + "");
            }
            logger.Area(0);
            logger.upload();
        }

        /**
         * Loads the image at its original size with 5 dp rounded corners, caching it on disk. On
         * failure it hides the pager and uploads an error log with the media and skip URLs. On
         * success setAdImage sizes the view, and the first success of each URL in this holder
         * uploads a show log with zero exposure.
         */
        private void loadNativeBanner(ADInfo.DataBean dataBean, View viewItem) {
            ImageView image = viewItem.findViewById(R.id.item_ad_iv);
            int corner = (int) DisplayUtil.dip2px(mContext, 5f);
            Glide.with(mContext)
                    .asBitmap()
                    .load(dataBean.getADImageUrl())
                    .apply(new RequestOptions().transform(new RoundedCorners(corner)).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // One failed image hides the whole carousel for this bind, including
                            // pages whose images did load.
                            handleGlideException(viewItem);
                            ADLogCollector loger = new ADLogger(1);
                            loger.mediaUrl(dataBean.getADImageUrl());
                            loger.skipUrl(dataBean.getADSkipUrl());
                            loger.error(false, e.getMessage());
                            loger.upload();
                            // Returning false lets Glide go on to its usual failure handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            setAdImage(resource, viewItem, image, dataBean);

                            // mLoadAdSuccess makes this log once per URL per holder, even though
                            // every rebind reloads the image.
                            if (!mLoadAdSuccess.contains(dataBean.getADImageUrl())) {
                                mLoadAdSuccess.add(dataBean.getADImageUrl());
                                ADLogCollector loger = new ADLogger(1);
                                loger.adId(System.currentTimeMillis() + "");
                                loger.mediaUrl(dataBean.getADImageUrl());
                                loger.skipUrl(dataBean.getADSkipUrl());
                                loger.show(false);
                                loger.ExDur(0);
                                loger.upload();
                            }
                            // Returning false lets Glide also set the bitmap on the ImageView;
                            // setAdImage sets it again after resizing.
                            return false;
                        }
                    }).into(image);
        }

        /**
         * Reuses the existing pager when the same ADInfo was bound before, refilling its page list
         * in place; otherwise builds a new one.
         */
        private void startShow() {
            if (mPagerAdapter != null) {
                refreshLoopAd();
            } else {
                loopAdPlay();
            }
        }


        /**
         * Builds viewList from the pages and, when there is more than one, adds the first page
         * again at the end; there is one dot per real page. Example: pages A, B, C give viewList
         * A, B, C, A and three dots. The extra A lets the carousel scroll forward from C, and
         * onPageScrolled then jumps back to index 0 without animation.
         */
        private void loopAdPlay() {
            viewList = new ArrayList<>();

            for (int i = 0; i < mJuanViewList.size(); i++) {
                viewList.add(mJuanViewList.get(i));
            }
            mLlDots.removeAllViews();
            if (viewList.size() > 1) {
                viewList.add((mJuanViewList.get(0)));
                initDot();
                changeDotAndDesc(0);
            }

            mPagerAdapter = new ViewPagerAdapter(viewList);
            // The offscreen limit equals the page count, so every page stays instantiated and
            // paging never calls destroyItem on the first view, which sits at both ends of the
            // list.
            mViewPager.setOffscreenPageLimit(viewList.size());
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
            // Any pending advance is removed first, so only one auto-advance message is ever
            // queued.
            handler.removeMessages(SHOW_NEXT_PAGE);
            handler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 5000);

            // Touch down pauses auto-advance and lifting the finger resumes it 5 s later.
            // Returning false leaves swiping to the pager.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeMessages(0);
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.sendEmptyMessageDelayed(0, 5000);
                            break;
                    }
                    return false;
                }
            });

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // When scrolling reaches the last index, the repeated first page, the pager
                    // jumps to index 0 without animation, so the loop looks continuous. Example:
                    // A, B, C, A: arriving at index 3 switches to index 0, which shows the same A.
                    if (position == (viewList.size() - 1)) {
                        mViewPager.setCurrentItem(0, false);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // A single-page carousel has no dots, and changeDotAndDesc needs at least one
                    // dot.
                    if (viewList.size() > 1) {
                        changeDotAndDesc(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * Rebuilds viewList in place from mJuanViewList, redraws the dots and sets the same
         * adapter again, so the pager reloads the changed list from index 0 and auto-advance
         * restarts. It needs loopAdPlay to have run once, because viewList is first created there.
         */
        private void refreshLoopAd() {
            viewList.clear();
            viewList.addAll(mJuanViewList);

            mLlDots.removeAllViews();
            if (viewList.size() > 1) {
                viewList.add((mJuanViewList.get(0)));
                initDot();
                changeDotAndDesc(0);
            }

            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
            handler.removeMessages(SHOW_NEXT_PAGE);
            handler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 5000);
        }

        /**
         * Draws one dot per real page; the count is viewList.size() - 1 because the last entry
         * repeats the first. Each dot is 5 dp square with a 5 dp left margin, and its selected
         * state picks the look from circle_selector_dot.
         */
        private void initDot() {
            for (int i = 0; i < viewList.size() - 1; i++) {
                int pointSize = (int) DisplayUtil.dip2px(mContext, 5f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
                layoutParams.leftMargin = pointSize;
                View view = new View(mContext);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.circle_selector_dot);
                mLlDots.addView(view);
            }
        }

        /**
         * Maps a pager index to a dot with modulo, so the repeated first page lights dot 0.
         * Example: 3 dots and index 3 give 3 % 3 = 0. There must be at least one dot, because the
         * modulo divides by the child count.
         */
        public void changeDotAndDesc(int piont) {
            int current = piont % mLlDots.getChildCount();
            for (int i = 0; i < mLlDots.getChildCount(); i++) {
                mLlDots.getChildAt(i).setSelected(i == current);
            }
        }

        /**
         * Moves one page forward with animation and schedules the next step in 5 s. The wrap from
         * the repeated first page back to index 0 happens in onPageScrolled.
         */
        public void showNextPage() {
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(currentItem + 1);
            handler.removeMessages(SHOW_NEXT_PAGE);
            handler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 5000);
        }

        /**
         * A null bitmap hides the pager. Otherwise resizing is posted, so it runs after the
         * ImageView has been laid out and its width is known. The height keeps the bitmap's aspect
         * ratio. Example: a 1200×400 bitmap in a view 1080 wide gets a height of 1080 × 400 / 1200
         * = 360.
         */
        public void setAdImage(Bitmap adBitmap, View viewItem, ImageView image, ADInfo.DataBean dataBean) {
            if (adBitmap == null) {
                handleGlideException(viewItem);
                return;
            }
            int imageWidth = adBitmap.getWidth();
            int imageHeight = adBitmap.getHeight();
            image.post(new Runnable() {
                @Override
                public void run() {
                    int width = image.getWidth();
                    int height = (width * imageHeight) / imageWidth;
                    // The cast requires the image's parent in the page layout to be a
                    // LinearLayout. A 10 dp top margin is applied together with the computed size.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                    params.topMargin = (int) DisplayUtil.dip2px(mContext, 10f);
                    params.height = height;
                    params.width = width;
                    image.setLayoutParams(params);
                    image.setImageBitmap(adBitmap);
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click moves the current page's exposure onto the DataBean and resets the
                    // counter to 0, then sends the ADInfo, code 1 and the DataBean to the
                    // listener. It is ignored while the holder has no adapter position.
                    int position = getAdapterPosition();
                    if (position < 0) return;
                    if (mOnItemChangedListener != null) {
                        ADInfo info = (ADInfo) mData.get(position);
                        int currentItem = mViewPager.getCurrentItem();
                        if (currentItem < mJuanAdTime.size()) {
                            long aLong = mJuanAdTime.get(currentItem);
                            dataBean.setExDur(aLong);
                            mJuanAdTime.set(currentItem, 0L);
                        }
                        mOnItemChangedListener.onItemClicked(v, info, position, 1, dataBean);
                    }
                }
            });
        }

        /**
         * Hides the whole carousel. The next handleItem sets the pager visible again before it
         * rebuilds the pages.
         */
        private void handleGlideException(View itemView) {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Row that shows a view supplied by an IAD ad. load() starts the ad; when the ad reports a
     * view, it is stored on the NativeAdInfo and a rebind is requested, and handleItem then moves
     * that view into container. Two clicks or a dismiss empty the container and set isClose, after
     * which handleItem no longer adds the view.
     */
    public class NativeAdViewHolder extends DeviceBaseRecyclerAdapter.CommonViewHolder {
        @BindView(R2.id.container)
        ViewGroup container;
        private NativeAdInfo mNativeAdInfo;
        /**
         * Ad clicks counted on this holder; when it reaches 2 the ad is closed.
         */
        private int clickNum = 0;

        private boolean isClose;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void handleItem(ListItemInfo info, int position) {
            super.handleItem(info, position);
            // Nothing is shown until load() has received a view for this holder.
            if (mNativeAdInfo == null) return;
            View view = mNativeAdInfo.getView();
            FrameLayout.LayoutParams layoutParams = mNativeAdInfo.getLayoutParams();
            if (view != null) {
                // Skipped when the view is already the first child, so rebinding doesn't detach
                // and re-add the ad view each time.
                if (container.getChildCount() > 0 && container.getChildAt(0) == view) {
                    // already showing this ad view
                } else {
                    if (!isClose) {
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        // A view can have only one parent, and adding one that still has a parent
                        // throws. So the ad view is first removed from wherever it sits, for
                        // example another container.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (layoutParams != null) {
                            container.addView(view, layoutParams);
                        } else {
                            container.addView(view);
                        }
                    }
                }
            }
        }

        @Override
        protected void load(RecyclerView container) {
            // Runs once per holder: after a view has been received, later calls return at once. It
            // reads the NativeAdInfo at the current adapter position and does nothing if that
            // entry or its ad is null.
            if (mNativeAdInfo != null) return;
            int position = getAdapterPosition();
            NativeAdInfo nativeAdInfo = (NativeAdInfo) mData.get(position);
            if (nativeAdInfo == null) return;
            IAD ad = nativeAdInfo.getAd();
            if (ad == null) return;

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoading(String firmId, String adId) {

                }

                @Override
                public void onAdReady() {

                }

                @Override
                public void onAdFailed(boolean interstitial, String firmId) {

                }

                @Override
                public void onAdShow(boolean interstitial, Object... extraData) {
                    // extraData carries the ad view and its FrameLayout params, in that order.
                    View view = (View) extraData[0];
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) extraData[1];
                    if (view != null) {
                        nativeAdInfo.setView(view);
                        nativeAdInfo.setLayoutParams(layoutParams);

                        // RecyclerView does not allow notifyItemChanged while it is computing
                        // layout, so in that case the call is posted to run after the layout pass.
                        if (container.isComputingLayout()) {
                            container.post(() -> {
                                DeviceRecyclerAdapterV2.this.notifyItemChanged(position);
                            });
                        } else {
                            DeviceRecyclerAdapterV2.this.notifyItemChanged(position);
                        }
                        // notifyItemChanged only schedules the rebind, so setting this field
                        // afterwards still comes before handleItem reads it.
                        mNativeAdInfo = nativeAdInfo;
                    }
                }

                @Override
                public void onAdClick(String firmId) {
                    // Reports a third-party ad click with no item and code 5.
                    if (mOnItemChangedListener != null) {
                        mOnItemChangedListener.onItemThirdAdClicked(null, getAdapterPosition(),5);
                    }
                    // Two clicks on one holder close the ad. Example: the first click only
                    // reports; the second also empties the container and sets isClose, so later
                    // binds keep the row empty.
                    clickNum++;
                    if (clickNum >= 2) {
                        NativeAdViewHolder.this.container.removeAllViews();
                        isClose = true;
                    }
                }

                @Override
                public void onAdReward() {

                }

                // A dismissal closes the ad at once, with the same effect as the second click.
                @Override
                public void onAdDismissed() {
                    NativeAdViewHolder.this.container.removeAllViews();
                    isClose = true;
                }
            });
            // show is called right after load. The view arrives later through onAdShow.
            ad.load();
            ad.show();
        }
    }

    /**
     * Uses DeviceViewHolder's name and function entries unchanged; tapping the content area
     * reports TYPE_CLICK_CONTENT.
     */
    public class TuyaViewHolder extends DeviceViewHolder {
        @BindView(R2.id.item_device_name)
        TextView itemDeviceName;
        @BindView(R2.id.item_tuya_content_layout)
        LinearLayout itemTuYaContentLl;

        public TuyaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void handleItem(ListItemInfo info, int position) {
            super.handleItem(info, position);
        }

        @OnClick({R2.id.item_tuya_content_layout})
        void onAdClickTuyaDevice(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }
    }

    /**
     * Entry row for adding a device. Its teaching-video link is shown only when the ODM config
     * lists demo videos. This is checked when the holder is created and again on every bind, so a
     * later config change shows up.
     */
    public class AddViewHolder extends DeviceBaseRecyclerAdapter.CommonViewHolder {
        @BindView(R2.id.item_add_iv)
        ImageView itemAddIv;
        @BindView(R2.id.item_add_tv)
        TextView itemAddTv;
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_teach_video_tv)
        TextView itemTeachTv;
        @BindView(2131429330)
        TextView mOdmItemTipTv;

        @Override
        protected void handleItem(ListItemInfo info, int position) {
            List<JAODMConfigInfo.DemoVideoBean> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
            itemTeachTv.setVisibility(demoVideo != null && !demoVideo.isEmpty() ? View.VISIBLE : View.GONE);
            super.handleItem(info, position);
        }

        public AddViewHolder(View itemView) {
            super(itemView);

            itemTeachTv.setText(SrcStringManager.SRC_help_teach_video);

            List<JAODMConfigInfo.DemoVideoBean> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
            itemTeachTv.setVisibility(demoVideo != null && !demoVideo.isEmpty() ? View.VISIBLE : View.GONE);

            // In ODM_STYLE the link text is drawn underlined and anti-aliased.
            if (ListConstants.ODM_STYLE) {
                itemTeachTv.getPaint().setUnderlineText(true);
                itemTeachTv.getPaint().setAntiAlias(true);
                itemTeachTv.getPaint().setDither(true);
            }

            itemAddTv.setText(SrcStringManager.SRC_devicelist_add_smart_device);

        }

        @OnClick({R2.id.item_bg_ll})
        void onAClicked(View view) {
            // In ODM_STYLE a tap on the background does nothing; the teaching-video link still
            // reports TYPE_CLICK_CONTENT.
            if (ListConstants.ODM_STYLE) {
                return;
            }
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }

        @OnClick({R2.id.item_teach_video_tv})
        void onTeachClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }
    }

    public class AddViewODMHolder extends DeviceBaseRecyclerAdapter.CommonViewHolder {
        @BindView(R2.id.item_connect_tv)
        TextView itemConnectTv;
        @BindView(R2.id.item_lan_tv)
        TextView itemLanTv;
        @BindView(R2.id.item_teach_video_tv)
        TextView itemTeachTv;

        @Override
        protected void handleItem(ListItemInfo info, int position) {
            super.handleItem(info, position);
        }

        public AddViewODMHolder(View itemView) {
            super(itemView);

            itemConnectTv.setText(SrcStringManager.SRC_addDevice_networked);
            itemLanTv.setText(SrcStringManager.SRC_scan_LAN);
            itemTeachTv.setText(SrcStringManager.SRC_help_teach_video);
        }

        @OnClick({2131429156})
        public void onConnectClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, 2131429156);
            }
        }

        @OnClick({2131429219})
        public void onLanClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, 2131429219);
            }
        }

        @OnClick({R2.id.item_teach_video_tv})
        void onTeachClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }
    }

    /*包含设备信息以及多个通道的设备信息*/
    public class GatewayViewHolder extends CommonDeviceViewHolder implements DeviceChannelItemRecyclerAdapter.OnChannelItemClickListener {
        @BindView(R2.id.item_recycler_view)
        JARecyclerView itemRecyclerView;
        @BindView(R2.id.item_tfcardex_iv)
        ImageView itemTfCardExiv;
        @BindView(R2.id.item_tfcardex_ll)
        LinearLayout itemTfCardExLl;
        @BindView(R2.id.item_tfcardex_tv)
        TextView itemTfCardExTv;

        /**
         * Horizontal list of this device's channels, one adapter per holder. Channel taps come
         * back through onChannelItemClicked on this holder.
         */
        public DeviceChannelItemRecyclerAdapter channelItemAdapter = new DeviceChannelItemRecyclerAdapter(mContext);

        public GatewayViewHolder(View itemView) {
            super(itemView);
            channelItemAdapter.setOnChannelItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemRecyclerView.setLayoutManager(layoutManager);
            itemRecyclerView.setAdapter(channelItemAdapter);
        }

        /**
         * The title is bound without a play icon (null is passed). The channel list is rebound
         * from the wrapper and fully refreshed on every bind, and super.handleItem runs last.
         */
        @Override
        protected void handleItem(ListItemInfo info, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) info;

            handleBindTitle(deviceWrapper, null, itemNetworkTipIv, itemStateTv, itemNameTv);

            hindTfCardStautsError(itemTfCardExLl, itemTfCardExTv, itemTfCardExiv, deviceWrapper);

            channelItemAdapter.bindDevice(deviceWrapper);
            channelItemAdapter.notifyDataSetChanged();
            super.handleItem(info, position);
        }

        /**
         * Routes by the clicked view's id. The PIR switch reports its checked state with the
         * channel; the setting entry reports TYPE_CLICK_MORE; the offline button passes its
         * Integer tag through as the code, and nothing is sent when it has no tag; any other view
         * reports TYPE_CLICK_CONTENT.
         */
        @Override
        public void onChannelItemClicked(View view, int channel) {
            int position = getAdapterPosition();
            if (mOnItemChangedListener == null) return;
            if (position < 0) return;
            // Position and listener are checked first, so a tap on a row that is leaving the list
            // is dropped.
            if (view.getId() == R.id.pir_checkbox_cb) {
                SwitchButton switchButton = (SwitchButton) view;
                mOnItemChangedListener.onItemCheckChanged(view, mData.get(position), channel, switchButton.isChecked(), position);
            } else if (view.getId() == R.id.item_item_setting_ll) {
                mOnItemChangedListener.onChannelItemClicked(view, mData.get(position), position, channel, TYPE_CLICK_MORE);
            } else if (view.getId() == R.id.item_offline_btn) {
                Object object = view.getTag();
                if (object != null) {
                    mOnItemChangedListener.onChannelItemClicked(view, mData.get(position), position, channel, (Integer) object);
                }
            } else {
                mOnItemChangedListener.onChannelItemClicked(view, mData.get(position), position, channel, TYPE_CLICK_CONTENT);
            }
        }
    }

    /*普通的设备信息*/
    public class CardViewHolder extends CommonDeviceViewHolder {
        @BindView(R2.id.item_thumb_iv)
        JAImageView itemThumbIv;
        @BindView(R2.id.item_play_iv)
        ImageView itemPlayIv;
        @BindView(R2.id.item_vs_ll)
        LinearLayout itemVsLl;
        @BindView(R2.id.item_vs_tv)
        TextView itemVsTv;
        @BindView(R2.id.item_vs_sub_tv)
        TextView itemVsSubTv;
        @BindView(R2.id.item_vs_btn)
        Button itemVsBtn;
        @BindView(R2.id.item_pir_ll)
        LinearLayout itemPIRLl;
        @BindView(R2.id.item_pir_switch)
        SwitchButton itemPIRSwitch;
        @BindView(R2.id.item_tfcardex_iv)
        ImageView itemTfCardExiv;
        @BindView(R2.id.item_tfcardex_ll)
        LinearLayout itemTfCardExLl;
        @BindView(R2.id.item_tfcardex_tv)
        TextView itemTfCardExTv;
        @BindView(R2.id.item_ap_iv)
        ImageView itemApIv;
        @BindView(R2.id.item_noflow_ll)
        LinearLayout itemNoFlowLl;
        @BindView(R2.id.item_noflow_tv)
        TextView itemNoFlowTv;

        public CardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The thumbnail key is the UID, or the device id for isIPDDNSDev devices. With a cached
         * thumb the holder loads its path, using the default image as placeholder; without one it
         * shows the default image center-cropped.
         */
        @Override
        protected void handleItem(ListItemInfo info, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) info;
            DeviceInfo deviceInfo = deviceWrapper.getInfo();
            String thumbUUID = deviceWrapper.getUID();
            if (deviceWrapper.isIPDDNSDev()) {
                thumbUUID = String.valueOf(deviceInfo.getDevice_id());
            }
            ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(thumbUUID, 0);

            if (thumbInfo != null) {
                Glide.with(mContext)
                        .load(thumbInfo.getPath())
                        .apply(new RequestOptions().dontAnimate().placeholder(deviceWrapper.getDefaultThumbId()))
                        .into(itemThumbIv);
            } else {
                Glide.with(mContext)
                        .load(deviceWrapper.getDefaultThumbId())
                        .apply(new RequestOptions().centerCrop())
                        .into(itemThumbIv);
            }

            handleBindTitle(deviceWrapper, itemPlayIv, itemNetworkTipIv, itemStateTv, itemNameTv);

            itemVideoServiceHelper(deviceWrapper);

            // The PIR row is hidden on every bind. Its end margin is still set, 40 dp when the AP
            // icon shows and 0 otherwise, so the two don't overlap if the row is shown.
            if (itemPIRLl != null) {
                itemPIRLl.setVisibility(View.GONE);
            }

            if (itemApIv != null) {
                itemApIv.setVisibility(View.GONE);
                if (deviceWrapper.getAp().isEnable()) {
                    itemApIv.setVisibility(View.VISIBLE);
                    if (itemPIRLl != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemPIRLl.getLayoutParams();
                        params.setMarginEnd((int) DisplayUtil.dip2px(mContext, 40f));
                        itemPIRLl.setLayoutParams(params);
                    }
                } else {
                    itemApIv.setVisibility(View.GONE);
                    if (itemPIRLl != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemPIRLl.getLayoutParams();
                        // Params are applied again only when the margin really changes, because
                        // setLayoutParams requests a new layout.
                        if (params.getMarginEnd() != 0) {
                            params.setMarginEnd(0);
                            itemPIRLl.setLayoutParams(params);
                        }
                    }
                }
            }

            if (itemNoFlowLl != null) {
                itemNoFlowLl.setVisibility(View.GONE);
                // Traffic warning, only for online devices with a 4G plan (used ≥ 0 and total >
                // 0). None left shows the out-of-traffic text, even on an unlimited plan. A
                // limited plan with 300 or less left shows the low-traffic text. Example: 250 left
                // on a limited plan gives a warning; 500 left gives none.
                if (deviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                    LTEAPI lte = deviceWrapper.getLTE();
                    if (lte.getUsedFlow() >= 0 && lte.getAllFlow() > 0) { //说明设备支持4G模块。
                        float leftFlow = lte.getLeftFlow();
                        if (leftFlow == 0) {
                            itemNoFlowLl.setVisibility(View.VISIBLE);
                            if (itemNoFlowTv != null) {
                                itemNoFlowTv.setText(SrcStringManager.SRC_devicelist_Insufficient_traffic_out);
                            }
                        } else if (!lte.isUnlimited()) {
                            if (leftFlow <= 300) {
                                itemNoFlowLl.setVisibility(View.VISIBLE);
                                if (itemNoFlowTv != null) {
                                    itemNoFlowTv.setText(SrcStringManager.SRC_devicelist_Insufficient_traffic_less_100);
                                }
                            }
                        }
                    }
                }
            }

            hindTfCardStautsError(itemTfCardExLl, itemTfCardExTv, itemTfCardExiv, deviceWrapper);

            super.handleItem(info, position);
        }

        /**
         * For online devices it reads the playback and live flags, passing false as the default.
         * When both are known and both are off, play is hidden and the video-off panel shows. Any
         * other case shows play (unless isCChipDeviceConnectFull) and hides the panel. Devices
         * that are not online always have the panel hidden.
         */
        private void itemVideoServiceHelper(DeviceWrapper deviceWrapper) {
            if (deviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                Options option = deviceWrapper.getDevice().getOptions();
                Boolean playBack = option.isPlaybackFeatureEnabled(false);
                Boolean preview = option.isLiveFeatureEnabled(false);

                //回放和预览功能都已关闭时，显示视频关闭提示
                if (playBack != null && preview != null && !playBack && !preview) {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                    itemVsLl.setVisibility(View.VISIBLE);
                    // A shared device without share permission 8 gets the text-only variant. Other
                    // devices get a button that reports TYPE_CLICK_VIDEO_SERVICE.
                    if (deviceWrapper.isFromShare() && !deviceWrapper.getShare().isAllow(8)) {
                        itemVsTv.setText(SrcStringManager.SRC_preview_device_video_turn_off);
                        itemVsSubTv.setText(SrcStringManager.SRC_devicelist_view_preview);
                        itemVsSubTv.setVisibility(View.VISIBLE);
                        itemVsBtn.setVisibility(View.GONE);
                    } else {
                        itemVsTv.setText(SrcStringManager.SRC_devicelist_video_off_prompt);
                        itemVsSubTv.setVisibility(View.GONE);
                        itemVsBtn.setText(SrcStringManager.SRC_devicelist_open_video_button);
                        itemVsBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemPlayIv.setVisibility(View.VISIBLE);
                    // Play stays hidden while isCChipDeviceConnectFull, which matches
                    // handleBindTitle.
                    if (deviceWrapper.isCChipDeviceConnectFull()) {
                        itemPlayIv.setVisibility(View.INVISIBLE);
                    }
                    itemVsLl.setVisibility(View.GONE);
                }
            } else {
                itemVsLl.setVisibility(View.GONE);
            }
        }

        @OnClick({R2.id.item_bg_fl})
        void onBgClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }

        @OnClick(R2.id.item_noflow_ll)
        void onNoFlowClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_OFFLINE);
            }
        }

        @OnClick(R2.id.item_tfcardex_ll)
        void onTfCardExClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_TFCARDEX);
            }
        }

        @OnClick({R2.id.item_vs_btn})
        void onVideoServiceClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_VIDEO_SERVICE);
            }
        }

        /**
         * Reports channel 0 with the switch's new checked state.
         */
        @OnClick({R2.id.item_pir_switch})
        void onPIRClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                SwitchButton switchButton = (SwitchButton) view;
                mOnItemChangedListener.onItemCheckChanged(view, mData.get(position), 0, switchButton.isChecked(), position);
            }
        }
    }

    /**
     * Base class for cards with several thumbnails. Subclasses supply the ImageViews, and the slot
     * at index i shows the thumb cached under that index for this device. It also shows a retry
     * panel when isNVRFixFailed is set.
     */
    public abstract class CardViewNVRHolder extends CommonDeviceViewHolder {
        @BindView(R2.id.item_play_iv)
        ImageView itemPlayIv;
        @BindView(R2.id.update_fail_layout)
        LinearLayout updateFailLayout;
        @BindView(R2.id.update_fail_tv)
        TextView updateFailTv;

        public CardViewNVRHolder(View itemView) {
            super(itemView);
        }

        /**
         * The size of this list sets how many getThumb lookups are made per bind; the order sets
         * which index each view shows.
         */
        protected abstract List<JAImageView> getThumbIvList();

        @Override
        protected void handleItem(ListItemInfo info, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) info;
            DeviceInfo deviceInfo = deviceWrapper.getInfo();
            String thumbUUID = deviceWrapper.getUID();
            if (deviceWrapper.isIPDDNSDev()) {
                thumbUUID = String.valueOf(deviceInfo.getDevice_id());
            }
            List<JAImageView> itemThumbIvList = getThumbIvList();

            // Example: a CardViewNVR6 loads indices 0 to 5; an index with no cached thumb shows
            // the default image instead.
            for (int index = 0; index < itemThumbIvList.size(); index++) {
                ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(thumbUUID, index);
                if (thumbInfo != null) {
                    Glide.with(mContext)
                            .load(thumbInfo.getPath())
                            .apply(new RequestOptions().dontAnimate().placeholder(deviceWrapper.getDefaultThumbId()))
                            .into(itemThumbIvList.get(index));
                } else {
                    Glide.with(mContext)
                            .load(deviceWrapper.getDefaultThumbId())
                            .apply(new RequestOptions().centerCrop())
                            .into(itemThumbIvList.get(index));
                }
            }

            handleBindTitle(deviceWrapper, itemPlayIv, itemNetworkTipIv, itemStateTv, itemNameTv);

            // The retry panel is shown only while isNVRFixFailed is set; tapping it reports
            // TYPE_CLICK_NVR_UPDATE_AGAIN.
            if (deviceWrapper.isNVRFixFailed()) {
                updateFailLayout.setVisibility(View.VISIBLE);
                updateFailTv.setText(SrcStringManager.SRC_devicelist_firmware_fail_again);
            } else {
                updateFailLayout.setVisibility(View.GONE);
            }

            super.handleItem(info, position);
        }

        @OnClick({R2.id.item_bg_fl})
        void onBgClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CONTENT);
            }
        }

        @OnClick({R2.id.update_fail_layout})
        void onUpdateFailClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_NVR_UPDATE_AGAIN);
            }
        }
    }

    /**
     * Four-slot card that can also show an Add button on each slot.
     */
    public class CardViewNVR4 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv})
        List<JAImageView> itemThumbIvs;
        @BindViews({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv})
        List<TextView> itemBtnTvs;
        @BindViews({R2.id.item_group_0_fl, R2.id.item_group_1_fl, R2.id.item_group_2_fl, R2.id.item_group_3_fl})
        List<FrameLayout> itemGroupFls;

        public CardViewNVR4(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }

        /**
         * super runs first, so this method can read whether handleBindTitle made play visible.
         * Only then, and only when ListConstants.ODM_GW_USE_AS_NVR is set and isGateway() is true,
         * can Add frames appear. In every other case all four frames are hidden.
         */
        @Override
        protected void handleItem(ListItemInfo info, int position) {
            super.handleItem(info, position);
            if (itemPlayIv.getVisibility() == View.VISIBLE) {
                //显示单个的NVR设备信息
                DeviceWrapper deviceWrapper = (DeviceWrapper) info;
                int notBindedCount = 0;
                //当前的设备已经是处于联网状态了
                if (ListConstants.ODM_GW_USE_AS_NVR && deviceWrapper.isGateway()) {
                    // Each slot's button reads "add". Its frame shows once options are loaded and
                    // that slot's channel status is null or 0. Example: statuses [1, 0, null, 2]
                    // show frames 1 and 2, and the count reaches 2.
                    Options option = deviceWrapper.getDevice().getOptions();
                    for (int index = 0; index < itemBtnTvs.size(); index++) {
                        FrameLayout frameLayout = itemGroupFls.get(index);
                        TextView textView = itemBtnTvs.get(index);
                        textView.setText(SrcStringManager.SRC_add);
                        if (option.isGot()) {
                            //获取到option信息了之后，才可以判断子设备的扫描状态
                            Integer channelStatus = option.getChannelStatus(index);
                            // null and 0 are treated alike, and each such slot adds one to
                            // notBindedCount.
                            if (channelStatus == null || channelStatus == 0) {
                                frameLayout.setVisibility(View.VISIBLE);
                                //说明这个通道还未绑定设备
                                ++notBindedCount;
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                    }
                    //当前的4个通道信息都没有子设备信息，就隐藏2v2的播放组件
                    if (notBindedCount == itemBtnTvs.size()) {
                        // All four slots unbound means there is nothing to play, so the play icon
                        // is hidden.
                        itemPlayIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A recorder has no "Add": a holder reused from a gateway's card drops its frames.
                    for (FrameLayout frameLayout : itemGroupFls) {
                        frameLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                for (FrameLayout frameLayout : itemGroupFls) {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Ignored unless the flag is on and the row's item is a gateway. The channel is the index
         * of the tapped button. Example: the third button gives channel 2, reported with
         * TYPE_CLICK_GW_ITEM_UNPAIR.
         */
        @OnClick({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv})
        public void clickItem(View view) {
            if (!ListConstants.ODM_GW_USE_AS_NVR) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            DeviceWrapper deviceWrapper = adapterPosition >= 0 ? (DeviceWrapper) mData.get(adapterPosition) : null;
            if (deviceWrapper == null || !deviceWrapper.isGateway()) {
                return;
            }
            //寻找当前点击的控件是哪个channel
            int channel = -1;
            // Views are matched by reference against the bound button list; a view not in the list
            // leaves channel at -1, and nothing is sent.
            for (int index = 0; index < itemBtnTvs.size(); index++) {
                TextView textView = itemBtnTvs.get(index);
                if (textView == view) {
                    channel = index;
                    break;
                }
            }
            if (mOnItemChangedListener != null && channel >= 0) {
                mOnItemChangedListener.onChannelItemClicked(view, deviceWrapper, adapterPosition, channel, TYPE_CLICK_GW_ITEM_UNPAIR);
            }
        }
    }

    /**
     * Six thumbnail slots; all binding is done by CardViewNVRHolder.
     */
    public class CardViewNVR6 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv, R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv})
        List<JAImageView> itemThumbIvs;
        public CardViewNVR6(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }
    }

    /**
     * Eight thumbnail slots, bound by CardViewNVRHolder.
     */
    public class CardViewNVR8 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv, R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv})
        List<JAImageView> itemThumbIvs;
        public CardViewNVR8(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }
    }

    /**
     * Nine thumbnail slots, bound by CardViewNVRHolder.
     */
    public class CardViewNVR9 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv, R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv, R2.id.item_thumb_8_iv})
        List<JAImageView> itemThumbIvs;
        public CardViewNVR9(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }
    }

    /**
     * Twelve thumbnail slots, bound by CardViewNVRHolder.
     */
    public class CardViewNVR12 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv, R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv, R2.id.item_thumb_8_iv, R2.id.item_thumb_9_iv, R2.id.item_thumb_10_iv, R2.id.item_thumb_11_iv})
        List<JAImageView> itemThumbIvs;
        public CardViewNVR12(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }
    }

    /**
     * Sixteen thumbnail slots, bound by CardViewNVRHolder.
     */
    public class CardViewNVR16 extends CardViewNVRHolder {
        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv, R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv, R2.id.item_thumb_8_iv, R2.id.item_thumb_9_iv, R2.id.item_thumb_10_iv, R2.id.item_thumb_11_iv, R2.id.item_thumb_12_iv, R2.id.item_thumb_13_iv, R2.id.item_thumb_14_iv, R2.id.item_thumb_15_iv})
        List<JAImageView> itemThumbIvs;
        public CardViewNVR16(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbIvList() {
            return itemThumbIvs;
        }
    }

    /**
     * 一般设备Holder
     */
    public class DeviceViewHolder extends DeviceBaseRecyclerAdapter.CommonViewHolder {
        @BindView(R2.id.item_item_share_iv)
        ImageView share_iv;
        @BindView(R2.id.item_share_tv)
        ScrollTextView itemFunc1Tv;
        @BindView(R2.id.item_item_share_ll)
        LinearLayout itemFunc1Ll;
        @BindView(R2.id.item_charge_iv)
        ImageView charge_iv;
        @BindView(R2.id.item_charge_flow)
        ScrollTextView itemFuncChargeTv;
        @BindView(R2.id.item_charge_ll)
        LinearLayout itemFuncChargeLl;
        @BindView(R2.id.item_item_massage_iv)
        ImageView message_iv;
        @BindView(R2.id.item_item_msg_tv)
        ScrollTextView itemFunc2Tv;
        @BindView(R2.id.item_item_msg_indicate_tv)
        TextView itemFunc2IndicateTv;
        @BindView(R2.id.item_item_msg_ll)
        LinearLayout itemFunc2Ll;
        @BindView(R2.id.item_item_playback_iv)
        ImageView playback_iv;
        @BindView(R2.id.item_item_replay_tv)
        ScrollTextView itemFunc3Tv;
        @BindView(R2.id.item_item_replay_ll)
        LinearLayout itemFunc3Ll;
        @BindView(R2.id.item_item_setting_iv)
        ImageView setting_iv;
        @BindView(R2.id.item_port_tv)
        ScrollTextView itemFunc4Tv;
        @BindView(R2.id.item_port_fl)
        FrameLayout itemFunc4Fl;
        @BindView(R2.id.item_port0_ll)
        LinearLayout itemFunc0Ll;
        @BindView(R2.id.scene_iv)
        ImageView scene_iv;
        @BindView(R2.id.item_port0_tv)
        ScrollTextView itemFunc0Tv;
        @BindView(R2.id.item_scene_tv)
        ScrollTextView itemFuncSceneTv;
        @BindView(R2.id.item_scene_ll)
        LinearLayout itemFuncSceneLl;
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_cloud_fl)
        FrameLayout itemCloudFl;
        @BindView(R2.id.item_cloud_tv)
        TextView itemCloudTv;
        @BindView(R2.id.item_discription_ll)
        LinearLayout itemDiscripll;
        @BindView(R2.id.item_more_fl)
        FrameLayout itemMoreFl;
        @BindView(R2.id.item_more_tv)
        TextView itemMoreTv;
        @BindView(R2.id.item_moreiv)
        ImageView itemMoreiv;
        @BindView(R2.id.item_item_service_iv)
        ImageView service_iv;
        @BindView(R2.id.item_name_tv)
        TextView itemNameTv;
        @BindView(R2.id.item_network_tip_iv)
        ImageView itemNetworkTipIv;
        @BindView(R2.id.item_online_tv)
        TextView itemOnlineTv;
        @BindView(R2.id.item_online_fl)
        FrameLayout itemOnlineFl;
        @BindView(R2.id.item_state_tv)
        ScrollTextView itemStateTv;
        /**
         * Sets the fixed labels once per holder and registers the adapter as the focus callback on
         * each ScrollTextView label. Each view is touched only when it is non-null.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            if (itemCloudTv != null) {
                itemCloudTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                itemCloudTv.getPaint().setAntiAlias(true);
                itemCloudTv.setText(SrcStringManager.SRC_devicelist_cloud_video);
            }
            if(itemFunc1Tv != null){
                itemFunc1Tv.setText(SrcStringManager.SRC_share);
                itemFunc1Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemFuncChargeTv != null){
                itemFuncChargeTv.setText(SrcStringManager.SRC_devicelist_recharge);
                itemFuncChargeTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemFunc2Tv != null){
                itemFunc2Tv.setText(SrcStringManager.SRC_massage);
                itemFunc2Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemFunc3Tv != null){
                itemFunc3Tv.setText(SrcStringManager.SRC_devicelis_playback);
                itemFunc3Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemFunc4Tv != null){
                itemFunc4Tv.setText(SrcStringManager.SRC_setting);
                itemFunc4Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemStateTv != null){
                itemStateTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }

            if(itemMoreTv != null){
                // ODM_STYLE_LIEJU shows a text label for "more" and hides its icon; other styles
                // show the icon.
                if(ListConstants.ODM_STYLE_LIEJU){
                    itemMoreTv.setText(SrcStringManager.SRC_more);
                    if(itemMoreiv != null){
                        itemMoreiv.setVisibility(View.GONE);
                    }
                }else {
                    if(itemMoreiv != null){
                        itemMoreiv.setVisibility(View.VISIBLE);
                    }
                }
                if(itemMoreTv instanceof ScrollTextView){
                    ((ScrollTextView)itemMoreTv).setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
                }
            }
            if(itemFuncSceneTv != null){
                itemFuncSceneTv.setText(SrcStringManager.SRC_smart);
                itemFuncSceneTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
        }

        @Override
        protected View getBackgroundView() {
            return itemBgLl;
        }

        /**
         * Shared devices get the localized share label in parentheses before the nickname.
         * Example: a shared device named Porch shows "(" + label + ")Porch".
         */
        @Override
        protected void handleItem(ListItemInfo info, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) info;
            DeviceInfo deviceInfo = deviceWrapper.getInfo();

            StringBuilder stringBuilder = new StringBuilder();
            //来自分享的设备，则添加"(分享)"
            if (deviceWrapper.isFromShare()) {
                stringBuilder.append("(");
                stringBuilder.append(mContext.getResources().getString(SrcStringManager.SRC_share));
                stringBuilder.append(")");
            }
            stringBuilder.append(deviceInfo.getNickname());
            itemNameTv.setText(stringBuilder.toString());

            if (itemOnlineTv != null) {
                itemOnlineTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devicelist_online_service));
                itemOnlineTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                itemOnlineTv.getPaint().setAntiAlias(true);
            }

            if (itemOnlineFl != null) {
                itemOnlineTv.setVisibility(deviceWrapper.isSupportServiceSdk() ? View.VISIBLE : View.GONE);
            }

            // In ODM_STYLE_LIEJU the online-service frame is hidden. The cloud link is hidden for
            // shared devices; otherwise it shows when cloud is supported, in c1 when some channel
            // has a bought plan (findFirstBoughtChannel ≥ 0) and in the no-cloud color otherwise.
            if (ListConstants.ODM_STYLE_LIEJU) {
                if (itemOnlineFl != null) {
                    itemOnlineFl.setVisibility(View.GONE);
                }
                if (deviceWrapper.isFromShare()) {
                    itemCloudFl.setVisibility(View.GONE);
                }else{
                    itemCloudFl.setVisibility(deviceWrapper.getCloud().isSupport() ? View.VISIBLE : View.GONE);
                    itemCloudTv.setTextColor(mContext.getResources().getColor(deviceWrapper.getCloud().findFirstBoughtChannel() >= 0 ? R.color.src_c1 : R.color.src_no_cloud));
                }
            }

            // The service icon is reset to the cloud icon on every bind. It switches to the
            // SIM-flow icon only for an LTE device with an ICCID that can be recharged while
            // HabitCache.getIOT4G() is 1.
            if (service_iv != null) {
                service_iv.setImageResource(R.mipmap.icon_cloud_service);
                LTEAPI lte = deviceWrapper.getLTE();
                if (lte.isSupport() && !TextUtils.isEmpty(lte.getICCID())) {
                    if (lte.canRecharge() && HabitCache.getIOT4G() == 1) {
                        service_iv.setImageResource(R.mipmap.icon_devicelist_sim_flow);
                    }
                }
            }

            // The entry rules run before super.handleItem. In ODM_STYLE_LIEJU the setting icon is
            // set after super returns.
            handleBindEntry(deviceWrapper, itemFunc0Ll, itemFunc1Ll, itemFuncChargeLl,itemFunc2Ll, itemFunc2IndicateTv, itemFunc3Ll, itemFunc4Fl,itemFuncSceneLl, this);
            super.handleItem(info, position);

            if (ListConstants.ODM_STYLE_LIEJU) {
                if (setting_iv != null) {
                    setting_iv.setImageResource(R.mipmap.device_list_set);
                }
            }
        }

        @OnClick({R2.id.item_cloud_fl})
        void onCloudClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CLOUD);
            }
        }

        @Optional
        @OnClick({R2.id.item_online_fl})
        void onOnlineClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_ONLINE_SERVICE);
            }
        }

        @OnClick({R2.id.item_more_fl})
        void onMoreClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_MORE);
            }
        }

        @OnClick({R2.id.item_item_share_ll})
        void onFunction1Clicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_SHARE);
            }
        }

        @Optional
        @OnClick({R2.id.item_port0_ll})
        void onFunction0Clicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_SERVICE);
            }
        }

        @Optional
        @OnClick({R2.id.item_scene_ll})
        void onFunctionSceneClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_SCENE);
            }
        }

        @OnClick({R2.id.item_charge_ll})
        void onFunctionChargeClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_CHARGE);
            }
        }

        @OnClick({R2.id.item_item_msg_ll})
        void onFunction2Clicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_ALARM);
            }
        }

        @OnClick({R2.id.item_item_replay_ll})
        void onFunction3Clicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_PLAYBACK);
            }
        }

        @OnClick({R2.id.item_port_fl})
        void onFunction4Clicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_SETTING);
            }
        }
        /**
         * Sets each function entry's visibility, enabled state and alpha (1 for enabled, 0.5 for
         * dimmed) from the device state and the ODM flags. It first enables everything and then
         * applies the rules in order, so a later rule can override an earlier one. The ODM_STYLE
         * icon swap at the end reads these alphas, so it must stay last.
         */
        private void handleBindEntry(DeviceWrapper deviceWrapper, LinearLayout func0Ll, LinearLayout func1Ll, LinearLayout func5Ll,LinearLayout func2Ll, TextView func2IndicateTv, LinearLayout func3Ll, FrameLayout func4Fl,LinearLayout func6Ll, DeviceViewHolder holder) {
            LTEAPI lte = deviceWrapper.getLTE();
            if (func0Ll != null) {
                func0Ll.setEnabled(true);
                func0Ll.setAlpha(1F);
                func0Ll.setVisibility(View.VISIBLE);
                // A device has 4G service when LTE is supported and it has an ICCID.
                boolean has4GService = lte.isSupport()
                        && !TextUtils.isEmpty(lte.getICCID());

                // The cloud-service entry is hidden when neither cloud nor 4G is available, when
                // both cloud store and IOT4G are off, for shared devices without 4G, and for
                // isTutkDev, isTemporaryDev and isIPDDNSDev devices.
                if ((!deviceWrapper.getCloud().isSupport() && !has4GService)
                        || (!HabitCache.enableCloudStore() && HabitCache.getIOT4G() == 0)
                        || (deviceWrapper.isFromShare() && !has4GService)
                        || deviceWrapper.isTutkDev()
                        || deviceWrapper.isTemporaryDev()
                        || deviceWrapper.isIPDDNSDev()) {
                    func0Ll.setVisibility(View.GONE);
                }
            }
            // ODM_STYLE_LIEJU always hides this entry, whatever the checks above decided.
            if (ListConstants.ODM_STYLE_LIEJU) {
                if (func0Ll != null) {
                    func0Ll.setVisibility(View.GONE);
                }
            }
            if (func1Ll != null) {//分享图标
                func1Ll.setEnabled(true);
                func1Ll.setAlpha(1F);
            }
            if (func5Ll != null) {
                func5Ll.setEnabled(true);
                func5Ll.setAlpha(1F);
            }
            if (func2Ll != null) {//消息图标
                func2Ll.setVisibility(deviceWrapper.isCChipDevice() ? View.GONE : View.VISIBLE);
                func2Ll.setEnabled(true);
                func2Ll.setAlpha(1F);
            }
            if (func3Ll != null) {
                func3Ll.setEnabled(true);
                func3Ll.setAlpha(1F);
            }
            if (func4Fl != null) {
                func4Fl.setEnabled(true);
                func4Fl.setAlpha(1F);

                if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE || ListConstants.ODM_STYLE_LIEJU) {
                    func4Fl.setVisibility(View.VISIBLE);
                } else {
                    func4Fl.setVisibility(View.GONE);
                }
            }
            boolean nvr = false;
            // A device is uncontrollable in local mode, when it has a port ≥ 0, or when it is
            // shared, isTutkDev or isTemporaryDev. Share is then dimmed. Messages stay enabled
            // only for a shared device whose share allows 16. With mShowDisableItem false, both
            // entries are hidden.
            boolean unControllable = mIsLocalMode
                    || deviceWrapper.getPort() >= 0
                    || deviceWrapper.isFromShare()
                    || deviceWrapper.isTutkDev()
                    || deviceWrapper.isTemporaryDev();
            if (unControllable) {
                if (func1Ll != null) {
                    func1Ll.setEnabled(false);
                    func1Ll.setAlpha(0.5F);
                    if (!mShowDisableItem) {
                        func1Ll.setVisibility(View.GONE);
                    }
                }
                if (func2Ll != null) {
                    if (deviceWrapper.isFromShare()
                            && deviceWrapper.getShare().isAllow(16)) {
                        func2Ll.setEnabled(true);
                        func2Ll.setAlpha(1F);
                    } else {
                        func2Ll.setEnabled(false);
                        func2Ll.setAlpha(0.5F);
                    }
                    if (!mShowDisableItem) {
                        func2Ll.setVisibility(View.GONE);
                    }
                }
            }
            // Devices that have never connected get messages dimmed, overriding the share
            // permission applied above.
            if (!deviceWrapper.hasConnectedBefore()) {
                if (func2Ll != null) {
                    func2Ll.setEnabled(false);
                    func2Ll.setAlpha(0.5F);
                }
            }
            // Offline devices get settings and share dimmed, playback too in ODM_STYLE, and
            // messages when isLimitByUsingOtherCard. Shared devices that are not offline get
            // playback from share permission 2 and settings from share permission 8 instead.
            if (deviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
                if (func4Fl != null) {
                    func4Fl.setEnabled(false);
                    func4Fl.setAlpha(0.5F);
                }
                if (func1Ll != null) {
                    func1Ll.setEnabled(false);
                    func1Ll.setAlpha(0.5F);
                }
                if (ListConstants.ODM_STYLE) {
                    if (func3Ll != null) {
                        func3Ll.setEnabled(false);
                        func3Ll.setAlpha(0.5F);
                    }
                }
                if (lte.isLimitByUsingOtherCard()) { //如果是第三方4G卡设备，也屏蔽功能
                    if (func2Ll != null) {
                        func2Ll.setEnabled(false);
                        func2Ll.setAlpha(0.5F);
                    }
                }
            } else if (deviceWrapper.isFromShare()) {
                // enable is reused: first for permission 2 on playback, then for permission 8 on
                // settings.
                boolean enable;
                enable = deviceWrapper.getShare().isAllow(2);
                if (func3Ll != null) {
                    func3Ll.setEnabled(enable);
                    func3Ll.setAlpha(enable ? 1F : 0.5F);
                }
                enable = deviceWrapper.getShare().isAllow(8);
                if (func4Fl != null) {
                    func4Fl.setEnabled(enable);
                    func4Fl.setAlpha(enable ? 1F : 0.5F);
                }
            }

            // Outside ODM_STYLE, devices without cloud have playback dimmed while offline or
            // connecting.
            if (!ListConstants.ODM_STYLE && !deviceWrapper.getCloud().isSupport()) {
                if (deviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline ||
                        deviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_connection) {
                    if (func3Ll != null) {
                        func3Ll.setEnabled(false);
                        func3Ll.setAlpha(0.5F);
                    }
                }
            }

            // isTuyaDevice replaces the playback entry with the scene entry; other devices show
            // playback and hide scene.
            if (deviceWrapper.isTuyaDevice()) {
                if(func6Ll != null){
                    func6Ll.setVisibility(View.VISIBLE);
                }
                func3Ll.setVisibility(View.GONE);
            } else {
                if(func6Ll != null){
                    func6Ll.setVisibility(View.GONE);
                }
                func3Ll.setVisibility(View.VISIBLE);
            }

            // Multi-channel devices lose the settings entry: isNVR, or more than one channel while
            // not isTouchNVR and not a gateway. Example: a 4-channel gateway keeps it. nvr then
            // stops the LTE branch below from showing settings again.
            if (deviceWrapper.isNVR() || (deviceWrapper.getChannelCount() > 1 && !deviceWrapper.isTouchNVR() && !deviceWrapper.isGateway())) {
                //去除NVR的端口绑定
                if (func4Fl != null) {
                    func4Fl.setEnabled(false);
                    func4Fl.setAlpha(0.5F);
                    func4Fl.setVisibility(View.GONE);
                }
                nvr = true;
            }

            // The badge shows the unread count string only when the count is above 0.
            if (deviceWrapper.getAlarm().getUnreadCount() > 0) {
                func2IndicateTv.setVisibility(View.VISIBLE);
                func2IndicateTv.setText(deviceWrapper.getAlarm().getUnreadCountString());
            } else {
                func2IndicateTv.setVisibility(View.GONE);
            }

            // The service label defaults to cloud service and becomes recharge under the same LTE,
            // ICCID and IOT4G test used for the service icon.
            if(itemFunc0Tv != null){
                itemFunc0Tv.setText(SrcStringManager.SRC_cloud_service);
                itemFunc0Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
                if (lte.isSupport() && !TextUtils.isEmpty(lte.getICCID())) {
                    if (lte.canRecharge() && HabitCache.getIOT4G() == 1) {
                        itemFunc0Tv.setText(SrcStringManager.SRC_devicelist_recharge);
                    }
                }
            }

            // Without ODM_STYLE or ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST, the charge entry keeps its
            // earlier state and the icon swap below is skipped.
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST) {
                return;
            }
            // The charge entry shows for devices with 4G service, dimmed when
            // isLimitByUsingOtherCard. Otherwise it is hidden. In that case, when
            // ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST is set, settings is shown again for devices that
            // are not multi-channel in the three styled ODM modes.
            if (func5Ll != null) {
                boolean has4GService = lte.isSupport()
                        && !TextUtils.isEmpty(lte.getICCID());
                if (has4GService && (!deviceWrapper.getDevice().getOptions().isGot() || !TextUtils.isEmpty(lte.getICCID())) ) {
                    func5Ll.setVisibility(View.VISIBLE);
                    func5Ll.setEnabled(true);
                    func5Ll.setAlpha(1F);
                    if (lte.isLimitByUsingOtherCard()) {
                        func5Ll.setEnabled(false);
                        func5Ll.setAlpha(0.5F);
                    }
                } else {
                    func5Ll.setVisibility(View.GONE);
                    if (func4Fl != null && ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST) {
                        if (!nvr) {
                            if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE || ListConstants.ODM_STYLE_LIEJU) {
                                func4Fl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // ODM_STYLE picks the enabled or disabled icon from each entry's alpha, so alpha alone
            // marks the dimmed state. Any value other than exactly 1f counts as disabled.
            if (ListConstants.ODM_STYLE) {
                if (func1Ll.getAlpha()!=1f){
                    holder.share_iv.setImageResource(R.mipmap.share_disble_icon);
                }
                else {
                    holder.share_iv.setImageResource(R.mipmap.share_icon_style);
                }

                if (func5Ll.getAlpha()!=1f){
                    holder.charge_iv.setImageResource(R.mipmap.flow_dible_icon);
                }
                else {
                    holder.charge_iv.setImageResource(R.mipmap.flow_icon);
                }

                if (func2Ll.getAlpha()!=1f){
                    holder.message_iv.setImageResource(R.mipmap.new_disble_icon);
                }
                else {
                    holder.message_iv.setImageResource(R.mipmap.new_icon);
                }

                if (func4Fl.getAlpha()!=1f){
                    holder.setting_iv.setImageResource(R.mipmap.set_disble_icon);
                }
                else {
                    holder.setting_iv.setImageResource(R.mipmap.set_icon_style);
                }

                if (func3Ll.getAlpha()!=1f){
                    holder.playback_iv.setImageResource(R.mipmap.replay_disble_icon);
                }
                else {
                    holder.playback_iv.setImageResource(R.mipmap.replay_icon);
                }
            }
        }

        /*设置设备的头像模块信息*/
        protected void handleBindTitle(DeviceWrapper wrapper, ImageView ivPlay, ImageView ivNetwork, TextView tvState, TextView tvName) {
            // Play starts hidden and shows only for online or dormant devices, unless
            // isCChipDeviceConnectFull. The state text is set from the connect description. Online
            // and dormant use mOnlineColor and green, connecting uses orange, offline uses red,
            // and a wrong user name or password uses mAuthFailColor with red.
            if (ivPlay != null) {
                ivPlay.setVisibility(View.INVISIBLE);
            }
            // Temporary devices get the c5 text color for their name; all others get c1.
            tvName.setTextColor(mContext.getResources().getColor(wrapper.isTemporaryDev() ? R.color.src_text_c5 : R.color.src_text_c1));
            tvState.setText(wrapper.getConnectDescription());
            // A description other than the four handled here leaves the text color and network dot
            // as the previous bind of this reused holder set them.
            if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online || wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_dormancy) {
                if (ivPlay != null) {
                    ivPlay.setVisibility(View.VISIBLE);
                    if (wrapper.isCChipDeviceConnectFull()) {//如果是C系超过了最大连接数，则隐藏播放按钮
                        ivPlay.setVisibility(View.INVISIBLE);
                    }
                }
                tvState.setTextColor(mOnlineColor);
                ivNetwork.setImageResource(R.drawable.circle_green_bg);
                if (itemDiscripll != null) {
                    itemDiscripll.setBackgroundResource(R.drawable.circle_green_line_bg);
                }
            } else if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_connection) {
                if (ivPlay != null) {
                    ivPlay.setVisibility(View.INVISIBLE);
                }
                tvState.setTextColor(mConnectingColor);
                ivNetwork.setImageResource(R.drawable.circle_org_bg);
                if (itemDiscripll != null) {
                    itemDiscripll.setBackgroundResource(R.drawable.circle_org_line_bg);
                }
            } else if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
                if (ivPlay != null) {
                    ivPlay.setVisibility(View.INVISIBLE);
                }
                tvState.setTextColor(mOfflineColor);
                ivNetwork.setImageResource(R.drawable.circle_red_bg);
                if (itemDiscripll != null) {
                    itemDiscripll.setBackgroundResource(R.drawable.circle_red_line_bg);
                }
            } else if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                if (ivPlay != null) {
                    ivPlay.setVisibility(View.INVISIBLE);
                }
                tvState.setTextColor(mAuthFailColor);
                ivNetwork.setImageResource(R.drawable.circle_red_bg);
                if (itemDiscripll != null) {
                    itemDiscripll.setBackgroundResource(R.drawable.circle_red_line_bg);
                }
            }
        }

        protected void hindTfCardStautsError(LinearLayout ll, TextView tv, ImageView iv, DeviceWrapper deviceWrapper) {

            // The TF warning shows only after options are loaded and the TF status has a value.
            // SettingUtil must map that status to the same localized text as the TF exception
            // string; the comparison is done on these display strings. The icon is tinted c81.
            if (ll != null) {
                Options option = deviceWrapper.getDevice().getOptions();
                String state = mContext.getResources().getString(SrcStringManager.SRC_alarm_tf_exception);
                //设备已获取TF卡状态，并且TF卡异常情况，显示提示文字
                if (option.isGot() && option.getTFCardStatus() != null && SettingUtil.getTFStateValue(mContext, option.getTFCardStatus()).equals(state)) {
                    ll.setVisibility(View.VISIBLE);
                    tv.setText(SrcStringManager.SRC_devicelist_TF_card_need_formatte);
                    iv.setColorFilter(mContext.getResources().getColor(R.color.src_c81));
                } else {
                    ll.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 带有离线Holder
     */
    public class CommonDeviceViewHolder extends DeviceViewHolder {
        @BindView(R2.id.item_eseeid_tv)
        TextView itemEseeId;
        @BindView(R2.id.item_offline_btn)
        TextView itemOfflineBtn;
        @BindView(R2.id.item_offline_fl)
        FrameLayout itemOfflineFl;
        @BindView(R2.id.item_offline_time_tv)
        TextView itemOfflineTimeTv;
        @BindView(R2.id.item_offline_tv)
        TextView itemOfflineTv;

        public CommonDeviceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows "ID:" followed by the optional ODM prefix and the device's eseeid. Example: prefix
         * AB and id 123 give "ID:AB123"; with no prefix it is "ID:123". The offline panel is bound
         * after super.handleItem.
         */
        @Override
        protected void handleItem(ListItemInfo info, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) info;
            DeviceInfo deviceInfo = deviceWrapper.getInfo();

            // An empty or null prefix is skipped, because TextUtils.isEmpty treats both as empty.
            String perfix = JAODMManager.mJAODMManager.getJaGeneral().getIDPerfix();
            if (itemEseeId != null) {
                if (TextUtils.isEmpty(perfix)) {
                    itemEseeId.setText("ID:" + deviceInfo.getEseeid());
                } else {
                    itemEseeId.setText("ID:" + perfix + deviceInfo.getEseeid());
                }
                itemEseeId.setVisibility(View.VISIBLE);
            }

            super.handleItem(info, position);
            handleBindOffline(deviceWrapper, itemOfflineFl, itemOfflineTimeTv, itemOfflineBtn);
        }

        @OnClick({R2.id.item_offline_btn})
        void onOfflineHelpClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemClicked(view, mData.get(position), position, TYPE_CLICK_OFFLINE);
            }
        }

        /**
         * Offline devices show the panel with the offline text and a help button. With the
         * third-party card limit, only that text is set and the method returns. With an ICCID, the
         * button becomes see-details. Online devices at the connection limit use the panel for the
         * full message. All other states hide it and clear the text.
         */
        private void handleBindOffline(DeviceWrapper wrapper, FrameLayout flOffline, TextView tvTime, TextView button) {
            if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
                flOffline.setVisibility(View.VISIBLE);
                tvTime.setText(mContext.getResources().getString(SrcStringManager.SRC_setting_4G_device_offline));
                button.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                LTEAPI lte = wrapper.getLTE();
                // This check comes before the ICCID and traffic checks, so a device limited by a
                // third-party card keeps the help button and this text.
                if (lte.isLimitByUsingOtherCard()) {
                    tvTime.setText(SrcStringManager.SRC_devicelist_not_support_third_party_4G_cards);
                    return;
                }
                if (!TextUtils.isEmpty(lte.getICCID())) {
                    button.setText(SrcStringManager.SRC_devicesetting_see_details);
                    tvTime.setText(SrcStringManager.SRC_setting_4G_device_offline);
                }
                // These checks run only with a plan (total > 0). 0 left gives the no-traffic text.
                // More than 0.01 left with card status 3 gives the lock-card text. A positive stop
                // time with isExpired gives the expired text, which overrides both. Example: ICCID
                // present, total 100, 0 left and expired: the final text is expired.
                if (lte.getAllFlow() > 0) {
                    if (lte.getLeftFlow() == 0) {
                        tvTime.setText(SrcStringManager.SRC_devicesetting_no_traffic);
                    } else if (lte.getLeftFlow() > 0.01f && lte.getCardStatus() == 3) {
                        tvTime.setText(SrcStringManager.SRC_devicesetting_lock_card);
                    }
                    if (lte.getFlowStopTime() > 0 && lte.isExpired()) {
                        tvTime.setText(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                    }
                }
            } else if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                // An online device at its connection limit reuses the offline panel to show the
                // full message, with the help button.
                if (wrapper.isCChipDeviceConnectFull()) {
                    flOffline.setVisibility(View.VISIBLE);
                    button.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                    tvTime.setText(SrcStringManager.SRC_Preview_connect_number_full);
                } else {
                    flOffline.setVisibility(View.GONE);
                    tvTime.setText("");
                }
            } else {
                flOffline.setVisibility(View.GONE);
                tvTime.setText("");
            }
        }
    }
}
