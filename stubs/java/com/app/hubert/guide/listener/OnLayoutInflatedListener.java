package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/** Stand-in for NewbieGuide's listener called with a guide page's inflated layout. */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
