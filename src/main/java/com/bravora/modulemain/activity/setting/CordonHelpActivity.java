/*
 * Shows a help screen about adding, deleting and limiting warning lines by filling six text views
 * with localized strings. onCreate sets the layout, binds the views, reads the line limit from the
 * launching intent and inserts it into the last paragraph. Tapping the back area closes the
 * screen.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

public class CordonHelpActivity extends BaseActivity {

    /**
     * Intent extra key for the maximum line count shown in the sixth text; callers put an int
     * under it.
     */
    public static final String EXTRA_MAX_LINE = "max_line";

    @BindView(R2.id.cordon_help_text_1)
    TextView mCordonHelpText1;
    @BindView(R2.id.cordon_help_text_2)
    TextView mCordonHelpText2;
    @BindView(R2.id.cordon_help_text_3)
    TextView mCordonHelpText3;
    @BindView(R2.id.cordon_help_text_4)
    TextView mCordonHelpText4;
    @BindView(R2.id.cordon_help_text_5)
    TextView mCordonHelpText5;
    @BindView(R2.id.cordon_help_text_6)
    TextView mCordonHelpText6;

    /**
     * Parallel to mHelpString: entry i of mHelpString is shown in entry i of this array, so both
     * must hold six items in matching order.
     */
    private TextView[] mHelpText;
    private String[] mHelpString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_cordon_help_layout);
        // Binding must follow setContentView, because the lookups search the window's views and
        // throw on ids that are not yet inflated.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent, so the detail text then shows a limit of zero.
        int maxNumber = intent.getIntExtra(EXTRA_MAX_LINE, 0);

        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_warn_line_help));
        mHelpText = new TextView[]{mCordonHelpText1, mCordonHelpText2, mCordonHelpText3, mCordonHelpText4, mCordonHelpText5, mCordonHelpText6};
        // The localized pattern receives maxNumber as its only argument; if the pattern holds %d
        // and maxNumber is 4, the result shows 4 in that place.
        String numberDetail = String.format(getSourceString(SrcStringManager.SRC_devicesetting_warn_line_number_detail), maxNumber);

        // Order matches the text views: heading then detail for adding, deleting and the number
        // limit, with the formatted number detail last.
        mHelpString = new String[]{
                getSourceString(SrcStringManager.SRC_devicesetting_add_warn_line),
                getSourceString(SrcStringManager.SRC_devicesetting_add_warn_line_detail),
                getSourceString(SrcStringManager.SRC_devicesetting_delete_warn_line),
                getSourceString(SrcStringManager.SRC_devicesetting_delete_warn_line_detail),
                getSourceString(SrcStringManager.SRC_devicesetting_warn_line_number),
                numberDetail};

        // The bound comes from mHelpText, so a shorter mHelpString would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mHelpText.length; i++) {
            mHelpText[i].setText(mHelpString[i]);
        }

    }

    @OnClick(R2.id.common_title_back_fl)
    public void onClickBack() {
        // Finishing returns to the screen that started this one, and no result is set.
        finish();
    }

}
