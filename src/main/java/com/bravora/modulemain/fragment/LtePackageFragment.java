/*
 * Shows a list of package entries in a RecyclerView, and swaps to an empty layout when the list
 * has no items. Data and a click listener can be passed in before the view exists. They are cached
 * in fields and applied when onActivityCreated builds the adapter, or applied at once if an
 * adapter is already live. onDestroyView drops the adapter, so the next view gets a new one fed
 * from the same cached fields.
 */
package com.bravora.modulemain.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.PackageAdapter;

import java.util.List;

public class LtePackageFragment extends Fragment {
    private static final String TAG = "LtePackageFragment";
    @BindView(R2.id.rv_package_list)
    JARecyclerView mJaRecyclerView;
    @BindView(R2.id.ll_empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Non-null only between onActivityCreated and onDestroyView; updateList and
     * setItemClickListener use it to decide whether to push changes now or only cache them.
     */
    private PackageAdapter mAdapter;
    private List<PackageListInfo.DataBean> mData;
    private PackageAdapter.ItemClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_fragment_lte_package, container, false);
        // Fills the @BindView fields from the inflated view; they stay null until this runs, which
        // is why onActivityCreated checks mJaRecyclerView.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check on mAdapter makes the setup run only once for each created view.
        if (mJaRecyclerView != null && mAdapter == null) {
            mAdapter = new PackageAdapter(getActivity());
            mJaRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mJaRecyclerView.setAdapter(mAdapter);
            mJaRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Only the item at adapter position 0 gets a 5 dp top gap, converted to pixels
                    // for the current density; every other item takes the base class offsets.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(0, (int) DisplayUtil.dip2px(view.getContext(), 5f), 0, 0);
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            });
            if (mData != null) {
                mAdapter.updateList(mData);
                toggleLayout();
            }
            if (mListener != null) {
                mAdapter.setItemClickListener(mListener);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter belongs to the destroyed view; mData and mListener are kept and applied to
        // the adapter built for the next view.
        mAdapter = null;
    }

    /**
     * A null list is ignored and the previous data kept; a non-null one is cached even with no
     * view, so it shows once the adapter is built.
     */
    public void updateList(List<PackageListInfo.DataBean> data) {
        if (data != null) {
            mData = data;
            if (mAdapter != null) {
                mAdapter.updateList(mData);
                toggleLayout();
            }
        }
    }

    /**
     * Unlike updateList, null is stored and also passed to a live adapter, while onActivityCreated
     * applies the cached listener only when it is non-null.
     */
    public void setItemClickListener(PackageAdapter.ItemClickListener listener) {
        mListener = listener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(mListener);
        }
    }

    /**
     * Reads the bound views directly, so it needs a created view; afterwards exactly one of the
     * empty layout and the list is visible.
     */
    public void showOrHideEmptyLayout(boolean isShowEmptyLayout) {
        if (isShowEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mJaRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mJaRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: an empty list gives isEmpty() true, so the empty layout shows and the list is GONE;
     * null data leaves visibility as it is.
     */
    private void toggleLayout() {
        if (mData != null) {
            showOrHideEmptyLayout(mData.isEmpty());
        }
    }
}
