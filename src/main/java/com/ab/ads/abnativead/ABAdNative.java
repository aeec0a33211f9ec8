/*
 * Wraps one loaded native ad, its ABAdData, placement id and the NativeAdLoader used for
 * reporting, and turns host views into clickable ad areas. showAd attaches touch and click
 * listeners to each view in the click map, reports an impression and calls onAdShow; each click
 * reports its position and size through the loader, may open a landing page or start an app
 * download in handleClick, then calls onAdClicked. Touch coordinates, the video view and its play
 * policy sit in fields shared by all click views. Only placementId and abAdData survive parceling,
 * so the loader, listeners and video view must be set again on a copy.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

public class ABAdNative implements Parcelable {
    private static final String TAG = ABAdNative.class.getSimpleName();
    private ABAdInteractionListener abAdInteractionListener;
    /**
     * Rebuilds an instance through the Parcel constructor, so a recreated object has only
     * placementId and abAdData set.
     */
    public static final Creator<ABAdNative> CREATOR = new Creator<ABAdNative>() {
        @Override
        public ABAdNative createFromParcel(Parcel source) {
            return new ABAdNative(source);
        }

        @Override
        public ABAdNative[] newArray(int size) {
            return new ABAdNative[size];
        }
    };
    /**
     * Loader used for reportClick, reportImpression and getClickLink2; click handling calls it
     * without a null check, so it must be set via setAbNativeUnit before any click.
     */
    private NativeAdLoader abAdNativeUnit;
    private ABAdData abAdData;
    private String placementId;
    private boolean isSplash = false;
    /**
     * Held weakly so this object does not keep the video view alive; once the view has been
     * collected, handleClick sends no play position.
     */
    private WeakReference<ADVideoView> ad_video_view;
    /**
     * Play policy from createVideoView, passed on to the landing page for video creatives
     * (creativeType 3); stays null if no video view was created.
     */
    private ABAdNativeVideoPolicy policy;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN and ACTION_UP on any click view; they are
     * shared by all click views, so a click reports whichever touch came last.
     */
    private float upX;
    private float upY;
    private float downX;
    private float downY;
    /**
     * Measured size of the clicked view, refreshed on each click just before it is reported.
     */
    private int viewWidth;
    private int viewHeight;

    public ABAdNative() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, placementId then abAdData;
     * changing one side without the other misreads the parcel.
     */
    protected ABAdNative(Parcel in) {
        this.placementId = in.readString();
        this.abAdData = in.readParcelable(ABAdData.class.getClassLoader());
    }

    public void setSplash(boolean splash) {
        isSplash = splash;
    }

    /**
     * Must follow setAbAdData, since the view is built from the current ad data; the policy and a
     * weak handle to the view are kept so a later click can pass the play position to the landing
     * page.
     */
    public View createVideoView(Context context, ABAdNativeVideoPolicy playPolicy1) {
        this.policy = playPolicy1;
        ADVideoView adVideoView = new ADVideoView(context, getAbAdData(), playPolicy1);
        ad_video_view = new WeakReference<>(adVideoView);
        return adVideoView;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAbNativeUnit(NativeAdLoader abNativeUnit) {
        this.abAdNativeUnit = abNativeUnit;
    }

    /** 同 {@link #getAbNativeUnit()} */
    public NativeAdLoader getNativeAdLoader() {
        return getAbNativeUnit();
    }

    /** 同 {@link #getAbAdData()} */
    public ABAdData getAdData() {
        return getAbAdData();
    }

    public NativeAdLoader getAbNativeUnit() {
        return abAdNativeUnit;
    }

    public ABAdData getAbAdData() {
        return abAdData;
    }

    public void setAbAdData(ABAdData abAdData) {
        this.abAdData = abAdData;
    }

    /**
     * Wires every entry of clickViews to touch and click handlers, then reports an impression and
     * calls onAdShow(null) at once. When manualHandleClick is true, handleClick is skipped and the
     * host does its own navigation; alwaysShowHandleClickAlert only matters for download clicks. A
     * null clickViews map still gets the impression. abAdInteractionListener must be non-null, as
     * onAdShow and onAdClicked are called on it without a check.
     */
    public void showAd(final boolean manualHandleClick, final boolean alwaysShowHandleClickAlert, final ViewGroup container, Map<ClickType, View> clickViews, AdData adData, ABAdInteractionListener abAdInteractionListener) {
        this.abAdInteractionListener = abAdInteractionListener;

        if (clickViews != null) {
            Set<Map.Entry<ClickType, View>> set = clickViews.entrySet();
            for (final Map.Entry<ClickType, View> entry : set) {
                if (entry == null) {
                    continue;
                }

                // Each value must be non-null, since listeners are set on it directly; the entry's
                // key supplies the click type flag sent with the click report.
                final View clickView = entry.getValue();
                clickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only records positions and returns false, so the view still handles the
                        // event and its click listener fires on release.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();
                            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                        }
                        return false;
                    }
                });

                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that ClickUtils.isDoubleClick(1000) flags are dropped before any
                        // measuring, reporting or navigation.
                        if (ClickUtils.isDoubleClick(1000)) {
                            return;
                        }
                        viewWidth = clickView.getMeasuredWidth();
                        viewHeight = clickView.getMeasuredHeight();
                        LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                        LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + clickView.getMeasuredHeight(), true);

                        // Coordinates are truncated to int, e.g. a raw down point of 123.7, 456.2
                        // is sent as 123, 456; with no touch recorded yet, the fields are still 0.
                        abAdNativeUnit.reportClick(placementId, adData, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);

                        LogUtils.e(TAG, com.StringDecryptor.a(new byte[]{}, ""), true);
                        // handleClick runs before onAdClicked, so the listener is told only after
                        // any landing page or download has been requested.
                        if (!manualHandleClick) {
                            handleClick(clickView, alwaysShowHandleClickAlert, abAdInteractionListener);
                        }

                        //广告被点击
                        ABAdNativeData o = new ABAdNativeData();
                        // Needs abAdData set; the listener gets a copy of the landing URL,
                        // download URL and interact type, not the ad data itself.
                        o.setLandingUrl(abAdData.getLandingUrl());
                        o.setDownloadUrl(abAdData.getAppDownloadUrl());
                        o.setInteractType(abAdData.getInteractType());

                        abAdInteractionListener.onAdClicked(v, o);

                    }
                });
            }
        }


        LogUtils.e(TAG, com.StringDecryptor.a(new byte[]{}, "") + placementId, true);
        // Skipped silently when either the loader or placementId is missing; onAdShow(null) is
        // still called afterwards.
        if (abAdNativeUnit != null && placementId != null) {
            abAdNativeUnit.reportImpression(container, placementId, adData);
        }

        //广告展示
        abAdInteractionListener.onAdShow(null);
    }


    /**
     * Chooses the action from interactType: 0 opens the landing URL, 1 either opens a landing page
     * or starts an app download, and any other value, or type 0 with a null URL, does nothing. The
     * click view's context starts the activity or service; on the download path it is cast to
     * Activity, so it must be one.
     */
    private void handleClick(View clickView, boolean alwaysShowHandleClickAlert, ABAdInteractionListener abAdInteractionListener) {
        if (abAdData.getInteractType() == 0 && abAdData.getLandingUrl() != null) {
            //跳转详情页
            NativeAdData nativeAdData = new NativeAdData();
            // Page data for type 0 holds the landing URL, the click link from the loader and, when
            // images exist, the first image as the shown picture.
            nativeAdData.SetLandingUrl(abAdData.getLandingUrl());
            nativeAdData.SetClickUrl(abAdNativeUnit.getClickLink2(placementId));
            if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                nativeAdData.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
            }
            // Video creatives also pass the policy, video URL, current play position and first
            // image as cover, e.g. a position of 5000 from getCurrentPosition is sent on as 5000.
            if (abAdData.getCreativeType() == 3) {
                nativeAdData.SetVideoPolicy(policy);
                nativeAdData.SetVideoUrl(abAdData.getVideoUrl());
                if (ad_video_view != null && ad_video_view.get() != null) {
                    ADVideoView adVideoView = ad_video_view.get();
                    // Checked again because the weak referent can be cleared between the two get
                    // calls.
                    if (adVideoView != null) {
                        int posi = adVideoView.getCurrentPosition();
                        nativeAdData.SetVideoPos(posi);
                    }
                }

                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    nativeAdData.SetCoverImage(abAdData.getImages().get(0));
                }
            }
            // URLs starting with either of the two prefixes open in an in-app web page; any other
            // URL is handed to DeviceInfo2.openUrl.
            if (abAdData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, "")) || abAdData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                // The configuration's isHasQbSdk flag picks openX5WebActivity over
                // openWebActivity.
                if (com.ab.ads.bellalor.BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(clickView.getContext(), nativeAdData);
                } else {
                    LandingPageLauncher.openWebActivity(clickView.getContext(), nativeAdData);
                }
                // The landing page listener is registered only when the interaction listener also
                // implements ABAdLandingPageListener, and only after the page has been requested.
                if (abAdInteractionListener instanceof ABAdLandingPageListener) {
                    LandingPageLauncher.setLandingPageListener((ABAdLandingPageListener) abAdInteractionListener);
                }
            } else {
                DeviceInfo2.openUrl(clickView.getContext(), abAdData.getLandingUrl());
            }

        } else if (abAdData.getInteractType() == 1) {
            // For type 1, a landing URL not ending with the given suffix opens a page like type 0
            // that also carries download URL, icon, title, description, app name and package; a
            // URL with that suffix takes the download path below.
            if (abAdData.getLandingUrl() != null && !abAdData.getLandingUrl().endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                //跳转详情页
                NativeAdData nativeAdData = new NativeAdData();
                nativeAdData.SetLandingUrl(abAdData.getLandingUrl());
                nativeAdData.SetClickUrl(abAdNativeUnit.getClickLink2(placementId));
                nativeAdData.SetDownloadUrl(abAdData.getAppDownloadUrl());
                nativeAdData.SetIconUrl(abAdData.getIconUrl());
                nativeAdData.SetTitle(abAdData.getTitle());
                nativeAdData.SetDesc(abAdData.getDescription());
                nativeAdData.SetAppName(abAdData.getAppName());
                nativeAdData.SetPkgName(abAdData.getAppPkg());

                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    nativeAdData.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
                }
                if (abAdData.getCreativeType() == 3) {
                    nativeAdData.SetVideoPolicy(policy);
                    nativeAdData.SetVideoUrl(abAdData.getVideoUrl());
                    if (ad_video_view != null && ad_video_view.get() != null) {
                        ADVideoView adVideoView = ad_video_view.get();
                        if (adVideoView != null) {
                            int posi = adVideoView.getCurrentPosition();
                            nativeAdData.SetVideoPos(posi);
                        }
                    }

                    if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                        nativeAdData.SetCoverImage(abAdData.getImages().get(0));
                    }
                }
                if (abAdData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, "")) || abAdData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (com.ab.ads.bellalor.BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(clickView.getContext(), nativeAdData);
                    } else {
                        LandingPageLauncher.openWebActivity(clickView.getContext(), nativeAdData);
                    }
                    if (abAdInteractionListener instanceof ABAdLandingPageListener) {
                        LandingPageLauncher.setLandingPageListener((ABAdLandingPageListener) abAdInteractionListener);
                    }
                } else {
                    DeviceInfo2.openUrl(clickView.getContext(), abAdData.getLandingUrl());
                }

            } else if (abAdData.getLandingUrl() != null) {
                // With alwaysShowHandleClickAlert set, the download waits for a confirmation
                // dialog that the back key or an outside touch cannot dismiss; otherwise it starts
                // at once.
                if (alwaysShowHandleClickAlert) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(clickView.getContext()).build();
                    dialogBuilder.reset().setTitle(com.StringDecryptor.a(new byte[]{}, "")).setMessage(com.StringDecryptor.a(new byte[]{}, "")).setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton(com.StringDecryptor.a(new byte[]{}, "")
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The cancel button only notifies mAbAdDialogListener when one
                                    // is set; no download starts.
                                    if (mAbAdDialogListener != null) {
                                        mAbAdDialogListener.onDialogCancel();
                                    }
                                }
                            }).setPositiveButton(com.StringDecryptor.a(new byte[]{}, "")
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mAbAdDialogListener != null) {
                                        mAbAdDialogListener.onDialogComfirm();
                                    }
                                    // When verifyStoragePermissions returns false, nothing is
                                    // started for this click.
                                    if (!CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext())) {
                                        //检查权限
                                        return;
                                    }
                                    // DownloadService receives the download URL, package name and
                                    // app name as three extras.
                                    Intent intent = new Intent(clickView.getContext(), DownloadService.class);
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppDownloadUrl());
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppPkg());
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppName());
                                    clickView.getContext().startService(intent);
                                }
                            });

                    // onDialogShow fires after show, and only when a dialog listener is set at
                    // that moment.
                    dialogBuilder.show();
                    if(mAbAdDialogListener != null){
                        mAbAdDialogListener.onDialogShow();
                    }
                }else {
                    // Same permission check and service start as the dialog's confirm button,
                    // without asking first.
                    if (!CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext())) {
                        //检查权限
                        return;
                    }
                    Intent intent = new Intent(clickView.getContext(), DownloadService.class);
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppDownloadUrl());
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppPkg());
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), abAdData.getAppName());
                    clickView.getContext().startService(intent);
                }
            }

        }
    }

    /**
     * Optional listener for the download dialog; it is read at show time and at each button press,
     * so it may stay null.
     */
    private ABAdDialogListener mAbAdDialogListener;


    public void setAbAdDialogListener(ABAdDialogListener mABAdDialogListener) {
        this.mAbAdDialogListener = mABAdDialogListener;
    }

    /**
     * Write order here defines the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.placementId);
        dest.writeParcelable(this.abAdData, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
