/*
 * Shows and edits a camera's pan-tilt presets in two modes: a list of saved presets with
 * thumbnails, and a shortcut mode where a number typed by the user is called, set or deleted. The
 * presenter injected through setPTZPresenter loads presets and reports them back through
 * showPresetResult, which rebuilds the adapter list, with an add entry at the end while fewer than
 * 255 presets exist. Adding a preset goes from capture4PTZ through the presenter's capture to
 * showNewPresetCapture and then the name dialog. Mode, typed number and change flags are mirrored
 * to other bridge members under the "PTZ_VALUE" tag through notifyPresetValueChange and
 * onContactAvailable.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.GuardPositionSettingActivity;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.dialog.PresetHintDialog;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class PTZPresetFNKFragment extends DisplayFragment implements PTZControlContact.IView, ContactBridge.Bridge {
    /**
     * Request code passed when opening the guard position settings screen for a preset.
     */
    private static final int REQ_SETTING_GUARD_POSITION = 100;
    @BindView(R2.id.main_display_ptz_preset_title_tv)
    TextView mDisplayPtzPresetTitleTv;
    @BindView(R2.id.main_display_ptz_preset_root_ll)
    LinearLayout mDisplayPtzPresetRootLl;
    @BindView(R2.id.main_display_ptz_preset_current_mode_tv)
    TextView mCurrentModeTv;
    @BindView(R2.id.main_display_ptz_normal_preset_rv)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(R2.id.main_display_ptz_preset_mode_tv)
    TextView mDisplayPtzPresetModeTv;
    @BindView(R2.id.main_display_ptz_preset_mode_iv)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(R2.id.main_display_ptz_convenient_preset_sv)
    ScrollView mDisplayPtzConvenientPresetSv;
    @BindView(R2.id.main_display_ptz_convenient_preset_num_edt)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(R2.id.main_display_ptz_convenient_preset_call_tv)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(R2.id.main_display_ptz_convenient_preset_setting_tv)
    TextView mDisplayPtzConvenientPresetSettingTv;
    @BindView(R2.id.main_display_ptz_convenient_preset_delete_tv)
    TextView mDisplayPtzConvenientPresetDeleteTv;

    @BindView(R2.id.main_display_ptz_preset_divider)
    View mDivider;

    /**
     * Must be set through setPTZPresenter before the fragment is initialised, because
     * addPresenters, init and almost every handler call it without a null check.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;
    /**
     * Created on first use and reused; dismissed when the fragment becomes invisible.
     */
    private PresetHintDialog mPTZPresetAddDialog;
    /**
     * Created on first use and reused; its listener is replaced on each show so it acts on the
     * tapped item.
     */
    private PresetHintDialog mPTZPresetRemoveDialog;

    private PresetAdapter mAdapter;
    private int mTextColor;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Reads setDarkMode's value, so setDarkMode only has an effect if it is called before init
     * builds the adapter and views.
     */
    private int mSelectedPosition;
    private boolean mDarkMode = false; // 是否为夜间模式

    @Override
    protected void addPresenters() {
        addToPresenters(mPTZControlPresenter);
    }

    @Override
    protected void init() {
        initData();
        initView();

        mPTZControlPresenter.loadPresetIfChanged();
        ContactBridge.register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads presets when the page becomes visible; when it is hidden, any open add or remove
        // dialog is closed.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            mPTZControlPresenter.loadPresetIfChanged();
        } else {
            if (null != mPTZPresetAddDialog && mPTZPresetAddDialog.isShowing()) {
                mPTZPresetAddDialog.dismiss();
            }
            if (null != mPTZPresetRemoveDialog && mPTZPresetRemoveDialog.isShowing()) {
                mPTZPresetRemoveDialog.dismiss();
            }
        }
    }

    private void initData() {
        // Sets up the adapter with its colour and click callbacks, then appends the add entry so
        // the list shows it before any presets load.
        mAdapter = new PresetAdapter(getContext());
        mAdapter.setRecyclerView(mDisplayPtzNormalPresetRv);
        mTextColor = mDarkMode ? Color.WHITE : getResources().getColor(R.color.src_text_c2);
        mAdapter.setTextColor(mTextColor);
        mAdapter.enableDarkMode(mDarkMode);
        mAdapter.setOnClickListener(new PresetAdapter.OnClickListener() {

            @Override
            public void onClickDel(int position, PresetItemInfo presetItem) {
                showPTZPresetRemoveDialog(position, presetItem);

            }

            @Override
            public void onClickCall(int position, PresetItemInfo presetItem) {
                // Call moves the camera to the preset and counts the action in the display logger;
                // entries without a bound preset do nothing.
                PTZPreset preset = presetItem.getPreset();
                if (null != preset) {
                    preset.go();

                    mIDisplayView.getLogger().presetCtrlCnt();
                }
            }

            @Override
            public void onClickSetting(int position) {
                // Tapping the add entry starts a capture of the current view, which is needed for
                // the new preset's thumbnail.
                capture4PTZ();
            }

            @Override
            public void onClickGuardPosition(int position, PresetItemInfo presetItem) {
                // Opens the guard position screen with this entry's preset position and the
                // presenter's device id, using REQ_SETTING_GUARD_POSITION.
                GuardPositionSettingActivity.startActivityForResult(PTZPresetFNKFragment.this, REQ_SETTING_GUARD_POSITION, presetItem.getPresetPosition(), mPTZControlPresenter.getEseeId());
            }
        });
        addAddItemInfo();
    }

    private void initView() {
        mDisplayPtzPresetTitleTv.setText(SrcStringManager.SRC_preview_Preset);

        // Light mode uses the theme text colours and an untinted mode icon; dark mode uses white
        // text and a tint of the accent colour.
        mTextColor = mDarkMode ? Color.WHITE : getResources().getColor(R.color.src_text_c2);
        int otherColor = getResources().getColor(mDarkMode ? R.color.src_c1 : R.color.src_text_c2);
        int currentColor = !mDarkMode ? getResources().getColor(R.color.src_text_c1) : Color.WHITE;
        mCurrentModeTv.setTextColor(currentColor);
        mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);
        mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
        mDisplayPtzPresetModeTv.setTextColor(otherColor);

        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? R.mipmap.icon_hp_exchange : R.mipmap.table_icon);
        mDisplayPtzPresetModeIv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        mDisplayPtzPresetModeIv.setImageTintList(ColorStateList.valueOf(mDarkMode ? getResources().getColor(R.color.src_c1) : Color.TRANSPARENT));

        mDisplayPtzConvenientPresetDeleteTv.setText(SrcStringManager.SRC_delete);
        mDisplayPtzConvenientPresetSettingTv.setText(SrcStringManager.SRC_setting);
        mDisplayPtzConvenientPresetCallTv.setText(SrcStringManager.SRC_person_setting_preview_transfer);
        mDisplayPtzConvenientPresetNumEdt.setHint(SrcStringManager.SRC_person_setting_preview_enterpreset);
        // Hides the soft keyboard when the number field loses focus, only while the fragment still
        // has a context and the input method is active on that field.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && null != getContext()) {
                    InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imManager && imManager.isActive(v)) {
                        imManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        mDivider.setVisibility(View.GONE);

        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(mAdapter);

        mDisplayPtzPresetRootLl.setBackgroundColor(getResources().getColor(mDarkMode ? R.color.common_utils_black_80_transparent : R.color.src_white));
        // Dark mode uses the plain button background; light mode uses a colour state list for text
        // and adds spacing between list rows.
        if (mDarkMode) {
            int textColor = getResources().getColor(R.color.src_white);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
        } else {
            ColorStateList textColor = getResources().getColorStateList(R.drawable.selector_preset_btn_text_color);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(textColor);
            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);

            mDisplayPtzNormalPresetRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (null != parent.getAdapter()) {
                        int position = parent.getChildAdapterPosition(view);
                        int count = parent.getAdapter().getItemCount();

                        if (position >= 0 && position < count && parent.getAdapter().getItemViewType(position) != 1 && (count - 1) != position) {
                            outRect.bottom = (int) DisplayUtil.dip2px(view.getContext(), 5);
                            return;
                        }
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_fnk_ptz_preset_layout;
    }

    @Override
    public void onDestroyView() {
        // Logs how many presets exist when the view goes away, then leaves the bridge.
        int presetSize = 0;
        if (null != mPTZControlPresenter) {
            presetSize = mPTZControlPresenter.getPresetSize();
            mIDisplayView.getLogger().presetCnt(presetSize);
        }

        super.onDestroyView();
        ContactBridge.unregister(this);
    }

    /**
     * 设置dialog dismiss事件
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Called with a null dialog when the back button is pressed, so the listener must not rely
        // on its argument.
        mOnDismissListener = onDismissListener;
    }

    /**
     * 设置云台控制Presenter
     *
     * @param presenter 云台控制Presenter
     */
    public void setPTZPresenter(PTZControlContact.Presenter presenter) {
        mPTZControlPresenter = presenter;
    }

    /**
     * 设置夜间模式
     *
     * @param on 是否为夜间模式
     */
    public void setDarkMode(boolean on) {
        // Only takes effect if set before the views are initialised.
        mDarkMode = on;
    }

    @Override
    public void onSelectScreenChanged(boolean isSelected, int oldSelectedScreenIndex, int oldSelectedSubPanelIndex) {
        // Presets are reloaded only while the page is visible; the guard marker is checked 200 ms
        // later whatever the visibility.
        if (getUserVisibleHint()) {
            mPTZControlPresenter.loadPresetIfChanged();
        }

        // 延后200毫秒刷新守望位
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Redraws the list only when the guard index from the presenter differs from the
                // adapter's, to avoid needless refreshes.
                if (getGuardIndex() != mAdapter.getGuardIndex()) {
                    mAdapter.setGuardIndex(getGuardIndex());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    @OnClick(R2.id.main_display_ptz_preset_boot_iv)
    public void onBackClicked() {
        // Back does not close anything itself; it only notifies the listener set by
        // setOnDismissListener.
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(null);
        }
    }

    @OnClick(R2.id.main_display_ptz_preset_mode_ll)
    public void onModeClicked() {
        // The list's visibility decides the current mode: a visible list switches to shortcut
        // mode, otherwise back to normal. Both labels swap text so the current label always names
        // the shown mode.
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

        // Tells bridge peers the new mode without asking them to reload presets.
        notifyPresetValueChange(false);
    }

    @OnClick(R2.id.main_display_ptz_convenient_preset_call_tv)
    void onConvenientCallClicked() {
        // The typed number is one-based, so it is reduced by one before being sent; typing 5 calls
        // camera position 4. Values outside 0..255 only show a range toast and keep the text.
        String posText = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(posText)) { // 预制点为空直接返回
            return;
        }

        int pos = Integer.parseInt(posText);
        if (pos >= 0 && pos <= 255) {
            mDisplayPtzConvenientPresetNumEdt.setText("");
            mPTZControlPresenter.go(pos - 1);   // 用当前编号减一传给摄像机
        } else {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
        }
    }

    @OnClick(R2.id.main_display_ptz_convenient_preset_setting_tv)
    void onConvenientSettingClicked() {
        // Same input rules as call: a typed 10 asks the presenter to save the current view at
        // position 9, then clears the field.
        String posText = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(posText)) { // 预制点为空直接返回
            return;
        }

        int pos = Integer.parseInt(posText);
        if (pos >= 0 && pos <= 255) {
            mDisplayPtzConvenientPresetNumEdt.setText("");
            mPTZControlPresenter.addPreset(pos - 1);   // 用当前编号减一传给摄像机
        } else {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
        }
    }

    @OnClick(R2.id.main_display_ptz_convenient_preset_delete_tv)
    void onConvenientDeleteClicked() {
        String posText = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(posText)) { // 预制点为空直接返回
            return;
        }

        // A typed number matching a listed preset (position equals number minus one) is removed
        // through removeItemInfo, which also deletes its image and refreshes the list. If none
        // matches, the presenter is asked to remove that position directly.
        int pos = Integer.parseInt(posText);
        if (pos >= 0 && pos <= 255) {
            mDisplayPtzConvenientPresetNumEdt.setText("");

            List<PresetItemInfo> dataList = mAdapter.getData();
            for (int i = 0; i < dataList.size(); i++) {
                PresetItemInfo info = dataList.get(i);
                PTZPreset preset = info.getPreset();
                if (null != preset && preset.getPosition() == (pos - 1)) {   // 用当前编号减一判断
                    removeItemInfo(i, info);
                    return;
                }
            }
            mPTZControlPresenter.removePreset(pos - 1);
        } else {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
        }
    }

    @Override
    public void configHorizontalPTZ() {

    }

    @Override
    public void configVerticalPTZ() {

    }

    @Override
    public void showPresetResult(List<PTZPreset> pList, String sn) {
        // Rebuilds the whole list from the presenter's presets; each thumbnail path is built from
        // the serial number and preset value, so serial "A1" and value 3 give "A1_3.jpeg".
        mAdapter.clearData();

        int count = null != pList ? pList.size() : 0;
        if (count != 0) {
            for (PTZPreset preset : pList) {
                int value = preset.value();
                String name = preset.getName();
                addNormalItemInfo(FileUtil.getPresetImage(sn + "_" + value + ".jpeg"), value, name, mAdapter.getItemCount()).bindPreset(preset);
            }
        }

        // Syncs the guard marker with the presenter before the redraw below.
        int guardIndex = getGuardIndex();
        if (mAdapter.getGuardIndex() != guardIndex) {
            mAdapter.setGuardIndex(guardIndex);
        }

        // The add entry is kept only while fewer than 255 presets exist; with exactly 255 the list
        // ends with the last preset.
        if (count < 255) {
            addAddItemInfo();
        }
        mAdapter.notifyDataSetChanged();

        // Logs the count that was shown, zero when the list is null or empty.
        mIDisplayView.getLogger().presetCnt(count);
    }

    @Override
    public void showNewPresetCapture(boolean result, final String captureFilePath) {
        // On success the name dialog is opened on the UI thread; on failure only a toast is shown.
        if (!result) {
            showToast(SrcStringManager.SRC_preset_current_location_fail);
        } else {
            if (null != getActivity()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPTZPresetAddDialog(captureFilePath);
                    }
                });
            }
        }
    }

    @Override
    public void updatePtzGuard(int index, boolean isEnable) {
        if (null != getActivity()) {
            // The guard index and flag passed in are not read here; the change is only broadcast
            // with the update flag, and skipped if the fragment is detached or being removed.
            getActivity().runOnUiThread(() -> {
                if (isDetached() || isRemoving()) {
                    return;
                }
                notifyPresetValueChange(true);
            });
        }
    }

    /**
     * 抓拍当前位置画面，用于添加预制点
     */
    private void capture4PTZ() {
        // Asks for storage write permission and stops if it is not yet granted; the user must tap
        // add again afterwards.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            PermissionUtil.requestSDCardWrite(getContext());
            return;
        }

        // 检查磁盘空间是否足够(50MB)
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            return;
        }

        // The capture result is handled by showNewPresetCapture.
        mPTZControlPresenter.capture4Preset();
    }

    /**
     * 弹出预制点添加编辑弹窗
     */
    private void showPTZPresetAddDialog(final String imagePath) {
        if (null == mPTZPresetAddDialog) {
            PresetHintDialog.DialogItemListener mDialogItemListener = new PresetHintDialog.DialogItemListener() {
                @Override
                public boolean onClickItem(int position, boolean isConfirm, String text, String filePath) {
                    // Cancel closes with true; an empty name or one the presenter reports as
                    // existing shows a toast and returns false.
                    if (!isConfirm) {
                        return true;
                    }

                    if (TextUtils.isEmpty(text)) {
                        showToast(SrcStringManager.SRC_preset_name_cnanot_empty);
                        return false;
                    } else if (mPTZControlPresenter.checkPresetNameExit(text)) {
                        showToast(SrcStringManager.SRC_preview_preset_name_unsame);
                        return false;
                    } else {
                        // Emptiness is read before adding, because addPreset changes the
                        // presenter's list. A null preset from the presenter ends the flow without
                        // touching the list.
                        boolean empty = mPTZControlPresenter.isPresetEmpty();
                        PTZPreset preset = mPTZControlPresenter.addPreset(text);
                        if (null == preset) return true;

                        if (empty) {
                            // For the first preset, an add entry is created if the list is empty,
                            // then the preset goes just before it at count minus one.
                            if (mAdapter.getItemCount() <= 0) {
                                addAddItemInfo();
                            }
                            addNormalItemInfo(filePath, preset.getPosition(), text, mAdapter.getItemCount() - 1).bindPreset(preset);
                        } else {
                            // Later presets go at the index from findNewPosition and the list
                            // scrolls to them.
                            int newPosition = findNewPosition(preset.getPosition());
                            insertItemInfo(2, filePath, preset.getPosition(), text, newPosition).bindPreset(preset);
                        }
                        // Over 255 entries means 255 presets plus the add entry, so the add entry
                        // is dropped.
                        if (mAdapter.getItemCount() > 255) {
                            mAdapter.removeAddData();
                        }

                        mAdapter.notifyDataSetChanged();

                        // Bridge peers are told to reload because the preset set changed.
                        notifyPresetValueChange(true);
                    }

                    return true;
                }
            };

            // Built once with type 2 and an editable name field; later calls only refresh the
            // image and default name.
            mPTZPresetAddDialog = new PresetHintDialog(getContext(), 2);
            mPTZPresetAddDialog.show();
            mPTZPresetAddDialog.setDialogItemListener(mDialogItemListener);
            mPTZPresetAddDialog.setEditVisible(true);
            mPTZPresetAddDialog.setEditHint(SrcStringManager.SRC_preview_preset_name);
            mPTZPresetAddDialog.setTitleText(getString(SrcStringManager.SRC_preview_set_preset));
            mPTZPresetAddDialog.setConfirmText(getString(SrcStringManager.SRC_confirm));
            mPTZPresetAddDialog.setConfirmTextColor(R.color.src_c1);
        }
        mPTZPresetAddDialog.setPresetImage(imagePath);
        // The default name uses the next free position plus one, so next position 4 shows as the
        // preset title followed by 5.
        mPTZPresetAddDialog.setEditText(getString(SrcStringManager.SRC_preview_Preset) + (mPTZControlPresenter.genNextPresetPosition() + 1));
        if (!mPTZPresetAddDialog.isShowing()) {
            mPTZPresetAddDialog.show();
        }
    }

    /**
     * 获取插入位置
     *
     * @param presetPosition 预制点编号
     * @return 插入位置
     */
    private int findNewPosition(int presetPosition) {
        // Compares the stored list position of the entry before the last, normally the last
        // preset, with the new preset's position. With 4 entries and that entry stored at 2,
        // position 1 returns 1, while position 5 returns 3, which is just before the add entry.
        int position = mAdapter.getItemCount();
        // Positions outside 0..255, or a list with fewer than 2 entries, fall through to count
        // minus one.
        if (presetPosition >= 0 && presetPosition <= 255) {   // 生成的预制点应该介于0~255之间
            if (position >= 2) {
                PresetItemInfo itemInfo = mAdapter.getData(position - 2);
                if (itemInfo.getPosition() >= presetPosition) {    // 判断最后一个预制点item的位置是否不小于当前插入的编号
                    return presetPosition;
                }
            }

        }
        return position - 1;
    }

    /**
     * 弹出预制点删除提示弹窗
     *
     * @param presetItem 待删除的预制点item
     */
    private void showPTZPresetRemoveDialog(final int position, final PresetItemInfo presetItem) {
        if (null == mPTZPresetRemoveDialog) {
            mPTZPresetRemoveDialog = new PresetHintDialog(getContext(), 1);
            mPTZPresetRemoveDialog.show();
            mPTZPresetRemoveDialog.setEditVisible(false);
            mPTZPresetRemoveDialog.setTitleText(getString(SrcStringManager.SRC_preview_delete_preset));
            mPTZPresetRemoveDialog.setConfirmText(getString(SrcStringManager.SRC_delete));
            mPTZPresetRemoveDialog.setConfirmTextColor(R.color.src_c32);
        }
        // Set on every show so that confirming acts on this call's position and item, not the
        // first one the dialog was built for.
        mPTZPresetRemoveDialog.setDialogItemListener(new PresetHintDialog.DialogItemListener() {
            @Override
            public boolean onClickItem(int which, boolean isConfirm, String text, String filePath) {
                if (!isConfirm) {
                    return true;
                }

                // The guard is turned off first if the deleted preset is the guard position, then
                // the entry is removed.
                checkAndDisabledGuard(presetItem);
                removeItemInfo(position, presetItem);

                return true;
            }
        });
        if (!mPTZPresetRemoveDialog.isShowing()) {
            mPTZPresetRemoveDialog.show();
        }
    }

    private void removeItemInfo(int position, PresetItemInfo presetItem) {
        // Deletes the camera preset if one is bound, removes its saved thumbnail, then removes the
        // adapter entry.
        PTZPreset preset = presetItem.getPreset();
        if (null != preset) {
            preset.delete();
        }

        FileUtil.deletePresetImage(presetItem.getImagePath());
        mAdapter.removeData(position);

        // When the count falls below 255 and the last entry is not the add entry, which happens
        // after removing from a full list, an add entry is appended and announced at the old
        // count.
        int count = mAdapter.getItemCount();
        if (count < 255) {
            PresetItemInfo itemInfo = mAdapter.getData(count - 1);
            if (null != itemInfo && itemInfo.getItemType() != 1) {
                addAddItemInfo();
                mAdapter.notifyItemInserted(count);
            }
        }

        notifyPresetValueChange(true);
    }

    private PresetItemInfo insertItemInfo(int itemType, String imagePath, int presetPosition, String name, int position) {
        // Unlike addItemInfo, this notifies the adapter of the insert and scrolls to it, for
        // single inserts while the list is showing.
        PresetItemInfo itemInfo = addItemInfo(itemType, imagePath, presetPosition, name, position);
        mAdapter.notifyItemInserted(position);
        if (null != mDisplayPtzNormalPresetRv) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(position);
        }
        return itemInfo;
    }

    /**
     * Add entries are type 1 with no image, name or preset, always appended at the end.
     */
    private PresetItemInfo addAddItemInfo() {
        return addItemInfo(1, null, 0, null, mAdapter.getItemCount());
    }

    private PresetItemInfo addNormalItemInfo(String imagePath, int presetPosition, String name, int position) {
        return addItemInfo(2, imagePath, presetPosition, name, position);
    }

    /**
     * Records the adapter index in the item as well as inserting it there; findNewPosition later
     * reads this stored index.
     */
    private PresetItemInfo addItemInfo(int itemType, String imagePath, int presetPosition, String name, int position) {
        PresetItemInfo itemInfo = new PresetItemInfo();
        itemInfo.setItemType(itemType);
        itemInfo.setImagePath(imagePath);
        itemInfo.setImagePath(imagePath);
        itemInfo.setPresetPosition(presetPosition);
        itemInfo.setPosition(position);
        itemInfo.setPresetName(name);
        mAdapter.addData(position, itemInfo);
        return itemInfo;
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        // Reads mode, number and change flags sent by notifyPresetValueChange in a peer. A mode
        // differing from the shown label toggles the mode, which also broadcasts the new state
        // with no reload request.
        if (null == bundle) {
            return null;
        }
        String mode = bundle.getString("ptz_preset_mode", "");
        int presetNum = bundle.getInt("ptz_preset_number", -1);
        boolean update = bundle.getBoolean("ptz_preset_change", false);
        if (!TextUtils.isEmpty(mode) && !mode.equals(mCurrentModeTv.getText().toString())) {
            onModeClicked();
        }

        // A number of -1 means none was sent; the field is rewritten only when its text differs,
        // so matching text keeps the cursor.
        if (presetNum != -1) {
            String oldText = mDisplayPtzConvenientPresetNumEdt.getText().toString();
            if (TextUtils.isEmpty(oldText) || !String.valueOf(presetNum).equals(oldText)) {
                mDisplayPtzConvenientPresetNumEdt.setText(String.valueOf(presetNum));
            }
        }

        // A change flag reloads presets so this page reflects adds or removals made elsewhere.
        if (update) {
            mPTZControlPresenter.loadPresetIfChanged();
        }

        return null;
    }

    private void notifyPresetValueChange(boolean update) {
        // The number is included only when the field holds a parseable integer; otherwise the key
        // is left out and peers read -1.
        Bundle bundle = new Bundle();
        bundle.putString("ptz_preset_mode", mCurrentModeTv.getText().toString());
        String presetNum = mDisplayPtzConvenientPresetNumEdt.getText().toString();
        if (!TextUtils.isEmpty(presetNum)) {
            try {
                bundle.putInt("ptz_preset_number", Integer.parseInt(presetNum));
            } catch (NumberFormatException e) {
            }
        }
        bundle.putBoolean("ptz_preset_change", update);
        ContactBridge.send(this, bundle);
    }

    @Override
    public String bridgeTag() {
        return "PTZ_VALUE";
    }

    @Override
    public void updateSpeedDialog(int value) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks the guard marker 200 ms after resuming and redraws only if it changed, same as
        // onSelectScreenChanged.
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getGuardIndex() != mAdapter.getGuardIndex()) {
                    mAdapter.setGuardIndex(getGuardIndex());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    @Override
    public void showHideSelfCheck(boolean showHide) {

    }

    @Override
    public void updatePtzGesture(boolean isEnable) {

    }

    @Override
    public void notSupportPTZAF() {

    }

    @Override
    public void showSpeedLevelDialog() {

    }

    @Override
    public void unbindPTZAdjustFunction() {

    }

    /**
     * Returns -2 when the device has no guard position, -1 when it has one but it is off,
     * otherwise the presenter's guard index.
     */
    private int getGuardIndex() {
        if (!mPTZControlPresenter.isSupportGuardPosition()) {
            return -2;
        }
        int guardIndex = mPTZControlPresenter.getGuardIndex();
        if (!mPTZControlPresenter.isGuardEnable()) {
            guardIndex = -1;
        }
        return guardIndex;
    }

    private void checkAndDisabledGuard(PresetItemInfo info) {
        int guardIndex = getGuardIndex();
        if (guardIndex == -2) {
            return;
        }

        // Only when the guard is on and points at this preset is it cleared locally and the
        // presenter told to disable it for that position.
        if (mPTZControlPresenter.isGuardEnable() && info.getPresetPosition() == guardIndex) {
            mAdapter.setGuardIndex(-1);
            mPTZControlPresenter.settingGuard(false, info.getPresetPosition());
        }

    }
}
