/*
 * Shows the idle cloud storage services of the device named by the "uid_key" extra as a
 * single-choice list and binds the chosen one to mChannel. onCreate resolves the device and then
 * either uses the idle list its cloud object already holds or loads it from the server.
 * showServices copies that list into mServices, which the adapter reads. A row tap sets
 * mSelectedPosition, and the rebind button is enabled only while that value is 0 or more. The
 * button builds a one-entry JSON array with bindJson and sends it through bindServices.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 云存储迁移：从账号下的闲置云存储服务中选一个，绑定到 "uid_key" 设备的 "channel" 通道（默认 0）
 */
public class CloudRebindActivityV2 extends BaseActivity {

    @BindView(R2.id.cloud_recyclerview)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.rebind_btn)
    Button mRebindBtn;

    /**
     * Device looked up from the "uid_key" extra; when it is null, onCreate finishes before
     * anything else uses it.
     */
    protected DeviceWrapper mWrapper;
    /**
     * Written into every bind entry; 0 when the intent has no "channel" extra.
     */
    protected int mChannel;
    /**
     * Rows the adapter shows; showServices replaces the contents in place, so the adapter keeps
     * reading this same list object.
     */
    private final List<CloudServiceInfo> mServices = new ArrayList<>();
    /**
     * Index into mServices of the chosen row, or -1 for none; -1 keeps the rebind button disabled.
     */
    private int mSelectedPosition = -1;
    private ServiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_cloud_rebind);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_cloud_migration);
        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        mChannel = getIntent().getIntExtra("channel", 0);

        mAdapter = new ServiceAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Runs before the null check so the button starts disabled even on the path that finishes
        // at once.
        updateRebindBtn();
        if (mWrapper == null) {
            finish();
            return;
        }
        // A non-null cached list is shown without a request, even when it is empty; only null
        // triggers loadServices.
        List<CloudServiceInfo> idle = mWrapper.getCloud().getIdleServices();
        if (idle != null) {
            showServices(idle);
        } else {
            loadServices();
        }
    }

    private void loadServices() {
        showLoading();
        // The callback ignores code and list and reads getIdleServices again once the load
        // returns.
        mWrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer code, CloudServiceInfoList list, IOException e) {
                dismissLoading();
                // List and toast updates touch views, so they are posted to the UI thread.
                runOnUiThread(() -> {
                    List<CloudServiceInfo> idle = mWrapper.getCloud().getIdleServices();
                    // Null or empty after loading means nothing can be migrated: a toast is shown
                    // and the list stays as it was.
                    if (idle == null || idle.isEmpty()) {
                        JAToast.show(CloudRebindActivityV2.this, SrcStringManager.SRC_playback_no_services_can_migrate);
                        return;
                    }
                    showServices(idle);
                });
            }
        });
    }

    private void showServices(List<CloudServiceInfo> services) {
        mServices.clear();
        mServices.addAll(services);
        // Old positions do not apply to the new rows, so the choice is cleared and the button is
        // disabled again.
        mSelectedPosition = -1;
        mAdapter.notifyDataSetChanged();
        updateRebindBtn();
    }

    private void updateRebindBtn() {
        // A selection gives an enabled button at full opacity; no selection gives a disabled one
        // at 0.5 alpha.
        mRebindBtn.setEnabled(mSelectedPosition >= 0);
        mRebindBtn.setAlpha(mSelectedPosition >= 0 ? 1.0f : 0.5f);
    }

    /**
     * The cloudChannel of the bind request: [{"cloud_id": service, "channel": channel}].
     */
    static String bindJson(List<Integer> cloudIds, List<Integer> channels) {
        JSONArray array = new JSONArray();
        try {
            // For cloudIds [12] and channels [0] this returns [{"cloud_id":12,"channel":0}];
            // channels must have at least as many entries as cloudIds, or get throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < cloudIds.size(); i++) {
                array.put(new JSONObject().put("cloud_id", cloudIds.get(i)).put("channel", channels.get(i)));
            }
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    @OnClick(R2.id.rebind_btn)
    void onClickRebind(View view) {
        // Ignores a click while nothing is chosen.
        if (mSelectedPosition < 0) {
            return;
        }
        List<Integer> cloudIds = new ArrayList<>();
        cloudIds.add(mServices.get(mSelectedPosition).getCloud_id());
        List<Integer> channels = new ArrayList<>();
        channels.add(mChannel);
        bindServices(this, mWrapper, bindJson(cloudIds, channels));
    }

    /**
     * Binds the services of cloudChannel to the device; success closes the screen with RESULT_OK.
     */
    static void bindServices(final BaseActivity activity, DeviceWrapper wrapper, String cloudChannel) {
        // Static and given the calling activity, so other screens can call it; the request carries
        // the user's access token, the device UID and the JSON array.
        OpenAPIManager.getInstance().getCloudController().cloudBind(UserCache.getInstance().getAccessToken(), wrapper.getUID(),
                cloudChannel, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final BaseInfo info, IOException e) {
                        activity.runOnUiThread(() -> {
                            // A screen that closed while the request ran gets no toast and no
                            // result.
                            if (activity.isFinishing()) {
                                return;
                            }
                            // Code 1 is success, -2 with a body shows the server's error text, and
                            // every other outcome shows the network toast.
                            if (code == 1) {
                                // 闲置套餐已变，下次重新获取
                                CloudHelper.clearServicesAndGoods();
                                JAToast.show(activity, SrcStringManager.SRC_binding_success);
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            } else if (code == -2 && info != null) {
                                JAToast.show(activity, ServerErrorCodeToString.getBackString(activity, info.getError()));
                            } else {
                                JAToast.show(activity, SrcStringManager.SRC_cloud_network_anomalies);
                            }
                        });
                    }
                });
    }

    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CloudRebindActivityV2.this).inflate(R.layout.person_item_rebind_service, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves because
            // rows need no fields of their own.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                // 单选
                mSelectedPosition = holder.getAdapterPosition();
                // Every row is rebound so that the previously chosen row loses its checked icon.
                notifyDataSetChanged();
                updateRebindBtn();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each label is the service string followed by the cloud_id, for example "… 12"; only
            // the row at mSelectedPosition gets the elected icon.
            CloudServiceInfo service = mServices.get(position);
            ((TextView) holder.itemView.findViewById(R.id.service_name_tv)).setText(
                    getSourceString(SrcStringManager.SRC_cloud_service) + " " + service.getCloud_id());
            ((ImageView) holder.itemView.findViewById(R.id.service_check_iv)).setImageResource(
                    position == mSelectedPosition ? R.mipmap.icon_profile_elect : R.mipmap.icon_deviceset_check);
        }

        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }
}
