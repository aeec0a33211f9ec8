/*
 * Binds the views of a SelectTypeAddDevice screen to its fields, sends clicks and touches on three
 * buttons to its handler methods, and undoes all of it on unbind. The constructor looks up each
 * required view by resource id, casts it to the field's type and stores it on the target. The
 * three clickable views are also kept in this object so unbind can remove their listeners. unbind
 * may run only once, after construction.
 */
package com.dalvafen.device.activity.wired;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SelectTypeAddDevice_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private SelectTypeAddDevice target;

    /**
     * The three view fields keep the clickable buttons so their listeners can still be removed
     * after the target's fields are nulled.
     */
    private View view2716;
    private View view2718;
    private View view271b;

    public SelectTypeAddDevice_ViewBinding(SelectTypeAddDevice target) {
        // Uses the activity window's decor view as the search root, so the activity's content must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SelectTypeAddDevice_ViewBinding(final SelectTypeAddDevice target, View source) {
        this.target = target;

        View view;
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
        target.mGuideWired = Utils.findRequiredViewAsType(source, R.id.guide_wired, "field 'mGuideWired'", ImageView.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
        // An untyped lookup, because this one view serves a field and two listeners; the
        // description names all three for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.wifi_btn, "field 'mWifiBtn', method 'onWiFiClicked', and method 'onButtonTouch'");
        target.mWifiBtn = Utils.castView(view, R.id.wifi_btn, "field 'mWifiBtn'", TextView.class);
        view2716 = view;
        // The debouncing listener drops a click that follows another too quickly, so a rapid
        // double tap reaches onWiFiClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWiFiClicked(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If onButtonTouch returns true, the touch is consumed and the view's own
                // handling, including the click above, may not run for that gesture.
                return target.onButtonTouch(v, event);
            }
        });

        view = Utils.findRequiredView(source, R.id.wired_btn, "field 'mWiredBtn', method 'onWiredClicked', and method 'onButtonTouch'");
        target.mWiredBtn = Utils.castView(view, R.id.wired_btn, "field 'mWiredBtn'", TextView.class);
        view2718 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWiredClicked(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });

        target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
        target.sureLayout = Utils.findRequiredViewAsType(source, R.id.sure_Layout, "field 'sureLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sureBtn, "field 'mSureBtn', method 'onSureClicked', and method 'onButtonTouch'");
        // Unlike the other two clickable views, this one is cast to Button.
        target.mSureBtn = Utils.castView(view, R.id.sureBtn, "field 'mSureBtn'", Button.class);
        view271b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSureClicked(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
    }

    @Override
    public void unbind() {
        SelectTypeAddDevice target = this.target;
        // A second unbind fails here instead of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mGuideIv = null;
        target.mGuideWired = null;
        target.mPromptTv = null;
        target.mWifiBtn = null;
        target.mWiredBtn = null;
        target.mPrompt2Tv = null;
        target.infoLayout = null;
        target.sureLayout = null;
        target.mSureBtn = null;

        // Removing the listeners drops the views' references to the target, so the views no longer
        // keep the screen alive.
        view2716.setOnClickListener(null);
        view2716.setOnTouchListener(null);
        view2716 = null;
        view2718.setOnClickListener(null);
        view2718.setOnTouchListener(null);
        view2718 = null;
        view271b.setOnClickListener(null);
        view271b.setOnTouchListener(null);
        view271b = null;
    }
}
