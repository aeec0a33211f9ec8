/*
 * A single shared holder for one payment-result listener. post hands the code to whichever
 * listener is set, on the calling thread, and drops it when none is set. Setting a new listener
 * replaces the old one, and setting null stops delivery.
 */
package com.bradelor.moduleperson.event;

/**
 * 微信支付结果的分发：支付回调页调用 post，商城页通过监听收到结果
 */
public class WeChatPayResultEvent {

    private static final WeChatPayResultEvent sInstance = new WeChatPayResultEvent();

    private OnWeChatPayResultListener mOnWeChatPayResultListener;

    public static WeChatPayResultEvent getInstance() {
        return sInstance;
    }

    public void setmOnWeChatPayResultListener(OnWeChatPayResultListener listener) {
        mOnWeChatPayResultListener = listener;
    }

    /**
     * @param showCode the result code of the payment, handed to the listener as is
     */
    public void post(int showCode) {
        if (mOnWeChatPayResultListener != null) {
            mOnWeChatPayResultListener.onWeChatPayResult(showCode);
        }
    }

    public interface OnWeChatPayResultListener {
        void onWeChatPayResult(int showCode);
    }
}
