/*
 * Contract for a light-control panel. It declares Bundle keys for mode, switch and adjust
 * enablement, progress, double-light and panel-open state. The view initialises and shows either a
 * lamp light or a double light. The presenter offers mode actions, a numeric adjust, an enable
 * switch and a double-light query.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class LightControlContact {

    public static final String BUNDLE_LIGHT_MODE = "light_mode";
    public static final String BUNDLE_LIGHT_SWITCH_ENABLE = "light_switch_enable";
    public static final String BUNDLE_LIGHT_ADJUST_ENABLE = "light_adjust_enable";
    public static final String BUNDLE_LIGHT_PROGRESS = "light_progress";
    public static final String BUNDLE_DOUBLE_LIGHT = "double_light";
    public static final String BUNDLE_LIGHT_PANEL_OPEN = "light_panel_open";

    public interface IView extends IBaseView {
        /**
         * Mode and progress are ints, brightness is a String, and an int id comes last.
         */
        void initLampLight(int mode,int progress,String brightness,boolean enable,int id);
        void showLampLight(String brightness,boolean isClosePage,boolean clickAction);
        /**
         * Unlike initLampLight, this takes a day-or-night flag and no mode or progress.
         */
        void initDoubleLight(String brightness, boolean isDayOrNight,boolean enable);
        void showDoubleLight(String brightness);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        void selectChannel(int channel);

        void intelligent();

        void auto();

        void turnOff();

        void turnOn();

        void adjust(int value);

        void setEnabled(boolean open);

        boolean isDoubleLight();

    }

}
