/*
 * Declares the MVP contract for the playback panel's display and configuration screen. IView lists
 * what the screen offers its presenter: navigation to settings, the title, the aspect, channel and
 * display-mode dialogs, and switching between live and playback. Presenter lists the configuration
 * calls the screen makes. Panel setup is split into a step before the render surface exists and a
 * step after it, which receives the RenderPipe. Because IView extends IDisplayView, an implementer
 * also carries every general display method.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * 播放面板的显示与配置界面
 */
public class SurfaceConfigContact {

    /**
     * Implemented by the screen hosting the panel; DisplayFragment keeps one of these and forwards
     * its IDisplayView calls to it.
     */
    public interface IView extends IDisplayView {

        /**
         * 转到指定页面
         *
         * @param jumpPage
         * @param jumpBundle
         */
        void goSettings(String jumpPage, Bundle jumpBundle);

        /**
         * 显示或隐藏设置入口
         *
         * @param isShow 是否显示入口
         */
        void showSettingEntry(boolean isShow);

        /**
         * 显示标题
         *
         * @param tips 标题
         */
        void showTitle(String tips);

        /**
         * 不支持当前操作
         */
        void showNotSupportDialog();

        /**
         * 更新画幅比例对话框的选项
         */
        void updateAspectDialog(Map<String, Integer> keyValue, int index);

        /**
         * 更新选择通道对话框
         */
        void updateChannelDialog(int select);

        /**
         * 是否处于实时播放页面
         */
        boolean isOnLivePlayPage();

        /**
         * 切换到回放
         */
        void change2Playback();

        /**
         * 切换到实时画面
         */
        void change2Live();

        /**
         * 显示云存推广
         */
        void showCloudPromotion(String tips, Object tag);

        void markSingleScreen(boolean landscapeDisplay);

        /**
         * 设置固定宽高比的画幅
         */
        void keepOriginAspect(boolean outside, int aspectId);

        /**
         * Redeclared from IDisplayView, so one implementation satisfies both interfaces.
         */
        @Override
        void setDisplayAspect(float width);

        /**
         * 更新画布显示选项
         */
        public void updateDisplayModeDialog(List<MultiItemData> sources, int selected);

        /**
         * The public modifier here and on updateDisplayModeDialog is implied in an interface and
         * changes nothing.
         */
        public void setDisplaySplitMode(int displayMode);
    }

    /**
     * Bound to an IView through the type argument of IBasePresenter.
     */
    public interface Presenter extends IBasePresenter<IView> {

        /**
         * 配置surface
         */
        void configAfterSurfaceCreate(RenderPipe pipe);

        /**
         * 配置显示选项
         */
        void configDisplayOption(boolean shown);

        /**
         * 配置画幅比例选项
         */
        void configAspectOption(boolean shown);

        /**
         * 配置画布显示模式
         * @param mode 显示模式
         */
        void configDisplayMode(int mode);

        /**
         * 配置画面比例
         */
        void configDisplayAspect(int orientation, float... widths);

        /**
         * Takes exactly one width, unlike configDisplayAspect, whose varargs lets a caller pass
         * none or several.
         */
        void updateDisplayAspect(int orientation, float width);

        /**
         * 配置安装模式选项
         */
        void configInstallMode(int mode);

        /**
         * 在Surface创建前配置面板
         */
        void configBeforeSurfaceCreate();

        /**
         * 设置页面传递参数
         *
         * @param args 参数
         */
        void setArguments(Bundle args);

        /**
         * 配置设置入口
         */
        void configSettingPath();

        /**
         * 配置标题
         */
        void configTitle();

        /**
         * 配置选择通道选项的显示与否
         */
        void configChannelOption();

        /**
         * 选择指定通道
         *
         * @param channel 要选择的通道
         */
        void selectChannel(int channel);

        /**
         * 获取当前通道信息
         *
         * @return 当前通道
         */
        int getChannel();

        int getParam4PanoramaDoubleTap();

        boolean isShowOSD();

        void addCloudAdNoTips(String deviceUid);

        boolean shouldUpdatePanoramaCruise();
    }
}
