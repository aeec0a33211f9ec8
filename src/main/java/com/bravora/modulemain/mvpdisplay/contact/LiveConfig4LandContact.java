/*
 * Configuration contract for the landscape live view. The view offers bind and unbind methods for
 * full screen, call, communication, PTZ, light, definition and panorama. The presenter exposes
 * configFunction, channel selection and capability queries. Several of those queries have the same
 * names and signatures as methods in LiveConfigContact.Presenter, but the two interfaces are
 * unrelated types.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class LiveConfig4LandContact {

    public interface IView extends IBaseView {

        void bindFullScreenFunction();

        void bindCallFunction();

        void bindCommunicationFunction();

        void bindPTZFunction();

        void unbindPTZFunction();

        void unbindLightFunction();

        void bindLightFunction();

        void unbindDefinitionFunction();

        void bindDefinitionFunction();

        void bindPanoramaFunction();

        void unbindPanoramaFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        void configFunction();

        int getCurrentChannel();

        boolean isSupportTwoWayTalk();

        boolean isSupportPreset();

        boolean supportDoubleLight();

        boolean canSwitchDefinition();

        boolean isSingleChannel();

        void selectChannel(int channel);

        boolean isMultiChannelDevice();
    }

}
