/*
 * Holds a list entry of the native-ad view type. The constructor fixes the view type to
 * ITEM_NATIVE_AD, and the entry keeps a View, its FrameLayout layout parameters, an IAD object and
 * an exDur value.
 */
package com.dalvafen.modulelist.pojo.list;

import android.view.View;
import android.widget.FrameLayout;

import com.dalvafen.bussiness.ad.IAD;

public class NativeAdInfo extends ListItemInfo{
    private View mView;
    private FrameLayout.LayoutParams layoutParams;
    private IAD mAd;

    public long getExDur() {
        return exDur;
    }

    public void setExDur(long exDur) {
        this.exDur = exDur;
    }

    /**
     * An ordinary instance field defaulting to 0, even though it is declared after its accessors.
     */
    private long exDur;

    public NativeAdInfo() {
        mViewType = ITEM_NATIVE_AD;
    }

    public View getView() {
        return mView;
    }

    /**
     * Stores the reference only; nothing here attaches the view or applies layoutParams to it.
     */
    public void setView(View view) {
        mView = view;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public IAD getAd() {
        return mAd;
    }

    public void setAd(IAD ad) {
        mAd = ad;
    }
}
