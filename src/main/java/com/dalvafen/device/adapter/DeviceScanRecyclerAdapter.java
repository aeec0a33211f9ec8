/*
 * Lists the devices found by a scan, which can be device hotspots, LAN devices or Bluetooth
 * devices, all kept in one list of plain objects. Every type is turned into one unique ID string
 * that is used for dedupe, the checked set and the "already in account" test against the account's
 * device list. setData replaces the whole list, while addData adds one item if its ID is new. Both
 * notify the outside listener, but clearData does not. Row layout depends on the UI level, and
 * only the V2 layout has an add button whose enabled state reflects isAllowed.
 */
package com.dalvafen.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索到的设备列表：设备热点(ScanResult)、局域网设备(LanDeviceInfo)与蓝牙设备(BluetoothDevice)。
 * 已在账号中的设备点击时 allowed 为 false。
 */
public class DeviceScanRecyclerAdapter extends RecyclerView.Adapter<DeviceScanRecyclerAdapter.BaseDeviceItemHolder> {

    /**
     * All rows share one view type at a time, chosen by the UI level, not per item.
     */
    private static final int TYPE_BASE = 0;
    private static final int TYPE_V2 = 1;

    public interface OnDeviceItemChangedListener {
        /**
         * @param uniqueId 设备的云ID（热点为 SSID 中的 ID，蓝牙为地址）
         * @param item     ScanResult、LanDeviceInfo 或 BluetoothDevice
         * @param allowed  设备不在账号中，可以添加
         */
        void onDeviceItemClicked(View view, String uniqueId, Object item, boolean allowed);

        /**
         * 列表有数据更新
         */
        void onAdapterNotify();
    }

    private final Context mContext;
    /**
     * The list holds ScanResult, LanDeviceInfo and BluetoothDevice objects in arrival order. The
     * position in this list is the adapter position.
     */
    private final List<Object> mData = new ArrayList<>();
    /**
     * Selection is stored by unique ID rather than by position, so it survives reordering. setData
     * does not clear it, which means an ID checked earlier shows as checked again if that device
     * comes back. Only clearData empties it.
     */
    private final Set<String> mCheckedIds = new HashSet<>();
    private List<DeviceInfo> mDeviceList;
    /**
     * LevelV1 is the starting level, so rows use the base layout until a higher level is set.
     */
    private UIUpgrade mUIUpgrade = UIUpgrade.LevelV1;
    private OnDeviceItemChangedListener mListener;

    public DeviceScanRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnDeviceItemChangedListener(OnDeviceItemChangedListener listener) {
        mListener = listener;
    }

    public void setUIUpgradeLevel(UIUpgrade level) {
        // A null level is ignored, which keeps the current layout.
        if (level != null) {
            mUIUpgrade = level;
        }
    }

    /**
     * 用户账号中的设备，用于判断设备是否已添加
     */
    public void setDeviceList(DeviceListInfo info) {
        // All rows are rebound, so the V2 add buttons pick up the new account state.
        mDeviceList = info == null ? null : info.getList();
        notifyDataSetChanged();
    }

    /**
     * 以新的热点扫描结果替换列表
     */
    public void setData(List<?> data) {
        // Everything is replaced, including any LAN or Bluetooth items added earlier. The checked
        // IDs are kept.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        notifyListener();
    }

    /**
     * 加入一个局域网或蓝牙设备，已存在时忽略
     *
     * @return 设备在列表中的位置，忽略时为 -1
     */
    public int addData(Object item) {
        // Items whose type has no unique ID, and items already listed, are rejected. The duplicate
        // check scans the whole list, so each add costs O(n).
        String id = getUniqueId(item);
        if (item == null || id == null || findData(id) != null) {
            return -1;
        }
        mData.add(item);
        // Only the new row is inserted, so existing rows are not rebound.
        notifyItemInserted(mData.size() - 1);
        notifyListener();
        // The index of the appended item, which is the last position. For example, the third item
        // added to an empty list returns 2.
        return mData.size() - 1;
    }

    public Object findData(String uniqueId) {
        if (uniqueId == null) {
            return null;
        }
        for (Object item : mData) {
            if (uniqueId.equals(getUniqueId(item))) {
                return item;
            }
        }
        return null;
    }

    public void clearData() {
        mData.clear();
        mCheckedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 勾选的设备
     */
    public List<Object> getCheckedItem() {
        List<Object> checked = new ArrayList<>();
        for (Object item : mData) {
            // Items keep their list order. Checked IDs with no matching current item are skipped.
            if (mCheckedIds.contains(getUniqueId(item))) {
                checked.add(item);
            }
        }
        return checked;
    }

    /**
     * 列表中没有设备热点
     */
    public boolean isEmptyWifi() {
        // Hotspot entries come only through setData, so this reports whether the latest hotspot
        // scan left any in the list.
        for (Object item : mData) {
            if (item instanceof ScanResult) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onAdapterNotify();
        }
    }

    /**
     * 设备的唯一标识：热点与局域网设备为云ID（取不到时为设备 ID），蓝牙设备为地址
     */
    static String getUniqueId(Object item) {
        if (item instanceof ScanResult) {
            String ssid = ((ScanResult) item).SSID;
            // Falls back to the raw SSID when no ID can be taken from it, so every hotspot still
            // gets an ID.
            String eseeId = DeviceTool.getEseeIdFromSSID(ssid);
            return TextUtils.isEmpty(eseeId) ? ssid : eseeId;
        } else if (item instanceof LanDeviceInfo) {
            LanDeviceInfo info = (LanDeviceInfo) item;
            // A LAN device without a cloud ID uses its device ID instead.
            return TextUtils.isEmpty(info.getEseeId()) ? info.getDeviceID() : info.getEseeId();
        } else if (item instanceof BluetoothDevice) {
            return ((BluetoothDevice) item).getAddress();
        }
        // Any other type has no ID, and addData rejects it.
        return null;
    }

    private String getName(Object item) {
        if (item instanceof ScanResult) {
            return ((ScanResult) item).SSID;
        } else if (item instanceof BluetoothDevice) {
            String name = ((BluetoothDevice) item).getName();
            // A Bluetooth device without a name is shown by its address.
            return TextUtils.isEmpty(name) ? ((BluetoothDevice) item).getAddress() : name;
        }
        // A LAN device is shown by its unique ID.
        return getUniqueId(item);
    }

    /**
     * 设备已在账号中时不允许再添加
     */
    private boolean isAllowed(Object item) {
        String id = getUniqueId(item);
        // Without an account list, every device counts as allowed. Bluetooth addresses and
        // fallback SSIDs are compared against the cloud IDs in that list.
        if (mDeviceList != null && id != null) {
            for (DeviceInfo info : mDeviceList) {
                if (id.equals(info.getEseeid())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Both types bind through onBindViewHolder, and only the V2 holder adds a button.
        return mUIUpgrade.is(UIUpgrade.LevelV2) ? TYPE_V2 : TYPE_BASE;
    }

    @NonNull
    @Override
    public BaseDeviceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_V2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_scan_v2, parent, false);
            return new DeviceItemV2Holder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_scan, parent, false);
        return new BaseDeviceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDeviceItemHolder holder, int position) {
        Object item = mData.get(position);
        holder.nameTv.setText(getName(item));
        // Bluetooth rows get one icon. Hotspot and LAN rows share the other.
        holder.typeIv.setImageResource(item instanceof BluetoothDevice ? R.mipmap.icon_add_search_device
                : R.mipmap.search_device_ic_item);
        holder.checkIv.setImageResource(mCheckedIds.contains(getUniqueId(item))
                ? R.mipmap.person_choose_checked : R.mipmap.person_choose_nor);
        // The add button is disabled for devices already in the account. The base row shows no
        // such state.
        if (holder instanceof DeviceItemV2Holder) {
            ((DeviceItemV2Holder) holder).addBtn.setEnabled(isAllowed(item));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class BaseDeviceItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_ll)
        LinearLayout itemLl;
        @BindView(R2.id.type_iv)
        ImageView typeIv;
        @BindView(R2.id.name_tv)
        TextView nameTv;
        @BindView(R2.id.check_iv)
        ImageView checkIv;

        public BaseDeviceItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_ll)
        void onItemClicked(View view) {
            int position = getAdapterPosition();
            // A position of -1 means the row is being removed or rebound. That case and a stale
            // position are ignored, and so are clicks when no listener is set.
            if (position < 0 || position >= mData.size() || mListener == null) {
                return;
            }
            Object item = mData.get(position);
            // Devices already in the account are still reported, with allowed set to false, so the
            // listener decides what to do.
            mListener.onDeviceItemClicked(view, getUniqueId(item), item, isAllowed(item));
        }

        /**
         * 勾选或取消勾选（已在账号中的设备不能勾选）
         */
        @OnClick(R2.id.check_iv)
        void onCheckClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }
            Object item = mData.get(position);
            String id = getUniqueId(item);
            // If the ID was checked, remove unchecks it and nothing is added. If not, it is added
            // only when the device is allowed. So a device already in the account can be unchecked
            // but never checked.
            if (!mCheckedIds.remove(id) && isAllowed(item)) {
                mCheckedIds.add(id);
            }
            // The icon updates through a rebind of this one row.
            notifyItemChanged(position);
        }
    }

    public class DeviceItemV2Holder extends BaseDeviceItemHolder {
        @BindView(R2.id.add_btn)
        TextView addBtn;

        public DeviceItemV2Holder(View itemView) {
            super(itemView);
        }

        @OnClick(R2.id.add_btn)
        void onAddClicked(View view) {
            // The add button reports a click just as a row tap does, including the allowed flag.
            onItemClicked(view);
        }
    }
}
