/*
 * Lets the user choose, preview and save the alarm tone for one tone slot of a device.
 * setArguments must run first to resolve the device, its options and an option session.
 * configToneStatus then reads the locally cached tone record through DataBus request 38, loads the
 * server tone list and marks the cached tone as selected. selectTone downloads the tone if needed
 * and plays it on one shared MediaPlayer, while saveTone decodes the selected file at the device's
 * talk sample rate and sends it over a VirtualChannel, recording the choice through DataBus
 * request 37 once the transfer finishes. onDetach releases the player, decoder and channel.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.jagles.helper.VirtualChannel;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.mvpdisplay.contact.AddToneContact;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
import com.bravora.modulemain.utils.AudioDecodeHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AddTonePresenter extends BasePresenter<AddToneContact.IView> implements AddToneContact.Presenter {

    private MonitorDevice mDevice;
    private Options mOptions;
    /**
     * Boxed so that null means configToneStatus has not run yet; cancelChangeTone restores nothing
     * in that case.
     */
    private Boolean mOriginCustom;
    /**
     * Every customMotionRing call in this class goes through this session restored from the device
     * options.
     */
    protected SetOptionSession mSetSession;
    private DeviceWrapper mWrapper;

    /**
     * Picks which cached record belongs to this slot, and is sent to the device as the data type
     * when voice code is enabled.
     */
    private int mToneIndex; // 铃声索引
    private List<WarnVoiceListInfo.VoiceListData> mToneList = null; // 铃声列表
    private WarnVoiceListInfo.VoiceListData mSelectedToneData = null; // 已选铃声数据
    private File mSelectedToneFile = null; // 已选铃声文件

    /**
     * Read once in setArguments; decodeAudioAndSave reads getWTSample again instead of using this
     * field.
     */
    private int mAudioSample; // 设备采样率

    private MediaPlayer mMediaPlayer;
    /**
     * Path last handed to the player; playTone compares against it so that it does not restart a
     * file that is already playing.
     */
    private String mPlayFile;

    private AudioDecodeHelper mAudioDecodeHelper;
    /**
     * Raised to 4096 for Lv devices just before a send and never lowered afterwards.
     */
    private int mBufferSize = 1024;
    private VirtualChannel mVirtualChannel;

    @Override
    public void setArguments(Bundle arguments) {
        String deviceUID = arguments.getString("uid_key");
        mToneIndex = arguments.getInt("tone_index");

        mWrapper = DeviceListManager.getDefault().findDevice(deviceUID);
        // An unknown uid makes the presenter unusable, so it fails at once instead of failing
        // later on a null wrapper.
        if (null == mWrapper) {
            throw new IllegalArgumentException();
        }

        mDevice = mWrapper.getDevice();
        mOptions = mDevice.getOptions();
        mSetSession = mOptions.restoreSession();
        mAudioSample = mOptions.getWTSample();
    }

    @Override
    protected void init() {

    }

    @Override
    public void onDetach() {

        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (null != mAudioDecodeHelper) {
            mAudioDecodeHelper.stopCapture();
        }

        if (null != mVirtualChannel) {
            mVirtualChannel.release();
        }

        super.onDetach();
    }

    @Override
    public void configToneStatus() {
        // 记录原始铃声
        boolean isMotionCustom = mOptions.isMotionRingCustom(true);
        // The default tone is shown only for slot 0 when the motion ring is not custom.
        if (!isMotionCustom && mToneIndex == 0) {
            getView().showToneFromDefault();
        }

        getCacheToneRecord(isMotionCustom);
        // Remembered here so cancelChangeTone can put the custom flag back to the state found on
        // entry.
        mOriginCustom = isMotionCustom;
    }

    private void getCacheToneRecord(boolean isCustomRing) {
        getView().showLoading();

        DataBus.requestForResult(38, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String dataJson, IOException ex) {
                String cacheToneId = null;
                // The list is parsed only when code is 1; on any other code cacheToneId stays null
                // and the list still loads with nothing selected.
                if (code == 1) {
                    List<LocalToneInfo> list = JAGson.getInstance().fromJson(dataJson, new TypeToken<List<LocalToneInfo>>() {
                    }.getType());
                    // Only the first record whose index matches this slot is used.
                    for (LocalToneInfo info : list) {
                        if (info.getToneIndex() == mToneIndex) {
                            // A recorded tone shows its localized name and leaves cacheToneId
                            // null, so no server tone is marked later.
                            if (info.getFromRecorder()) {
                                boolean isZh = LanguageUtil.isZh(getContext());
                                // The bus callback may arrive off the main thread, so view updates
                                // are posted to the UI thread.
                                getView().runOnUiThread(() -> getView().showToneFromRecorder(isZh ? info.getToneNameCN() : info.getToneNameEN(), isCustomRing));
                                break;
                            }

                            cacheToneId = info.getToneId();
                            break;
                        }
                    }

                }

                // Runs on every path, so the list always loads after the cache lookup.
                getToneList(isCustomRing, cacheToneId);
            }
        }, mWrapper.getUID());
    }

    /**
     * 获取铃声列表
     * @param isCustomRing       是否为自定义告警铃声
     * @param cacheToneId 本地铃声ID
     */
    private void getToneList(final boolean isCustomRing, String cacheToneId) {
        OpenAPIManager.getInstance().getDeviceController().getAppWarningVoiceList(UserCache.getInstance().getAccessToken(),
                LanguageUtil.isZh(getContext()) ? "cn" : "en", WarnVoiceListInfo.class, new JAResultListener<Integer, WarnVoiceListInfo>() {
                    @Override
                    public void onResultBack(Integer integer, WarnVoiceListInfo warnVoiceListInfo, IOException e) {
                        // 设置铃声列表
                        if (getView() == null) {
                            return;
                        }
                        getView().dismissLoading();

                        WarnVoiceListInfo.VoiceListData selectedData = null; // 已选铃声

                        // On failure mToneList keeps its previous value, which is null on a first
                        // load, and the view still receives it.
                        if (integer == 1 && warnVoiceListInfo != null && warnVoiceListInfo.getData() != null) {
                            mToneList = warnVoiceListInfo.getData().getList();
                            // 查找已选铃声
                            if (!TextUtils.isEmpty(cacheToneId)) {
                                // 找到对应的铃声
                                for (WarnVoiceListInfo.VoiceListData toneData : mToneList) {
                                    // Built the same way as the id saved after a send (encoded
                                    // bytes of "id_url", e.g. id 7 and url u give encode("7_u")),
                                    // so a saved tone matches here.
                                    String toneId = EncryptionUtil.encode((toneData.getId() + "_" + toneData.getVoice_url()).getBytes());
                                    // Without a custom ring no tone is preselected even if the ids
                                    // match.
                                    if (isCustomRing) {
                                        if (cacheToneId.equals(toneId)) {
                                            selectedData = toneData;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        WarnVoiceListInfo.VoiceListData finalSelectedData = selectedData;
                        getView().runOnUiThread(() -> getView().showToneList(mToneList, finalSelectedData));
                    }
                });

    }

    @Override
    public void selectTone(String id) {
        // 存储铃声ID
        if (null == id) {
            // 取消选择
            if (mToneIndex == 0) {
                mSetSession.customMotionRing(true, false);
            }
            mSelectedToneData = null;
            return;
        }

        // Selections made before the list has loaded are ignored.
        if (null == mToneList) {
            return;
        }

        for (WarnVoiceListInfo.VoiceListData data : mToneList) {
            // Server ids are numeric, so they are turned into strings to compare with the view's
            // id.
            if (id.equals("" + data.getId())) {
                mSelectedToneData = data;
                break;
            }
        }

        if (null != mSelectedToneData) {
            mSetSession.customMotionRing(true, false);
            // The passed id, not the data's, becomes part of the cache key.
            downloadToneAndPlay(id, mSelectedToneData.getVoice_url());
        }
    }

    @Override
    public int getAudioSample() {
        return mAudioSample;
    }

    private void downloadToneAndPlay(String id, String url) {
        // Cached under the tone id and url, so a tone downloaded earlier plays without another
        // download.
        File toneFile = LocalCacheManager.getCacheFile("mp3", 12, id, url);
        // Set before any download finishes; saveTone checks only that it is non-null.
        mSelectedToneFile = toneFile;
        if (toneFile.exists()) {
            // 直接播放
            playTone(toneFile);
        } else {
            // 下载并播放
            downloadTone(toneFile, url);
        }
    }

    private void downloadTone(final File toneFile, String toneUrl) {
        // 下载铃声
        getView().showLoading();

        HttpFileCache httpCache = new HttpFileCache();
        HttpFileCache.HttpFileSource httpSource = new HttpFileCache.HttpFileSource(httpCache, toneFile, toneUrl, null, true);
        httpSource.setStatusListener(new HttpFileCache.HttpStatusListener() {
            @Override
            public void onDone() {
                // A detached view means the download still completes but nothing is played.
                if (getView() == null) {
                    return;
                }
                getView().dismissLoading();
                playTone(toneFile);
            }

            @Override
            public void onFail(int state) {
                // A failed download is cancelled and its partial file deleted, so the next
                // selection downloads it again instead of playing a broken file.
                httpSource.cancel();
                toneFile.delete();
                if (getView() == null) {
                    return;
                }
                getView().showDownloadFailed();
            }
        });

        LocalCacheManager.Builder builder = new LocalCacheManager.Builder();
        // The flag for this path is cleared before the put, so the file is fetched through the new
        // HttpFileCache.
        builder.setCache(httpCache)
                .clearFlag(toneFile.getAbsolutePath())
                .build()
                .put(httpSource, toneFile.getAbsolutePath(), 12);
    }


    private void playTone(File toneFile) {
        String path = toneFile.getAbsolutePath();

        // One player is created lazily and reused for every preview.
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
            // 准备播放器
        } else {
            // Selecting the tone that is already playing does nothing instead of restarting it.
            if (mMediaPlayer.isPlaying() && path.equals(mPlayFile)) {
                return;
            }
        }

        mPlayFile = path;

        try {
            // reset returns a reused player to the idle state that setDataSource requires; prepare
            // is synchronous.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mPlayFile);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (IOException e) {
            // A playback error is dropped with no message to the view.
            return;
        }
    }

    @Override
    public void clearTone() {
        mSelectedToneData = null;
        mSelectedToneFile = null;
        // Clearing stages the non-custom ring, unlike a null selectTone, which stages the custom
        // one.
        mSetSession.customMotionRing(false, false);
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
    }

    @Override
    public void playStop() {
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void saveTone() {
        // With nothing selected, save reports success at once without sending anything to the
        // device.
        if (null == mSelectedToneData || null == mSelectedToneFile) {
            getView().handleSaveResult(true);
            return;
        }

        // 转码
        getView().enableSaveBtn(false);
        getView().showLoading();
        decodeAudioAndSave();

    }

    @Override
    public void cancelChangeTone() {
        if (null != mOriginCustom) {
            mSetSession.customMotionRing(mOriginCustom, false);
        }
    }

    private void decodeAudioAndSave() {
        // The decoder and its listener are created once and reused by later saves.
        if (null == mAudioDecodeHelper) {
            mAudioDecodeHelper = new AudioDecodeHelper();
            mAudioDecodeHelper.setAudioDecodeListener(new AudioDecodeHelper.AudioDecodeListener() {
                @Override
                public void start() {
                }

                @Override
                public void onComplete(String audioFile) {
                    // 发送到设备
                    sendAudioDataToDevice(audioFile);
                }

                @Override
                public void onError() {
                    // 弹出提示
                    getView().runOnUiThread(() -> getView().handleSaveResult(false));
                }
            });
        }

        mAudioDecodeHelper.startCapture(mSelectedToneFile.getAbsolutePath(), mOptions.getWTSample());
    }

    private void sendAudioDataToDevice(String audioFile) {
        // Voice code counts as enabled whenever the option query returns non-null.
        boolean enableVoiceCode = (mOptions.isWTSchEnable(false, 1) != null);
        // Example: a single-channel, non-AAC device without voice code sends the .pcm file as type
        // 1; a multi-channel device sends type 5.
        int fileType = 1;
        // 单通道设备按对讲类型选择文件
        if (mWrapper.getChannelCount() == 1) {
            if (!"AAC".equals(mOptions.getWTType())) {
                // Switches from the decoder's .aac output to the .pcm file unless the talk type is
                // AAC.
                audioFile = audioFile.replace(".aac", ".pcm");
            }
            if (enableVoiceCode) {
                fileType = 5;
            }
        } else {
            fileType = 5;
        }

        // Gateways override the choice above: 105 when the doorbell ring option is present,
        // otherwise 5.
        if (mWrapper.isGateway()) {
            if (mOptions.isDoorbellRingEnabled(false) != null) {
                fileType = 105;
            } else {
                fileType = 5;
            }
        }

        // The previous channel is released so that only one transfer is open at a time.
        if (null != mVirtualChannel) {
            mVirtualChannel.release();
        }

        if (mWrapper.isLvDevice()) {
            mBufferSize = 4096;
        }

        // 创建通道, 传输数据
        VirtualChannel.Builder builder = new VirtualChannel.Builder(mDevice, audioFile, mBufferSize).setFileType(fileType);
        // 发送索引过去
        if (enableVoiceCode) {
            builder.setDataType(mToneIndex);
        }

        mVirtualChannel = builder.build();
        // init runs before the callback is set and before send starts the transfer.
        mVirtualChannel.init();
        // After the transfer, the tone is recorded with the same encoded id that getToneList
        // matches, then success is reported.
        mVirtualChannel.setCallback(() -> {
            String toneId = EncryptionUtil.encode((mSelectedToneData.getId() + "_" + mSelectedToneData.getVoice_url()).getBytes());
            DataBus.requestForResult(37, null, mWrapper.getUID(),
                    mToneIndex, toneId, mSelectedToneData.getName_cn(), mSelectedToneData.getName_en(), false);
            // 通知保存结果
            if (getView() != null) {
                getView().runOnUiThread(() -> {
                    // Checked again because the view can detach between posting and running.
                    if (getView() == null) {
                        return;
                    }
                    getView().handleSaveResult(true);
                });
            }

        });
        mVirtualChannel.send();
    }
}
