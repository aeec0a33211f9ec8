/*
 * Shows a custom-tone setting dialog pinned to the bottom of the screen, with a text field, a
 * play/stop button, a done button and a record area. onCreateView inflates the layout, binds the
 * views and gives them labels and touch handlers. onStart then reshapes the window. Every touch on
 * the three controls goes to the single OnTouchVoiceDialogListener along with the field's current
 * text, and the listener tells the controls apart by the view it receives. Dismissal is passed on
 * to an optional OnDismissListener set from outside.
 */
package com.bravora.modulemain.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 自定义声音设置
 */

public class DeviceVoiceSettingDialog extends DialogFragment {

    /**
     * Set from getActivity() in onCreateView. Every touch handler reads resources through it, so
     * nothing may use it before onCreateView runs.
     */
    private Context mContext;

    @BindView(R2.id.dialog_voice_edit)
    EditText dialogEdt; //设置输入框

    @BindView(R2.id.dialog_voice_title_tv)
    public TextView dialogTitleTv; //标题

    @BindView(R2.id.dialog_voice_left_tv)
    TextView dialogLeftTv; //播放、停止

    @BindView(R2.id.dialog_voice_right_tv)
    TextView dialogRightTv; //完成

    @BindView(R2.id.dialog_voice_record_fl)
    FrameLayout dialogVoiceRecordFl; //录音

    @BindView(R2.id.dialog_chronometer_tv)
    public Chronometer dialogCountTimeTv; //计时

    private OnTouchVoiceDialogListener mListener;

    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.common_dialog_fragment_bottom_default;
        mContext = getActivity();

        // The layout is inflated with a null parent, so the root's layout attributes are not
        // applied; onStart sets the window's width and gravity instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_dialog_voice_setting_layout,null);
        // Binding must come before initView, which uses the bound fields.
        ButterKnife.bind(this,view);
        initView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity BOTTOM with MATCH_PARENT width pins the dialog to the bottom edge across the
        // full width. The transparent background removes the window's default frame, so only the
        // layout's own background shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView() {
        dialogTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_custom_tone_set));
        dialogLeftTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_Alarm_voice_Custom_play));
        dialogRightTv.setText(mContext.getResources().getString(SrcStringManager.SRC_completion));

        //应用监听事件
        dialogLeftTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN sets the pressed colour and ACTION_UP restores the normal one; other
                // actions such as MOVE leave the colour unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialogLeftTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                        break;
                    case MotionEvent.ACTION_UP:
                        dialogLeftTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c3));
                        break;
                }

                //监听回调
                if(mListener != null){
                    // Called for every event, not only DOWN and UP, so the listener sees the whole
                    // gesture; the text is read again on each event.
                    mListener.onTouchVoiceButton(v,event,dialogEdt.getText().toString());
                }

                // Returning true consumes the event, which keeps the later MOVE and UP events
                // coming to this handler after DOWN.
                return true;
            }
        });

        dialogRightTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press feedback as the play/stop button.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialogRightTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                        break;
                    case MotionEvent.ACTION_UP:
                        dialogRightTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c3));
                        break;
                }

                //监听回调
                if(mListener != null){
                    mListener.onTouchVoiceButton(v,event,dialogEdt.getText().toString());
                }

                return true;
            }
        });

        // The record area has no colour feedback; it only forwards raw events, so the listener can
        // act on press and release.
        dialogVoiceRecordFl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //监听回调
                if(mListener != null){
                    mListener.onTouchVoiceButton(v,event,dialogEdt.getText().toString());
                }

                return true;
            }
        });

    }

    //返回
    @OnClick(R2.id.dialog_voice_back_fl)
    void onClickBackFl(View v){
        // Dismissing reaches onDismiss below, which notifies the outside dismiss listener.
        this.dismiss();
    }

    //清除输入框内容
    @OnClick(R2.id.dialog_voice_delete_content_fl)
    void onClickDeleteContent(View v){
        //清空 输入框显示内容
        dialogEdt.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // super.onDismiss runs first, so the fragment's own handling is done before the optional
        // outside listener is called.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }


    /**
     * 消失
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removing this fragment first keeps show() from adding the same fragment twice. Any
            // exception from either step is printed and swallowed, so a failed show leaves the
            // dialog hidden without telling the caller.
            transaction.remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听按钮状态事件
     */
    public void setOnTouchVoiceDialogListener(OnTouchVoiceDialogListener listener){
        // Only one listener is kept: a later call replaces the earlier one, and null turns
        // forwarding off.
        mListener = listener;
    }

    //设置按钮监听
    public interface OnTouchVoiceDialogListener{
        //按键监听：播放、停止、完成、录音
        void onTouchVoiceButton(View v, MotionEvent event, String content);
    }

}
