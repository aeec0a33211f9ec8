/*
 * Loads the account's system messages with one request when the screen opens and lists them,
 * showing an empty text when nothing usable comes back. The network callback refills the shared
 * mMessages list on the UI thread and tells MessageAdapter to redraw. MessageAdapter and
 * MessageHolder read that same list by position. A tap goes through onClickMessage, where the
 * message's go URI picks the target screen.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统消息列表。点击消息：带帮助中心跳转的打开支持中心，其他的打开消息详情
 */
public class SystemMessageActivity extends BaseActivity {

    /**
     * listType of the request: the system messages of the account.
     */
    public static final String MESSAGE_TYPE_SYSTEM = "system";
    /**
     * Passed as the size of the only request made. No further pages are ever requested, so
     * messages past what one answer returns never reach the list.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * These R2 ids must stay equal to the R ids used by SystemMessageActivity_ViewBinding, which
     * fills these fields during ButterKnife.bind.
     */
    @BindView(R2.id.system_message_rv)
    JARecyclerView mMessageRv;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Holds the rows on screen, and the adapter and every holder read it by position. It is only
     * rewritten on the UI thread inside the request callback, always followed by
     * notifyDataSetChanged, so the view never sees a changed size without being told.
     */
    private final List<SystemMessageInfo.DataBean.ListBean> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_system_message);
        // Must run after setContentView and before mMessageRv is used, since it assigns the bound
        // fields, which are null until then.
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_person_system_message);
        mAdapter = new MessageAdapter();
        mMessageRv.setLayoutManager(new LinearLayoutManager(this));
        mMessageRv.setAdapter(mAdapter);
        // Runs once per creation, and the list stays empty until the answer arrives.
        loadMessages();
    }

    private void loadMessages() {
        showLoading();
        // The tag of the running request is kept in mHttpTag while it is pending and reset to 0 in
        // the callback.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getSystemMessageList(MESSAGE_TYPE_SYSTEM,
                UserCache.getInstance().getAccessToken(), 0, PAGE_SIZE, null, SystemMessageInfo.class,
                new JAResultListener<Integer, SystemMessageInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final SystemMessageInfo info, IOException e) {
                        mHttpTag = 0;
                        dismissLoading();
                        // The list and views are touched only inside this Runnable, which runs on
                        // the UI thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The answer may arrive after the screen has closed. Returning
                                // here keeps it from touching the adapter and views of a destroyed
                                // activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                // Cleared before the check so a failed or empty answer leaves no
                                // stale rows. Only code 1 with a non-null list fills it: code 1
                                // with three entries gives three rows and hides the empty text,
                                // while any other code shows the empty text.
                                mMessages.clear();
                                if (code == 1 && info != null && info.getData() != null && info.getData().getList() != null) {
                                    mMessages.addAll(info.getData().getList());
                                }
                                mAdapter.notifyDataSetChanged();
                                mEmptyTv.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                });
    }

    private void onClickMessage(SystemMessageInfo.DataBean.ListBean message) {
        SystemMessageInfo.DataBean.ListBean.GoInterfaceBean goInterface = message.getGoInterface();
        String goUri = goInterface == null ? null : goInterface.getGoUri();
        // goUri is null when the message has no go interface, and equals(null) is false, so such
        // messages fall to the detail branch. Inside this branch goUri is non-null, which means
        // goInterface is too.
        if (SupportCenterActivity.GO_URI_TICKET.equals(goUri) || SupportCenterActivity.GO_URI_CHAT.equals(goUri)) {
            // The company id may be null when the go interface carries no params, and it is passed
            // on as is.
            String companyId = goInterface.getGoParam() == null ? null : goInterface.getGoParam().getCompanyId();
            startActivity(SupportCenterActivity.intentMessagePush(this, companyId, goUri, false));
        } else {
            // The route is a class-name string resolved at runtime, so renaming the detail class
            // only shows up when a message is tapped. The detail screen reads the message back
            // with getSerializableExtra.
            Router.build("com.bradelor.moduleperson.activity.systemmessage.SystemMessageDetailActivity")
                    .with(SystemMessageDetailActivity.EXTRA_MESSAGE, message).go(this);
        }
    }

    /**
     * Takes seconds since the epoch, not milliseconds: formatTime(60) is one minute past the epoch
     * in the device's time zone, while a millisecond value would give a date far in the future. A
     * new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe. The
     * detail screen calls this too.
     */
    static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(SystemMessageActivity.this)
                    .inflate(R.layout.person_item_system_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            SystemMessageInfo.DataBean.ListBean message = mMessages.get(position);
            holder.mTitleTv.setText(message.getTitle());
            holder.mContentTv.setText(message.getContent());
            holder.mTimeTv.setText(formatTime(message.getTime()));
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder {
        final TextView mTitleTv;
        final TextView mContentTv;
        final TextView mTimeTv;

        MessageHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.message_title_tv);
            mContentTv = itemView.findViewById(R.id.message_content_tv);
            mTimeTv = itemView.findViewById(R.id.message_time_tv);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns -1 while the row is being laid out or removed, and
                // the list may have been refilled since binding, so the index is checked before
                // use.
                int position = getAdapterPosition();
                if (position >= 0 && position < mMessages.size()) {
                    onClickMessage(mMessages.get(position));
                }
            });
        }
    }
}
