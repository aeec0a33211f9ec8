package com.kf5.sdk.system.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the chat text view whose links are reported
 * as LinkEntity.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum LinkType {
        URL, DOCUMENT
    }

    public static class LinkEntity {
        public LinkType linkType;
        public String url;

        public LinkEntity(LinkType linkType, String url) {
            this.linkType = linkType;
            this.url = url;
        }
    }
}
