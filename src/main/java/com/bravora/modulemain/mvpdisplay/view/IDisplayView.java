/*
 * Declares the callbacks a display presenter uses to drive its screen: taking the render pipe,
 * showing or hiding the record indicator and play button, exposing the GL surface and whether it
 * was created, reporting screen size and orientation, supplying the two log collectors, and
 * opening the channel, aspect, display-mode and capture-result dialogs.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.view.View;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

public interface IDisplayView extends IBaseView {

    void onRenderInit(RenderPipe renderPipe);

    void showRecordStatus(int channelId);

    void hideRecordStatus();

    void showThumbCaptureResult();

    int getChannel();

    GLSurfaceViewOrg getGLSurfaceView();

    boolean isSurfaceCreated();

    void hidePlayButton();

    void showPlayButton();

    boolean isPlayButtonShowing();

    void setInstallMode(int mode, boolean reloadStream);

    void showChannelDialog();

    DisplayLogCollector getLogger();

    CloudRecordCollector getCloudLogger();

    Size getScreenSize();

    boolean isLandscapeDisplay();

    void setDisplayAspect(float aspect);

    void showAspectDialog();

    void showDisplayModeWindow(View targetView);

    void dismissDisplayModeWindow();

    void setDisplayMode(int displayMode);

    void showCaptureResult(boolean isVideo, String path, boolean isLocal);
}
