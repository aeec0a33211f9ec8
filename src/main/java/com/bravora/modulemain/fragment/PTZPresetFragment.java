/*
 * Shows and edits a camera's PTZ presets in two modes. List mode shows one row per preset plus a
 * trailing add entry (item type 1). Shortcut mode sends a typed preset number with a call, set or
 * delete command. The host supplies the camera and the PTZ actions through ParentInterface, which
 * has to be set before onCreateView because initData reads it to load presets. Presets come from
 * the camera's PTZ object and are loaded asynchronously when not yet cached, then rebuilt into the
 * list on the main thread. Adding and removing go through two lazily built dialogs that change
 * both the camera's presets and the adapter.
 */
package com.bravora.modulemain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.dialog.PresetHintDialog;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class PTZPresetFragment extends Fragment implements PresetAdapter.OnClickListener {
    private static final String TAG = PTZPresetFragment.class.getName();

    @BindView(R2.id.ll_normal_mode_content)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(R2.id.sv_convenient_mode_content)
    ScrollView mDisplayPtzConvenientPresetSv;

    @BindView(R2.id.ll_convenient_call)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(R2.id.ll_convenient_delete)
    TextView mDisplayPtzConvenientPresetDeleteTv;
    @BindView(R2.id.et_input_num)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(R2.id.ll_convenient_setting)
    TextView mDisplayPtzConvenientPresetSettingTv;

    @BindView(R2.id.tv_current_mode)
    TextView mCurrentModeTv;
    @BindView(R2.id.tv_another_mode)
    TextView mDisplayPtzPresetModeTv;

    @BindView(R2.id.iv_mode_switch)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(R2.id.v_line)
    View mDivider;


    /**
     * Rebuilt by initData on every onCreateView; type 2 rows are presets, and type 1 is the add
     * entry placed last while fewer than 255 presets exist.
     */
    private PresetAdapter mAdapter;
    private ParentInterface mParentInterface;

    /**
     * Inflated only on the first onCreateView and reused afterwards, while binding, the handler
     * and the adapter are redone each time.
     */
    private View mRootView;
    private MonitorCamera mCamera;
    /**
     * Main-looper handler used to bring preset-load callbacks onto the UI thread; onDestroy
     * removes its pending posts.
     */
    private Handler mHandler;
    /**
     * Last list read from the camera in updatePresetData; the add dialog checks new names against
     * it.
     */
    private List<PTZPreset> mPresets;
    private PresetHintDialog mPTZPresetAddDialog;
    private PresetHintDialog mPTZPresetRemoveDialog;
    /**
     * Adapter index of the last row the user acted on; the remove dialog's listener reads it when
     * the deletion is confirmed.
     */
    private int mPTZPresetSelectPosition;
    private boolean mDarkMode = false;
    private int mTextColor = 0xFFFFFFFF;      // 预置点界面中textColor
    private int mSettingModeTextColor;
    private int mCurrentModeTextColor;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_fragment_ptz_preset_layout, container, false);
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        mHandler = new Handler(Looper.getMainLooper());
        // initData must run before initView, which attaches mAdapter and applies the colors that
        // initData computes.
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        // Dark mode uses opaque white text; light mode uses color resources. changeViewStatus
        // repeats these formulas when the mode changes later.
        mTextColor = mDarkMode ? 0xFFFFFFFF : getContext().getResources().getColor(R.color.src_text_c2);
        mSettingModeTextColor = getResources().getColor(mDarkMode ? R.color.src_c1 : R.color.src_text_c2);
        mCurrentModeTextColor = mDarkMode ? 0xFFFFFFFF : getContext().getResources().getColor(R.color.src_text_c1);
        mAdapter = new PresetAdapter(getContext());
        mAdapter.setRecyclerView(mDisplayPtzNormalPresetRv);
        mAdapter.setTextColor(mTextColor);
        mAdapter.enableDarkMode(mDarkMode);
        mAdapter.setOnClickListener(this);
        initPresetCache(true);
    }

    private void initPresetCache(final boolean showVertical) {
        // Without a host nothing is loaded and mCamera stays unset, so the list remains empty for
        // this view.
        if (mParentInterface == null) {
            return;
        }
        mCamera = mParentInterface.getCurrentCamera();
        // Cached presets are shown at once; otherwise loadPresets runs and the rebuild happens in
        // its callback, whether or not isSuccess is true.
        if (mCamera.getPTZ().isPresetLoaded()) {
            updatePresetData(showVertical, mCamera.getConnectKey());
        } else {
            mCamera.getPTZ().loadPresets(new PTZPresetCallback() {
                @Override
                public void onPresetAvailable(boolean isSuccess) {
                    // Posted to the main-looper handler so the adapter and views are changed on
                    // the UI thread rather than on whatever thread the callback uses.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updatePresetData(showVertical, mCamera.getConnectKey());
                        }
                    });
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(mAdapter);
        mCurrentModeTv.setTextColor(mCurrentModeTextColor);
        mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
        mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
        mDisplayPtzPresetModeTv.setTextColor(mSettingModeTextColor);
        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? R.mipmap.icon_hp_exchange : R.mipmap.table_icon);
        mDisplayPtzConvenientPresetDeleteTv.setText(SrcStringManager.SRC_delete);
        mDisplayPtzConvenientPresetSettingTv.setText(SrcStringManager.SRC_setting);
        mDisplayPtzConvenientPresetCallTv.setText(SrcStringManager.SRC_person_setting_preview_transfer);
        mDisplayPtzConvenientPresetNumEdt.setHint(SrcStringManager.SRC_person_setting_preview_enterpreset);
        mDivider.setVisibility(mDarkMode ? View.GONE : View.VISIBLE);

        // Hides the soft keyboard when the preset number field loses focus, provided the fragment
        // is still attached and the input method is active for that field.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    /**
     * 插入预置点数据
     *
     * @param itemType       数据类型
     * @param image          图片
     * @param position       索引
     * @param title          标题
     * @param insertPosition 插入位置
     */
    public void insertItemInfo(int itemType, String image, int position, String title, int insertPosition) {
        // Adds the row, then notifies only that one position and scrolls to it. Example: with
        // three presets and the add entry the count is 4, so insertPosition 3 places the new
        // preset just before the add entry.
        addItemInfo(itemType, image, position, title, insertPosition);
        mAdapter.notifyItemInserted(insertPosition);
        if (mDisplayPtzNormalPresetRv != null) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(insertPosition);
        }
    }

    /**
     * 高清预置点：添加增加预置点
     */
    public PresetItemInfo addAddItemInfo() {
        // Appends the add entry (type 1) at the current end with no image or name; it does not
        // notify the adapter, so callers must.
        return addItemInfo(1, null, 0, null, mAdapter.getItemCount());
    }

    /**
     * 高清预置点：添加预置点
     */
    public PresetItemInfo addNormalItemInfo(String image, int position, String title, int index) {
        return addItemInfo(2, image, position, title, index);
    }

    /**
     * 高清预置点：添加数据
     */
    public PresetItemInfo addItemInfo(int itemType, String image, int position, String title, int index) {
        // The index is both stored on the item as its position and used as the insert index in the
        // adapter; no notify is sent here.
        PresetItemInfo info = new PresetItemInfo();
        info.setItemType(itemType);
        info.setImagePath(image);
        info.setImagePath(image);
        info.setPresetPosition(position);
        info.setPosition(index);
        info.setPresetName(title);
        mAdapter.addData(index, info);
        return info;
    }

    /**
     * 更新数据
     */
    private void updatePresetData(boolean showVertical, String deviceID) {
        // Rebuilds the list from scratch: clears the adapter, resets the selected index, and
        // appends one type 2 row per preset in list order. It then adds the add entry when there
        // is room and notifies once at the end.
        mAdapter.clearData();
        mPTZPresetSelectPosition = 0;
        mPresets = mCamera.getPTZ().getPresets();
        int size = mPresets == null ? 0 : mPresets.size();
        if (size != 0) {
            for (PTZPreset presets : mPresets) {
                // Each row's image file is named from the device key, the channel and the preset's
                // value(), joined by underscores with a .jpeg suffix; the row stores value() as
                // its preset position.
                int position = presets.value();
                String name = presets.getName();
                // 获取预置点的名字和位置
                addNormalItemInfo(FileUtil.getPresetImage(deviceID + "_" + mCamera.getChannel() +
                        "_" + position + ".jpeg"), position, name, mAdapter.getItemCount());
            }
        }
        // The add entry is only added below 255 presets; for example, 255 presets give no add
        // entry and 254 give one.
        if (size < 255) {
            addAddItemInfo();
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setParentInterface(ParentInterface parentInterface) {
        mParentInterface = parentInterface;
    }

    /**
     * 点击切换预置点模式
     */
    @OnClick(R2.id.ll_mode_switch)
    public void onModeClicked() {
        // Whether the list is visible decides the current mode. The two labels swap, so the first
        // names the mode now shown and the second the mode a tap switches to.
        if (mDisplayPtzNormalPresetRv.getVisibility() == View.VISIBLE) {
            mDisplayPtzNormalPresetRv.setVisibility(View.GONE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.VISIBLE);
            mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
            mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
        } else {
            mDisplayPtzNormalPresetRv.setVisibility(View.VISIBLE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.GONE);
            mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
            mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
        }
    }

    /**
     * 点击调用预置点
     */
    @OnClick(R2.id.ll_convenient_call)
    void onConvenientCallClicked() {
        // Sends command 30, the same command the list uses for calling a preset.
        handleClickConvenient(30);
    }

    /**
     * 点击设置预置点
     */
    @OnClick(R2.id.ll_convenient_setting)
    void onConvenientSettingClicked() {
        handleClickConvenient(28);
    }

    /**
     * 点击删除预置点
     */
    @OnClick(R2.id.ll_convenient_delete)
    void onConvenientDeleteClicked() {
        handleClickConvenient(29);
    }

    /**
     * 处理便捷模式点击事件
     * 设置、删除、调用预置点
     *
     * @param command
     */
    private void handleClickConvenient(int command) {
        // The typed text is trimmed. Empty text does nothing, and text that RegularUtil rejects
        // shows a range toast. The number is sent as typed, with no offset, unlike onClickCall,
        // which adds one.
        String num = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            return;
        }
        if (!RegularUtil.isContainPresetParameter(num)) {
            JAToast.show(getContext(), SrcStringManager.SRC_person_setting_preview_position_between_section);
            return;
        }
        // Only the delete command clears the field; num was already read, so clearing the text
        // does not change what is sent.
        if (command == 29) {
            mDisplayPtzConvenientPresetNumEdt.setText("");
        }
        mParentInterface.ptzControl(command, Integer.parseInt(num));
    }

    @Override
    public void onClickDel(int position, PresetItemInfo info) {
        // List clicks are ignored with no host or while the host is capturing an image for a
        // preset.
        if (mParentInterface == null || mParentInterface.isDoingCapture4Preset()) {
            return;
        }
        mPTZPresetSelectPosition = position;
        showPTZPresetRemoveDialog();
    }

    @Override
    public void onClickCall(int position, PresetItemInfo info) {
        if (mParentInterface == null || mParentInterface.isDoingCapture4Preset()) {
            return;
        }
        mPTZPresetSelectPosition = position;
        // The device is sent the stored preset position plus one; for example, preset position 4
        // is called with parameter 5.
        mParentInterface.ptzControl(30, info.getPresetPosition() + 1);
    }

    @Override
    public void onClickGuardPosition(int position, PresetItemInfo info) {}

    @Override
    public void onClickSetting(int position) {
        if (mParentInterface == null || mParentInterface.isDoingCapture4Preset()) {
            return;
        }
        mPTZPresetSelectPosition = position;
        // Asks the camera for the next unused preset position and has the host capture for it; no
        // row is added here, only in the add dialog's confirm handler.
        int autoIndex = mCamera.getPTZ().genNextNotExistPosition();
        mParentInterface.capture4Preset(autoIndex);
    }

    public void enableDarkMode(boolean enable) {
        // A repeated value does nothing. Before the adapter exists only the flag is stored, and
        // initData applies it when the view is built.
        if (mDarkMode == enable) {
            return;
        }
        mDarkMode = enable;
        if (mAdapter != null) {
            changeViewStatus();
            mAdapter.setTextColor(mTextColor);
            mAdapter.enableDarkMode(mDarkMode);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void changeViewStatus() {
        // Needs the bound views and an attached context; it is reached only through enableDarkMode
        // when an adapter exists.
        mTextColor = mDarkMode ? 0xFFFFFFFF : getContext().getResources().getColor(R.color.src_text_c2);
        mSettingModeTextColor = getResources().getColor(mDarkMode ? R.color.src_c1 : R.color.src_text_c2);
        mCurrentModeTextColor = mDarkMode ? 0xFFFFFFFF : getContext().getResources().getColor(R.color.src_text_c1);
        mCurrentModeTv.setTextColor(mCurrentModeTextColor);
        mDisplayPtzPresetModeTv.setTextColor(mSettingModeTextColor);
        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? R.mipmap.icon_hp_exchange : R.mipmap.table_icon);
        mDivider.setVisibility(mDarkMode ? View.GONE : View.VISIBLE);
    }

    public void changePort() {
        //empty implementation;
    }

    public void changeLand() {
        //empty implementation;
    }

    public void showPTZPresetAddDialog(String filePath) {
        // A new listener is built on each call but attached only when the dialog is first created,
        // so the first listener handles every later confirm. It reads fields rather than call
        // arguments and takes the image path from the dialog's callback argument.
        PresetHintDialog.DialogItemListener listener = new PresetHintDialog.DialogItemListener() {
            @Override
            public boolean onClickItem(int index, boolean confirm, String data, String filePath) {
                if (confirm) {
                    // Returns false after a toast for an empty or duplicate name; every other
                    // case, including cancel, returns true.
                    if (TextUtils.isEmpty(data)) {
                        JAToast.show(getContext(), SrcStringManager.SRC_preset_name_cnanot_empty);
                        return false;
                    }
                    // 判断名称是否重复
                    if (mPresets != null) {
                        for (PTZPreset ptzPreset : mPresets) {
                            // The duplicate check is an exact, case-sensitive match against the
                            // names in mPresets.
                            if (data.equals(ptzPreset.getName())) {
                                JAToast.show(getContext(), SrcStringManager.SRC_preview_preset_name_unsame);
                                return false;
                            }
                        }
                    }
                    // isAdd holds only when no preset list was ever read and the adapter is empty;
                    // then the preset row and a new add entry are appended. Otherwise the row goes
                    // before the last item, the add entry, with an item-inserted notify.
                    boolean isAdd = mPresets == null && mAdapter.getItemCount() <= 0;
                    PTZPreset preset = mCamera.getPTZ().addPreset(data);
                    if (isAdd) {
                        addNormalItemInfo(filePath, preset.getPosition(), data, mAdapter.getItemCount() - 2);
                        addAddItemInfo();
                    } else {
                        insertItemInfo(2, filePath, preset.getPosition(), data, mAdapter.getItemCount() - 1);
                    }
                    // Example: 254 presets plus the add entry make 255 items; inserting one more
                    // gives 256, so the add entry is removed, leaving 255 presets.
                    if (mAdapter.getItemCount() > 255) {
                        mAdapter.removeAddData();
                    }
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
                return true;
            }
        };

        // Built once and reused; later calls only refresh the image and the suggested name.
        if (mPTZPresetAddDialog == null) {
            mPTZPresetAddDialog = new PresetHintDialog(getContext(), 2);
            mPTZPresetAddDialog.show();
            mPTZPresetAddDialog.setDialogItemListener(listener);
            mPTZPresetAddDialog.setEditVisible(true);
            mPTZPresetAddDialog.setEditHint(SrcStringManager.SRC_preview_preset_name);
            mPTZPresetAddDialog.setTitleText(getString(SrcStringManager.SRC_preview_set_preset));
            mPTZPresetAddDialog.setConfirmText(getString(SrcStringManager.SRC_confirm));
            mPTZPresetAddDialog.setConfirmTextColor(R.color.src_c1);
        }
        mPTZPresetAddDialog.setPresetImage(filePath);
        // The suggested name is the localized preset word followed by the next unused position
        // plus one; for example, next position 3 suggests number 4.
        mPTZPresetAddDialog.setEditText(getString(SrcStringManager.SRC_preview_Preset) + (mCamera.getPTZ().genNextNotExistPosition() + 1));

        if (!mPTZPresetAddDialog.isShowing()) {
            mPTZPresetAddDialog.show();
        }
    }

    private void showPTZPresetRemoveDialog() {
        PresetHintDialog.DialogItemListener listener = new PresetHintDialog.DialogItemListener() {
            @Override
            public boolean onClickItem(int index, boolean confirm, String data, String filePath) {
                if (confirm) {
                    // The adapter index is mapped to a preset position to find the camera's
                    // preset, which is deleted only if found; the row's image file and the row are
                    // removed either way.
                    int position = mAdapter.getPresetPosition(mPTZPresetSelectPosition);
                    PTZPreset preset = mCamera.getPTZ().getPreset(position);
                    if (preset != null) {
                        preset.delete();
                    }
                    FileUtil.deletePresetImage(mAdapter.getPresetImage(mPTZPresetSelectPosition));
                    mAdapter.removeData(mPTZPresetSelectPosition);
                    // If the list drops below 255 items and the last row is a preset rather than
                    // the add entry, an add entry is appended. For example, removing one of 255
                    // presets leaves 254 and brings the add entry back at index 254.
                    int prepareInsert = mAdapter.getItemCount();
                    if (prepareInsert < 255) {
                        PresetItemInfo info = mAdapter.getData(prepareInsert - 1);
                        if (info != null && info.getItemType() != 1) {
                            addAddItemInfo();
                            mAdapter.notifyItemInserted(prepareInsert);
                        }
                    }
                }
                return true;
            }
        };

        if (mPTZPresetRemoveDialog == null) {
            // Built once with no text field and reused; the confirm action is labelled as delete.
            mPTZPresetRemoveDialog = new PresetHintDialog(getContext(), 1);
            mPTZPresetRemoveDialog.show();
            mPTZPresetRemoveDialog.setDialogItemListener(listener);
            mPTZPresetRemoveDialog.setEditVisible(false);
            mPTZPresetRemoveDialog.setTitleText(getString(SrcStringManager.SRC_preview_delete_preset));
            mPTZPresetRemoveDialog.setConfirmText(getString(SrcStringManager.SRC_delete));
            mPTZPresetRemoveDialog.setConfirmTextColor(R.color.src_c32);
        }

        if (!mPTZPresetRemoveDialog.isShowing()) {
            mPTZPresetRemoveDialog.show();
        }
    }

    /**
     * Implemented by the host. isDoingCapture4Preset gates the delete, call and setting clicks,
     * and capture4Preset receives the next unused position. ptzControl receives a command and its
     * parameter, and getCurrentCamera supplies the camera read when presets load.
     */
    public interface ParentInterface {

        boolean isDoingCapture4Preset();

        void capture4Preset(int position);

        void ptzControl(int command, int param);

        String getDeviceMediaKey2(CameraInfo cameraInfo);

        MonitorCamera getCurrentCamera();
    }
}
