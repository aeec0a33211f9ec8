package com.kf5.sdk.im.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kf5.sdk.im.db.IMSQLManager;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.system.init.Kf5ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KF5 help-desk SDK's chat screen (a chat service that can't be had). It shows the
 * messages kept by IMSQLManager and stores what the user sends; no robot or agent answers.
 * Messages queued with addWaitOnResumeReceiveMessageList appear on the next resume.
 */
public abstract class BaseChatActivity extends AppCompatActivity {

    private final List<IMMessage> mWaitOnResume = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mEditTextAI;
    private EditText mEditTextIM;
    protected TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Kf5ActivityManager.getInstance().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleTv = new TextView(this);
        root.addView(mTitleTv);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mEditTextAI = new EditText(this);
        mEditTextIM = new EditText(this);
        root.addView(mEditTextAI);
        root.addView(mEditTextIM);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = mEditTextAI.getText().toString();
            if (!text.isEmpty()) {
                onSendAITextMessage(text);
                mEditTextAI.setText("");
            }
        });
        root.addView(send);
        setContentView(root);
        onReceiveMessageList(IMSQLManager.queryMessages(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mWaitOnResume.isEmpty()) {
            List<IMMessage> waiting = new ArrayList<>(mWaitOnResume);
            mWaitOnResume.clear();
            onReceiveMessageList(waiting);
        }
    }

    @Override
    protected void onDestroy() {
        Kf5ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void onSendAITextMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendTextMessage(text);
        IMSQLManager.insertMessage(this, message);
        onReceiveMessageList(java.util.Collections.singletonList(message));
    }

    public EditText getEditTextAI() {
        return mEditTextAI;
    }

    public EditText getEditTextIM() {
        return mEditTextIM;
    }

    public void addWaitOnResumeReceiveMessageList(IMMessage message) {
        mWaitOnResume.add(message);
    }

    public void onReceiveMessageList(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            mAdapter.add(message.getMessage());
        }
    }
}
