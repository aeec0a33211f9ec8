/*
 * Turns an express ad template into an Android view tree, wires click handling onto its parts and
 * routes clicks to a landing page, a browser or a download service. A caller creates the object
 * with a Context, sets the click URL and the NativeAdLoader, and passes the ABAdData through
 * setAdData so its template bean is cached. It then calls bindAdView, which builds the root
 * layout, runs buildLayout over the template's nested node lists and reports an impression.
 * buildLayout picks a branch by each node's type string and registers each clickable view in
 * clickViews, rebinding listeners after every registration. A touch listener stores raw down and
 * up coordinates in fields shared by all these views, and the click listener sends them with the
 * view's measured size to the loader before handleClick and the host's onAdClicked run.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of one rendered ad: the data it shows, the listeners it reports to, the views it
 * builds and the last touch position. bindAdView overwrites most of this state, but clickViews is
 * never cleared, so entries from an earlier bind stay until their ClickType is registered again.
 */
public class NativeAdView {
    /**
     * Click tracking URL. bindAdView reports the impression only when it is non-null, every click
     * passes it to reportClick, and handleClick turns it into the landing page's click link
     * through getClickLink2.
     */
    private String clickUrl;
    /**
     * Loader that receives impression and click reports; the click handler calls it without a null
     * check, so it must be set before the first click.
     */
    private NativeAdLoader clickListener;
    /**
     * Ad content (title, description, images, video, URLs, interaction type) read while building
     * views and again on each click; set through setAdData.
     */
    private ABAdData adData;
    /**
     * Extra ad record passed unchanged to the loader's impression and click reports; captured in
     * bindAdView.
     */
    private AdData adInfo;
    private static final String TAG = NativeAdView.class.getSimpleName();
    /**
     * Host callback told about display in getAdView and about every click that passes the
     * double-click filter.
     */
    private ABAdInteractionListener interactionListener;
    /**
     * Template tree taken from adData; its getChildren lists of node lists drive buildLayout, and
     * a null bean makes bindAdView stop before building anything.
     */
    private ExpressAdBean expressAd;
    /**
     * Vertical root that buildLayout fills and getAdView hands out; null until bindAdView builds
     * it.
     */
    private LinearLayout rootLayout;
    /**
     * Params of the horizontal content row, sized to contentWidth when the row is created.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Pixel width available inside the root's padding; the image block and picture rows size
     * themselves from it, so it must be computed before buildLayout runs.
     */
    private int contentWidth;
    /**
     * Latest title view built; a template with several title nodes leaves only the last one here
     * and in clickViews.
     */
    private TextView titleView;
    private TextView descView;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN and ACTION_UP on any bound view; shared by
     * all views, so a click report carries the last touch sequence, whichever view it hit.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Measured size of the clicked view, captured at click time for the click report.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Video playback policy created together with the video view and forwarded in the landing page
     * data alongside the video URL and position.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Weak handle on the video view so this object does not keep it alive; handleClick reads the
     * playback position only if the view still exists.
     */
    private WeakReference<ADVideoView> videoView;
    private Context context;
    /**
     * Name of the private SharedPreferences file that holds the mark image URL read in bindAdView.
     */
    private static final String prefsName = com.StringDecryptor.a(new byte[]{},
        "");
    /**
     * Key of the mark image URL inside that preferences file.
     */
    private static final String prefsKey = com.StringDecryptor.a(new byte[]{},
        "");
    /**
     * Value returned when the key is absent from the preferences file.
     */
    private static final String prefsDefault = com.StringDecryptor.a(new byte[]{},
        "");
    /**
     * One clickable view per ClickType; registering a second view of a type replaces the first in
     * the map, though the first keeps the listeners it was already given.
     */
    private Map<ClickType,View> clickViews = new HashMap<>();

    /**
     * Context used to create every view and to read the preferences file; nothing is built until
     * setAdData and bindAdView run.
     */
    public NativeAdView(Context context) {
        this.context = context;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setClickListener(NativeAdLoader clickListener) {
        this.clickListener = clickListener;
    }

    public ABAdData getAdData() {
        return adData;
    }

    /**
     * Stores the ad and caches its template bean; must run before bindAdView, which returns early
     * when the bean is null. adData must not be null, since getAdBean is called on it directly.
     */
    public void setAdData(ABAdData adData) {
        this.adData = adData;
        this.expressAd = adData.getAdBean();

    }

    /**
     * Builds the ad view for the current template: sizes and styles the root, computes
     * contentWidth, creates the horizontal content row, hands off to buildLayout and finally
     * reports the impression. size gives an optional width in dp, adSlot supplies the
     * click-handling flags and adInfo is kept for the reports. The listener and adInfo are stored
     * even when there is no template, so getAdView can still notify the host.
     */
    public void bindAdView(final ABAdInteractionListener interactionListener, ABAdSize size, final ABAdSlot adSlot, AdData adInfo) {
        this.adInfo = adInfo;
        this.interactionListener = interactionListener;
        // Without a template there is nothing to lay out; rootLayout keeps whatever it held
        // before, null on a fresh instance.
        if (expressAd == null) {
            return;
        }
        // The mark image URL comes from app preferences; it is only loaded into mark views when
        // adData.isAdMark() is true.
        SharedPreferences sp_theme = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String url = sp_theme.getString(prefsKey, prefsDefault);
        //根布局
        rootLayout = new LinearLayout(context);
        // Children stack top to bottom in template order: the content row, titles, descriptions
        // and picture rows.
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Template padding is given in dp and converted to device pixels through dip2px.
        if (expressAd.getValues() != null) {
            rootLayout.setPadding(DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getValues().getPaddingBottom()));
        }

        LinearLayout.LayoutParams rootLayoutParams;
        // A positive requested width fixes the root to that many dp; otherwise the root fills its
        // parent. Height wraps the content in both cases.
        if (size != null && size.getWidth() > 0) {
            rootLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, size.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins, background colour and contentWidth all depend on the template values; when they
        // are absent the root gets no params here and contentWidth keeps its previous value, 0 on
        // a fresh instance.
        if (expressAd.getValues() != null) {
            rootLayoutParams.setMargins(DensityUtils.dip2px(context, expressAd.getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getValues().getMarginBottom()));

            rootLayout.setLayoutParams(rootLayoutParams);

            //根布局颜色
            String[] color_split = StringUtils.replaceAndSplit(expressAd.getValues().getColor());
            // The colour string is split into parts read as red, green and blue integers at
            // indexes 0 to 2 and an alpha fraction at index 3 scaled by 255. For parts 255, 0, 0,
            // 0.5 the alpha is (int) 127.5 = 127, giving a half-transparent red.
            if (color_split != null) {
                // Colour is applied only on API level 26 and above; older devices keep the default
                // background.
                if (Build.VERSION.SDK_INT >= 26) {
                    int color = Color.argb((int) (255 * Float.parseFloat(color_split[3].trim())), Integer.parseInt(color_split[0].trim()), Integer.parseInt(color_split[1].trim()), Integer.parseInt(color_split[2].trim()));
                    rootLayout.setBackgroundColor(color);
                }
            }
            // Screen width in pixels is the fallback base when no width was requested.
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();

            // contentWidth is the root width minus its left and right padding. If dip2px turns 300
            // dp into 600 px and each 10 dp padding into 20 px, the content width is 600 - 20 - 20
            // = 560 px.
            if (size != null && size.getWidth() > 0) {
                contentWidth = DensityUtils.dip2px(context, size.getWidth()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight());
            } else {
                contentWidth = dm.widthPixels - DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight());
            }

        }

        //内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This horizontal row holds the image or video block beside the text column; buildLayout
        // attaches it to the root lazily, not here.
        layoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);


        // buildLayout registers clickable views and binds their listeners as it goes, so clicks
        // work as soon as the views are shown.
        buildLayout(url, contentLayout, adSlot);
        // Logs the click URL this ad will report with.
        LogUtils.e(TAG, com.StringDecryptor.a(new byte[]{},
            "") + clickUrl, true);

        // The impression is reported against the root view only when both the loader and the click
        // URL are set; otherwise no impression goes out from here.
        if (clickListener != null && clickUrl != null) {
            clickListener.reportImpression(rootLayout, clickUrl, adInfo);
        }
    }

    /**
     * Walks the template's two-level child lists and compares each node's type string against
     * fixed branch constants to build one of five parts: an image or video block with optional
     * marks, a title, a description, a text column holding nested titles and descriptions, or a
     * row of pictures with optional marks. Nodes of any other type are skipped. Nested nodes are
     * walked the same way, and each clickable view built is registered in clickViews.
     */
    private void buildLayout(String url, LinearLayout contentLayout, final ABAdSlot adSlot) {
        // Outer index i picks a row of nodes and j a node within it; template order decides the
        // order of views in the root.
        for (int i = 0; i < expressAd.getChildren().size(); i++) {
            for (int j = 0; j < expressAd.getChildren().get(i).size(); j++) {
                // Image block branch: shows either the ad's image or, for creative type 3, a video
                // view, inside a RelativeLayout so a mark can be layered over its corner.
                if (expressAd.getChildren().get(i).get(j).getType().equals(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    //图片,动态改宽高
                    RelativeLayout imgLayout = new RelativeLayout(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imgLayout.setLayoutParams(layoutParams);
                    final ImageView imgView = new ImageView(context);
                    // The id anchors the mark's alignment rules; the video view gets the same id,
                    // and only one of the two is added, so the rule resolves to whichever is
                    // shown.
                    imgView.setId(61620002);
                    clickViews.put(ClickType.IMAGE,imgView);
                    // Listeners are rebound over the whole map after each registration; setting a
                    // listener replaces the old one, so earlier views are simply bound again.
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                    int width;
                    // A zero template width means the block spans contentWidth minus its own
                    // padding and margins.
                    if (expressAd.getChildren().get(i).get(j).getValues().getWidth() == 0) {
                        //与附属信息布局同宽
                        width = contentWidth - DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()) - DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()) - DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight());
                    } else {
                        width = DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getWidth());
                    }
                    // Height follows the template aspect ratio, truncated to whole pixels: a 560
                    // px width with ratio 2 gives 280 px.
                    int height = (int) (width / expressAd.getChildren().get(i).get(j).getValues().getRatio());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
                    imgView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    imgParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    //加载图片
                    if (adData.getImages() != null) {
                        for (int k = 0; k < adData.getImages().size(); k++) {
                            GlideUtils.getInstance().load(context, adData.getImages().get(k).getUrl(), imgView);
                        }
                    }
                    //视频
                    if (adData.getCreativeType() == 3) {
                        videoPolicy = new ABAdNativeVideoPolicy();
                        ADVideoView videoView = new ADVideoView(context, adData, videoPolicy);
                        videoView.prepare();
                        videoView.setId(61620002);
                        // Only a weak reference is kept here; the layout holds the view itself.
                        this.videoView = new WeakReference<>(videoView);
                        clickViews.put(ClickType.VIDEO, videoView);
                        bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                        imgLayout.addView(videoView);
                    } else {
                        imgLayout.addView(imgView);
                    }
                    // The content row is attached at the first image or text node, so its place in
                    // the root follows that node; the parent check stops a second attach, which
                    // Android would reject with an exception.
                    if (contentLayout.getParent() == null) {
                        rootLayout.addView(contentLayout);
                    }
                    contentLayout.addView(imgLayout, imgParams);

                    // Nested nodes of the mark type become ImageViews layered over the block's
                    // bottom-right corner; other nested types are ignored here.
                    for (int k = 0; k < expressAd.getChildren().get(i).get(j).getChildren().size(); k++) {
                        for (int l = 0; l < expressAd.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(com.StringDecryptor.a(new byte[]{},
                                ""))) {
                                // Mark size is fixed in dp by the nested node's width and height,
                                // independent of the image size.
                                RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getWidth()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getHeight()));
                                ImageView adTagView = new ImageView(context);
                                // The mark image is loaded only when the ad asks for a mark;
                                // otherwise the view is still added, empty but sized and padded.
                                if (adData.isAdMark()) {
                                    GlideUtils.getInstance().load(context, url, adTagView);
                                }
                                // align the mark with the bottom right corner of the image or video
                                adTagParams.addRule(RelativeLayout.ALIGN_RIGHT, 61620002);
                                adTagParams.addRule(RelativeLayout.ALIGN_BOTTOM, 61620002);
                                adTagParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom()));
                                adTagView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom()));
                                adTagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imgLayout.addView(adTagView, adTagParams);

                            }
                        }
                    }
                } else if (expressAd.getChildren().get(i).get(j).getType().equals(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    //标题
                    titleView = new TextView(context);
                    // Title stays on one line and elides in the middle when too long.
                    titleView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    clickViews.put(ClickType.TITLE, titleView);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    txtParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    titleView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    titleView.setText(adData.getTitle());
                    // TextView.setTextSize(float) reads the template font size as scaled pixels.
                    titleView.setTextSize(expressAd.getChildren().get(i).get(j).getValues().getFontSize());
                    //颜色
                    String[] color_split = StringUtils.replaceAndSplit(expressAd.getChildren().get(i).get(j).getValues().getFontColor());
                    if (color_split != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            int color = Color.argb((int) (255 * Float.parseFloat(color_split[3].trim())), Integer.parseInt(color_split[0].trim()), Integer.parseInt(color_split[1].trim()), Integer.parseInt(color_split[2].trim()));
                            titleView.setTextColor(color);
                        }
                    }
                    // A top-level title sits directly in the root at full width, below anything
                    // added before it.
                    rootLayout.addView(titleView, txtParams);
                } else if (expressAd.getChildren().get(i).get(j).getType().equals(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    //描述
                    descView = new TextView(context);
                    // Description shows at most two lines, cut at the end.
                    descView.setMaxLines(2);
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    clickViews.put(ClickType.DESCRIPTION, descView);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    descParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    descView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    descView.setText(adData.getDescription());
                    descView.setTextSize(expressAd.getChildren().get(i).get(j).getValues().getFontSize());
                    //颜色
                    String[] color_split = StringUtils.replaceAndSplit(expressAd.getChildren().get(i).get(j).getValues().getFontColor());
                    if (color_split != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            int color = Color.argb((int) (255 * Float.parseFloat(color_split[3].trim())), Integer.parseInt(color_split[0].trim()), Integer.parseInt(color_split[1].trim()), Integer.parseInt(color_split[2].trim()));
                            descView.setTextColor(color);
                        }
                    }
                    // A top-level description is added directly to the root below earlier
                    // children.
                    rootLayout.addView(descView, descParams);
                } else if (expressAd.getChildren().get(i).get(j).getType().equals(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    //文本类
                    LinearLayout textLayout = new LinearLayout(context);
                    // Text column branch: a vertical column placed in the content row next to the
                    // image block, holding nested title and description nodes.
                    textLayout.setOrientation(LinearLayout.VERTICAL);
                    textLayout.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    // Zero width with weight 1 lets the column take the row space the image block
                    // leaves free.
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    textParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    textLayout.setLayoutParams(textParams);
                    // Attaches the row here when the text column comes before any image block in
                    // the template.
                    if (contentLayout.getParent() == null) {
                        rootLayout.addView(contentLayout);
                    }
                    contentLayout.addView(textLayout);
                    // Nested title and description nodes are styled like the top-level ones but
                    // added to this column; they also overwrite titleView, descView and their map
                    // entries.
                    for (int k = 0; k < expressAd.getChildren().get(i).get(j).getChildren().size(); k++) {
                        for (int l = 0; l < expressAd.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(com.StringDecryptor.a(new byte[]{},
                                ""))) {
                                //标题
                                titleView = new TextView(context);
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                clickViews.put(ClickType.TITLE, titleView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                txtParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom()));
                                titleView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom()));
                                titleView.setText(adData.getTitle());
                                titleView.setTextSize(expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontSize());
                                //颜色
                                String[] color_split = StringUtils.replaceAndSplit(expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontColor());
                                if (color_split != null) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        int color = Color.argb((int) (255 * Float.parseFloat(color_split[3].trim())), Integer.parseInt(color_split[0].trim()), Integer.parseInt(color_split[1].trim()), Integer.parseInt(color_split[2].trim()));
                                        titleView.setTextColor(color);
                                    }
                                }
                                // Nested title goes into the column in template order.
                                textLayout.addView(titleView, txtParams);
                            } else if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(com.StringDecryptor.a(new byte[]{},
                                ""))) {
                                //描述
                                descView = new TextView(context);
                                descView.setMaxLines(2);
                                descView.setEllipsize(TextUtils.TruncateAt.END);
                                clickViews.put(ClickType.DESCRIPTION, descView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                descParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom()));
                                descView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom()));
                                descView.setText(adData.getDescription());
                                descView.setTextSize(expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontSize());
                                //颜色
                                String[] color_split = StringUtils.replaceAndSplit(expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontColor());
                                if (color_split != null) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        int color = Color.argb((int) (255 * Float.parseFloat(color_split[3].trim())), Integer.parseInt(color_split[0].trim()), Integer.parseInt(color_split[1].trim()), Integer.parseInt(color_split[2].trim()));
                                        descView.setTextColor(color);
                                    }
                                }
                                // Nested description goes below any nested title already in the
                                // column, in template order.
                                textLayout.addView(descView, descParams);
                            }
                        }
                    }
                } else if (expressAd.getChildren().get(i).get(j).getType().equals(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    //图片类
                    LinearLayout insidePicLayout = new LinearLayout(context);
                    // Picture row branch: a horizontal row added straight to the root, with one
                    // equally weighted cell per nested picture node.
                    insidePicLayout.setOrientation(LinearLayout.HORIZONTAL);
                    insidePicLayout.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    // The row is as wide as contentWidth, so it lines up with the content row.
                    LinearLayout.LayoutParams insidePicLayoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    insidePicLayoutParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    insidePicLayout.setLayoutParams(insidePicLayoutParams);
                    insidePicLayout.setGravity(Gravity.CENTER);

                    // Added to the root at once, so the row appears at this node's position in
                    // template order.
                    rootLayout.addView(insidePicLayout);

                    for (int k = 0; k < expressAd.getChildren().get(i).get(j).getChildren().size(); k++) {
                        for (int l = 0; l < expressAd.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(com.StringDecryptor.a(new byte[]{},
                                ""))) {
                                // Each cell gets zero width and weight 1, so cells share the row
                                // evenly before margins: three cells in a 560 px row get about 186
                                // px each.
                                LinearLayout pictureLayout = new LinearLayout(context);
                                //图片,动态改宽高
                                LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                pictureParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom()));
                                pictureLayout.setLayoutParams(pictureParams);
                                // The cell is placed in the row before its picture is built.
                                insidePicLayout.addView(pictureLayout);
                                final ImageView pictureView = new ImageView(context);
                                pictureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // Each picture replaces the previous IMAGE entry in clickViews,
                                // but bindClickListeners runs right after the put, so every
                                // picture in the row stays clickable.
                                clickViews.put(ClickType.IMAGE, pictureView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                // Unlike the image block, there is no fallback for a zero width
                                // here; the template width is used as given.
                                int width = DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getWidth());
                                // Height again follows width divided by ratio, truncated to whole
                                // pixels.
                                int height = (int) (width / expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getRatio());

                                // The picture's pixel size comes from the template width and
                                // ratio, with weight 1 inside its cell.
                                LinearLayout.LayoutParams pictureLayoutParams = new LinearLayout.LayoutParams(width, height, 1);
                                pictureView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom()));
                                // Picture l shows image l of the ad, counting within its inner
                                // list; cells past the end of the image list stay empty.
                                if (adData.getImages() != null && adData.getImages().size() > l) {
                                    GlideUtils.getInstance().load(context, adData.getImages().get(l).getUrl(), pictureView);
                                }
                                pictureView.setLayoutParams(pictureLayoutParams);
                                // A non-null child list wraps the picture in a RelativeLayout so
                                // marks can overlay it; otherwise the picture goes straight into
                                // its cell.
                                if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren() != null) {
                                    RelativeLayout rl_pic_layout = new RelativeLayout(context);
                                    RelativeLayout.LayoutParams rl_pic_layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    rl_pic_layout.setLayoutParams(rl_pic_layout_params);
                                    // Every picture reuses this id, but each sits in its own
                                    // RelativeLayout, so a mark's alignment rule finds the picture
                                    // in its own wrapper.
                                    pictureView.setId(61620001);
                                    rl_pic_layout.addView(pictureView);
                                    pictureLayout.addView(rl_pic_layout);
                                    for (int m = 0; m < expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().size(); m++) {
                                        for (int n = 0; n < expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).size(); n++) {
                                            if (expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getType().equals(com.StringDecryptor.a(new byte[]{},
                                                ""))) {
                                                RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getWidth()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getHeight()));
                                                ImageView adTagView = new ImageView(context);
                                                // Same rule as the image block: the mark view is
                                                // added even when no mark image is loaded.
                                                if (adData.isAdMark()) {
                                                    GlideUtils.getInstance().load(context, url, adTagView);
                                                }
                                                // align the mark with the bottom right corner of the picture
                                                adTagParams.addRule(RelativeLayout.ALIGN_RIGHT, 61620001);
                                                adTagParams.addRule(RelativeLayout.ALIGN_BOTTOM, 61620001);
                                                adTagParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginBottom()));
                                                adTagView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingTop()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingBottom()));
                                                adTagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                rl_pic_layout.addView(adTagView, adTagParams);
                                            }
                                        }
                                    }
                                } else {
                                    // No overlay children: the picture sits directly in its cell
                                    // with no wrapper.
                                    pictureLayout.addView(pictureView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Attaches a touch listener and a click listener to every view in the map. It runs after each
     * registration, so views are bound several times, and each call replaces the listeners set
     * before. The flags come from the ad slot: isHandleUrl skips the built-in landing and download
     * handling, and isDownloadDialog asks the user before a download starts.
     */
    private void bindClickListeners(final Map<ClickType,View> clickViews, final boolean isHandleUrl, final boolean isDownloadDialog) {
        for (final Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
            final View targetView = entry.getValue();
            // Touch events only record coordinates; getRawX and getRawY are screen-relative, not
            // relative to the view.
            targetView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN starts a sequence and ACTION_UP ends it; moves and cancels leave
                    // the stored values as they were.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        LogUtils.e(com.StringDecryptor.a(new byte[]{},
                            ""), com.StringDecryptor.a(new byte[]{},
                            "") + event.getRawX(), true);
                        LogUtils.e(com.StringDecryptor.a(new byte[]{},
                            ""), com.StringDecryptor.a(new byte[]{},
                            "") + event.getRawY(), true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getRawX();
                        upY = event.getRawY();
                        LogUtils.e(com.StringDecryptor.a(new byte[]{},
                            ""), com.StringDecryptor.a(new byte[]{},
                            "") + event.getRawX(), true);
                        LogUtils.e(com.StringDecryptor.a(new byte[]{},
                            ""), com.StringDecryptor.a(new byte[]{},
                            "") + event.getRawY(), true);
                    }
                    // Returning false leaves the event unconsumed, so the view still goes on to
                    // deliver its click.
                    return false;
                }
            });
            // Order on click: double-click filter, size capture, click report, optional built-in
            // handling, then the host callback.
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that ClickUtils counts as a repeat within 1000 ms is dropped before
                    // any report or navigation.
                    if (ClickUtils.isDoubleClick(1000L)) {
                        return;
                    }
                    // Measured sizes are read at click time, after layout has run, so they
                    // describe the view as displayed.
                    viewWidth = targetView.getMeasuredWidth();
                    viewHeight = targetView.getMeasuredHeight();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{},
                        ""), com.StringDecryptor.a(new byte[]{},
                        "") + targetView.getMeasuredWidth(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{},
                        ""), com.StringDecryptor.a(new byte[]{},
                        "") + targetView.getMeasuredHeight(), true);
                    // The report carries the view's ClickType flag, its size and the last down and
                    // up points cast to whole pixels, so 540.7 becomes 540.
                    clickListener.reportClick(clickUrl, adInfo, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                    LogUtils.e(TAG, com.StringDecryptor.a(new byte[]{},
                        "") + entry.getKey().getFlag(), true);
                    // When the slot handles URLs itself, the SDK opens nothing here and the host
                    // works from the data passed to onAdClicked below.
                    if (!isHandleUrl) {
                        handleClick(targetView, isDownloadDialog);
                    }

                    // The host gets the landing URL, download URL and interaction type whichever
                    // path ran above.
                    ABAdNativeData adNativeData = new ABAdNativeData();
                    adNativeData.setLandingUrl(adData.getLandingUrl());
                    adNativeData.setDownloadUrl(adData.getAppDownloadUrl());
                    adNativeData.setInteractType(adData.getInteractType());
                    // The interaction listener must have been passed to bindAdView before a click,
                    // since it is called without a null check.
                    interactionListener.onAdClicked(v, adNativeData);

                }
            });
        }
    }

    /**
     * Chooses what a click opens from the ad's interaction type. Type 0 with a landing URL opens
     * that page; type 1 opens a landing page unless the URL is null or ends with a fixed suffix,
     * in which case it downloads the app, either at once or after a confirmation dialog. Other
     * types do nothing here.
     */
    private void handleClick(final View view, boolean isDownloadDialog) {
        // Landing page path; a null landing URL makes type 0 do nothing.
        if (adData.getInteractType() == 0 && adData.getLandingUrl() != null) {
            NativeAdData nativeAdData = new NativeAdData();
            nativeAdData.SetLandingUrl(adData.getLandingUrl());
            // The click link handed to the landing page is derived from clickUrl by the loader.
            nativeAdData.SetClickUrl(clickListener.getClickLink2(clickUrl));
            // Video ads also carry the policy, video URL, current playback position when the view
            // still exists, and the first image as cover.
            if (adData.getCreativeType() == 3) {
                nativeAdData.SetVideoPolicy(videoPolicy);
                nativeAdData.SetVideoUrl(adData.getVideoUrl());
                ADVideoView adVideoView = videoView.get();
                if (adVideoView != null) {
                    nativeAdData.SetVideoPos(adVideoView.getCurrentPosition());
                }
                if (adData.getImages() != null && adData.getImages().size() > 0) {
                    nativeAdData.SetCoverImage(adData.getImages().get(0));
                }
            }

            // URLs that start with neither of two fixed prefixes go to DeviceInfo2.openUrl; the
            // others open in an in-app web activity.
            if (!adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{},
                "")) && !adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{},
                ""))) {
                DeviceInfo2.openUrl(view.getContext(), adData.getLandingUrl());
            } else {
                // The X5 web activity is used when the SDK config's isHasQbSdk flag is true;
                // otherwise the standard web activity opens.
                if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(view.getContext(), nativeAdData);
                } else {
                    LandingPageLauncher.openWebActivity(view.getContext(), nativeAdData);
                }
            }
        } else if (adData.getInteractType() == 1) {
            // Type 1 opens a landing page when one exists and does not end with the fixed suffix;
            // the page data also carries app name, package, icon, title, description and download
            // URL.
            if (adData.getLandingUrl() != null && !adData.getLandingUrl().endsWith(com.StringDecryptor.a(new byte[]{},
                ""))) {
                NativeAdData nativeAdData = new NativeAdData();
                nativeAdData.SetLandingUrl(adData.getLandingUrl());
                nativeAdData.SetClickUrl(clickListener.getClickLink2(clickUrl));
                nativeAdData.SetDownloadUrl(adData.getAppDownloadUrl());
                nativeAdData.SetIconUrl(adData.getIconUrl());
                nativeAdData.SetTitle(adData.getTitle());
                nativeAdData.SetDesc(adData.getDescription());
                nativeAdData.SetAppName(adData.getAppName());
                nativeAdData.SetPkgName(adData.getAppPkg());
                if (adData.getCreativeType() == 3) {
                    nativeAdData.SetVideoPolicy(videoPolicy);
                    nativeAdData.SetVideoUrl(adData.getVideoUrl());
                    ADVideoView adVideoView = videoView.get();
                    if (adVideoView != null) {
                        nativeAdData.SetVideoPos(adVideoView.getCurrentPosition());
                    }
                    if (adData.getImages() != null && adData.getImages().size() > 0) {
                        nativeAdData.SetCoverImage(adData.getImages().get(0));
                    }
                }
                // Same prefix split and web activity choice as the type 0 path.
                if (!adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{},
                    "")) && !adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{},
                    ""))) {
                    DeviceInfo2.openUrl(view.getContext(), adData.getLandingUrl());
                } else {
                    if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(view.getContext(), nativeAdData);
                    } else {
                        LandingPageLauncher.openWebActivity(view.getContext(), nativeAdData);
                    }
                }
            } else {
                // Otherwise the app is downloaded: with the slot's dialog flag set the user
                // confirms first, else the download service starts at once.
                if (isDownloadDialog) {
                    // The negative button gets no action of its own; only the positive button
                    // starts the download.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(view.getContext()).build();
                    alertDialogBuilder.reset()
                        .setTitle(com.StringDecryptor.a(new byte[]{}, ""))
                        .setMessage(com.StringDecryptor.a(new byte[]{}, ""))
                        .setNegativeButton(com.StringDecryptor.a(new byte[]{}, ""), null)
                        .setPositiveButton(com.StringDecryptor.a(new byte[]{}, ""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked view's context is cast to Activity for the
                                // permission check, so this path needs a view hosted in an
                                // Activity; without storage permission only a warning is logged
                                // and no download starts.
                                if (CheckPermissionUtils.verifyStoragePermissions((Activity) view.getContext())) {
                                    // DownloadService receives the download URL, package name and
                                    // app name as intent extras.
                                    Intent downLoadIntent = new Intent(view.getContext(), DownloadService.class);
                                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                                        ""), adData.getAppDownloadUrl());
                                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                                        ""), adData.getAppPkg());
                                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                                        ""), adData.getAppName());
                                    view.getContext().startService(downLoadIntent);
                                } else {
                                    LogUtils.w(com.StringDecryptor.a(new byte[]{},
                                        ""), com.StringDecryptor.a(new byte[]{},
                                        ""), false);
                                }
                            }
                        });
                    alertDialogBuilder.show();
                } else {
                    // Same download request as the dialog path, but started without the storage
                    // permission check.
                    Intent downLoadIntent = new Intent(view.getContext(), DownloadService.class);
                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                        ""), adData.getAppDownloadUrl());
                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                        ""), adData.getAppPkg());
                    downLoadIntent.putExtra(com.StringDecryptor.a(new byte[]{},
                        ""), adData.getAppName());
                    view.getContext().startService(downLoadIntent);
                }
            }
        }
    }


    /**
     * Returns the root built by bindAdView, null if it never built one, and tells the host the ad
     * was shown on each call while a listener is set.
     */
    public View getAdView() {
        if (interactionListener != null) {
            LogUtils.e(TAG, com.StringDecryptor.a(new byte[]{},
                "") + interactionListener, true);
            // onAdShow receives null rather than the root view.
            interactionListener.onAdShow(null);
        }
        return rootLayout;
    }

}
