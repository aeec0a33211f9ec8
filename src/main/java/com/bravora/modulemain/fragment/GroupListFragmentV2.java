/*
 * Shows the account's device groups in a pull-to-refresh list, with a text shown when the list is
 * empty. Each refresh asks the device service for the group list with the cached access token. The
 * reply comes back through a listener, and the fragment then replaces the adapter's data on the UI
 * thread. The adapter keeps its own copy of the groups and shows each group's name and camera
 * count. Tapping a row routes to the display activity for that group. onCreateView binds every
 * view before it starts the first refresh, because onRefresh uses them.
 */
package com.bravora.modulemain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备分组：列出账号下的分组（名称和通道数），点击分组进入该分组的预览。
 */
public class GroupListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmptyTv;
    /**
     * Created once with the fragment, so a recreated view gets the same adapter and still shows
     * the groups from the last successful load.
     */
    private final GroupAdapter mAdapter = new GroupAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.main_fragment_group_list_layout, container, false);
        mRefreshLayout = mRootView.findViewById(R.id.main_group_list_srl);
        mEmptyTv = mRootView.findViewById(R.id.main_group_list_empty_tv);
        mEmptyTv.setText(SrcStringManager.SRC_device_grouping);
        RecyclerView recyclerView = mRootView.findViewById(R.id.main_group_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The first load starts right away, so the spinner shows without a pull; mRefreshLayout
        // and mEmptyTv must already be assigned above.
        onRefresh();
        return mRootView;
    }

    @Override
    public void onRefresh() {
        // Set by hand because the initial call from onCreateView does not come from a swipe and
        // would otherwise show no spinner.
        mRefreshLayout.setRefreshing(true);
        OpenAPIManager.getInstance().getDeviceController().getGroupList(UserCache.getInstance().getAccessToken(),
                true, false, DeviceGroupListInfo.class, new JAResultListener<Integer, DeviceGroupListInfo>() {
                    @Override
                    public void onResultBack(Integer result, DeviceGroupListInfo info, IOException e) {
                        // The reply can arrive after the fragment has left its activity; with no
                        // activity there is no UI thread to post to, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            // Skips the update when the fragment has no root view, since the views
                            // it touches belong to that root.
                            if (mRootView == null) {
                                return;
                            }
                            mRefreshLayout.setRefreshing(false);
                            // A failed request keeps the groups already shown.
                            if (result != null && result == 1 && info != null) {
                                mAdapter.setData(info.getList());
                            }
                            // Uses the adapter's count after any update. A failure on the first
                            // load shows the empty text, while a failure after a good load keeps
                            // it hidden.
                            mEmptyTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        });
                    }
                });
    }

    /**
     * The group id goes as a string under "uid_key" and channel 0, so the display opens the group
     * rather than a single device.
     */
    private void play(DeviceGroupInfo group) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3")
                .with("uid_key", String.valueOf(group.getGroup_id())).with("channel", 0).with("from", 4).go(this);
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        private final List<DeviceGroupInfo> mData = new ArrayList<>();

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not affect
         * the rows; a null list clears them.
         */
        void setData(List<DeviceGroupInfo> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_group_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DeviceGroupInfo group = mData.get(position);
            holder.nameTv.setText(group.getName());
            // The count is the size of the group's camera list, shown as 0 when the list is null.
            holder.countTv.setText(String.valueOf(group.getCameralist() == null ? 0 : group.getCameralist().size()));
            // Set on every bind so a recycled row opens the group it now shows, not the one it was
            // first built for.
            holder.itemView.setOnClickListener(v -> play(group));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView nameTv;
            final TextView countTv;

            Holder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.main_item_group_name_tv);
                countTv = itemView.findViewById(R.id.main_item_group_count_tv);
            }
        }
    }
}
