package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.CustomTextView;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the holder of a text row of the chat list.
 * A message is received unless the customer sent it.
 */
public class TextHolder {

    protected final MessageAdapter adapter;
    protected final View itemView;
    Context context;
    IMMessage message;
    boolean isReceive;

    public TextHolder(MessageAdapter adapter, View view) {
        this.adapter = adapter;
        this.itemView = view;
        this.context = adapter.getContext();
    }

    void initData(int position, boolean isLocation) {
        message = adapter.getItem(position);
        isReceive = !"customer".equals(message.getRole());
        setUpUI();
    }

    protected void setUpUI() {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(message.getMessage());
        }
    }

    public void onLinkClick(View view, CustomTextView.LinkEntity linkEntity) {
    }
}
