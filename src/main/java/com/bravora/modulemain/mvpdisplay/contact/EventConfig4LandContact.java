/*
 * Pairs a landscape playback view, which binds its full-screen functions, with a presenter that
 * takes a Bundle of arguments and configures the available functions.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * 横屏回放的功能配置
 */
public class EventConfig4LandContact {

    public interface IView extends IBaseView {

        void bindFullScreenFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        void configFunction();
    }
}
