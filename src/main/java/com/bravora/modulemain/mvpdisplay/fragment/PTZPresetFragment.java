/*
 * Shows and edits the PTZ presets of the selected camera, in two modes: a list of preset rows and
 * a shortcut panel that works on a typed preset number. The presenter set through setPTZPresenter
 * loads the presets and calls back into showPresetResult, which rebuilds the adapter rows from
 * scratch. Adding a preset runs capture4PTZ, then showNewPresetCapture, then the naming dialog,
 * which asks the presenter to create the preset and inserts a row. The mode title and the typed
 * number are shared with peers on the "PTZ_VALUE" ContactBridge tag through
 * notifyPresetValueChange and onContactAvailable. setPTZPresenter and setDarkMode must be called
 * before init, because init uses the presenter at once and reads the dark flag a single time.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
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
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionManager;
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

/**
 * Implements the presenter's view callbacks to receive preset results. It also acts as a
 * ContactBridge peer, so another view on the same tag can mirror and drive its mode and number.
 */
public class PTZPresetFragment extends DisplayFragment implements PTZControlContact.IView, ContactBridge.Bridge {

    /**
     * Request code passed when opening the guard-position settings screen for a row.
     */
    private final static int REQ_SETTING_GUARD_POSITION = 100;

    /**
     * Read only while init builds the adapter and views, so a change after init leaves the current
     * colours as they are.
     */
    private boolean mDarkMode = false;
    private int mTextColor;

    @BindView(2131428582)
    TextView mCurrentModeTv;
    @BindView(R2.id.main_display_ptz_normal_preset_rv)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(R2.id.main_display_ptz_preset_mode_iv)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(R2.id.main_display_ptz_preset_mode_tv)
    TextView mDisplayPtzPresetModeTv;
    @BindView(2131428569)
    View mDivider;
    @BindView(R2.id.main_display_ptz_preset_root_ll)
    LinearLayout mDisplayPtzPresetRootLl;

    //region 快捷预置位模块
    @BindView(R2.id.main_display_ptz_convenient_preset_call_tv)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(R2.id.main_display_ptz_convenient_preset_delete_tv)
    TextView mDisplayPtzConvenientPresetDeleteTv;
    @BindView(R2.id.main_display_ptz_convenient_preset_num_edt)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(R2.id.main_display_ptz_convenient_preset_setting_tv)
    TextView mDisplayPtzConvenientPresetSettingTv;
    @BindView(R2.id.main_display_ptz_convenient_preset_sv)
    ScrollView mDisplayPtzConvenientPresetSv;
    //endregion

    private PresetAdapter mAdapter;
    /**
     * Both dialogs are created lazily on first use and then reused, so their settings are applied
     * only once.
     */
    private PresetHintDialog mPTZPresetAddDialog, mPTZPresetRemoveDialog;
    private PTZControlContact.Presenter mPTZControlPresenter;

    private int mSelectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_preset_layout;
    }

    @Override
    protected void addPresenters() {
        // DO NOTHING
    }

    /**
     * initData runs before initView because initView attaches mAdapter to the RecyclerView. The
     * preset load needs mPTZControlPresenter, so it throws if setPTZPresenter was not called
     * first.
     */
    @Override
    protected void init() {
        initData();
        initView();

        mPTZControlPresenter.loadPresetIfChanged();

        ContactBridge.register(this);
    }

    /**
     * Becoming visible triggers a reload if the presets changed. Becoming hidden dismisses any
     * open add or remove dialog, so it does not stay over another page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            mPTZControlPresenter.loadPresetIfChanged();
        }else{
            if(mPTZPresetAddDialog != null && mPTZPresetAddDialog.isShowing()){
                mPTZPresetAddDialog.dismiss();
            }
            if(mPTZPresetRemoveDialog != null && mPTZPresetRemoveDialog.isShowing()){
                mPTZPresetRemoveDialog.dismiss();
            }
        }
    }

    /**
     * Builds the adapter and wires the row callbacks, then seeds the list with the single add row,
     * so the list has an entry before the presenter answers.
     */
    private void initData() {
        mAdapter = new PresetAdapter(getContext());
        mAdapter.setRecyclerView(mDisplayPtzNormalPresetRv);
        mTextColor = mDarkMode ? Color.WHITE : getResources().getColor(R.color.src_text_c2);
        mAdapter.setTextColor(mTextColor);
        mAdapter.enableDarkMode(mDarkMode);
        mAdapter.setOnClickListener(new PresetAdapter.OnClickListener() {
            @Override
            public void onClickDel(int position, PresetItemInfo itemInfo) {
                showPTZPresetRemoveDialog(position, itemInfo);
            }

            // Only rows bound to a PTZPreset can be called; rows with no preset do nothing. Each
            // successful call increments the logger's preset-control count.
            @Override
            public void onClickCall(int position, PresetItemInfo itemInfo) {
                PTZPreset presetInfo = itemInfo.getPreset();
                if (presetInfo != null) {
                    presetInfo.go();
                    mIDisplayView.getLogger().presetCtrlCnt();
                }
            }

            // Starts the capture flow. The captured image becomes the new preset's thumbnail in
            // the naming dialog.
            @Override
            public void onClickSetting(int position) {
                capture4PTZ();
            }

            @Override
            public void onClickGuardPosition(int position, PresetItemInfo itemInfo) {
                GuardPositionSettingActivity.startActivityForResult(PTZPresetFragment.this,
                        REQ_SETTING_GUARD_POSITION, itemInfo.getPresetPosition(), mPTZControlPresenter.getEseeId());
            }

        });

        addAddItemInfo();
    }

    private void initView(){
        // Uses the same formula as initData, so both always agree on the row text colour.
        mTextColor = mDarkMode ? Color.WHITE : getResources().getColor(R.color.src_text_c2);

        int btnTextColor = getResources().getColor(mDarkMode ? R.color.src_c1 : R.color.src_text_c2);
        int titleTextColor = mDarkMode ? Color.WHITE : getResources().getColor(R.color.src_text_c1);

        mCurrentModeTv.setTextColor(titleTextColor);
        mCurrentModeTv.setText(SrcStringManager.SRC_preview_preset_normal_mode);

        mDisplayPtzPresetModeTv.setText(SrcStringManager.SRC_preview_preset_shortcut_mode);
        mDisplayPtzPresetModeTv.setTextColor(btnTextColor);
        mDisplayPtzPresetModeIv.setImageResource(mDarkMode ? R.mipmap.icon_hp_exchange : R.mipmap.table_icon);
        // SRC_ATOP with a transparent tint leaves the light-mode icon unchanged; in dark mode it
        // repaints the icon in src_c1.
        mDisplayPtzPresetModeIv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        mDisplayPtzPresetModeIv.setImageTintList(ColorStateList.valueOf(mDarkMode ? getResources().getColor(R.color.src_c1) : Color.TRANSPARENT));

        mDisplayPtzConvenientPresetDeleteTv.setText(SrcStringManager.SRC_delete);
        mDisplayPtzConvenientPresetSettingTv.setText(SrcStringManager.SRC_setting);
        mDisplayPtzConvenientPresetCallTv.setText(SrcStringManager.SRC_person_setting_preview_transfer);
        mDisplayPtzConvenientPresetNumEdt.setHint(SrcStringManager.SRC_person_setting_preview_enterpreset);

        // Hides the soft keyboard when the number field loses focus. The isActive check limits
        // this to the case where the field is bound to the input method.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && getContext() != null){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        mDivider.setVisibility(View.GONE);

        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(mAdapter);

        // The root background switches between a translucent black and white, matching the text
        // colours chosen above.
        mDisplayPtzPresetRootLl.setBackgroundColor(getResources().getColor(mDarkMode ? R.color.common_utils_black_80_transparent: R.color.src_white));

        int convenientTextColor;
        // Dark mode gives the three shortcut buttons a fixed white text colour. Light mode uses a
        // colour-state list so the text follows the button state.
        if(mDarkMode) {
            convenientTextColor = getResources().getColor(R.color.src_white);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(convenientTextColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(convenientTextColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(convenientTextColor);

            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.selector_preset_btn_bg);
        } else {
            ColorStateList convenientTextColorList = getResources().getColorStateList(R.drawable.selector_preset_btn_text_color);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(convenientTextColorList);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(convenientTextColorList);
            mDisplayPtzConvenientPresetCallTv.setTextColor(convenientTextColorList);

            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.selector_preset_btn_vertical_bg);

            // Light mode only: adds a 5dp gap under each normal row except the last adapter item,
            // and never under the add row (view type 1). With three presets plus the add row
            // (count 4), positions 0 to 2 get the gap and position 3 does not. The range check
            // skips views whose adapter position is -1, as happens while they are being removed.
            mDisplayPtzNormalPresetRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if(parent.getAdapter() != null) {
                        int pos = parent.getChildAdapterPosition(view);
                        int itemCount = parent.getAdapter().getItemCount();
                        if (pos  >= 0 && pos < itemCount) {
                            if (parent.getAdapter().getItemViewType(pos) != 1 && itemCount -1 != pos) {
                                outRect.bottom = (int) DisplayUtil.dip2px(view.getContext(), 5);
                                return;
                            }
                        }
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        }
    }

    /**
     * The preset count is logged before super tears the view down. The SD dialog is nulled so the
     * next showSDWriteDialog builds a new one for the current context.
     */
    @Override
    public void onDestroyView() {
        if(mPTZControlPresenter != null) {
            int localSize = mPTZControlPresenter.getPresetSize();
            mIDisplayView.getLogger().presetCnt(localSize);
        }
        super.onDestroyView();
        ContactBridge.unregister(this);
        if(mSDWriteDialog != null) {
            if(mSDWriteDialog.isShowing()){
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
    }

    /**
     * Must be called before the fragment initialises, because init and every callback dereference
     * this presenter without a null check.
     */
    public void setPTZPresenter(PTZControlContact.Presenter presenter) {
        mPTZControlPresenter = presenter;
    }

    public void setDarkMode(boolean enable) {
        mDarkMode = enable;
    }

    /**
     * Reloads only while this page is visible. The guard mark is checked again 200 ms later on the
     * list's handler, and the adapter is redrawn only if the value changed.
     */
    @Override
    public void onSelectScreenChanged(boolean isSplitScreen, int operatorID, int status) {
        if (getUserVisibleHint()) {
            mPTZControlPresenter.loadPresetIfChanged();
        }
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getGuardIndex() != mAdapter.getGuardIndex()) {
                    mAdapter.setGuardIndex(getGuardIndex());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    /**
     * Swaps the list and the shortcut panel. The title shows the active mode and the button shows
     * the other one. The broadcast passes false because only the mode changed, not the presets.
     */
    @OnClick(R2.id.main_display_ptz_preset_mode_rl)
    public void onModeClicked() {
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

        notifyPresetValueChange(false);
    }

    //region 快捷预置位模块
    @OnClick(R2.id.main_display_ptz_convenient_preset_call_tv)
    void onConvenientCallClicked() {
        String number = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        int callNum = Integer.parseInt(number);
        if (callNum < 0 || callNum > 255) {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        mPTZControlPresenter.go(callNum - 1);
    }

    /**
     * Same validation as the call button; typing 5 asks the presenter to store the current view as
     * preset 4.
     */
    @OnClick(R2.id.main_display_ptz_convenient_preset_setting_tv)
    void onConvenientSettingClicked() {
        String number = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        int settingNum = Integer.parseInt(number);
        if (settingNum < 0 || settingNum > 255) {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        mPTZControlPresenter.addPreset(settingNum - 1);
    }

    /**
     * First looks for a row whose preset position equals the number minus one. If one is found,
     * removeItemInfo deletes the preset, its image and its row, then returns. Otherwise the
     * presenter removes that position directly and the list is left as it is.
     */
    @OnClick(R2.id.main_display_ptz_convenient_preset_delete_tv)
    void onConvenientDeleteClicked() {
        String number = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        int deleteNum = Integer.parseInt(number);
        if (deleteNum < 0 || deleteNum > 255) {
            showToast(SrcStringManager.SRC_person_setting_preview_position_between_section);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        List<PresetItemInfo> dataList = mAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            PresetItemInfo itemInfo = dataList.get(i);
            PTZPreset ptzPreset = itemInfo.getPreset();
            if (ptzPreset == null || ptzPreset.getPosition() != deleteNum - 1) {
                continue;
            }
            removeItemInfo(i, itemInfo);
            return;
        }
        mPTZControlPresenter.removePreset(deleteNum - 1);
    }
    //endregion

    //region 回调
    @Override
    public void showPresetResult(List<PTZPreset> presetList, String prefix) {
        mAdapter.clearData();
        int presetCount = presetList != null ? presetList.size() : 0;
        if(presetCount != 0){
            PresetItemInfo presetItemInfo;
            for(PTZPreset preset: presetList){
                int position = preset.value();
                String name = preset.getName();
                String fileName = prefix + "_" + position + ".jpeg";
                String imageFile = FileUtil.getPresetImage(fileName);
            presetItemInfo = addNormalItemInfo(imageFile, position, name, mAdapter.getItemCount());
            presetItemInfo.bindPreset(preset);
            }
        }

        int guardIndex = getGuardIndex();
        if (mAdapter.getGuardIndex() != guardIndex) {
            mAdapter.setGuardIndex(guardIndex);
        }

        if (presetCount < 255) {
            addAddItemInfo();
        }

        mAdapter.notifyDataSetChanged();

        mIDisplayView.getLogger().presetCnt(presetCount);
    }
    //endregion

    @Override
    public void showNewPresetCapture(boolean isSuccess, String imageFilePath) {
        if(!isSuccess) {
            showToast(SrcStringManager.SRC_preset_current_location_fail);
            return;
        }
        showPTZPresetAddDialog(imageFilePath);
    }

    @Override
    public void updatePtzGuard(int guardPosition, boolean enable) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if(!isDetached() && !isRemoving()) {
                    notifyPresetValueChange(true);
                }
            });
        }
    }

    /**
     * This and the following view callbacks belong to other PTZ controls; here they are empty.
     */
    @Override
    public void unbindPTZAdjustFunction() {
        // no-op
    }

    @Override
    public void configHorizontalPTZ() {
        // no-op
    }

    @Override
    public void configVerticalPTZ() {
        // no-op
    }

    @Override
    public void updateSpeedDialog(int speed) {
        // no-op
    }

    @Override
    public void showSpeedLevelDialog() {
        // no-op
    }

    @Override
    public void notSupportPTZAF() {
        // no-op
    }

    @Override
    public void showHideSelfCheck(boolean hide) {
        // no-op
    }

    @Override
    public void updatePtzGesture(boolean enable) {
        // no-op
    }

    /**
     * Three gates run in order: write permission, free memory, then capture. A missing permission
     * starts a request with code 101, and onRequestPermissionsResult resumes the capture from
     * there. Too little free memory returns silently. The result arrives in showNewPresetCapture.
     */
    private void capture4PTZ() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if(!Memory.hasEnoughMemory(52428800)) {
            return;
        }
        mPTZControlPresenter.capture4Preset();
    }

    private void showPTZPresetAddDialog(String imagePath) {
        if (mPTZPresetAddDialog == null) {
            // Created once with the dialog, so this listener serves every later add. It returns
            // false after a toast for an empty or duplicate name and true otherwise, including a
            // cancel or a failed add.
            PresetHintDialog.DialogItemListener dialogItemListener = new PresetHintDialog.DialogItemListener() {
                @Override
                public boolean onClickItem(int buttonID, boolean valid, String presetName, String filePath) {

                    if(!valid){
                        return true;
                    }

                    if (TextUtils.isEmpty(presetName)) {
                        showToast(SrcStringManager.SRC_preset_name_cnanot_empty);
                        return false;
                    }
                    if (mPTZControlPresenter.checkPresetNameExit(presetName)) {
                        showToast(SrcStringManager.SRC_preview_preset_name_unsame);
                        return false;
                    }

                    // isEmpty is read before addPreset, which changes the presenter's presets. If
                    // the list was empty, the add row is restored if missing and the new row goes
                    // just before it: with only the add row (count 1), at index 0. Otherwise
                    // findNewPosition picks the index, and insertItemInfo notifies the adapter and
                    // scrolls there.
                    boolean isEmpty = mPTZControlPresenter.isPresetEmpty();
                    PTZPreset preset = mPTZControlPresenter.addPreset(presetName);
                    if (preset == null) {
                        return true;
                    }

                    if (isEmpty) {
                        if (mAdapter.getItemCount() <= 0) {
                            addAddItemInfo();
                        }
                        PresetItemInfo itemInfo = addNormalItemInfo(filePath, preset.getPosition(), presetName, mAdapter.getItemCount() - 1);
                        itemInfo.bindPreset(preset);
                    } else {
                        int newPos = findNewPosition(preset.getPosition());
                        PresetItemInfo itemInfo = insertItemInfo(2, filePath, preset.getPosition(), presetName, newPos);
                        itemInfo.bindPreset(preset);
                    }

                    // More than 255 rows means 255 presets plus the add row, so the add row is
                    // dropped once the limit is reached.
                    if (mAdapter.getItemCount() > 255) {
                        mAdapter.removeAddData();
                    }

                    mAdapter.notifyDataSetChanged();

                    notifyPresetValueChange(true);

                    return true;
                }
            };
            mPTZPresetAddDialog = new PresetHintDialog(getContext(), 2);
            mPTZPresetAddDialog.show();
            mPTZPresetAddDialog.setDialogItemListener(dialogItemListener);
            mPTZPresetAddDialog.setEditVisible(true);
            mPTZPresetAddDialog.setEditHint(SrcStringManager.SRC_preview_preset_name);
            mPTZPresetAddDialog.setTitleText(getString(SrcStringManager.SRC_preview_set_preset));
            mPTZPresetAddDialog.setConfirmText(getString(SrcStringManager.SRC_confirm));
            mPTZPresetAddDialog.setConfirmTextColor(R.color.src_c1);
        }
        // Each call refreshes the thumbnail and fills in a default name: the preset label followed
        // by the next free position plus one. A next position of 4 gives a suffix of 5.
        mPTZPresetAddDialog.setPresetImage(imagePath);
        mPTZPresetAddDialog.setEditText(getString(SrcStringManager.SRC_preview_Preset) + (mPTZControlPresenter.genNextPresetPosition() + 1));
        if(!mPTZPresetAddDialog.isShowing()) {
            mPTZPresetAddDialog.show();
        }
    }

    /**
     * Picks the row index for a new preset; by default this is just before the add row (count
     * minus one). It compares the row above the add row: if that row's position is at least the
     * new position, the preset position itself is used as the row index. With count 4 and a last
     * position of 7, a new position 2 goes to index 2 and a new position 9 to index 3.
     * Out-of-range positions go before the add row.
     */
    private int findNewPosition(int position) {
        int allItemCount = mAdapter.getItemCount();
        int addItemCount = 1;
        int newPos = allItemCount - addItemCount;
        if (position < 0 || position > 255) {
            newPos = allItemCount - addItemCount;
            return newPos;
        }

        if (allItemCount >= 2) {
            PresetItemInfo lastItemInfo = mAdapter.getData(allItemCount - 2);
            if (lastItemInfo.getPosition() >= position) {
                newPos = position;
            } else {
                newPos = allItemCount - addItemCount;
            }
        }

        return newPos;
    }

    /**
     * The dialog is built once, but the listener is replaced on each call so it acts on the row
     * that was just tapped. On confirm, the guard is switched off before the preset is deleted.
     */
    private void showPTZPresetRemoveDialog(final int position, PresetItemInfo preset) {
        if (mPTZPresetRemoveDialog == null) {

            mPTZPresetRemoveDialog = new PresetHintDialog(getContext(), 1);
            mPTZPresetRemoveDialog.show();
            mPTZPresetRemoveDialog.setEditVisible(false);
            mPTZPresetRemoveDialog.setTitleText(getString(SrcStringManager.SRC_preview_delete_preset));
            mPTZPresetRemoveDialog.setConfirmText(getString(SrcStringManager.SRC_delete));
            mPTZPresetRemoveDialog.setConfirmTextColor(R.color.src_c32);
        }
        mPTZPresetRemoveDialog.setDialogItemListener(new PresetHintDialog.DialogItemListener() {
            @Override
            public boolean onClickItem(int buttonID, boolean valid, String text, String t) {
                if(!valid){
                    return true;
                }

                checkAndDisabledGuard(preset);
                removeItemInfo(position, preset);
                return true;
            }
        });
        if(!mPTZPresetRemoveDialog.isShowing()) {
            mPTZPresetRemoveDialog.show();
        }
    }

    /**
     * Deletes the preset on the device, its thumbnail file and its row, in that order. Below 255
     * rows, if the last row is not the add row, an add row is appended. For example, a full list
     * of 255 presets shrinks to 254 rows and gets the add row back at index 254. Peers are then
     * told to reload.
     */
    private void removeItemInfo(int position, PresetItemInfo itemInfo) {
        PTZPreset preset = itemInfo.getPreset();
        if (preset != null) {
            preset.delete();
        }
        FileUtil.deletePresetImage(itemInfo.getImagePath());

        mAdapter.removeData(position);
        int postion = mAdapter.getItemCount();
        int allDataCount = postion;
        if (allDataCount < 255) {
            itemInfo = mAdapter.getData(allDataCount - 1);
            if (itemInfo != null && itemInfo.getItemType() != 1) {
                addAddItemInfo();
                mAdapter.notifyItemInserted(postion);
            }
        }

        notifyPresetValueChange(true);
    }

    /**
     * Inserts the row, notifies the adapter and scrolls to the row so the new preset is on screen.
     */
    private PresetItemInfo insertItemInfo(int itemType, String imagePath, int presetPosition, String name, int position) {
        PresetItemInfo itemInfo = addItemInfo(itemType, imagePath, presetPosition, name, position);
        mAdapter.notifyItemInserted(position);
        if (mDisplayPtzNormalPresetRv != null) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(position);
        }
        return itemInfo;
    }

    /**
     * The add row is item type 1 with no image, name or real preset position, always appended at
     * the current end.
     */
    private PresetItemInfo addAddItemInfo() {
        return addItemInfo(1, null, 0, null, mAdapter.getItemCount());
    }

    private PresetItemInfo addNormalItemInfo(String imagePath, int presetPosition, String name, int position) {
        return addItemInfo(2, imagePath, presetPosition, name, position);
    }

    /**
     * Inserts the row into the adapter data at index position without notifying the adapter; the
     * caller handles notification.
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

    /**
     * Peers registered under this same tag exchange bundles with this fragment.
     */
    @Override
    public String bridgeTag() {
        return "PTZ_VALUE";
    }

    /**
     * Applies a peer's state. A mode string that differs from the visible title toggles the mode,
     * and onModeClicked then broadcasts the new state. A number of -1 means none was sent; any
     * other value replaces the field only when the text differs. The refresh flag triggers a
     * reload.
     */
    @Override
    public Object onContactAvailable(Bundle bundle) {
        if(bundle == null){
            return null;
        }

        String modeTips = bundle.getString("ptz_preset_mode", "");
        int digitalTips = bundle.getInt("ptz_preset_number", -1);
        boolean needRefresh = bundle.getBoolean("ptz_preset_change", false);

        if (!TextUtils.isEmpty(modeTips) && !modeTips.equals(mCurrentModeTv.getText().toString())) {
            onModeClicked();
        }

        if (digitalTips != -1) {
            String editStr = mDisplayPtzConvenientPresetNumEdt.getText().toString();
            if(TextUtils.isEmpty(editStr) || !String.valueOf(digitalTips).equals(editStr)) {
                mDisplayPtzConvenientPresetNumEdt.setText(String.valueOf(digitalTips));
            }
        }
        if(needRefresh) {
            mPTZControlPresenter.loadPresetIfChanged();
        }

        return null;
    }

    /**
     * Sends the visible mode title, the typed number when it parses as an int, and the refresh
     * flag. A non-numeric field leaves the number key out, which the receiver reads as -1.
     */
    private void notifyPresetValueChange(boolean needRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString("ptz_preset_mode", mCurrentModeTv.getText().toString());

        String number = mDisplayPtzConvenientPresetNumEdt.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            try {
                bundle.putInt("ptz_preset_number", Integer.parseInt(number));
            } catch (NumberFormatException ex){
                // non-numeric input is not forwarded
            }
        }
        bundle.putBoolean("ptz_preset_change", needRefresh);

        ContactBridge.send(this, bundle);
    }

    /**
     * Like onSelectScreenChanged, re-checks the guard mark 200 ms after resuming and redraws only
     * on a change.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getGuardIndex() != mAdapter.getGuardIndex()) {
                    mAdapter.setGuardIndex(getGuardIndex());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    /**
     * Returns -2 when guard positions are not supported, -1 when supported but disabled, and
     * otherwise the presenter's guard index. The adapter keeps one of these three kinds of value
     * for its mark.
     */
    private int getGuardIndex() {
        if(!mPTZControlPresenter.isSupportGuardPosition()) {
            return -2;
        }
        int guardPosition = mPTZControlPresenter.getGuardIndex();
        if(!mPTZControlPresenter.isGuardEnable()) {
            guardPosition = -1;
        }
        return guardPosition;
    }

    /**
     * Does nothing when guards are unsupported. If guard is enabled and the deleted preset's
     * position is the guard index, it clears the adapter mark to -1 and asks the presenter to
     * disable the guard for that position.
     */
    private void checkAndDisabledGuard(PresetItemInfo presetItemInfo) {
        int guardIndex = getGuardIndex();
        if(guardIndex == -2) {
            return;
        }
        if(mPTZControlPresenter.isGuardEnable() && presetItemInfo.getPresetPosition() == guardIndex) {
            mAdapter.setGuardIndex(-1);
            mPTZControlPresenter.settingGuard(false, presetItemInfo.getPresetPosition());
        }
    }

    private CommonTipDialog mSDWriteDialog;

    /**
     * Built once and reused. Confirm opens the system permission page; cancel and dismiss do
     * nothing.
     */
    private void showSDWriteDialog(){
        if(mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.gotoPermissionPage(getContext());
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isConfirm) {

                }
            });
        }
        if(!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Code 101 is the capture request from capture4PTZ. A negative first result is Android's
     * PERMISSION_DENIED, which shows the settings dialog. Otherwise the same memory check runs
     * before the capture is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        if(requestCode == 101) {
            if(grantResults[0] < 0) {
                showSDWriteDialog();
            } else {
                if(!Memory.hasEnoughMemory(52428800)) {
                    return;
                }
                mPTZControlPresenter.capture4Preset();
            }
        }
    }
}
