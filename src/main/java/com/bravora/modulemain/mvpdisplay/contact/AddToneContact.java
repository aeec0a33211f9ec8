/*
 * Declares the MVP contract for a tone-selection screen. The presenter takes its input as a Bundle
 * through setArguments, then clears, selects, plays or saves a tone. Results come back through
 * IView callbacks such as showToneList, showToneFromRecorder, showDownloadFailed and
 * handleSaveResult.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;

import java.util.List;

public class AddToneContact {

    /**
     * Key for the tone index inside a Bundle, such as the one passed to setArguments.
     */
    public static final String BUNDLE_TONE_INDEX = "tone_index";

    public interface IView extends IBaseView {

        void showLoading();

        void dismissLoading();

        void showToneFromDefault();

        /**
         * The currently selected entry is passed as its own argument next to the full list, so it
         * does not need to be looked up in dataList.
         */
        void showToneList(List<WarnVoiceListInfo.VoiceListData> dataList,WarnVoiceListInfo.VoiceListData now_selectData);

        void showToneFromRecorder(String toneName, boolean isPlay);

        void showDownloadFailed();

        void handleSaveResult(boolean isSuccess);

        void runOnUiThread(Runnable runnable);

        void enableSaveBtn(boolean enable);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void clearTone();

        int getAudioSample();

        void configToneStatus();

        void saveTone();

        void selectTone(String uid);

        void playStop();

        void cancelChangeTone();

        void setArguments(Bundle bundle);
    }

}
