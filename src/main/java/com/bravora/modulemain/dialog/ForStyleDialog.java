/*
 * Shows a three-column grid of actions for one device and reports the chosen action to a
 * ForStyleDialogListener. In onCreate the items are chosen from the DeviceWrapper's state. Pin or
 * unpin, capture, delete and alarm push always depend on that state. Edit and cloud video appear
 * only for devices not received by sharing. The alarm-push toggle appears only when push can
 * apply. Clicks come back from the adapter to onForStyleItemClick, which closes the dialog for
 * every item except the alarm toggle and then forwards the id. When the mapping state is unknown,
 * the alarm item is drawn checked, and an asynchronous check updates it later.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.ForStyleMoreDialogAdapter;
import com.bravora.modulesrc.SrcStringManager;

public class ForStyleDialog extends Dialog implements ForStyleMoreDialogAdapter.ForStyleMoreItemOnClickListener {
    private Context mContext;
    DeviceWrapper wrapper;

    private JARecyclerView recyclerView;
    private ForStyleMoreDialogAdapter adapter;

    /**
     * These are item ids given to the adapter and handed back on click; onForStyleItemClick
     * matches ALARM by its literal value 240.
     */
    public static final int GOTOTOP = 16;
    public static final int CAPTURE = 32;
    public static final int EDIT = 64;
    public static final int DELECT = 22;
    public static final int YUNCUN = 128;
    public static final int ALARM = 240;

    private ForStyleDialogListener listener;

    public void setListener(ForStyleDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Both this and the themed constructor set mContext, and the
     * alarm-mapping callback in onCreate casts it to Activity.
     */
    public ForStyleDialog(@NonNull Context context, DeviceWrapper _wrapper) {
        super(context);

        mContext = context;
        wrapper = _wrapper;
    }

    public ForStyleDialog(@NonNull Context context, DeviceWrapper _wrapper, int themeResId) {
        super(context, themeResId);

        mContext = context;
        wrapper = _wrapper;
    }

    protected ForStyleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forstyle_dialog);
        recyclerView = findViewById(R.id.more_Rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ForStyleMoreDialogAdapter(getContext());
        // A top priority of -1 offers pinning; any other value offers unpinning.
        if(wrapper.getSettingTopPriority() == -1) {
            adapter.AddItem(GOTOTOP,R.mipmap.iten_top_icon,getString(SrcStringManager.SRC_devicelist_topping_device));
        }else {
            adapter.AddItem(GOTOTOP,R.mipmap.unpin_bottom_icon,getString(SrcStringManager.SRC_devicelist_unpin));
        }

        adapter.AddItem(CAPTURE,R.mipmap.devicelist_screenshot_icon,getString(SrcStringManager.SRC_photos) + "/" + getString(SrcStringManager.SRC_record));
        if(!wrapper.isFromShare()) {
            adapter.AddItem(EDIT,R.mipmap.item_edit_icon,getString(SrcStringManager.SRC_edit));

            if(wrapper.getCloud().isSupport()) {
                String msg;
                int background;
                // A non-negative result is a channel index with a purchase, and it is used
                // directly as the index into the camera list.
                if(wrapper.getCloud().findFirstBoughtChannel() >= 0) {
                    msg = getString(SrcStringManager.SRC_tfCard_normal);
                    background = R.drawable.forstyle_yuncun_bg;
                    // The end time is in seconds and the 604800 limit is 7 days. An end 3 days
                    // away gives 259200000 ms, which is below 604800000, so the warning text and
                    // red background are used. An end time already past is also negative and below
                    // the limit, so it takes the same branch.
                    if (((CameraInfo) wrapper.getInfo().getCameralist().get(wrapper.getCloud().findFirstBoughtChannel())).getEndtime() * 1000L - System.currentTimeMillis() < 604800 * 1000L) {
                        msg = getString(R.string.cloud_be_about_to_expire);
                        background = R.drawable.forstyle_yuncun_bg_red;
                    }
                }else {
                    msg = getString(SrcStringManager.SRC_CLOUD_NO_PURCHASE);
                    background = R.drawable.forstyle_yuncun_bg_org;
                }
                adapter.AddItem(YUNCUN, R.mipmap.item_cloud_video_icon, getString(SrcStringManager.SRC_devicelist_cloud_video), msg, R.color.common_utils_white, background);
            }
        }
        adapter.AddItem(DELECT,R.mipmap.item_delete_icon,getString(SrcStringManager.SRC_delete));
        // The alarm item is left out entirely in local mode, when push is disabled, and for
        // devices never connected, IP/DDNS, temporary or shared.
        if (OpenAPIManager.getInstance().isLocalMode() || !UserCache.getInstance().isReceivePushEnabled() || !wrapper.hasConnectedBefore() || wrapper.isIPDDNSDev() || wrapper.isTemporaryDev() || wrapper.isFromShare()) {

        } else {
            Boolean isMapped = wrapper.isMapped();
            if (isMapped == null) {
                // An unknown mapping is drawn as on until the check reports the real state.
                isMapped = true;
                wrapper.checkMappingStatus(new PushHttpCallback() {
                    @Override
                    public void onComplete(boolean mapping) {
                        // The update is skipped once the dialog is gone. Otherwise it is posted
                        // through runOnUiThread, which requires mContext to be an Activity, so the
                        // adapter is changed on the UI thread whatever thread delivers the result.
                        if (ForStyleDialog.this.isShowing()) {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateItem(ALARM, wrapper.isMapped());
                                }
                            });
                        }
                    }
                });
            }
            adapter.AddItem(ALARM, isMapped, getString(SrcStringManager.SRC_devicelist_alarm_push));
        }
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private String getString(int id){
        return getContext().getResources().getString(id);
    }

    /**
     * The adapter is created in onCreate, so this can be used only after the dialog has been
     * created.
     */
    public void updateItem(int id,boolean isChecked){
        adapter.updateItem(id,isChecked);
    }

    @Override
    public void onForStyleItemClick(String msg ,boolean ison , int id) {
        // The alarm toggle (240) leaves the dialog open; every other item closes it before the
        // listener hears of the click.
        if(id !=  240){
            dismiss();
        }

        if(listener != null){
            listener.onForStyleItemClick(msg,ison,id);
        }
    }
    public interface ForStyleDialogListener {
        void onForStyleItemClick(String msg ,boolean ison , int id);
    }
}
