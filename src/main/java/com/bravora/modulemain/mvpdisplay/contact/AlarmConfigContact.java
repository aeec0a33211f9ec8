/*
 * Declares the contract for the alarm-message video screen: the presenter takes the screen
 * arguments, sets up playback once a render pipe exists and can open the full recording. The view
 * shows the title, supplies a log collector, and switches the cloud-source and playback-permission
 * UI when the presenter asks.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

/**
 * 报警消息视频显示界面
 */
public class AlarmConfigContact {

    public interface IView extends IBaseView {

        void showTitle(String title);

        DisplayLogCollector getLogger();

        /**
         * 已绑定云存储，启用云端资源
         */
        void enableCloudSources();

        /**
         * 分享设备是否有回放权限
         */
        void handlePlayBackPermissionUi(boolean hasPermission);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configAfterSurfaceCreate(RenderPipe renderPipe);

        int getParam4PanoramaDoubleTap();

        /**
         * 查看完整录像
         *
         * @param timestamp 报警时间（秒）
         * @param fromShare 是否分享设备
         */
        void gotoCompleteVideo(int timestamp, boolean fromShare);
    }
}
