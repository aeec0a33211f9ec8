/*
 * Binds a four-channel grid on top of the NVR card binding: four button text views each route
 * clicks to the holder's single clickItem method, and three lists gather the four thumbnails,
 * frames and buttons in channel order. The parent binding runs first in the constructor, and its
 * unbind runs last.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewNVR4_ViewBinding extends DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding {
    private DeviceRecyclerAdapterV2.CardViewNVR4 target;
    /**
     * One field per clickable text view, because unbind needs each view to remove its listener;
     * the lists set on the holder are not kept here.
     */
    private View viewItemNvr01Tv;
    private View viewItemNvr02Tv;
    private View viewItemNvr03Tv;
    private View viewItemNvr04Tv;

    public DeviceRecyclerAdapterV2$CardViewNVR4_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVR4 target, View source) {
        super(target, source);
        this.target = target;
        // All four listeners call the same clickItem, passing the tapped view; that argument is
        // the only thing telling the channels apart.
        View view = Utils.findRequiredView(source, R.id.item_nvr_01_tv, "method 'clickItem'");
        this.viewItemNvr01Tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItem(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.item_nvr_02_tv, "method 'clickItem'");
        this.viewItemNvr02Tv = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItem(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.item_nvr_03_tv, "method 'clickItem'");
        this.viewItemNvr03Tv = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItem(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.item_nvr_04_tv, "method 'clickItem'");
        this.viewItemNvr04Tv = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItem(p0);
            }
        });
        // listFilteringNull drops null arguments, but every lookup here is required and throws
        // when absent, so the list always holds four entries ordered 01 to 04; index 0 is the
        // item_nvr_01_iv image.
        target.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_nvr_01_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_02_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_03_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_04_iv, "field 'itemThumbIvs'", JAImageView.class));
        target.itemGroupFls = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_nvr_01_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_02_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_03_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_04_fl, "field 'itemGroupFls'", FrameLayout.class));
        // These are the same four text views that got click listeners above; they are looked up
        // again and kept as a list so the holder can address them by index.
        target.itemBtnTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_nvr_01_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_02_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_03_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_nvr_04_tv, "field 'itemBtnTvs'", TextView.class));
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.CardViewNVR4 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemThumbIvs = null;
        target.itemGroupFls = null;
        target.itemBtnTvs = null;
        // Each stored view loses its listener, which holds the holder, before the reference is
        // dropped.
        this.viewItemNvr01Tv.setOnClickListener(null);
        this.viewItemNvr01Tv = null;
        this.viewItemNvr02Tv.setOnClickListener(null);
        this.viewItemNvr02Tv = null;
        this.viewItemNvr03Tv.setOnClickListener(null);
        this.viewItemNvr03Tv = null;
        this.viewItemNvr04Tv.setOnClickListener(null);
        this.viewItemNvr04Tv = null;
        // The parent unbind follows, clearing itemPlayIv, the update-fail views and the card click
        // listener, then the common offline fields.
        super.unbind();
    }
}
