/*
 * Builds a bottom-anchored, full-width menu of actions for one device and reports the tapped
 * action to a caller-supplied listener. onCreate runs a fixed order: views are looked up, the
 * device wrapper's type and share state decide which optional rows appear, the rows are built into
 * a MoreFunctionAdapterV2, and only then are click listeners attached to that adapter. Every row
 * except the alarm switch closes the dialog before forwarding its item ID. When the alarm-mapping
 * state is unknown, an asynchronous check later flips that switch row through updateSwitchItem.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.commonutils.decoration.MyItemDecorationV2;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.MoreFunctionAdapterV2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class MoreFunctionDialogV2 extends Dialog {

    private RecyclerView mRecyclerView;
    private Button mBtnCancel;
    private MoreFunctionAdapterV2 mFunctionAdapterV2;

    /**
     * Item IDs stored in each MoreFunctionInfo row; the adapter passes the tapped row's ID back,
     * and initListener and callers compare it against these values.
     */
    public static final int MASSAGE = 1;
    public static final int PLAYBACK = 2;
    public static final int CLOUD_VIDEO = 3;
    public static final int SETTING = 4;
    public static final int SHARE = 5;
    public static final int EDIT1 = 6;
    public static final int DELETE = 7;
    public static final int ALARM = 8;

    private OnMoreFunctionClickV2 mOnMoreFunctionClick;
    private Context mContext;
    DeviceWrapper mWrapper;
    /**
     * Visibility flags set only by handleIsEnable and read by initData; the first three default to
     * shown, cloud recording to hidden.
     */
    private boolean mViewSettingEnabled = true;
    private boolean mShareViewIsShow = true;
    private boolean mMessageViewIsShow = true;
    private boolean mIsEnableCloudRecord = false;
    /**
     * Adapter index of the first row after the first group; stays -1 until initData sets it, and
     * the item decoration gives that row a top gap instead of the normal border.
     */
    private int mDividerPosition = -1;

    public MoreFunctionDialogV2(@NonNull Context context, DeviceWrapper wrapper) {
        super(context);
        mContext = context;
        mWrapper = wrapper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_morefunction_layout_v2);
        initView();
        // handleIsEnable must come before initData because its flags decide which rows are built,
        // and initData must come before initListener, which attaches to the adapter created there.
        handleIsEnable();
        initData();
        initListener();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private void handleIsEnable() {
        // Share and message rows are hidden for these three device kinds; other devices keep the
        // defaults.
        if (mWrapper.isIPDDNSDev() || mWrapper.isTemporaryDev() || mWrapper.isTutkDev()) {
            mShareViewIsShow = false;
            mMessageViewIsShow = false;
        }

        if (mWrapper.isFromShare()) {
            // For a shared device the setting row follows the share permission; the NVR check
            // below runs afterwards, so an NVR never shows settings whatever the share allows.
            mViewSettingEnabled = mWrapper.getShare().isAllow(8);
        }

        if (mWrapper.isNVR()) {
            mViewSettingEnabled = false;
        }

        // Cloud video appears only for devices that support cloud and are not shared.
        mIsEnableCloudRecord = mWrapper.getCloud().isSupport() && !mWrapper.isFromShare();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view_function);
        mBtnCancel = findViewById(R.id.btn_cancel);
    }

    private void initData() {
        List<MoreFunctionInfo> items = new ArrayList<>();
        if (mMessageViewIsShow) {
            MoreFunctionInfo info = new MoreFunctionInfo(SrcStringManager.SRC_massage, R.mipmap.message_icon, MoreFunctionDialogV2.MASSAGE);
            items.add(info);
        }
        //回放 ipc/nvr都有
        MoreFunctionInfo info = new MoreFunctionInfo(SrcStringManager.SRC_devicelis_playback, R.mipmap.playback_chang_icon, MoreFunctionDialogV2.PLAYBACK);
        items.add(info);

        if (mIsEnableCloudRecord) {
            MoreFunctionInfo cloudVideoInfo = new MoreFunctionInfo(SrcStringManager.SRC_devicelist_cloud_video, R.mipmap.cloud_video_icon, MoreFunctionDialogV2.CLOUD_VIDEO);
            items.add(cloudVideoInfo);
        }

        if (mViewSettingEnabled) {
            MoreFunctionInfo setting = new MoreFunctionInfo(SrcStringManager.SRC_setting, R.mipmap.set_icon, MoreFunctionDialogV2.SETTING);
            items.add(setting);
        }

        // Playback is always added above, so the list is never empty here; for example message,
        // playback and setting give size 3, so the row at index 3 (share, or edit when share is
        // hidden) gets the gap.
        if (!items.isEmpty()) {
            mDividerPosition = items.size();
        }

        if (mShareViewIsShow) {
            MoreFunctionInfo info2 = new MoreFunctionInfo(SrcStringManager.SRC_share, R.mipmap.share_icon, MoreFunctionDialogV2.SHARE);
            items.add(info2);
        }
        MoreFunctionInfo info3 = new MoreFunctionInfo(SrcStringManager.SRC_edit, R.mipmap.edit_icon, MoreFunctionDialogV2.EDIT1);
        items.add(info3);
        MoreFunctionInfo info4 = new MoreFunctionInfo(SrcStringManager.SRC_delete, R.mipmap.delete_icon, MoreFunctionDialogV2.DELETE);
        items.add(info4);

        // The alarm switch is offered only outside local mode, for devices that have connected
        // before and are not flagged by isIPDDNSDev, isTemporaryDev or isFromShare.
        if (!OpenAPIManager.getInstance().isLocalMode()
                && mWrapper.hasConnectedBefore() && !mWrapper.isIPDDNSDev()
                && !mWrapper.isTemporaryDev() && !mWrapper.isFromShare()) {
            Boolean isMapped = mWrapper.isMapped();
            // An unknown mapping state is shown as on while checkMappingStatus runs; its callback
            // updates the row only if the dialog is still showing, and posts through mContext,
            // which therefore has to be an Activity.
            if (isMapped == null) {
                isMapped = Boolean.TRUE;
                mWrapper.checkMappingStatus(result -> {
                    if (isShowing()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateSwitchItem(MoreFunctionDialogV2.ALARM, mWrapper.isMapped());
                            }
                        });

                    }
                });
            }
            MoreFunctionInfo info5 = new MoreFunctionInfo(SrcStringManager.SRC_devicelist_alarm_push, isMapped, MoreFunctionDialogV2.ALARM);
            items.add(info5);
        }

        mFunctionAdapterV2 = new MoreFunctionAdapterV2(mContext, items, mWrapper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Default border decoration, except that the row at mDividerPosition gets only a top
        // offset of the 8 padding dimension, separating the two groups.
        mRecyclerView.addItemDecoration(new MyItemDecorationV2(mContext) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == mDividerPosition) {
                    outRect.set(0, (int) mContext.getResources().getDimension(R.dimen.common_utils_default_padding_8), 0, 0);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }

            @Override
            public void getBroaderWith(Rect rect, int width) {
                int broader = (int) DisplayUtil.dip2px(mContext, 0.5f);
                rect.set(broader, broader, broader, broader);
            }
        });
        mRecyclerView.setAdapter(mFunctionAdapterV2);

        mBtnCancel.setText(SrcStringManager.SRC_cancel);
    }

    /**
     * Forwards to the adapter, so it works only after onCreate has built it.
     */
    public void updateSwitchItem(int itemID, boolean isChecked) {
        mFunctionAdapterV2.updateSwitchItem(itemID, isChecked);
    }

    private void initListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFunctionAdapterV2.setOnMoreFunctionItemClickListenerV2(new MoreFunctionAdapterV2.OnMoreFunctionItemClickListenerV2() {
            @Override
            public void onMoreFunctionItem(DeviceWrapper wrapper, boolean isChecked, int itemID) {
                if (itemID != ALARM) {//通知开关项点击时不关闭弹框
                    dismiss();
                }
                // The listener is optional; with none set, a non-alarm tap still dismisses the
                // dialog.
                if (mOnMoreFunctionClick != null) {
                    mOnMoreFunctionClick.onMoreFunctionClick(wrapper, isChecked, itemID);
                }
            }
        });
    }

    public void setOnMoreFunctionClickListenerV2(OnMoreFunctionClickV2 onMoreFunctionClick) {
        mOnMoreFunctionClick = onMoreFunctionClick;
    }

    public interface OnMoreFunctionClickV2 {
        void onMoreFunctionClick(DeviceWrapper wrapper, boolean isChecked, int itemID);
    }
}
