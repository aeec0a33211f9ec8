/*
 * Shows a full-screen popup that explains the device's power or work modes. The constructor
 * inflates the layout, creates the PopupWindow and fills every title and description from string
 * resources. show places the popup at the bottom of the anchor's window only if it is not already
 * showing. The help button and dismiss close it. setTransformNormalMode can hide the plug-in
 * description and the whole adaptive-mode section, and setAdaptive2NormalModeDescription replaces
 * the adaptive-mode text set in init.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

public class WorkModeHelpPopupWindow implements View.OnClickListener{
    
    private Context context;

    private TextView wkTitleTv; // ( 省电管理)
    private TextView wkNomalTitleTv, wkNomalContentTv;
    private TextView wkTitle2Tv, wkTitle2ContentTv;
    private TextView wkTitle3Tv, wkTitle3ContentTv;
    private LinearLayout wkTitle6Ll;
    private TextView wkTitle6Tv, wkTitle6ContentTv;
    private TextView wkTitle4Tv, wkTitle4Content1Tv,wkTitle4Content2Tv;
    private TextView wkTitle5Tv, wkTitle5Content1Tv,wkTitle5Content2Tv,wkTitle5Content3Tv;

    private Button mHelpBtn;

    private PopupWindow pop;
    private View view;

    /**
     * Recorded by setTransformNormalMode and read only there, right after it is set.
     */
    private boolean mIsTransformNormalMode = false;
    
    public WorkModeHelpPopupWindow(Context context){
        this.context = context;
        init();
    }
    
    /**
     * Each run inflates a new view and creates a new PopupWindow, replacing the ones held in view
     * and pop.
     */
    public void init(){
        view = LayoutInflater.from(context).inflate(R.layout.workmode_help_select_pop, null);
        // With both sizes set to MATCH_PARENT, the popup covers the whole window.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty ColorDrawable is transparent, so the popup has a see-through background.
        // Together with setOutsideTouchable, touches outside the popup's content can close it.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        
        // The casts assume the ids exist in this layout. A missing id gives null, which fails at
        // the setText calls below.
        wkTitleTv = (TextView) view.findViewById(R.id.title);

        wkNomalTitleTv = (TextView) view.findViewById(R.id.wk_title1);
        wkNomalContentTv = (TextView) view.findViewById(R.id.wk_title1_content);

        wkTitle2Tv = (TextView) view.findViewById(R.id.wk_title2);
        wkTitle2ContentTv = (TextView) view.findViewById(R.id.wk_title2_content);

        wkTitle3Tv = (TextView) view.findViewById(R.id.wk_title3);
        wkTitle3ContentTv = (TextView) view.findViewById(R.id.wk_title3_content);

        wkTitle6Ll = (LinearLayout) view.findViewById(R.id.wk_title_ll_6);
        wkTitle6Tv = (TextView) view.findViewById(R.id.wk_title6);
        wkTitle6ContentTv = (TextView) view.findViewById(R.id.wk_title6_content);

        wkTitle4Tv = (TextView) view.findViewById(R.id.wk_title4);
        wkTitle4Content1Tv = (TextView) view.findViewById(R.id.wk_title4_content1);
        wkTitle4Content2Tv = (TextView) view.findViewById(R.id.wk_title4_content2);

        wkTitle5Tv = (TextView) view.findViewById(R.id.wk_title5);
        wkTitle5Content1Tv = (TextView) view.findViewById(R.id.wk_title5_content1);
        wkTitle5Content2Tv = (TextView) view.findViewById(R.id.wk_title5_content2);
        wkTitle5Content3Tv = (TextView) view.findViewById(R.id.wk_title5_content3);

        mHelpBtn = (Button) view.findViewById(R.id.play_back_help_btn);

        // 设置文字
        wkTitleTv.setText(SrcStringManager.SRC_devicesetting_About_power_management);

        // The sections are filled in layout order except section 6, the adaptive mode, which is
        // set between sections 2 and 3.
        wkNomalTitleTv.setText(SrcStringManager.SRC_devicesetting_Longest_battery_life);
        wkNomalContentTv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_3);

        wkTitle2Tv.setText(SrcStringManager.SRC_devicesetting_Best_video);
        wkTitle2ContentTv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_2);

        wkTitle6Tv.setText(SrcStringManager.SRC_devicesetting_Adaptive_mode);
        wkTitle6ContentTv.setText(SrcStringManager.SRC_devicesetting_Adaptive_mode_description);

        wkTitle3Tv.setText(SrcStringManager.SRC_devicesetting_Plug_in);
        wkTitle3ContentTv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_1);

        wkTitle4Tv.setText(SrcStringManager.SRC_devicesetting_Effective_trigger_condition);
        wkTitle4Content1Tv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_4);
        wkTitle4Content2Tv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_5);

        wkTitle5Tv.setText(SrcStringManager.SRC_devicesetting_working_mode_Description_6);
        wkTitle5Content1Tv.setText(SrcStringManager.SRC_devicesetting_Longest_battery_life_Description_);
        wkTitle5Content2Tv.setText(SrcStringManager.SRC_devicesetting_Best_recording_Description);
        wkTitle5Content3Tv.setText(SrcStringManager.SRC_devicesetting_Plug_in_no_effect);

        mHelpBtn.setOnClickListener(this);
    }

    public WorkModeHelpPopupWindow show(View view){
        // The isShowing check makes a second show while visible do nothing. Returning this allows
        // chained calls.
        if(pop != null && !pop.isShowing()){ // 显示弹出框
            // The anchor view only supplies the window. Bottom gravity with zero offsets places
            // the popup at the bottom edge.
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 指定这个弹出框在其父布局是什么位置
        }
        return this;
    }
    
    public View getView(){
        return view;
    }
    
    public void dismiss(){
        if(pop != null && pop.isShowing()){
            pop.dismiss();
        }
    }

    public boolean isShowing(){
        return (pop != null && pop.isShowing());
    }

    @Override
    public void onClick(View v) {
        // The only registered click source is the help button, so any click here closes the popup.
        dismiss();
    }

    public void setTransformNormalMode(boolean is){
        // 记录
        mIsTransformNormalMode = is;
        // Only true changes visibility. Passing false later does not bring back the hidden views.
        if(mIsTransformNormalMode){
            // 隐藏插电说明和自适应模式
            wkTitle3ContentTv.setVisibility(View.GONE);

            // Hides the whole adaptive section container, while for the plug-in section only the
            // description is hidden and its title stays.
            wkTitle6Ll.setVisibility(View.GONE);
        }
    }

    public void setAdaptive2NormalModeDescription(CharSequence sequence){
        // Overwrites the adaptive-mode description that init set from its string resource.
        wkTitle6ContentTv.setText(sequence);
    }
    
}
