/*
 * Builds an error report from caller data, device details and app settings, and posts it as JSON.
 * report only schedules the work on ThreadPool2 and returns at once; the device lookup,
 * serialization and sending happen on a pool thread, and no result reaches the caller.
 */
package com.tencent.could.component.common.report.util;

import android.text.TextUtils;

import com.tencent.could.component.common.report.config.AppInfo;
import com.tencent.could.component.common.report.config.SdkConfig2;
import com.tencent.could.component.common.report.model.ErrorReport;
import com.tencent.could.component.common.report.model.HttpRequest;
import com.tencent.could.component.common.http.HttpMethod;
import com.tencent.could.component.common.http.RequestSender;
import com.tencent.could.component.common.http.ResultListener;
import com.tencent.could.component.common.util.ThreadPool2;

import org.json.JSONException;

public class ErrorReporter {
    private static void doReportErrorInfo(ErrorReport errorReport) {
        // 设置设备信息
        errorReport.setDeviceInfo(DeviceUtils.getDeviceInfo());

        AppInfo appInfo = SdkConfig2.getInstance().getAppInfo();
        // App id, channel and app version fill Business, Version and Origin respectively.
        errorReport.setBusiness(appInfo.getAppId());
        errorReport.setVersion(appInfo.getChannel());
        errorReport.setOrigin(appInfo.getAppVersion());

        String message;
        try {
            message = errorReport.toJson();
        } catch (JSONException e) {
            String warning = "doReportErrorInfo change error! e: " + e.getLocalizedMessage();
            return;
        }

        String url = appInfo.getToken();
        // The AppInfo token is the target URL; if it is empty, as it is before SdkConfig2.init,
        // nothing is sent.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // 发送网络请求
        HttpRequest httpRequest = HttpRequest.Builder.newBuilder().url(url).retry(true).method(HttpMethod.POST).body(message).build();
        RequestSender.send(httpRequest, new ResultListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String reason) {
                String warning = "report error info fail! " + reason;
            }
        });
    }


    /**
     * 上报错误信息
     * @param action 错误次
     * @param stack 错误栈
     * @param token 商业token
     */
    public static void report(String action, String stack, String token) {
        // The task captures action, stack and token, so those parameters must stay effectively
        // final.
        ThreadPool2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ErrorReport errorReport = new ErrorReport();
                errorReport.setAction(action);
                errorReport.setStack(stack);
                errorReport.setToken(token);
                doReportErrorInfo(errorReport);
            }
        });
    }



}
