/*
 * Shows a non-cancelable dialog where the user types a device name or taps one of four suggested
 * names. The chosen name is then passed to an OnClickCommitListener. onCreate inflates and binds
 * the layout, builds the suggestion chips, and attaches a watcher that keeps the field within
 * LIMIT_NAME_LENGTH through LimitStringTool. The views exist only after the first show() has run
 * onCreate, so setDefaultName and setSubTitle must come after it, while setDim and
 * setOnClickCommitListener may be called at any time. Each show() clears the field, and committing
 * with it empty sends the hint instead.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.widget.FlowLayout;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_direct_select;
import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_set_name;
import static com.bravora.modulesrc.SrcStringManager.SRC_confirm;

/**
 * @className: SetDeviceNameDialog
 * @packageName: com.dalvafen.device.dialog
 * @description: 设置设备名称对话框
 */
public class SetDeviceNameDialog extends CommonDialog implements View.OnClickListener {
    private final static String TAG = SetDeviceNameDialog.class.getSimpleName();

    /**
     * Limit passed to LimitStringTool.limitByteCount on every edit of the name field.
     */
    private final static int LIMIT_NAME_LENGTH = 25;

    /**
     * String resource ids of the suggested names; updateRecommendList adds one chip per entry, in
     * this order.
     */
    private final static int[] COMMON_NICK_LIST = {SrcStringManager.SRC_addDevice_nameExample_parlor,
            SrcStringManager.SRC_addDevice_nameExample_masterBedRoom,
            SrcStringManager.SRC_addDevice_nameExample_study,
            SrcStringManager.SRC_addDevice_nameExample_office};

    @BindView(R2.id.device_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.device_dialog_subtitle_tv)
    TextView mSubTitleTv;
    @BindView(R2.id.device_dialog_name_et)
    EditText mNameEt;
    @BindView(R2.id.device_dialog_recommend_tv)
    TextView mRecommendTv;
    @BindView(R2.id.device_dialog_list_fl)
    FlowLayout mListFl;
    @BindView(R2.id.device_dialog_demo_tv)
    TextView mDemoTv;
    @BindView(R2.id.device_dialog_commit_btn)
    Button mCommitBtn;

    private OnClickCommitListener mListener;

    /**
     * Window dim amount applied in show(). The value -1 means the theme's dim is left unchanged,
     * and any other value is clamped to 0..1.
     */
    private float mDim = -1;

    public interface OnClickCommitListener {
        void OnCommit(String name);
    }

    public SetDeviceNameDialog(Context context) {
        super(context);
    }

    public SetDeviceNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_device_name_layout);
        // Binding must follow setContentView because it looks the views up in the window, and
        // before the layout is set they don't exist and the required lookups fail.
        butterknife.ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so within this class only the
        // commit button dismisses it.
        setCancelable(false);
        initView();
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-null result carries the shortened text and the cursor position for an edit
                // that went past the limit. The setText below fires this watcher again, so the
                // rewriting stops only once limitByteCount returns null for the current text.
                LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(s.toString(), start, before, count, LIMIT_NAME_LENGTH);
                if (null != limitString) {
                    String valueString = limitString.toString();
                    mNameEt.setText(valueString);
                    mNameEt.setSelection(limitString.getSelectPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        // The params object is edited in place. This runs in onCreate, before the first layout, so
        // the centered gravity is picked up without further calls.
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            LinearLayout.LayoutParams titleTvLp = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
            if (titleTvLp != null) {
                titleTvLp.gravity = Gravity.CENTER;
            }
        }
        mTitleTv.setText(SRC_adddevice_set_name);
        mRecommendTv.setText(SRC_adddevice_direct_select);
        mCommitBtn.setText(SRC_confirm);
        updateRecommendList();
    }

    /**
     * The view binding routes debounced commit-button taps here. The dialog closes even without a
     * listener. An empty field submits the hint set through setDefaultName, so with a default of
     * "Camera" and nothing typed the listener receives "Camera".
     */
    @OnClick(R2.id.device_dialog_commit_btn)
    public void OnClickCommit(View v) {
        if (null != mListener) {
            String name = mNameEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                name = mNameEt.getHint().toString();
            }
            mListener.OnCommit(name);
        }
        dismiss();
    }

    /**
     * Click handler for the suggestion chips built in updateRecommendList: it copies the chip's
     * text into the name field and moves the cursor to its end. That setText also passes through
     * the length watcher installed in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            String name = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(name)) {
                mNameEt.setText(name);
                try {
                    mNameEt.setSelection(name.length());
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first call it runs onCreate, which binds
        // mNameEt; touching the field earlier would hit a null view.
        super.show();
        mNameEt.setText("");
        Window window = getWindow();
        // Example: setDim(1.4f) gives a dim of 1 and setDim(-0.5f) gives 0, while exactly -1 skips
        // this block and keeps the theme's dim.
        if (null != window && mDim != -1) {
            if (mDim < 0) {
                mDim = 0;
            } else if (mDim > 1) {
                mDim = 1;
            }
            window.setDimAmount(mDim);
        }
    }

    /**
     * Takes effect on the next show().
     */
    public void setDim(float dim) {
        mDim = dim;
    }

    /**
     * Sets the hint that shows in the empty field and that OnClickCommit submits when nothing is
     * typed. An empty or null name leaves the previous hint in place.
     */
    public void setDefaultName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mNameEt.setHint(name);
        }
    }

    /**
     * The subtitle view is revealed only when given non-empty text; an empty value leaves both its
     * text and its visibility as they were.
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTv.setText(subTitle);
            if (mSubTitleTv.getVisibility() == View.GONE) {
                mSubTitleTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickCommitListener(OnClickCommitListener listener) {
        mListener = listener;
    }

    /**
     * Builds one chip per COMMON_NICK_LIST entry, copying size, color, padding and layout params
     * from mDemoTv so the chips match it. getTextSize returns pixels while setTextSize(float)
     * takes sp, hence the px2sp conversion. All chips share the single LayoutParams object taken
     * from mDemoTv.
     */
    private void updateRecommendList() {
        if (null != mListFl) {
            float textSize = DisplayUtil.px2sp(getContext(), mDemoTv.getTextSize());
            int textColor = mDemoTv.getCurrentTextColor();
            int padding = mDemoTv.getPaddingTop();
            int horizontalPadding = mDemoTv.getPaddingStart();
            ViewGroup.LayoutParams lp = mDemoTv.getLayoutParams();
            for (int nameRecourseId : COMMON_NICK_LIST) {
                TextView tv = new TextView(getContext());
                tv.setText(nameRecourseId);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
                tv.setLayoutParams(lp);
                tv.setPadding(horizontalPadding, padding, horizontalPadding, padding);
                tv.setOnClickListener(this);
                mListFl.addView(tv);
            }
        }
    }
}
