/*
 * Binds seven views into the activity's fields and sends debounced clicks on the restart view to
 * clickRestart, passing along the clicked view. This binding has no parent binding, so unbind
 * itself clears every field and removes the click listener. A second unbind throws.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddBluetoothDeviceV2Activity_ViewBinding implements Unbinder {
    private AddBluetoothDeviceV2Activity target;

    private View restartTvView;

    public AddBluetoothDeviceV2Activity_ViewBinding( AddBluetoothDeviceV2Activity target ) {
        // With no root given, the activity window's decor view is used as the root for every
        // lookup.
        this( target , target.getWindow().getDecorView() );
    }

    public AddBluetoothDeviceV2Activity_ViewBinding( final AddBluetoothDeviceV2Activity target , View source ) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing or the view has the wrong class, so the layout
        // must contain all seven views.
        target.mIndicatorLl = Utils.findRequiredViewAsType( source , R.id.indicator_ll , "field 'mIndicatorLl'" , LinearLayout.class );
        target.mStatusTv = Utils.findRequiredViewAsType( source , R.id.status_tv , "field 'mStatusTv'" , TextView.class );
        target.mLoadingIv = Utils.findRequiredViewAsType( source , R.id.loading_iv , "field 'mLoadingIv'" , ImageView.class );
        target.mContentFl = Utils.findRequiredViewAsType( source , R.id.content_fl , "field 'mContentFl'" , FrameLayout.class );
        target.mTimeTv = Utils.findRequiredViewAsType( source , R.id.time_tv , "field 'mTimeTv'" , TextView.class );
        target.mResultTv = Utils.findRequiredViewAsType( source , R.id.result_tv , "field 'mResultTv'" , TextView.class );
        target.mListRv = Utils.findRequiredViewAsType( source , R.id.list_rv , "field 'mListRv'" , JARecyclerView.class );
        // The restart view has no field on the activity; it is kept here only so unbind can remove
        // its listener.
        view = Utils.findRequiredView( source , R.id.restart_tv , "method 'clickRestart'" );
        restartTvView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                // The clicked view is passed on to clickRestart, which restarts the search.
                target.clickRestart( p0 );
            }
        } );
    }

    @Override
    public void unbind() {
        AddBluetoothDeviceV2Activity target = this.target;
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mIndicatorLl = null;
        target.mStatusTv = null;
        target.mLoadingIv = null;
        target.mContentFl = null;
        target.mTimeTv = null;
        target.mResultTv = null;
        target.mListRv = null;

        // Removing the listener stops a late click from reaching the activity after unbind.
        restartTvView.setOnClickListener( null );
        restartTvView = null;
    }
}
