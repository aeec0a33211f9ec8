/*
 * Shows a RecyclerView list of saved login users, one name per row. The caller supplies the list
 * through setData and a listener through setOnItemOperationListener. Taps on a row or its remove
 * icon are resolved to the UsualLoginUserInfo at that position and sent to the listener.
 * removeData deletes an entry, refreshes the whole list, and returns the new first user so the
 * caller can pick a fallback.
 */
package com.dalvafen.modulelogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;

import java.util.List;

public class UsualLoginUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, so removeData also changes the caller's list.
     */
    private List<UsualLoginUserInfo> mData;
    private OnItemOperationListener mOnItemOperationListener;

    public UsualLoginUserAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_item_username, parent, false);
        return new LoginUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LoginUserViewHolder.
        LoginUserViewHolder viewHolder = (LoginUserViewHolder) holder;
        UsualLoginUserInfo userInfo = mData.get(position);
        viewHolder.mUserNameTv.setText(userInfo.getName());
    }

    @Override
    public int getItemCount() {
        // mData is read directly, so setData must be called before the RecyclerView asks for the
        // item count.
        return mData.size();
    }

    /**
     * Removes the entry by equals and redraws every row. For example, from [A, B] removing A
     * returns B, and from [B] removing B returns null. If the user is not in the list, the list is
     * unchanged and its current first entry is returned.
     */
    public UsualLoginUserInfo removeData(UsualLoginUserInfo userInfo) {
        mData.remove(userInfo);
        notifyDataSetChanged();
        if (mData.size() > 0) {
            return mData.get(0);
        }
        return null;
    }

    /**
     * Does not call notifyDataSetChanged, so replacing the data after the list is shown needs a
     * separate refresh.
     */
    public void setData(List<UsualLoginUserInfo> data) {
        mData = data;
    }

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        mOnItemOperationListener = onItemOperationListener;
    }

    class LoginUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name_tv)
        TextView mUserNameTv;

        public LoginUserViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills mUserNameTv and routes both clickable views
            // to onItemClicked.
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.item_login_user_ll, R.id.item_remove_iv})
        void onItemClicked(View view) {
            // getAdapterPosition gives -1 when the holder's position is unknown, and a stale index
            // can exceed the list size after a removal; both cases are ignored.
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }
            UsualLoginUserInfo userInfo = mData.get(position);
            // With no listener set, taps are resolved but then dropped.
            if (mOnItemOperationListener != null) {
                int id = view.getId();
                // The remove icon triggers onItemRemove, and any other bound view, meaning the row
                // itself, triggers onItemClicked.
                if (id == R.id.item_remove_iv) {
                    mOnItemOperationListener.onItemRemove(userInfo);
                    return;
                }
                mOnItemOperationListener.onItemClicked(userInfo);
            }
        }
    }

    public interface OnItemOperationListener {
        void onItemClicked(UsualLoginUserInfo userInfo);

        void onItemRemove(UsualLoginUserInfo userInfo);

        void onItemUpdate(UsualLoginUserInfo originalUserInfo, boolean isRemember);
    }
}
