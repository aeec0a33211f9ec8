/*
 * Serves as the base class for the panel's display fragments, implementing IDisplayView and the
 * render-change listener by handing the work to another view. Most IDisplayView calls are
 * forwarded unchanged to the SurfaceConfigContact.IView set through setIDisplayView. These include
 * screen size, surface state, aspect, display and install mode, the play button, capture, record
 * status, toasts and dialogs. Render callbacks and the hooks back, leave, exit, isPlayback and
 * start have empty or fixed defaults that subclasses can override.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;

import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;

public abstract class DisplayFragment extends BaseMVPFragment
        implements OnRenderChangedListener, IDisplayView {

    /**
     * Target of every forwarded call; it must be set with setIDisplayView before any of them runs,
     * otherwise they throw NullPointerException.
     */
    protected SurfaceConfigContact.IView mIDisplayView;

    /**
     * Only stored here by setViewHelper; no method in this class reads it.
     */
    protected DisplayFunctionViewHelper mViewHelper;

    public void setEnabled(boolean needPause, boolean needUpdate) {
        setUserVisibleHint(needPause);
    }

    /**
     * Declared final so every subclass keeps the same delegate assignment; pass the hosting IView
     * here before the forwarded methods are used.
     */
    public final void setIDisplayView(SurfaceConfigContact.IView displayView) {
        mIDisplayView = displayView;
    }

    public void setViewHelper(DisplayFunctionViewHelper viewHelper) {
        mViewHelper = viewHelper;
    }

    /**
     * 更新画幅比例
     */
    public void updateAspect(float aspect) {
    }

    /**
     * 是否是处于横屏
     */
    @Override
    public boolean isLandscapeDisplay() {
        // Orientation comes from the delegate, not from this fragment's own configuration.
        return mIDisplayView.isLandscapeDisplay();
    }

    @Override
    public Size getScreenSize() {
        return mIDisplayView.getScreenSize();
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        mIDisplayView.onRenderInit(pipe);
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mIDisplayView.getGLSurfaceView();
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIDisplayView.isSurfaceCreated();
    }

    @Override
    public int getChannel() {
        return mIDisplayView.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mIDisplayView.getLogger();
    }

    @Override
    public CloudRecordCollector getCloudLogger() {
        return mIDisplayView.getCloudLogger();
    }

    @Override
    public void setDisplayAspect(float width) {
        mIDisplayView.setDisplayAspect(width);
    }

    @Override
    public void setDisplayMode(int displayMode) {
        mIDisplayView.setDisplayMode(displayMode);
    }

    @Override
    public void setInstallMode(int installMode, boolean vertical) {
        mIDisplayView.setInstallMode(installMode, vertical);
    }

    @Override
    public void showPlayButton() {
        mIDisplayView.showPlayButton();
    }

    @Override
    public void hidePlayButton() {
        mIDisplayView.hidePlayButton();
    }

    @Override
    public boolean isPlayButtonShowing() {
        return mIDisplayView.isPlayButtonShowing();
    }

    @Override
    public void showThumbCaptureResult() {
        mIDisplayView.showThumbCaptureResult();
    }

    @Override
    public void showCaptureResult(boolean success, String path, boolean showToast) {
        mIDisplayView.showCaptureResult(success, path, showToast);
    }

    @Override
    public void showRecordStatus(int record) {
        mIDisplayView.showRecordStatus(record);
    }

    @Override
    public void hideRecordStatus() {
        mIDisplayView.hideRecordStatus();
    }

    @Override
    public void showToast(int resId) {
        // Only this overload drops the toast when the fragment is not resumed; the String and
        // two-argument overloads forward regardless.
        if (!isResumed()) return;
        mIDisplayView.showToast(resId);
    }

    @Override
    public void showToast(String message) {
        mIDisplayView.showToast(message);
    }

    @Override
    public void showToast(int resId, boolean result) {
        mIDisplayView.showToast(resId, result);
    }

    @Override
    public void showToast(String message, boolean result) {
        mIDisplayView.showToast(message, result);
    }

    @Override
    public void showAspectDialog() {
        mIDisplayView.showAspectDialog();
    }

    @Override
    public void showChannelDialog() {
        mIDisplayView.showChannelDialog();
    }

    @Override
    public void showDisplayModeWindow(View anchor) {
        mIDisplayView.showDisplayModeWindow(anchor);
    }

    @Override
    public void dismissDisplayModeWindow() {
        mIDisplayView.dismissDisplayModeWindow();
    }

    /**
     * This and the following render callbacks up to onCruiseStop are empty, so render events are
     * ignored unless a subclass overrides them.
     */
    @Override
    public void onScaleZoomBack(float beforeScale, float afterScale, float percent) {

    }

    @Override
    public void onScroll(int offset) {

    }

    @Override
    public void onSelectScreenChanged(boolean show, int newUid, int oldUid) {

    }

    @Override
    public void onScreenVisibilityChanged(int uid, int[] showUidList, int[] hideUidList, int[] visibleList) {

    }

    @Override
    public void onPageChanged(int pageNum, int totalPage, int devCntInSingleGroup, int groupId) {

    }

    @Override
    public void onSingleClicked(int devCntInSingleGroup, int id, int status, int curPageCnt) {

    }

    @Override
    public void onDoubleClicked(int devCntInSingleGroup, int id, int status, int curPageCnt) {

    }

    @Override
    public void onFrameSizeChange(int frameCount) {

    }

    @Override
    public void onCruiseStop() {

    }

    /**
     * Returns true whatever byUser is; leave has the same fixed default.
     */
    public boolean back(boolean byUser) {
        return true;
    }

    public boolean leave() {
        return true;
    }

    public void exit(boolean byUser) {

    }

    /**
     * Defaults to false; only an override reports playback.
     */
    public boolean isPlayback() {
        return false;
    }

    @Override
    public int getScene4PanoramaDoubleTap() {
        // Defaults to 0 for fragments that do not override it.
        return 0;
    }

    /**
     * No-op in the base class.
     */
    public void start() {

    }
}
