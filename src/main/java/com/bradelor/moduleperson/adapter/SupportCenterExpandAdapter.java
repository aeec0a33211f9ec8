/*
 * Backs an expandable list in which groups and device rows share one row layout. setCompanyList
 * replaces the data and refreshes, and setChlidMore caps how many devices each group lists. Taps
 * on device rows go to ItemClickListener with the group position and that group's company list.
 * Groups and children are identified by position only.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.CompanyGroud;
import com.bradelor.moduleperson.pojo.DeviceChild;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持中心的公司列表：每组是一个公司，展开后列出其设备；点击设备即选择该公司
 */
public class SupportCenterExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Children shown per group while "more" is off.
     */
    private static final int COLLAPSED_CHILD_COUNT = 3;

    private final Context mContext;
    private final List<CompanyGroud> mCompanyList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Read in getChildrenCount. Changing it does not refresh the list by itself, so the new count
     * shows from the next notifyDataSetChanged, for example through setCompanyList.
     */
    private boolean mChlidMore;

    public SupportCenterExpandAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * @param more true shows every device of a company, false at most COLLAPSED_CHILD_COUNT
     */
    public void setChlidMore(boolean more) {
        mChlidMore = more;
    }

    public void setCompanyList(List<CompanyGroud> companyList) {
        mCompanyList.clear();
        if (companyList != null) {
            // The entries are copied into this adapter's own list, so later changes to the
            // caller's list are not seen. A null argument leaves the adapter empty.
            mCompanyList.addAll(companyList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mCompanyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DeviceChild> children = mCompanyList.get(groupPosition).getChlidList();
        int count = children == null ? 0 : children.size();
        // A company with 5 devices shows 3 while more is off and 5 while it is on. A null device
        // list counts as 0.
        return mChlidMore ? count : Math.min(count, COLLAPSED_CHILD_COUNT);
    }

    @Override
    public CompanyGroud getGroup(int groupPosition) {
        return mCompanyList.get(groupPosition);
    }

    @Override
    public DeviceChild getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, which is 0 for a null list, so the
        // list is non-null here.
        return mCompanyList.get(groupPosition).getChlidList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.person_item_support_center, parent, false);
        CompanyGroud group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.company_name_tv)).setText(group.getCompanyName());
        ((TextView) view.findViewById(R.id.device_msg_tv)).setText(String.valueOf(group.getDeviceNum()));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.person_item_support_center, parent, false);
        DeviceChild child = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.company_name_tv)).setText(child.getDeviceName());
        ((TextView) view.findViewById(R.id.device_msg_tv)).setText(child.getDeviceId());
        // Set on every bind because the row may be reused for another group. The child position is
        // not passed, so every device row of a company reports the same thing.
        view.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(groupPosition, getGroup(groupPosition).getCompanyList());
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface ItemClickListener {
        void onItemClick(int position, List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices);
    }
}
