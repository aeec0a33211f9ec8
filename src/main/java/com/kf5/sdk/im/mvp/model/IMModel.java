/*
 * Implements IChatModel by handing each request to a shared API singleton, attachment uploads to
 * IMAPI and question searches to the help-center searchPost call, with results arriving only
 * through the supplied callback.
 */
package com.kf5.sdk.im.mvp.model;

import com.kf5.sdk.helpcenter.api.HelpCenterHttpAPI;
import com.kf5.sdk.im.api.IMAPI;
import com.kf5.sdk.im.mvp.model.api.IChatModel;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

public class IMModel implements IChatModel {

    @Override
    public void uploadAttachment(Map<String, String> params, List<File> fileList, HttpRequestCallBack callBack) {
        IMAPI.getInstance().uploadAttachment(params, fileList, callBack);
    }

    @Override
    public void searchQuestion(Map<String, String> params, HttpRequestCallBack callBack) {
        HelpCenterHttpAPI.getInstance().searchPost(params, callBack);
    }
}
