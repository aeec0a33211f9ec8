/*
 * Drives the side effects of playback for one video window. It resolves the device or group from
 * the arguments, then sends photo capture, recording, thumbnail capture and cruise either to the
 * render pipe or to the device player. It turns their asynchronous callbacks into view updates and
 * gallery entries. Requests are matched to callbacks by random nonzero codes, held in three
 * places: the user photo request, the post-recording thumbnail request and a map of thumbnail
 * requests. setArguments must run first, because the other methods read mWrapper, mDevice and
 * mCamera; setEnabled(true) registers the listeners once mRenderPipe and mPlayer are set.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.util.DisplayUtil;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;
import com.bravora.modulemain.utils.DisplayODMUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * 播放相关通用实现类
 *
 * <p>该类实现一些播放相关的通用方法
 *
 * @param <V> the type parameter of base view
 */
public abstract class BaseDisplayPresenter<V extends IPlayView> extends BasePresenter<V> implements
        IBaseDisplayPresenter<V>, CaptureCallback, RecordCallback, OnRenderedFirstFrameListener {

    /**
     * 缩略图截图请求集合, 以请求码为键
     */
    private SparseArray<CaptureRequest> mCaptureRequests;
    /**
     * 截图请求
     */
    private CaptureRequest mCaptureRequest;
    /**
     * 录像截图请求
     */
    private CaptureRequest mCaptureForRecord;
    /**
     * 设备列表管理正处理的设备实例, 可能是设备, 也可能是分组
     */
    protected DeviceWrapper mWrapper;
    /**
     * 设备实例
     */
    protected MonitorDevice mDevice;
    /**
     * 当前通道的摄像头实例
     */
    protected MonitorCamera mCamera;
    /**
     * 视频播放控制实例
     */
    protected DevicePlayer mPlayer;

    /**
     * 渲染器, 可能为 null
     */
    protected RenderPipe mRenderPipe;
    /**
     * 当前视频播放通道
     */
    protected int mChannel;
    /**
     * 来源
     */
    protected int mFrom;

    /**
     * 之前的声音开启状态
     */
    private boolean oldAudioState;

    /**
     * 是否允许渲染
     */
    private boolean mEnabled = true;

    /**
     * Drops the device references and releases the player before the base presenter detaches the
     * view.
     */
    @Override
    public void onDetach() {
        // 视频窗口销毁时释放播放资源
        mRenderPipe = null;
        mWrapper = null;
        mDevice = null;
        mCamera = null;
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDetach();
    }

    /**
     * Description:设备或分组唯一Id在此方法中获取
     *
     * @param data the data
     */
    @Override
    public final void setArguments(Bundle data) {
        // The bundle must carry the id under "uid_key", and "from" defaults to 0 when absent.
        String mTargetUID = data.getString("uid_key");
        /*获取设备*/
        mFrom = data.getInt("from", 0);
        // The id is looked up among devices first and among groups only when that fails, so a
        // device with the same id wins. mCamera uses the current mChannel, which is 0 unless
        // selectChannel ran earlier.
        mWrapper = DeviceListManager.getDefault().findDevice(mTargetUID);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(mTargetUID);
        }
        mDevice = mWrapper.getDevice();
        mCamera = mDevice.getCamera(mChannel);
    }

    /**
     * 当前设备选择哪个通道
     *
     * @param channel the channel
     */
    @Override
    public void selectChannel(int channel) {
        // Keeps mChannel, mCamera and the device's audio index on the same channel, so later
        // capture, record and sound calls all target it.
        mChannel = channel;
        mCamera = mDevice.getCamera(mChannel);
        mDevice.setPlayAudioIndex(channel);
    }

    @Override
    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * 播放渲染的开关, 允许时注册截图、录像和首帧回调.
     *
     * @param enable 是否允许渲染
     */
    @Override
    public void setEnabled(boolean enable, boolean init) {
        // Disabling only clears the flag and leaves the listeners registered, so onCapture and
        // onRenderedFirstFrame check isEnabled to drop late callbacks. Registration happens only
        // when both the render pipe and the player exist; calling this before they are created
        // registers nothing.
        this.mEnabled = enable;
        if (enable) {
            if (mRenderPipe != null && mPlayer != null) {
                mRenderPipe.setCaptureCallback(this);
                mRenderPipe.setRecordCallback(this);
                mPlayer.addCaptureCallback(this);
                mPlayer.setRecordCallback(this);
                mPlayer.setOnRenderedFirstFrameListener(this);
            }
        }
    }

    /**
     * 使能渲染帧的音频播放
     *
     * @param enableSound 是否使能
     * @param saveState   是否需要保存状态
     * @param bySystem    是否系统自动调用
     */
    @Override
    public void enableSound(boolean enableSound, boolean saveState, boolean... bySystem) {
        if (null == mPlayer) {
            return;
        }
        // The optional flags are read by position. The first marks a system-triggered change and
        // defaults to false; the second allows logging and defaults to true. Audio is switched
        // before these checks, so it changes even when logging is skipped.
        boolean autoAudio = bySystem.length >= 1 && bySystem[0];
        boolean saveMute = bySystem.length < 2 || bySystem[1];
        mPlayer.enableAudio(enableSound);
        if (!saveMute) {
            return;
        }
        // A state code is logged only when saveState is false, and it is derived from
        // oldAudioState and the new state. Off to off gives 2; off to on gives 6 when
        // system-triggered and 7 otherwise; on to on gives 3; on to off gives 4 when
        // system-triggered and 5 otherwise. For example, enableSound(true, false, true) with
        // oldAudioState false logs 6.
        if (!saveState) {
            int stateType = -1;
            if (oldAudioState || enableSound) {
                if (!oldAudioState && enableSound && autoAudio) {
                    stateType = 6;
                } else if (!oldAudioState && enableSound && !autoAudio) {
                    stateType = 7;
                } else if (oldAudioState && enableSound) {
                    stateType = 3;
                } else if (oldAudioState && !enableSound && autoAudio) {
                    stateType = 4;
                } else if (oldAudioState && !enableSound && !autoAudio) {
                    stateType = 5;
                }
            } else {
                stateType = 2;
            }
            getView().getLogger().soundOn(stateType);
        }
    }

    /**
     * Sets the previous sound state that enableSound compares against; nothing in this class
     * updates it.
     */
    @Override
    public void setOldSoundStare(boolean oldAudioState) {
        this.oldAudioState = oldAudioState;
    }

    /**
     * Holds the code of the pending player capture that writes the full original frame of a
     * panorama-style channel. A value of 0 means none, and no request code can equal it because
     * codes range from 1 to 65536.
     */
    private int mCaptureCode4OriginPanorama = 0;

    /**
     * 触发截图, 该截图主要用于用于界面前景背景显示
     * <p>该截图未必能立即获取到数据, 结果通过回调返回
     */
    @Override
    public void captureThumb(int channel) {
        // Without storage write permission nothing is requested. The request map is created lazily
        // on first use.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            return;
        }
        if (this.mCaptureRequests == null) {
            mCaptureRequests = new SparseArray<>();
        }
        // A non-negative channel captures just that channel. A negative one walks every channel of
        // the wrapper and skips channels whose player property "PROP_STREAM_STATE" is false. When
        // a render pipe exists, it also skips channels the pipe reports as having no saved
        // thumbnail.
        if (channel >= 0) {
            captureThumb4Channel(channel);
        } else {
            for (int i = 0; i < mWrapper.getChannelCount(); ++i) {
                // 只处理有视频流的通道
                if ((boolean) mPlayer.getProperty().get("PROP_STREAM_STATE", i)) {
                    // 渲染器不为空时, 需要有画面才截图
                    if (mRenderPipe == null || mRenderPipe.isThumbSaved(i)) {
                        captureThumb4Channel(i);
                    }
                }
            }
        }
    }

    private void captureThumb4Channel(int channel) {
        // Skips the capture when Memory.hasEnoughMemory rejects this threshold, so no request is
        // registered.
        if (!Memory.hasEnoughMemory(52428800)) {
            return; //内存不足, 防止 OOM
        }
        // nextInt(65536) + 1 yields 1 to 65536, so the code is never 0, which onCapture treats as
        // no request.
        int imageCode = (new Random()).nextInt(65536) + 1;
        MonitorCamera camera = mDevice.getCamera(channel);
        // The name is built from the cache thumb dir, the current millis, the camera channel and
        // the media key, for example "<millis>_2_<key>.jpeg" for channel 2.
        String path = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + "_" +
                camera.getChannel() + "_" + mWrapper.getMediaKey(channel) + ".jpeg";
        String path4Full = null;
        // This branch covers panorama devices or channels, and a standalone device whose cached
        // scene for the channel is above 0. The player then writes the full frame to the same name
        // ending in "_1.jpeg". Its code is kept so that onCapture can store the result as a
        // panorama preload thumbnail.
        if (mWrapper.isPanoramaDev() || mWrapper.isPanoramaDev(channel) || (mWrapper.isStandaloneDevMaybe() && mWrapper.getDisplay().getCache().getScene(channel) > 0)) {
            path4Full = path.replace(".jpeg", "_1.jpeg");
            mCaptureCode4OriginPanorama = imageCode;
        }
        CaptureRequest request = new CaptureRequest(path4Full == null ? path : path4Full);
        request.code = imageCode;
        mCaptureRequests.put(request.code, request);
        // The player writes to the plain path only when no full-frame path was chosen.
        mPlayer.capture(path4Full != null ? path4Full : path, request.code, channel);
        //截屏全景
        if (path4Full != null && mRenderPipe != null) {
            //截屏播放地址
            CaptureRequest request2 = new CaptureRequest(path);
            // The render pipe then captures the rendered view into the plain path under its own
            // code. Both requests stay in mCaptureRequests until their callbacks arrive.
            request2.code = (new Random()).nextInt(65536) + 1;
            mRenderPipe.capture(path, request2.code, channel);
            mCaptureRequests.put(request2.code, request2);
        }
    }

    private static void scaleAndSave(Bitmap bitmap, String path) {
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(1.5f, 1.5f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0,
                0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        File dstFile = new File(path);
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(dstFile);
            if (resizeBmp.compress(Bitmap.CompressFormat.PNG,
                    100, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发拍照
     * <p>该截图未必能立即获取到数据, 结果通过回调返回
     */
    @Override
    public void capture() {
        getView().getLogger().capture();
        String path = FileUtil.getDownloadImage(mWrapper.getMediaKey(mChannel) + "_" +
                System.currentTimeMillis() + ".jpeg");
        this.mCaptureRequest = new CaptureRequest(path);
        this.mCaptureRequest.code = (new Random()).nextInt(65536) + 1;
        // When the render pipe's display mode is above 0 or isCChipDevice() is true, the rendered
        // view is captured and type is 1. Otherwise the player captures the raw channel frame and
        // type is 0. Either way the result arrives in onCapture, matched through mCaptureRequest.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            this.mCaptureRequest.type = 1;
            mRenderPipe.capture(path, mCaptureRequest.code, mChannel);
        } else {
            this.mCaptureRequest.type = 0;
            mPlayer.capture(path, this.mCaptureRequest.code, mChannel);
        }
    }

    /**
     * 请求录像
     * <p>录像状态通过回调返回
     */
    @Override
    public void startRecord() {
        getView().getLogger().record();
        long startTime = System.currentTimeMillis();
        String payPath = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" +
                startTime + ".mp4");
        // Uses the same routing rule as capture. stopRecord and isRecording apply the rule again,
        // so if the display mode changes between start and stop, the stop goes to the other
        // recorder.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            mRenderPipe.startRecording(payPath, mChannel);
        } else {
            mPlayer.startRecording(payPath, mChannel);
        }
    }

    /**
     * 停止录像, 根据 save 的值决定是提交保存还是取消
     */
    @Override
    public void stopRecord(boolean save) {
        // A save of true keeps the file and false discards it. The render pipe call takes no
        // channel.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            mRenderPipe.stopRecording(save);
        } else {
            mPlayer.stopRecording(mChannel, save);
        }
    }

    /**
     * 当前通道是否在录像
     */
    @Override
    public boolean isRecording(int channel) {
        // In render-pipe mode the channel argument is ignored.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            return mRenderPipe.isRecording();
        } else {
            return mPlayer.isRecording(channel);
        }
    }

    /**
     * 停止当前窗口录像
     */
    @Override
    public void stopAllRecord() {
        // Unlike stopRecord, this tolerates a missing render pipe or player and always discards
        // rather than saves. On the player path, every channel of the wrapper is stopped with save
        // false.
        if ((mRenderPipe != null && mRenderPipe.getDisplayMode() > 0) || mWrapper.isCChipDevice()) {
            mRenderPipe.stopRecording(false);
        } else if (mPlayer != null) {
            for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                mPlayer.stopRecording(i, false);
            }
        }
    }

    /**
     * 检测正在录制
     *
     * @param hintStr 正在录制时的提示, 可为 null
     * @return 若当前未在录制，返回true，已在录制，返回false，并提示
     */
    @Override
    public boolean checkRecording(String hintStr) {
        // Returns false when the recorder chosen by the same routing rule is busy, and shows
        // hintStr as a toast when it is non-null. In player mode only the current channel is
        // checked.
        if ((mRenderPipe != null && mRenderPipe.getDisplayMode() > 0) || mWrapper.isCChipDevice()) {
            if (mRenderPipe.isRecording()) {
                if (hintStr != null) {
                    getView().showToast(hintStr);
                }
                return false;
            }
        } else if (mPlayer.isRecording(mChannel)) {
            if (hintStr != null) {
                getView().showToast(hintStr);
            }
            return false;
        }
        return true;
    }

    /**
     * 请求全景巡航
     */
    @Override
    public boolean startCruise() {
        // Display modes above 0 run the render pipe's cruise and return its result. Otherwise the
        // camera's PTZ cruise starts when a PTZ exists, and true is returned even without one.
        if (mRenderPipe.getDisplayMode() > 0) {
            return mRenderPipe.cruise(true);
        } else {
            if (mCamera.getPTZ() != null) {
                mCamera.getPTZ().cruise();
            }
            return true;
        }
    }

    /**
     * 停止全景巡航
     */
    @Override
    public void stopCruise() {
        // Mirrors startCruise: it calls the render pipe's cruise(false) or the PTZ stop.
        if (mRenderPipe.getDisplayMode() > 0) {
            mRenderPipe.cruise(false);
        } else {
            if (mCamera.getPTZ() != null) {
                mCamera.getPTZ().stop();
            }
        }
    }

    @Override
    public void onCapture(boolean success, int channel, int imageCode) {
        // Callbacks that arrive after setEnabled(false) are ignored.
        if (!isEnabled()) {
            // 前面已停止显示, 所以无需处理这回调
            return;
        }
        if (imageCode == 0) {
            return;
        }
        // Codes are checked in order: the user photo, then the post-recording thumbnail, then the
        // thumbnail map. A user photo is reported with true and, on success, published to the
        // gallery. The recording thumbnail is reported with false and is not published. Each
        // matched request is cleared, so a repeated code is not handled twice.
        if (this.mCaptureRequest != null && this.mCaptureRequest.is(imageCode)) {
            getView().showCaptureResult(success, this.mCaptureRequest.getAbsolutePath(), true);
            if (success) {
                updateImageOrVideoToDCIM(this.mCaptureRequest.getAbsolutePath(), false);
            }
            this.mCaptureRequest = null;
        } else if (this.mCaptureForRecord != null && this.mCaptureForRecord.is(imageCode)) {
            getView().showCaptureResult(success, this.mCaptureForRecord.getAbsolutePath(), false);
            this.mCaptureForRecord = null;
        } else if (this.mCaptureRequests != null) {
            CaptureRequest copyRequest = this.mCaptureRequests.get(imageCode);
            // The map entry is removed even on failure, so a failed thumbnail leaves nothing
            // behind.
            this.mCaptureRequests.remove(imageCode);
            if (success && copyRequest != null) {
                getView().showThumbCaptureResult();
                MonitorCamera camera = mDevice.getCamera(channel);
                if (camera == null) {
                    return;
                }
                // The panorama full-frame capture is stored with the preload flag, using the
                // render pipe's frame size for the channel as its source dimensions. It is skipped
                // when that size is null, and the pending code is reset either way.
                if (imageCode == mCaptureCode4OriginPanorama) {
                    Size backupSize = mRenderPipe.getFrameSize(channel);
                    if (null != backupSize) {
                        ThumbInfo thumbInfo = new ThumbInfo();
                        thumbInfo.setKey(mWrapper.getMediaKey(channel));
                        thumbInfo.setChannel(camera.getChannel());
                        thumbInfo.setPanoramaPreload(true);
                        thumbInfo.setTime(System.currentTimeMillis());
                        thumbInfo.setSourceWidth(backupSize.getWidth());
                        thumbInfo.setSourceHeight(backupSize.getHeight());
                        thumbInfo.setPath(copyRequest.getAbsolutePath());
                        ThumbManager.getInstance().putThumb(thumbInfo);
                    }
                    mCaptureCode4OriginPanorama = 0;
                } else {
                    // Ordinary thumbnails are registered and then recompressed in place. Quality
                    // is 80 when the player property "PROP_STREAM_TYPE" for the channel is 0, and
                    // 20 otherwise.
                    ThumbManager.getInstance().putThumb(mWrapper.getMediaKey(channel), camera.getChannel(), copyRequest.getAbsolutePath());
                    int quality = 80; // 码流类型不为 0 时使用更低的压缩质量
                    if ((Integer) mPlayer.getProperty().get("PROP_STREAM_TYPE", channel) != 0) {
                        quality = 20;
                    }
                    DisplayUtil.compressImage(copyRequest.getAbsolutePath(), quality);
                }
            }
        }
    }

    /**
     * Holds the duration last pushed to the view, which onRecording uses to throttle its updates.
     */
    private int mLastRecordDurationInMillis = 0;

    @Override
    public void onRecordStart() {
        // View updates are posted to the GL surface view so they run on the UI thread; the status
        // starts at 0 ms.
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordStatus(0);
            }
        });
    }

    @Override
    public void onRecording(final int durationInMillis, int channel) {
        // Progress for other channels is ignored. The view is updated at most once per second of
        // recorded time: with a last value of 2000, 2500 is skipped and 3000 is posted. A value
        // below the last, such as 200 when a new recording starts, is posted and becomes the new
        // base.
        if (channel != mChannel) {
            return;
        }
        if (durationInMillis - mLastRecordDurationInMillis >= 1000 || durationInMillis - mLastRecordDurationInMillis < 0) {
            mLastRecordDurationInMillis = durationInMillis;
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().showRecordStatus(durationInMillis);
                }
            });
        }
    }

    @Override
    public void onRecordStop(String path, boolean success) {
        // The file is published to the gallery whether or not recording succeeded, and
        // updateImageOrVideoToDCIM returns early if the file is missing. On failure the status is
        // only hidden.
        updateImageOrVideoToDCIM(path, true);
        if (!success) {
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().hideRecordStatus();
                }
            });
            return;
        }
        // On success a thumbnail of the current channel is captured with the same routing rule as
        // capture, and its result arrives in onCapture through mCaptureForRecord. The mp4 duration
        // is read on the calling thread before the result is posted to the view.
        String thumbPath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + ".jpeg";
        this.mCaptureForRecord = new CaptureRequest(thumbPath);
        this.mCaptureForRecord.code = new Random().nextInt(65536) + 1;
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            this.mCaptureForRecord.type = 1;
            mRenderPipe.capture(thumbPath, mCaptureForRecord.code, mChannel);
        } else {
            this.mCaptureForRecord.type = 0;
            mPlayer.capture(thumbPath, mCaptureForRecord.code, mChannel);
        }
        final long mp4Duration = MediaUtil.getVideoTrackDuration(path);
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordingResult(true, mp4Duration);
                getView().hideRecordStatus();
            }
        });
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        // Does nothing without a render pipe or while rendering is disabled. When
        // DisplayODMUtil.isShowPreviewEnabled() is true, the preview image texture is removed for
        // a first frame on any channel. The view is told only about the current channel.
        if (mRenderPipe == null || !isEnabled()) {
            return;
        }
        if (DisplayODMUtil.isShowPreviewEnabled()) {
            mRenderPipe.removeImageTexture();
        }
        //只通知当前通道
        if (mChannel == channel) {
            getView().show4FirstFrame(channel);
        }
    }

    /**
     * 下载的图片或视频更新到DCIM，以便相册扫描到
     *
     * @param path  文件路径
     * @param video 是否为视频
     */
    private void updateImageOrVideoToDCIM(String path, boolean video) {
        // Returns without action for an empty path, a missing context or a file that does not
        // exist.
        if (TextUtils.isEmpty(path) || getContext() == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (video) {
            // Videos are announced with a media scanner broadcast for a file URI.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and above with CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR set, a
                // new MediaStore image entry is created. The file is decoded and re-encoded into
                // it as JPEG at quality 100; nothing is written if the decode fails.
                if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR) {
                    ContentValues localContentValues = new ContentValues();
                    localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    if (uri != null) {
                        try {
                            OutputStream os = getContext().getContentResolver().openOutputStream(uri);
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without that flag, the media scanner scans the file and the URI it returns
                    // is broadcast.
                    MediaScannerConnection.scanFile(getContext(),
                            new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    getContext().sendBroadcast(mediaScanIntent);
                                }
                            });
                }
            } else {
                // Below API 19, a media-mounted broadcast for the parent directory triggers the
                // rescan.
                String relDir = file.getParent();
                if (!TextUtils.isEmpty(relDir)) {
                    File parentFile = new File(relDir);
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(parentFile.getAbsoluteFile())));
                }
            }
        }
    }

    /**
     * 获取真实的设备实例
     *
     * @param channel 通道，非0时需指定
     * @return 具体设备
     */
    protected final DeviceWrapper getRealWrapper(int channel) {
        // For a group, this returns the wrapper of the member device that owns the camera on the
        // given channel, taken from that device's extra. A plain device returns mWrapper whatever
        // the channel.
        if (mWrapper.isGroup()) {
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        }
        return mWrapper;
    }

    /**
     * 返回当前显示的视频通道
     */
    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isOnToday(long time) {
        // Compares the year, month and day of now and of time, both in GMT rather than the
        // device's zone. For example, a time one hour before GMT midnight counts as another day
        // when checked one hour after it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return todayYear == year && todayMonth == month && todayDay == day;
    }

    /**
     * 切换全屏和拉伸状态
     */
    @Override
    public boolean switchFullScreen() {
        // Toggles only a single-channel wrapper whose cached scene for channel 0 is 0 or less. In
        // that case keep-aspect on channel 0 is flipped and true is returned; in every other case
        // false is returned and nothing changes.
        if (mRenderPipe != null) {
            DisplayOption cache = mWrapper.getDisplay().getCache();
            if (mWrapper.getChannelCount() == 1 && cache.getScene(0) <= 0) {
                if (mRenderPipe.isKeepAspect(0)) {
                    mRenderPipe.enableKeepAspect(false, 0);
                } else {
                    mRenderPipe.enableKeepAspect(true, 0);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVideoFullScreen() {
        // Reports channel 0's keep-aspect flag under the same condition as switchFullScreen. It
        // returns true in every other case, including when there is no render pipe.
        if (mRenderPipe != null) {
            DisplayOption cache = mWrapper.getDisplay().getCache();
            if (mWrapper.getChannelCount() == 1 && cache.getScene(0) <= 0) {
                return mRenderPipe.isKeepAspect(0);
            }
        }
        return true;
    }
}
