/*
 * Configuration contract for the live view. The presenter configures features, the play channel,
 * PTZ orientation, split options and render status. The view answers through bind and unbind
 * methods, stream, aspect and split setters, and error and battery prompts. The view also exposes
 * a DisplayLogCollector through getLogger.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

import java.util.Map;

public class LiveConfigContact {

    public interface IView extends IBaseView {

        void bindChangeChannelFunction();

        /**
         * Takes a multi-channel flag, unlike the parameterless bindPTZFunction in
         * LiveConfig4LandContact.
         */
        void bindPTZFunction(boolean isMultiChannel);

        void bindDefinitionFunction();

        void bindCruiseFunction();

        void bindLightFunction();

        void bindSplitFunction();

        void bindCallFunction();

        void bindCommunicationFunction();

        void bindEmptyFunctionInMinor();

        void bindAspectFunction();

        void bindAlarmFunction();

        void bindPanoramaFunction();

        void bindPlaybackFunction();

        /**
         * One of the few view methods that return a value: it reports through a boolean whether
         * the stream change went through.
         */
        boolean changeStream(int streamType);

        void initPlayChannel(int channel);

        DisplayLogCollector getLogger();

        void setDisplayAspect(float aspect);

        /**
         * The aspect here is an int, while setDisplayAspect takes a float aspect.
         */
        void installModeChange(int aspect);

        void updatePtzCruiseStatus(boolean isRunning);

        void showBatteryInfo(String electricity, int batterIconId, boolean isBatteryLow);

        void showLTEInfo(float lteFlow);

        void unbindAlarmFunction();

        void unbindPTZFunction();

        void unbindLightFunction();

        void unbindInstallModeFunction();

        void unbindCruiseFunction();

        void unbindPanoramaFunction();

        void unbindDefinitionFunction();

        /**
         * Receives the whole split mapping of Integer to Integer. saveSplitOption and
         * setDisplaySplitMode each take a single int.
         */
        void updateSplitDialog(Map<Integer, Integer> splitOption);

        void setDisplaySplitMode(int splitMode);

        void configHorizontalPTZ();

        void configVerticalPTZ();

        /**
         * Both the error and the version are passed as ints.
         */
        void showPlayError(int error, int version);

        void showLowPowerBatteryDialog(String electricity, int batterIconId);

        void hidePowerLowError();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void configFunction();

        void configPlayChannel();

        void configPTZOrientation();

        void setArguments(Bundle bundle);

        void selectChannel(int channel);

        boolean canSwitchDefinition();

        void pageChange(int position);

        void changeScreenVisibility(int singleOption);

        int getCurrentChannel();

        boolean isSupportPreset();

        boolean isMultiChannelDevice();

        boolean isSupportTwoWayTalk();

        boolean isSingleChannel();

        boolean supportDoubleLight();

        void saveSplitOption(int option);

        void configSplitOption();

        /**
         * Takes the render pipe together with the multi-channel flag and the play-installing flag,
         * so one call covers all three inputs.
         */
        void configRenderStatus(RenderPipe render, boolean isMultiChannel, boolean isPlayInstalling);

    }

}
