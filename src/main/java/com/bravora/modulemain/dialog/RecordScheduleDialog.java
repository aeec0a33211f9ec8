/*
 * Edits a weekly recording schedule held in a RecordScheduleInfo: a from time, a to time and seven
 * day flags, which the dialog redraws after each change. show() starts a fresh schedule, while
 * show(info) builds its working object from the given one, and each records whether the schedule
 * is new. Day taps flip a flag and redraw. Time taps and Confirm hand the working info to the
 * listener. Back presses and outside touches do not close the dialog; it closes through its Cancel
 * button.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.RecordScheduleRecyclerAdapter.RecordScheduleInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class RecordScheduleDialog extends CommonDialog {

    private OnScheduleChangedListener mListener;

    private RecordScheduleInfo mInfo;
    /**
     * Set to true by show() and to false by show(info) with a non-null info, and reported to
     * onScheduleConfirm.
     */
    private boolean mIsNew;
    private RecordScheduleInfo mCompareInfo;

    @BindView(R2.id.from_title_tv)
    TextView fromTitleTv;
    @BindView(R2.id.from_tv)
    TextView fromTv;
    @BindView(R2.id.to_title_tv)
    TextView toTitleTv;
    @BindView(R2.id.to_tv)
    TextView toTv;

    // Sunday .. Saturday
    @BindViews({2131431321, 2131430332, 2131431767, 2131432012, 2131431399, 2131428821, 2131431060})
    List<TextView> textViewList;

    /**
     * Each background here shows one day's flag. Index i pairs with index i in textViewList and in
     * the info's day flags, and updateView relies on that pairing.
     */
    @BindViews({2131431322, 2131430333, 2131431768, 2131432013, 2131431400, 2131428822, 2131431061})
    List<View> viewList;

    public RecordScheduleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_setting_schedule_layout);
        ButterKnife.bind(this);
        setCancelable(false);
        initData();
        initView();
    }

    private void initData() {
        mInfo = new RecordScheduleInfo();
    }

    private void initView() {
        fromTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_from));
        toTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_to));
        textViewList.get(0).setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        textViewList.get(1).setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        textViewList.get(2).setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        textViewList.get(3).setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        textViewList.get(4).setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        textViewList.get(5).setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        textViewList.get(6).setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, which binds the views, so updateView must come
        // after it. The fields set here replace the object made by initData.
        super.show();
        mIsNew = true;
        mInfo = new RecordScheduleInfo();
        mCompareInfo = new RecordScheduleInfo();
        updateView();
    }

    /**
     * A null info falls back to show() and a new schedule. Otherwise mInfo is built from info and
     * the schedule is marked as existing.
     */
    public void show(RecordScheduleInfo info) {
        if (info == null) {
            show();
        } else {
            super.show();
            mIsNew = false;
            mInfo = new RecordScheduleInfo(info);
            mCompareInfo = new RecordScheduleInfo(info);
            updateView();
        }
    }

    @OnClick(R2.id.cancel_btn)
    public void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Confirm does not dismiss the dialog itself. It passes the working info, the new flag and the
     * result of isEmptyChecked() to the listener, and does nothing when no listener is set.
     */
    @OnClick(R2.id.confirm_btn)
    public void onConfirmClicked(View view) {
        if (mListener != null) {
            mListener.onScheduleConfirm(mInfo, mIsNew, mInfo.isEmptyChecked());
        }
    }

    /**
     * Each day handler passes a fixed index from 0 to 6. For example, onSevenClicked toggles index
     * 6.
     */
    @OnClick(2131431320)
    public void onOneClicked() {
        handleWeekClicked(0);
    }

    @OnClick(2131430331)
    public void onTwoClicked() {
        handleWeekClicked(1);
    }

    @OnClick(2131431766)
    public void onThreeClicked() {
        handleWeekClicked(2);
    }

    @OnClick(2131432011)
    public void onFourClicked() {
        handleWeekClicked(3);
    }

    @OnClick(2131431398)
    public void onFiveClicked() {
        handleWeekClicked(4);
    }

    @OnClick(2131428820)
    public void onSixClicked() {
        handleWeekClicked(5);
    }

    @OnClick(2131431059)
    public void onSevenClicked() {
        handleWeekClicked(6);
    }

    /**
     * isFrom is true only for from_tv, so a tap on to_tv reports false.
     */
    @OnClick({R2.id.from_tv, R2.id.to_tv})
    public void onFormOrToClicked(View view) {
        if (mListener != null) {
            mListener.onScheduleTimeClicked(mInfo, view.getId() == R.id.from_tv);
        }
    }

    private void handleWeekClicked(int index) {
        mInfo.getDayChecked()[index] = !mInfo.getDayChecked()[index];
        updateView();
    }

    public void updateView() {
        fromTv.setText(mInfo.getFromTime());
        toTv.setText(mInfo.getToTime());

        boolean[] checked = mInfo.getDayChecked();
        // The loop follows the info's flags, so there must be no more flags than the seven views
        // in viewList, or get throws.
        for (int i = 0; i < checked.length; i++) {
            viewList.get(i).setBackgroundResource(checked[i] ? R.drawable.main_shape_item_schedule_week_selected : R.drawable.main_shape_item_schedule_week_normal);
        }
    }

    public void setOnScheduleChangedListener(OnScheduleChangedListener listener) {
        mListener = listener;
    }

    public interface OnScheduleChangedListener {
        void onScheduleConfirm(RecordScheduleInfo info, boolean isNew, boolean empty);

        void onScheduleTimeClicked(RecordScheduleInfo info, boolean isFrom);
    }
}
