/*
 * Looks up five views under the given root by resource id and stores them in the activity's
 * fields, after the parent binding has bound its own views. unbind reverses this: it clears the
 * five fields and then lets the parent binding clear its own.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConnectQrPairDeviceODMActivity_ViewBinding extends ConnectQrPairDeviceActivity_ViewBinding {
    private ConnectQrPairDeviceODMActivity target;

    public ConnectQrPairDeviceODMActivity_ViewBinding( ConnectQrPairDeviceODMActivity target ) {
        // With no root given, the activity window's decor view is used, so the whole layout is
        // searched.
        this( target , target.getWindow().getDecorView() );
    }

    public ConnectQrPairDeviceODMActivity_ViewBinding( ConnectQrPairDeviceODMActivity target , View source ) {
        super( target , source );

        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class.
        // The quoted text names the field in that failure message.
        target.mCommonTitleBgFl = Utils.findRequiredViewAsType( source , R.id.common_title_bg_fl , "field 'mCommonTitleBgFl'" , FrameLayout.class );
        target.mConnectIv = Utils.findRequiredViewAsType( source , R.id.connect_iv , "field 'mConnectIv'" , ImageView.class );
        target.mProgressConnect = Utils.findRequiredViewAsType( source , R.id.progress_connect , "field 'mProgressConnect'" , ProgressBar.class );
        target.mTvConnectDesc = Utils.findRequiredViewAsType( source , R.id.tv_connect_desc , "field 'mTvConnectDesc'" , TextView.class );
        target.mTvConnectTime = Utils.findRequiredViewAsType( source , R.id.tv_connect_time , "field 'mTvConnectTime'" , TextView.class );
    }

    @Override
    public void unbind() {
        ConnectQrPairDeviceODMActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything twice.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mCommonTitleBgFl = null;
        target.mConnectIv = null;
        target.mProgressConnect = null;
        target.mTvConnectDesc = null;
        target.mTvConnectTime = null;

        // The parent's fields are cleared only after this class has cleared its own.
        super.unbind();
    }
}
