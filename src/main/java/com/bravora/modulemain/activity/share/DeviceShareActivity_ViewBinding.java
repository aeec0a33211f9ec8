/*
 * Connects DeviceShareActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields and attaches debouncing click listeners that call onClickSave
 * and onClickBack. The one-argument constructor searches the window's decor view. unbind clears
 * those fields and listeners and works only once; a second call throws IllegalStateException.
 */
package com.bravora.modulemain.activity.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceShareActivity_ViewBinding implements Unbinder {
    private DeviceShareActivity target;

    private View saveFlView;
    private View backFlView;

    public DeviceShareActivity_ViewBinding(DeviceShareActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public DeviceShareActivity_ViewBinding(DeviceShareActivity target, View source) {
        this.target = target;

        // Each lookup throws when the view is missing, and the quoted text names the field in the
        // message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,R.id.swipe_refresh_layout,"field 'mRefreshLayout'",SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_view,"field 'mRecyclerView'",JARecyclerView.class);

        View mSaveFl = Utils.findRequiredView(source,R.id.common_title_right2_fl,"field 'mSaveFl' and method 'onClickSave'");
        target.mSaveFl = Utils.castView(mSaveFl,R.id.common_title_right2_fl,"field 'mSaveFl'",FrameLayout.class);
        saveFlView = mSaveFl;
        // The debouncing listener filters out rapid repeat clicks, so a quick double tap does not
        // start two QR requests.
        mSaveFl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave(p0);
            }
        });
        target.mSaveIv = Utils.findRequiredViewAsType(source,R.id.common_title_right_iv,"field 'mSaveIv'",ImageView.class);
        View mBackFl = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        backFlView = mBackFl;
        mBackFl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceShareActivity mTarget = target;
        if (mTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later unbind fails the null check above.
        target = null;

        mTarget.mRefreshLayout = null;
        mTarget.mRecyclerView = null;

        mTarget.mSaveFl = null;
        mTarget.mSaveIv = null;

        saveFlView.setOnClickListener(null);
        saveFlView = null;
        backFlView.setOnClickListener(null);
        backFlView = null;
    }
}
