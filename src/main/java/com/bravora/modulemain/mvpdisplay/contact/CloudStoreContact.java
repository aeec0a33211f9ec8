/*
 * MVP contract for a cloud-storage purchase page. The presenter takes its Bundle through
 * setArguments and opens payment through the several evocate methods and requestPaySign. Outcomes
 * are handed to the view through setPayResult, showPayResult, showBindCloudResult and
 * showBindFailureRetry. The view also exposes a CloudStoreCollector through getLogger, and loads
 * URLs for the JavaScript pay, call-type and call-data pages.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bradelor.moduleperson.log.CloudStoreCollector;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class CloudStoreContact {

    /**
     * Three distinct int codes, 0, 1 and 2. They are the same type as the int mode parameters of
     * setOrderResult and showPayResult.
     */
    public static final int PAY_RESULT_WECHATPAY = 0;
    public static final int PAY_RESULT_EASY_WECHATPAY = 1;
    public static final int PAY_RESULT_EASY_ALIPAY = 2;

    public interface IView extends IBaseView {
        void showLoading();

        void dismissLoading();

        void loadConnectPage(int channel);

        CloudStoreCollector getLogger();

        void trialCloudStatus(boolean isTrial);

        /**
         * The three loadJSPay methods each take only a URL string, one for the call, one for the
         * failure and one for the failure message.
         */
        void loadJSPayCall(String url);

        void loadJSPayFailed(String url);

        void loadJSPayFailedMsg(String url);

        void setPayResult(boolean isSuccess);

        void showPayResult(int mode);

        void showAlertDialog(int resId);

        void showBindCloudResult(boolean isSuccess);

        void showBindFailureRetry();

        void loadCallTypePage(String url);

        void loadCallDataPage(String url);

        void showOpenMotionManually(boolean isAi);

        void showOpenChannelPIRManually(int channel, boolean isEnable);

        void dismissPayResultDialog();
    }


    public interface Presenter extends IBasePresenter<IView> {
        void gotoCloudService();

        void setOrderResult(int mode);

        void checkShouldShowPayResult();

        void connectDevice(String type, int channel);

        void cloudBuriedPoint(String call);

        void evocateToWeChat();

        void recordLogAndUpload(String deviceType, String service, int payAmount, int payMode);

        void verifyWeChatPay();

        void evocateWeChatPayThird(String cloudSpace, int int_extra);

        void evocateWeChat(String prepayId, String appId);

        void evocateAliPay(String orderInfo, String sign);

        /**
         * All five order fields are Strings, so two arguments passed in the wrong order still
         * compile. The order must match the declaration.
         */
        void evocateEasyWeChatPay(String orderInfo, String appId, String partnerId, String prepayId, String sign);

        void evocateAliPayThird(String cloudSpace, int int_extra);

        void getCacheDeviceType();

        void getDeviceModel(String msg, int int_extra);

        boolean isAlipayInstalled();

        String getLteExtraParam();

        boolean isNvrDevice();

        void setArguments(Bundle arg);

        void requestPaySign(String deviceBind, int cloudSpace, int title, String payBefore);

        void handleTrialDevice(String deviceBind, int title, boolean payType);

        void handleBindDevice(String deviceBind, String statistics);
    }

}
