/*
 * Contract for the configuration area around event playback. The view exposes a bind method and an
 * unbind method for each feature, plus aspect, color and play-mode updates. The presenter offers
 * configFunction and configDownloadFunction, Bundle builders for the cloud-service and download
 * pages, and getters and setters for two alert flags.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class EventConfigContact {

    /**
     * Two record-type codes, 0 for cloud and 1 for TF card. They are the same int kind that
     * changeRecordTypeTitle takes.
     */
    public static final int TYPE_RECORD_CLOUD = 0;
    public static final int TYPE_RECORD_TF_CARD = 1;

    public interface IView extends IBaseView {

        void bindChangeChannelFunction();

        void bindCruiseFunction();

        void bindPanoramaFunction();

        void bindCloudServiceFunction();

        void bindFastReplayFunction();

        void bindAspectFunction();

        void bindDownloadVideoFunction();

        void updateAspect(float aspect);

        /**
         * Takes the color together with the event type it applies to, so one call styles a single
         * event type.
         */
        void setEventBlockColor(int color, int eventType);

        void updatePlayModeSwitch(boolean actionVisible, int playMode, int eventType);

        void unbindCloudServiceFunction();

        void unbindInstallModeFunction();

        void unbindPanoramaFunction();

        void unbindCruiseFunction();

        void unbindFastReplayFunction();

        void unbindDownloadVideoFunction();

        void changeRecordTypeTitle(int type);

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        void selectChannel(int index);

        Bundle getCloudServiceBundle();

        void gotoCloudStoreIfCan();

        void gotoCloudMigrateIfCan();

        void configFunction();

        /**
         * Returns a Bundle built from the other-card flag and a long play time.
         * configDownloadFunction takes the same flag but returns nothing.
         */
        Bundle configDownloadPage(boolean isOtherCardSelected, long playTime);

        void configDownloadFunction(boolean isOtherCardSelected);

        boolean isLTEDevDisableOtherCard();

        boolean isAlertNvrTimeSync();

        boolean isAlertCloudClose();

        /**
         * These setters write the same two flags that isAlertNvrTimeSync and isAlertCloudClose
         * read.
         */
        void setAlertNvrTimeSync(boolean alert);

        void setAlertCloudClose(boolean alert);

        String getDeviceName();
    }
}
