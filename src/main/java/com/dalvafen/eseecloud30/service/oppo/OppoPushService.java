/*
 * Holds two callback services for the HeyTap push SDK: one extends DataMessageCallbackService and
 * the other CompatibleDataMessageCallbackService, for Android Q and later and for earlier versions
 * respectively. Each lets its superclass handle the data message first. It then passes the message
 * to processMessage on a new outer instance, so handling for both versions lives in one method.
 */
package com.dalvafen.eseecloud30.service.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushService {
    private static final String TAG = "OppoPushService";

    /**
     * A private constructor leaves the nested services as the only code that creates instances.
     */
    private OppoPushService() {
    }

    public static class OppoPushServiceQ extends DataMessageCallbackService {
        @Override
        public void processMessage(Context context, DataMessage message) {
            super.processMessage(context, message);
            //OPPO Android Q 及以上版本的处理：透传消息
            new OppoPushService().processMessage(context, message);
        }
    }

    public static class OppoPushServiceBeforeQ extends CompatibleDataMessageCallbackService {
        @Override
        public void processMessage(Context context, DataMessage message) {
            super.processMessage(context, message);
            //OPPO Android Q以下版本的智能策略处理：透传消息
            new OppoPushService().processMessage(context, message);
        }
    }

    private void processMessage(Context context, DataMessage message) {
    }
}
