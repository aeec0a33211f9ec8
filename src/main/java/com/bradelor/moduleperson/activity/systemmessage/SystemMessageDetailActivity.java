/*
 * Shows one system message passed in by the list screen: its title, its time through
 * SystemMessageActivity.formatTime, and its content.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 系统消息详情，消息随 EXTRA_MESSAGE 传入
 */
public class SystemMessageDetailActivity extends BaseActivity {

    /**
     * The list screen puts the message under this key, so both sides must use this same constant.
     */
    public static final String EXTRA_MESSAGE = "system_message";

    @BindView(R2.id.message_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.message_time_tv)
    TextView mTimeTv;
    @BindView(R2.id.message_content_tv)
    TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_system_message_detail);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_person_system_message);
        // The extra must hold a SystemMessageInfo.DataBean.ListBean, and a value of any other type
        // fails at this cast.
        SystemMessageInfo.DataBean.ListBean message =
                (SystemMessageInfo.DataBean.ListBean) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // With no extra, the views keep whatever text the layout gives them.
        if (message != null) {
            mTitleTv.setText(message.getTitle());
            mTimeTv.setText(SystemMessageActivity.formatTime(message.getTime()));
            mContentTv.setText(message.getContent());
        }
    }
}
