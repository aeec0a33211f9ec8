/*
 * Binds the prompt TextView on top of the parent binding and sends clicks on it to
 * onPromptClicked. The DebouncingOnClickListener drops clicks that come too quickly after one
 * another. unbind clears the field, removes the listener and then unbinds the parent.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddBluetoothDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {
    private AddBluetoothDeviceActivity target;

    /**
     * Holds the prompt view apart from the activity field, so unbind can still remove its listener
     * after that field is cleared.
     */
    private View promptTvView;

    public AddBluetoothDeviceActivity_ViewBinding( AddBluetoothDeviceActivity target ) {
        this( target , target.getWindow().getDecorView() );
    }

    public AddBluetoothDeviceActivity_ViewBinding( final AddBluetoothDeviceActivity target , View source ) {
        super( target , source );

        this.target = target;

        View view;
        // A single lookup serves both the field and the click handler; castView then checks that
        // the view is a TextView.
        view = Utils.findRequiredView( source , R.id.prompt_tv , "field 'mPromptTv' and method 'onPromptClicked'" );
        target.mPromptTv = Utils.castView( view , R.id.prompt_tv , "field 'mPromptTv'" , TextView.class );
        promptTvView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onPromptClicked();
            }
        } );
    }

    @Override
    public void unbind() {
        AddBluetoothDeviceActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the views twice.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mPromptTv = null;

        promptTvView.setOnClickListener( null );
        promptTvView = null;

        super.unbind();
    }
}
