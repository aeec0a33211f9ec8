/*
 * Contract for live playback control. IView extends IPlayView with call, hang-up, PTZ layout,
 * stream, battery and HLS live-stream callbacks. Presenter extends IBaseDisplayPresenter with
 * play, stream switching, talk, alarm, pause and resume handling. The CALL_STATUS codes and two
 * Bundle keys name the call state.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

public class LiveControlContact {

    /**
     * Call status runs from -1 for none to 2 for communication, so none sorts below every active
     * state.
     */
    public static final int CALL_STATUS_NONE = -1;
    public static final int CALL_STATUS_CALLING = 0;
    public static final int CALL_STATUS_CALLED = 1;
    public static final int CALL_STATUS_COMMUNICATION = 2;

    public static final String BUNDLE_CALL_STATUS = "call_status";
    public static final String BUNDLE_CALLING_STATUS = "calling_status";

    public interface IView extends IPlayView {
        /**
         * Reports both success and whether the action was a call. showHangupResult reports success
         * only.
         */
        void showCallResult(boolean succeed, boolean call);

        void showHangupResult(boolean succeed);

        void showAllPTZLayout();

        void showPanelState(boolean landscape);

        void showBatteryReconnectTips();

        void showHalfPTZLayout();

        void showHidePtzMoreLayout(boolean showHide);

        boolean ptzMoreLayoutIsShowing();

        void updatePtzGesture(boolean showOrHide);

        void showStreamState(int mainOrMinor);

        void handleBatteryLowPower();

        void hlsLiveStreamStartPlay();

        void hlsLiveStreamStopPlay();

        /**
         * Both methods have empty default bodies. An IView implementation may leave them out, and
         * calling them on such an implementation does nothing.
         */
        default void cancelAlarmStateShow(){}

        default void showCountdown(){}

    }

    public interface Presenter extends IBaseDisplayPresenter<IView> {

        boolean startPlay();

        boolean changeStream(int whichOne);

        boolean isPlayHlsLiveStream();

        void stopPlay();

        int getStreamType();

        void call();

        void talk(boolean landScape);

        void hangup();

        void onPause();

        void onResume();

        /**
         * Takes three arrays of ids to hide, show and make gone. LiveConfigContact's
         * changeScreenVisibility takes a single int.
         */
        void changeScreenVisibility(int[] hideId, int[] showId, int[] goneId);

        void alarm();

        void cancelAlarm();

        boolean isShowPreviewAlarmTips();

        void disablePreviewAlarmTips();

        boolean isBatteryDev();

        void reconnectAndPlay();

        void releaseTalk();
    }

}
