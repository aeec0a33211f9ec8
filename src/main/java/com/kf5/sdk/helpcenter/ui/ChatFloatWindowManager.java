/*
 * Supplies the chat floating window on top of the FloatWindowManager base. One shared instance
 * inflates the float layout, sends taps on its chat child to opening KF5ChatActivity and taps on
 * its close child to destroy(), and passes window layout params to the layout. A Bundle bound
 * beforehand through bindBundle is attached as extras each time the chat screen is opened.
 */
package com.kf5.sdk.helpcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalvafen.bussiness.widget.floatview.FloatLayout;
import com.dalvafen.bussiness.widget.floatview.FloatWindowManager;
import com.kf5.sdk.R;
import com.kf5.sdk.im.ui.KF5ChatActivity;

public class ChatFloatWindowManager extends FloatWindowManager {
    private static ChatFloatWindowManager instance = null;

    private FloatLayout mFloatLayout;
    private Bundle mBundle;

    private ChatFloatWindowManager() {

    }

    public static ChatFloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (ChatFloatWindowManager.class) {
                // The second null check, made while holding the class lock, ensures that
                // concurrent first calls build only one manager.
                if (instance == null) {
                    instance = new ChatFloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void bindBundle(Bundle bundle){
        mBundle = bundle;
    }


    protected void floatViewClick(){
        Intent mIntent = new Intent(mContext, KF5ChatActivity.class);
        // Android requires a new-task flag when an activity is started from a context that is not
        // an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected View getFloatLayout(Context mContext) {
        mFloatLayout = (FloatLayout)LayoutInflater.from(mContext).inflate(R.layout.kf5_chat_float_layout ,null);
        mFloatLayout.setChildOnClick(new FloatLayout.OnChildClickListener() {
            @Override
            public void onChildClick(View view) {
                if(view.getId()==R.id.ll_chat){
                    floatViewClick();
                }else if(view.getId() == R.id.tv_close){
                    destroy();
                }
            }
        });
        return mFloatLayout;
    }

    @Override
    protected void setWmParams(WindowManager.LayoutParams layoutParams) {
        // Params that arrive before getFloatLayout has inflated the layout are dropped.
        if(mFloatLayout != null) {
            mFloatLayout.setWindowLayoutParam(layoutParams);
        }
    }
}
