/*
 * Bottom-sheet dialog fragment for the device signal test. It sets a window animation, inflates
 * and binds its layout, and labels the prompt and the start button. onStart pins the window to the
 * bottom at full width with a transparent background. The back area and the start button both pass
 * the clicked view to the same DialogBtnListener; only the back area also dismisses the dialog.
 */
package com.bravora.modulemain.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class DeviceSignalSettingDialog extends DialogFragment {

    @BindView(R2.id.dialog_title_tv)
    public TextView titleTv;
    @BindView(R2.id.dialog_title_line)
    public View dialogTitleLine;
    @BindView(R2.id.dialog_content_ll)
    public LinearLayout dialogContentLl;
    @BindView(R2.id.dialog_content_first_tv)
    public TextView dialogFirstTv;
    @BindView(R2.id.dialog_content_second_tv)
    public TextView dialogSecondTv;
    @BindView(R2.id.dialog_middle_tv)
    public TextView dialogMiddleTv;
    @BindView(R2.id.dialog_bottom_tv)
    public TextView dialogBottomBtn;
    @BindView(R2.id.dialog_content_third_tv)
    public TextView dialogThirdTv;

    private DialogBtnListener mListener;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment creates the dialog before calling onCreateView, so its window can be
        // given the animation style here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.common_dialog_fragment_bottom_default;
        // With a null parent, no layout params from a container are applied to the root; width and
        // gravity come from the window settings in onStart.
        View view = inflater.inflate(R.layout.main_dialog_signal_setting_layout, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its bottom
        // edge. The transparent background removes the default frame around the layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        dialogMiddleTv.setText(getString(SrcStringManager.SRC_devicesetting_Device_signal_click));
        dialogBottomBtn.setText(getString(SrcStringManager.SRC_devicesetting_Device_signal_Start_test));
    }

    @OnClick(R2.id.dialog_voice_back_fl)
    void onClickDialogCancelVoid(View v) {
        // Dismisses first and still notifies the listener with the back view, so the callback runs
        // after the dismissal has been requested.
        dismiss();
        if (mListener != null) {
            mListener.onClickBtn(v);
        }
    }

    @OnClick(R2.id.dialog_bottom_tv)
    void onClickBtn(View v) {
        // The start button does not dismiss; the listener receives the clicked view and decides
        // what follows.
        if (mListener != null) {
            mListener.onClickBtn(v);
        }
    }

    /**
     * Can be set before or after the view exists, because each click reads the field when it
     * happens.
     */
    public void setOnClickBtnListener(DialogBtnListener listener) {
        mListener = listener;
    }

    public interface DialogBtnListener {
        void onClickBtn(View v);
    }
}
