/*
 * MVP contract for event and record playback. IView extends IPlayView and adds callbacks for play
 * progress, search results and many empty or error states, such as no cloud, no TF card or a card
 * error. Presenter extends IBaseDisplayPresenter with play, pause, seek, record search and event
 * lookup. The constants at the top are shared int codes and Bundle key strings for date changes,
 * play state and the selected event.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EventControlContact {

    /**
     * Event source codes: cloud is 2 and common is 1. A zero value matches neither.
     */
    public static final int EVENT_CLOUD = 2;
    public static final int EVENT_COMMON = 1;

    /**
     * Message codes for a date change, and for a date change that also starts play. They sit
     * beside the string keys BUNDLE_DATE_CHANGED and BUNDLE_DATE_CHANGED_WITH_PLAY.
     */
    public static final int MSG_OF_DATE_CHANGED = 22;
    public static final int MSG_OF_DATE_START_PLAY = 33;

    public static final String BUNDLE_EVENT_TIME = "event_time";

    public static final String BUNDLE_EVENT_SCALE = "event_scale";//三种进度模式，是否有数据，具体时间等

    public static final String BUNDLE_EVENT_TYPE = "event_type";//录像类型，共享云之类的

    public static final String BUNDLE_DATE_CHANGED = "event_date_changed";

    public static final String BUNDLE_DATE_CHANGED_WITH_PLAY = "event_date_changed_with_play";

    public static final String BUNDLE_EVENT_STOP = "event_event_stop";

    public static final String BUNDLE_EVENT_HAS_DATA = "event_has_data";

    public static final String BUNDLE_SELECTED_INDEX = "event_selected_index";

    public interface IView extends IPlayView {

        void showPlayCompleted(boolean isCompleted);

        void showPlayTime(long playTime);

        void showNoCloudAndBuy();

        void showCloudDisabledAndOpen();

        void showCloudDisabledWithShare();

        void showNoRecord();

        void showNoTFCard();

        void showNoTFCardWithCloud();

        void showNoTFCardWithBuyCloud();

        void showTFCardError();

        void handleHideLastPlayBack();

        void requestSDWritePermissions();

        void onSearchStart();

        void onSeekSuccess(int seekTo);

        /**
         * playTime is an int here but a long in showPlayTime. Passing a value from that method to
         * this one needs an explicit cast.
         */
        void showSearchResult(boolean canScale, List<EventProperty> eventList, int playTime);

        void showRecordSchedule(List<EventProperty> eventList, int now);

        void showLoading();

        void hideErrorPrompt();

        void showNormalTFCardLayout();

        void showNormalCloudLayout();

        void restart();

        void showCloudCanMigration();

        void showBatteryInfo(String electricity, int batterIconId, boolean isBatteryLow);

        void showBatteryReconnectTips();

        void sendReplayState(int state);

    }

    public interface Presenter extends IBaseDisplayPresenter<IView> {

        /**
         * There are two startPlay overloads. This one takes only a seek delta; the other takes a
         * quick-seek value and an isEndPlay flag. Java picks between them by argument count.
         */
        boolean startPlay(int seekDelta);

        boolean reconnectAndPlay(int seekDelta);

        boolean startPlay(int seekQuickly,boolean isEndPlay);

        boolean stopPlay();

        boolean pausePlay();

        boolean seekToTime(int time);

        void onPause();

        void onResume();

        void loadRecordSchedule();

        @Override
        boolean isOnToday(long dateTime);

        /**
         * searchSameDayRecord has two forms. This one also says whether to start play; the
         * one-argument form takes only a date time.
         */
        void searchSameDayRecord(long playTime, boolean startPlay);

        void searchSameDayRecord(long dateTime);

        void gotoTfCardSetting();

        /**
         * THIRD_CHANNEL has no members and source retention, so it is dropped at compile time and
         * has no effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface THIRD_CHANNEL {
        }

        /**
         * findEvents narrows by a seek time and an index, while findEvent takes only the index.
         */
        List<EventProperty> findEvents(int seekTime, int index);

        EventProperty findEvent(int index);

        void rememberLastBackToTime(int now);

        List<EventProperty> getRecords();

        int getCurrentReplayMode();

        void changeReplayMode(int mode);

        boolean isNvrDevice();

        boolean isThirdDevice(String type);

        void searchOnExistSession(boolean newRecord);
    }

}
