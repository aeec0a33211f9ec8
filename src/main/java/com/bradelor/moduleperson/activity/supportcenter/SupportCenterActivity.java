/*
 * Lets the logged-in user choose which vendor company supports their devices, then sends them to
 * that company's customer-service screens. onCreate reads the launch extras, and getCompanyWithId
 * resolves the device-to-company mapping from a per-device database cache (valid 24 hours), an
 * in-memory cache or the getDeviceBelong API. selectPage then shows an expandable company list or
 * opens a single or matching company through onItemClick. onItemClick saves the chosen company in
 * UserCache, reads or fetches its service platforms, and handleAppServiceResult routes to KF5
 * chat, ticket or help-center screens after a KF5 login, or else to the older help and feedback
 * page. Fields such as goUri, goCompanyId, eseeID and isSingleCompany carry state between these
 * asynchronous steps, so initData must fill them before getCompanyWithId runs.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.adapter.SupportCenterExpandAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.helper.HelpCenterHelper;
import com.bradelor.moduleperson.pojo.CompanyGroud;
import com.bradelor.moduleperson.pojo.DeviceChild;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.kf5.sdk.helpcenter.ui.ChatFloatWindowManager;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.system.init.Kf5ActivityManager;
import com.kf5.sdk.system.init.Kf5UserLogin;
import com.kf5.sdk.system.utils.SPUtils;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * The adapter calls onItemClick when the user taps a company group, and the activity calls it
 * directly when it selects a company by itself (single company, matching device, or last saved
 * company).
 */
public class SupportCenterActivity extends BaseActivity implements SupportCenterExpandAdapter.ItemClickListener {

    /**
     * 打开帮助中心指定去哪个网页
     */
    public static final String EXTRA_GO_URI = "go_uri";
    /**
     * 打开帮助中心指定帮助中心页面
     * <p>
     * 定义彼岸：工单
     */
    public static final String GO_URI_TICKET = "HelpCenter_Ticket";
    /**
     * 打开帮助中心指定帮助中心页面
     * <p>
     * 定义彼岸：在线客服
     */
    public static final String GO_URI_CHAT = "HelpCenter_Chat";
    /**
     * 是否在线客服
     */
    public static final String EXTRA_IS_ON_LINE_SERVICE = "is_on_line_service";
    /**
     * 跳转到聊天页面时，携带的设备ID
     */
    public static final String EXTRA_ESEEID = "esee_id";
    /**
     * 是否是 消息推送跳转过来
     */
    public static final String EXTRA_IS_MESSAGE_PUSH = "is_message_push";
    /**
     * 指定跳转的公司ID
     */
    public static final String EXTRA_COMPANY_ID = "company_id";
    /**
     * Zendesk是否是 消息推送跳转过来
     */
    public static final String EXTRA_IS_ZENDESK_PUSH = "is_zendesk_push";
    /**
     * 携带的额外展示的数据
     */
    public static final String EXTRA_EXTRA_BUNDLE = "extra_bundle";

    private static final String TAG = "SupportCenterActivity";

    /**
     * 接口 Zendesk SDK 数据
     */
    private static final int PLATFORM_SOURCE_ZENDESK = 2;
    /**
     * KF5 SDK 数据
     */
    private static final int PLATFORM_SOURCE_KF5 = 1;

    /**
     * Bound by ButterKnife.bind in onCreate. noDadaLl, supportCenterLl and supportContentLl are
     * toggled together to show either the company list or the no-data layout with its reload
     * button.
     */
    @BindView(R2.id.no_data_ll)
    LinearLayout noDadaLl;
    @BindView(R2.id.support_center_ll)
    LinearLayout supportCenterLl;
    @BindView(R2.id.support_content_ll)
    LinearLayout supportContentLl;
    @BindView(R2.id.androidx_expandablelistview)
    ExpandableListView mExpandableListView;

    @BindView(R2.id.tv_reload)
    TextView mReloadTv;
    @BindView(R2.id.tv_network_tips)
    TextView mNetworkTipsTv;
    @BindView(R2.id.tv_prompt)
    TextView mPromptTv;


    /**
     * 过滤的 eseeid
     */
    private List<String> mFilteredIds = new ArrayList<>();
    /**
     * 公司及设备信息组
     */
    private List<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> mSupportCenterList = new ArrayList<>();
    /**
     * Receives mCompanyGrouds only when selectPage finds more than one company group.
     */
    private SupportCenterExpandAdapter mExpandAdapter;

    /**
     * A new dialog is created on every getCompanyWithId call, including reloads. onItemClick calls
     * isShowing on it without a null check, so getCompanyWithId must run before any company is
     * selected.
     */
    private LoadingDialog mLoadingDialog;
    private Context mContext;
    /**
     * Read in onCreate and again in onNewIntent. An empty token sends the user straight to the old
     * help page, and getUserId_2 derives the user id from it.
     */
    private String mAccessToken;
    /**
     * Stays true unless selectPage shows a list of several companies. While true, the activity
     * finishes after handing off to a service screen or after a failure, so Back does not return
     * to an empty picker.
     */
    private boolean isSingleCompany = true;
    /**
     * Scratch flag for genSupportCompanyList: true means the group just built is appended at the
     * end; false means it was already inserted at index 0.
     */
    private boolean isNoEseeCompany;

    /**
     * 跳转去哪个页面
     */
    private String goUri;
    /**
     * 跳转指定公司ID
     */
    private String goCompanyId = "";
    /**
     * 是否是消息推送过来
     */
    private boolean _isMessagePush = false;
    /**
     * 是否是 Zendesk 消息推送过来
     */
    private boolean _isZendeskMsgPush = false;
    /**
     * 是否是在线客服
     */
    private boolean _isOnlineService = false;
    /**
     * 区域
     */
    private String area;
    /**
     * 缓存的设备所属公司信息有效时长
     */
    private static final long SERVICE_INFO_EXP_TIME = TimeUnit.HOURS.toMillis(24);
    /**
     * userId
     */
    private String _userId;
    /**
     * 跳转到聊天页面时，携带的设备ID
     */
    private String eseeID;
    /**
     * 原始的 esee id 情况
     */
    private String rawEseeId;
    /**
     * 是否来自反馈的页面
     */
    private boolean mFeedBack;
    /**
     * Extras forwarded to the KF5 chat screen. After initData it is never null: the nested bundle
     * is used first, then the intent's own extras, then an empty Bundle.
     */
    private Bundle mExtraBundle;
    /**
     * Built only when the server reports two or more companies. Groups whose first device has
     * company id -1 are placed at the front.
     */
    private List<CompanyGroud> mCompanyGrouds;

    /**
     * Builds a chat intent for one device. eseeId is also written into extraBundle, so the
     * caller's bundle is modified and must not be null. With no company id set,
     * isZendeskMessagePush later returns true for this intent.
     */
    public static Intent intentOnlineService(Context context, String eseeId, Bundle extraBundle) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_GO_URI, GO_URI_CHAT);
        intent.putExtra(EXTRA_ESEEID, eseeId);
        extraBundle.putString(EXTRA_ESEEID, eseeId);
        intent.putExtra(EXTRA_IS_ON_LINE_SERVICE, true);
        intent.putExtra(EXTRA_EXTRA_BUNDLE, extraBundle);
        return intent;
    }

    /**
     * 获取跳转在线客服{@link Intent}
     *
     * @param context
     * @param eseeId
     * @return
     */
    public static Intent intentOnlineService(Context context, String eseeId, String msg, boolean sendDevInfo) {
        // The message and the device-info flag travel in mExtraBundle to
        // HelpCenterUtils.jointChatDevMessage when the chat screen opens.
        Bundle bundle = new Bundle();
        bundle.putString("extra_msg", msg);
        bundle.putBoolean("is_send_device_info", sendDevInfo);
        return intentOnlineService(context, eseeId, bundle);
    }

    /**
     * When isZendesk is true, initData replaces companyId with the service id last saved for
     * Zendesk (source 2).
     */
    public static Intent intentMessagePush(Context context, String companyId, String goUri, boolean isZendesk) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_GO_URI, goUri);
        intent.putExtra(EXTRA_IS_MESSAGE_PUSH, true);
        intent.putExtra(EXTRA_COMPANY_ID, companyId);
        intent.putExtra(EXTRA_IS_ZENDESK_PUSH, isZendesk);
        return intent;
    }

    /**
     * 获取跳转基础{@link Intent}
     *
     * @param context
     * @return
     */
    public static Intent intent(Context context) {
        // goUri stays null, so after a company is chosen goKFPage falls through to the help-center
        // screen.
        return intent(context, null, null);
    }

    /**
     * 获取跳转基础{@link Intent}
     *
     * @param context
     * @param goUri   跳转指定页面地址{@link #GO_URI_TICKET}/{@link #GO_URI_CHAT}
     * @return
     */
    public static Intent intent(Context context, String goUri, String eseeId) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_GO_URI, goUri);
        intent.putExtra(EXTRA_ESEEID, eseeId);
        return intent;
    }

    private static Intent intent(Context context, String goUri, String eseeId, boolean isMessagePush, boolean isOnLineService,
                                 boolean isZendeskPush, Bundle extraBundle) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_GO_URI, goUri);
        intent.putExtra(EXTRA_IS_MESSAGE_PUSH, isMessagePush);
        intent.putExtra(EXTRA_IS_ON_LINE_SERVICE, isOnLineService);
        intent.putExtra(EXTRA_ESEEID, eseeId);
        intent.putExtra(EXTRA_EXTRA_BUNDLE, extraBundle);
        intent.putExtra(EXTRA_IS_ZENDESK_PUSH, isZendeskPush);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_activity_support_center_v2);

        ButterKnife.bind(this);

        mContext = this;
        mAccessToken = UserCache.getInstance().getAccessToken();

        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAccessToken = UserCache.getInstance().getAccessToken();
    }

    private void initData() {
        mFeedBack = getIntent().getBooleanExtra("feedback", false);
        eseeID = getIntent().getStringExtra(EXTRA_ESEEID);
        // Keeps the id the caller passed before the online-service default may replace eseeID.
        // rawEseeId, not eseeID, is what is sent to the KF5 chat ext message and chat bundle.
        rawEseeId = eseeID;
        goUri = getIntent().getStringExtra(EXTRA_GO_URI);
        goCompanyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        _isMessagePush = getIntent().getBooleanExtra(EXTRA_IS_MESSAGE_PUSH, false);
        _isOnlineService = getIntent().getBooleanExtra(EXTRA_IS_ON_LINE_SERVICE, false);
        _isZendeskMsgPush = getIntent().getBooleanExtra(EXTRA_IS_ZENDESK_PUSH, false);
        mExtraBundle = getIntent().getBundleExtra(EXTRA_EXTRA_BUNDLE);
        // The country code of the current configuration locale, such as "CN" or "TW". It selects
        // the localized company nickname, is sent to getAppService and keys the app-service cache.
        area = getResources().getConfiguration().locale.getCountry();
        // Intents built by intent(context, goUri, eseeId) carry no nested bundle, so their
        // top-level extras are used instead.
        if (mExtraBundle == null) {
            mExtraBundle = getIntent().getExtras();
        }
        if (mExtraBundle == null) {
            mExtraBundle = new Bundle();
        }
        // An online-service entry without a device id uses the fixed id 1000000000, so both the
        // per-device cache lookup and the API query have an id to work with.
        if (isOnlineService() && TextUtils.isEmpty(eseeID)) {
            eseeID = "1000000000";
        }
        // For a Zendesk push, or a chat request with no company id, the company id comes from this
        // user's last saved service entry of source 2. If there is no entry it becomes "".
        if (isZendeskMessagePush()) {
            LastServiceEntity lastServiceEntity = LastServiceDao.getInstance(this).query(getUserId_2(),
                    PLATFORM_SOURCE_ZENDESK);
            goCompanyId = lastServiceEntity == null ? "" : lastServiceEntity.getServiceId();
        }
        getCompanyWithId();
    }

    private void initView() {
        // The title back button simply finishes the activity.
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> finish());

        // In right-to-left locales the back arrow is rotated 180 degrees so that it points along
        // the reading direction.
        int directionFromLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (directionFromLocale == View.LAYOUT_DIRECTION_RTL) {
            View commonTitleBackFl = findViewById(R.id.common_title_back_fl);
            commonTitleBackFl.setRotation(180);
        }

        setThemeTitle(SrcStringManager.SRC_person_Select_suppliers);

        mExpandAdapter = new SupportCenterExpandAdapter(this);
        mExpandAdapter.setItemClickListener(this);
        mExpandableListView.setAdapter(mExpandAdapter);

        mExpandableListView.setGroupIndicator(null);
        // Expanding one group collapses every other group, so at most one company's devices are
        // shown at a time.
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            mExpandAdapter.setChlidMore(true);
            //一次只展开一组，闭合其他组
            for (int i = 0; i < mExpandableListView.getCount(); i++) {
                if (i != groupPosition) {
                    mExpandableListView.collapseGroup(i);
                }
            }
            mExpandAdapter.notifyDataSetChanged();
        });
        mExpandableListView.setOnGroupCollapseListener(groupPosition -> {
            mExpandAdapter.setChlidMore(true);
        });

        mPromptTv.setText(SrcStringManager.SRC_person_vendors_introduce);
        mNetworkTipsTv.setText(SrcStringManager.SRC_addDevice_network_failure);
        mReloadTv.setText(SrcStringManager.SRC_me_cloudStore_reload);
    }

    /**
     * 查询所有与登录账号关联的设备所属公司
     */
    private void getCompanyWithId() {
        // Without a token no account data can be queried, so the old help page opens and this
        // activity finishes.
        mLoadingDialog = new LoadingDialog(this);
        if (TextUtils.isEmpty(mAccessToken)) {
            goOldHelpPageH5(true);
            return;
        }
        // For chat or push entries, a per-device company record saved within the last 24 hours is
        // parsed and used directly, which skips both the network and the loading dialog.
        if (isOnlineService() || isMessagePush()) {
            DevicesServiceEntity devServiceInfo = DevicesServiceDao.getInstance(this).queryByEseeId(getUserId_2(),
                    eseeID);
            if (devServiceInfo != null && isTimeValid(devServiceInfo.getUpdateTime())) {
                selectPage(JAGson.getInstance().fromJson(devServiceInfo.getJson(), SupportCenterInfo.DataBean.class));
                return;
            }
        }
        String idsJson;
        // A known device id is queried on its own, as a one-element JSON array.
        if (!TextUtils.isEmpty(eseeID)) {
            List<String> eseeIds = new ArrayList<>();
            eseeIds.add(eseeID);
            idsJson = JAGson.getInstance().toJson(eseeIds);
        } else {
            // Otherwise all eligible device ids are gathered and compared with the cached
            // all-device company info. The cache is reused only when the counts match and every
            // local id is present, e.g. local [A,B] against cached [B,A] reuses it, while [A,B]
            // against [A,B,C] queries again.
            List<String> idList = getIDCollection();
            SupportCenterInfo.DataBean dataBean = HelpCenterInfoCache.getInstance().cache(mContext).getAllDeviceCompanyInfo();
            if (dataBean != null) {
                List<String> eseIDs = new ArrayList<>();
                for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean : dataBean.getDeviceBelongList()) {
                    eseIDs.add(deviceBelongListBean.getEseeid());
                }
                if (idList.size() == eseIDs.size() && eseIDs.containsAll(idList)) {
                    selectPage(dataBean);
                    return;
                }
            }
            // A user with no eligible devices reuses the device list of the last company chosen
            // (saved by handleAppServiceResult) and opens it directly. Unparsable JSON is ignored.
            // If nothing is saved, the query uses the fixed id 1000000000.
            if (idList.isEmpty()) {
                String lastCompanyMsg = UserCache.getInstance().getLastCompanyMsg();
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = null;
                try {
                    list = JAGson.getInstance().fromJson(lastCompanyMsg,
                            new TypeToken<List<SupportCenterInfo.DataBean.DeviceBelongListBean>>() {
                            }.getType());
                } catch (Exception e) {
                }
                if (list != null && list.size() > 0) {
                    onItemClick(0, list);
                    return;
                } else {
                    idList.add("1000000000");
                }
            }
            idsJson = JAGson.getInstance().toJson(idList);
        }
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        // The callback may run off the UI thread, which is why view and dialog work inside it is
        // posted with runOnUiThread. selectPage posts its own UI work.
        OpenAPIManager.getInstance().getDeviceController().getDeviceBelong(mAccessToken, idsJson,
                SupportCenterInfo.class,
                new JAResultListener<Integer, SupportCenterInfo>() {
                    @Override
                    public void onResultBack(Integer code, SupportCenterInfo result, IOException e) {
                        runOnUiThread(() -> mLoadingDialog.dismiss());
                        // With a positive code and ack "200", the data is cached under eseeID and
                        // shown. Ack "588" opens the old help page and finishes while
                        // isSingleCompany is true. Any other ack only dismisses the dialog. A
                        // failed call shows the no-data layout so the user can reload.
                        if (code > 0 && result != null) {
                            if ("200".equals(result.getAck())) {
                                HelpCenterInfoCache.getInstance().cache(mContext)
                                        .setDeviceCompanyInfo(eseeID, result.getData());
                                selectPage(result.getData());
                            } else if ("588".equals(result.getAck())) {
                                goOldHelpPageH5(isSingleCompany);
                            }
                        } else {
                            runOnUiThread(() -> {
                                supportCenterLl.setVisibility(View.VISIBLE);
                                noDadaLl.setVisibility(View.VISIBLE);
                                supportContentLl.setVisibility(View.GONE);
                            });
                        }
                    }
                });
    }

    /**
     * 获取 所有设备ID
     */
    private List<String> getIDCollection() {
        // Collects the ids of listed devices, skipping temporary, IP/DDNS and Tuya devices and
        // devices without info. Any exception is swallowed, so the result may be empty or contain
        // only the ids gathered before the error.
        List<String> eseeIds = new ArrayList<>();
        try {
            List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
            if (list != null && list.size() > 0) {
                for (DeviceWrapper item : list) {
                    if (item == null || item.isTemporaryDev() || item.isIPDDNSDev() || item.isTuyaDevice()) {
                        continue;
                    }
                    DeviceInfo deviceInfo = item.getInfo();
                    if (deviceInfo == null) {
                        continue;
                    }
                    eseeIds.add(deviceInfo.getEseeid());
                }
            }
        } catch (Exception e) {
        }
        return eseeIds;
    }

    /**
     * 获取传入 ID 未被记录的设备ID集合
     *
     * @param queryIds 查询的设备ID集合
     */
    private List<String> getUncreditedDevices(List<String> queryIds) {
        List<String> eseeIds = new ArrayList<>();
        try {
            List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
            if (list != null && list.size() > 0) {
                for (DeviceWrapper item : list) {
                    if (item == null || item.isTemporaryDev() || item.isIPDDNSDev() || item.isTuyaDevice()) {
                        continue;
                    }
                    DeviceInfo deviceInfo = item.getInfo();
                    if (deviceInfo == null || queryIds.contains(deviceInfo.getEseeid())) {
                        continue;
                    }
                    eseeIds.add(deviceInfo.getNickname() + " " + deviceInfo.getEseeid());
                }
            }
        } catch (Exception e) {

        }
        return eseeIds;
    }

    /**
     * 统计公司、对应的设备
     *
     * @param dataBean {@link SupportCenterInfo.DataBean}
     */
    private void genSupportCompanyList(SupportCenterInfo.DataBean dataBean) {
        // A null bean returns before the clear below, so the groups from an earlier load stay in
        // place.
        if (dataBean == null) {
            return;
        }
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList =
                dataBean.getDeviceBelongList();
        // A reload starts from an empty list instead of appending to the previous groups.
        mSupportCenterList.clear();
        // An empty device list leaves mSupportCenterList empty, and selectPage then shows the
        // no-data layout.
        if (deviceBelongList == null || deviceBelongList.isEmpty()) {
            return;
        }
        mFilteredIds.clear();
        for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean : deviceBelongList) {
            if (TextUtils.isEmpty(deviceBelongListBean.getEseeid())) {
                mFilteredIds.add(deviceBelongListBean.getEseeid());
            }
        }
        // The server's company count is stored in UserCache and reset to 0 in onDestroy. Below 2,
        // all devices form one group in server order and mCompanyGrouds is not rebuilt.
        int companyNum = dataBean.getCompanyNum();
        UserCache.getInstance().setCompanyNum(companyNum);
        if (companyNum < 2) {
            mSupportCenterList.add(deviceBelongList);
        } else {
            // Groups devices by company_id. SparseArray keeps its keys in ascending order, so the
            // groups come out sorted by id, e.g. entries with ids 7, 3, 7 give groups [3] and [7,
            // 7].
            SparseArray<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> sparseArray =
                    new SparseArray<>();
            for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean : deviceBelongList) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos = sparseArray.get(deviceBelongListBean.getCompany_id());
                if (itemInfos == null) {
                    itemInfos = new ArrayList<>();
                    sparseArray.put(deviceBelongListBean.getCompany_id(), itemInfos);
                }
                // A device found in the local list with a non-null nickname shows that nickname
                // instead of the server's device name.
                DeviceWrapper deviceWrapper = DeviceListManager.getDefault()
                        .findDevice(deviceBelongListBean.getEseeid());
                if (deviceWrapper != null && deviceWrapper.getInfo() != null) {
                    if (deviceWrapper.getInfo().getNickname() != null) {
                        deviceBelongListBean.setDeviceName(deviceWrapper.getInfo().getNickname());
                    }
                }
                itemInfos.add(deviceBelongListBean);
            }
            for (int i = 0; i < sparseArray.size(); i++) {
                mSupportCenterList.add(sparseArray.valueAt(i));
            }
            isNoEseeCompany = true;
            mCompanyGrouds = new ArrayList<>();
            for (List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList : mSupportCenterList) {
                if (companyList == null) {
                    continue;
                }
                CompanyGroud companyGroud = new CompanyGroud();
                companyGroud.setDeviceNum(companyList.size());
                companyGroud.setCompanyList(companyList);
                List<DeviceChild> deviceChilds = new ArrayList<>();
                for (SupportCenterInfo.DataBean.DeviceBelongListBean beanList : companyList) {
                    if (beanList == null) {
                        continue;
                    }
                    int companyId = beanList.getCompany_id();
                    // The group name is set once per device, so it ends up as the localized
                    // nickname (or server company name) of the group's last non-null device.
                    String companyName = getCompanyNickName(beanList);
                    DeviceChild deviceChild = new DeviceChild();
                    deviceChild.setCompanyId(companyId);
                    deviceChild.setDeviceId(beanList.getEseeid());
                    deviceChild.setDeviceName(beanList.getDeviceName());
                    if (TextUtils.isEmpty(companyName)) {
                        companyName = beanList.getCompany_name();
                    }
                    companyGroud.setCompanyName(companyName);
                    deviceChilds.add(deviceChild);
                }
                companyGroud.setChlidList(deviceChilds);
                // 公司ID为 -1 的分组排在最前面
                for (DeviceChild deviceChild : deviceChilds) {
                    if (deviceChild == null) {
                        continue;
                    }
                    if (deviceChild.getCompanyId() == -1) {
                        isNoEseeCompany = false;
                        mCompanyGrouds.add(0, companyGroud);
                    } else {
                        isNoEseeCompany = true;
                    }
                    break;
                }
                if (isNoEseeCompany) {
                    mCompanyGrouds.add(companyGroud);
                }
            }
        }
    }

    /**
     * 查询所属公司之后页面的选择展示
     *
     * @param dataBean 公司数据
     */
    private void selectPage(SupportCenterInfo.DataBean dataBean) {
        // Can be reached from a network callback thread, so everything that touches views is
        // posted to the UI thread.
        genSupportCompanyList(dataBean);
        // For chat or push entries with a device id, the group holding that device is found and
        // opened directly, without showing the picker.
        if ((isOnlineService() || isMessagePush()) && !TextUtils.isEmpty(eseeID)) {
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyInfo = null;
            for (java.util.List<SupportCenterInfo.DataBean.DeviceBelongListBean> tempInfo : mSupportCenterList) {
                for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean : tempInfo) {
                    if (TextUtils.equals(eseeID, String.valueOf(deviceBelongListBean.getEseeid()))) {
                        companyInfo = tempInfo;
                        break;
                    }
                }
                if (companyInfo != null) {
                    break;
                }
            }
            if (companyInfo != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> finalCompanyInfo = companyInfo;
                runOnUiThread(() -> onItemClick(0, finalCompanyInfo));
            } else {
                // The device belongs to no returned company, so this screen restarts with a plain
                // intent (no extras) and shows the normal company list.
                startActivity(new Intent(this, SupportCenterActivity.class));
                finish();
            }
            return;
        }
        runOnUiThread(() -> {
            // Several groups: show the list with the first group expanded, and clear
            // isSingleCompany so later hand-offs keep the picker open.
            if (mSupportCenterList.size() > 1) {
                supportCenterLl.setVisibility(View.VISIBLE);
                supportContentLl.setVisibility(View.VISIBLE);
                noDadaLl.setVisibility(View.GONE);
                mExpandAdapter.setCompanyList(mCompanyGrouds);
                mExpandableListView.expandGroup(0);
                isSingleCompany = false;
            } else if (mSupportCenterList.isEmpty()) {
                // No company owns the user's devices: the no-data layout with reload.
                supportCenterLl.setVisibility(View.VISIBLE);
                noDadaLl.setVisibility(View.VISIBLE);
                supportContentLl.setVisibility(View.GONE);
            } else {
                // Exactly one group: the picker stays hidden and that company opens immediately.
                isSingleCompany = true;
                supportCenterLl.setVisibility(View.GONE);
                onItemClick(0, mSupportCenterList.get(0));
            }
        });
    }

    @OnClick(R2.id.tv_reload)
    void onClickReload() {
        getCompanyWithId();
    }

    @Override
    public void onItemClick(int poisition, List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices) {
        SupportCenterInfo.DataBean.DeviceBelongListBean beanList = devices.get(0);
        if (beanList == null) {
            return;
        }
        goCompanyId = String.valueOf(beanList.getCompany_id());

        // Switching to a different company destroys the chat float window that belonged to the
        // previous company.
        if (UserCache.getInstance().getCompanyId() != beanList.getCompany_id()) {
            ChatFloatWindowManager.getInstance().destroy();
        }
        // 在选择完公司之后存储公司信息
        UserCache.getInstance().setCompanyId(beanList.getCompany_id());
        UserCache.getInstance().setCompanyName(beanList.getCompany_name());
        String companyNickName = getCompanyNickName(beanList);
        if (TextUtils.isEmpty(companyNickName)) {
            companyNickName = beanList.getCompany_name();
        }
        // App-service info cached for this area and company skips the network call and the loading
        // dialog.
        AppServiceInfo appServiceInfo = HelpCenterInfoCache.getInstance().cache(mContext).getAppServiceInfo(area, goCompanyId);
        if (appServiceInfo != null) {
            this.handleAppServiceResult(appServiceInfo.getData(), companyNickName, devices);
            return;
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        String finalCompanyNickName = companyNickName;
        OpenAPIManager.getInstance().getDeviceController().getAppService(mAccessToken,
                beanList.getCompany_id(),
                area,
                AppServiceInfo.class,
                new JAResultListener<Integer, AppServiceInfo>() {
                    @Override
                    public void onResultBack(Integer code, AppServiceInfo result, IOException e) {
                        runOnUiThread(() -> mLoadingDialog.dismiss());
                        Log.i(TAG, "onResultBack: " + result);
                        // Success requires a positive code, ack "200" and non-null data; the
                        // result is then cached under (area, goCompanyId). Any other outcome shows
                        // a network-error toast and finishes the screen when only one company
                        // exists.
                        if (code > 0 && result != null && "200".equals(result.getAck()) && result.getData() != null) {
                            HelpCenterInfoCache.getInstance().cache(SupportCenterActivity.this)
                                    .saveAppServiceInfo(area, goCompanyId, result);
                            SupportCenterActivity.this.handleAppServiceResult(result.getData(),
                                    finalCompanyNickName,
                                    devices);
                        } else {
                            runOnUiThread(() -> {
                                JAToast.show(SupportCenterActivity.this,
                                        SrcStringManager.SRC_cloud_network_anomalies);
                                if (isSingleCompany) {
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Chooses the nickname by area: "CN" gives name_cn, "TW" gives name_tw, and any other country,
     * e.g. "US", gives name_en. An empty result falls back to company_name, and then to "", so the
     * method never returns null.
     */
    private String getCompanyNickName(SupportCenterInfo.DataBean.DeviceBelongListBean beanList) {
        String nickName = null;
        SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName nickNameInfo = beanList.getCompany_nickname();
        if (nickNameInfo != null) {
            if ("CN".equals(area)) {
                nickName = nickNameInfo.getName_cn();
            } else if ("TW".equals(area)) {
                nickName = nickNameInfo.getName_tw();
            } else {
                nickName = nickNameInfo.getName_en();
            }
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = beanList.getCompany_name();
        }
        if (nickName == null) {
            nickName = "";
        }
        return nickName;
    }

    /**
     * 处理{@link AppServiceInfo#data}接口返回结果
     *
     * @param platformList
     */
    private void handleAppServiceResult(List<AppServiceInfo.DataBean> platformList,
                                        String companyNickName,
                                        List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices) {
        // A result that arrives after the activity has begun finishing is dropped.
        if (isFinishing()) {
            return;
        }
        boolean result = false;
        List<AppServiceInfo.DataBean> platformInfos = platformList;
        // The first platform with type 1 wins and the loop stops. Other types are ignored, and if
        // no type-1 entry exists the old help page opens instead.
        for (AppServiceInfo.DataBean platformInfo : platformInfos) {
            switch (platformInfo.getPlatform_type()) {
                case 1:
                    result = true;
                    // Entries from feedback go straight to the ticket flow. Otherwise the device
                    // list is saved as the last company, which getCompanyWithId reuses for users
                    // without devices, and goKFPage routes by goUri.
                    if (mFeedBack) {
                        goTicketActivity(devices, platformInfo, companyNickName);
                    } else {
                        String lastCompanyMsg;
                        lastCompanyMsg = JAGson.getInstance()
                                .toJson(devices);
                        UserCache.getInstance().setLastCompanyMsg(lastCompanyMsg);
                        goKFPage(devices, platformInfo, companyNickName);
                    }
                    break;
                default:
            }
            if (result) {
                break;
            }
        }
        if (!result) {
            goOldHelpPageH5(isSingleCompany);
        }
    }

    /**
     * 实际调转指定的kf页面
     *
     * @param platformInfo {@link AppServiceInfo.DataBean}
     */
    private void goKFPage(List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices,
                          AppServiceInfo.DataBean platformInfo,
                          String companyNickName) {
        // goUri picks the target screen: GO_URI_TICKET opens the ticket flow, GO_URI_CHAT opens
        // chat, and anything else, including null, opens the help center.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (GO_URI_TICKET.equals(goUri)) {
                goTicketActivity(devices, platformInfo, companyNickName);
            } else if (GO_URI_CHAT.equals(goUri)) {
                goChatActivity(devices, platformInfo, companyNickName);
            } else {
                goSupportHelpCenterActivity(devices, platformInfo, companyNickName);
            }
            // Records this user's last service with source 1, 2 or 0 for unknown sources. initData
            // reads the source-2 record back to find the company for a Zendesk push.
            LastServiceEntity lastServiceEntity = new LastServiceEntity();
            UserCache.getInstance().setCompanyNickName(companyNickName);
            if (platformInfo.getPlatform_source() == PLATFORM_SOURCE_KF5) {
                lastServiceEntity.setSupportSdk(PLATFORM_SOURCE_KF5);
            } else if (platformInfo.getPlatform_source() == PLATFORM_SOURCE_ZENDESK) {
                lastServiceEntity.setSupportSdk(PLATFORM_SOURCE_ZENDESK);
            } else {
                lastServiceEntity.setSupportSdk(0);
            }
            lastServiceEntity.setServiceId(goCompanyId);
            lastServiceEntity.setServiceName(companyNickName);
            lastServiceEntity.setUserId(getUserId_2());
            lastServiceEntity.setJson(JAGson.getInstance().toJson(platformInfo));
            LastServiceDao.getInstance(this).put(lastServiceEntity);
        });
    }

    private long parseLong(String str) {
        long parseLong = 0;
        try {
            parseLong = Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return parseLong;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        UserCache.getInstance().setCompanyNum(0);
    }

    /**
     * 创建 kf5 用户并登陆
     *
     * @param platformInfo
     */
    private void createKF5UserAndLogin(AppServiceInfo.DataBean platformInfo, String companyNickName,
                                       Kf5LoginSuccess success) {
        if (isFinishing()) {
            return;
        }
        if (platformInfo == null || platformInfo.getPlatform_config() == null) {
            return;
        }
        // Clears the KF5 stored preferences and chat ext message state before logging in with this
        // company's config.
        SPUtils.clearSP();
        ChatExtMessage.clear();
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // orgId 可能是 JSON 对象，此时从中取出 appId，并清空 orgId
        String orgId = platformInfo.getPlatform_config().getOrgId();
        String appId = platformInfo.getPlatform_config().getAppId();
        {
            orgId = Optional.ofNullable(orgId).orElse("").trim();
            if (orgId.startsWith("{") && orgId.endsWith("}")) {
                JsonObject jsonObject = JAJsonParser.getInstance().parse(orgId).getAsJsonObject();
                if (jsonObject.has(VRCamOpenApi.REAL_APP_BUNDLE)) {
                    appId = jsonObject.get(VRCamOpenApi.REAL_APP_BUNDLE).getAsString();
                }
                orgId = "";
            }
            appId = Optional.ofNullable(appId).orElse("");
        }
        // The KF5 database and chat ext message interfaces are set up with the token, the chosen
        // company and the raw device id before the login starts.
        HelpCenterHelper.getInstance().initKf5DBInterface(this, mAccessToken);
        HelpCenterHelper.getInstance().initChatExtMessageInterface(this, mAccessToken, goCompanyId, rawEseeId);
        Kf5UserLogin.Kf5PlatformConfig platformConfig = new Kf5UserLogin.Kf5PlatformConfig(platformInfo.getPlatform_config().getReqUrl(),
                appId, orgId);
        Kf5UserLogin.getInstance().createAndLogin(mContext, getUserId_2(),
                UserCache.getInstance().getUserName(),
                companyNickName,
                platformConfig,
                new Kf5UserLogin.Kf5LoginCallback() {
                    // The success callback starts the next screen first. The activity then
                    // finishes when only one company exists, so Back skips the picker.
                    @Override
                    public void onSuccess() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (success != null) {
                            success.onSuccess();
                        }
                        if (SupportCenterActivity.this.isSingleCompany) {
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        msg = TextUtils.isEmpty(msg)
                                ? getString(SrcStringManager.SRC_cloud_network_anomalies) : msg;
                        JAToast.show(mContext, msg);
                        if (SupportCenterActivity.this.isSingleCompany) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 去聊天页面
     *
     * @param platformInfo
     */
    private void goChatActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices, AppServiceInfo.DataBean platformInfo, String companyNickName) {
        // For KF5: log in, close KF5 screens left open for another company, refresh the chat ext
        // message, then register the listener and open the chat with the bundle built from
        // rawEseeId and mExtraBundle. Zendesk and any other source fall back to the old help page.
        runOnUiThread(() -> {
            switch (platformInfo.getPlatform_source()) {
                case PLATFORM_SOURCE_KF5:
                    createKF5UserAndLogin(platformInfo, companyNickName, () -> {
                        if (!TextUtils.equals(Kf5ActivityManager.getInstance().getCompanyId(), goCompanyId)) {
                            Kf5ActivityManager.getInstance().finishAllActivity();
                        }
                        HelpCenterHelper.getInstance().refreshChatExtMessage(mContext, mAccessToken, goCompanyId, rawEseeId, extMessage -> {
                            Kf5ActivityManager.getInstance().registerListener(mContext, goCompanyId);
                            Intent intent = new Intent(mContext, KF5ChatActivity.class);
                            Bundle bundle = HelpCenterUtils.getInstance().jointChatDevMessage(rawEseeId, mExtraBundle);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                    });
                    break;
                case PLATFORM_SOURCE_ZENDESK:
                    goOldHelpPageH5(isSingleCompany);
                    break;
                default:
                    goOldHelpPageH5(isSingleCompany);
                    break;
            }
        });
    }

    /**
     * 去工单页面
     *
     * @param platformInfo
     */
    private void goTicketActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices, AppServiceInfo.DataBean platformInfo, String companyNickName) {
        // For KF5, after login it closes KF5 screens of another company, registers the listener
        // for goCompanyId and opens HelpAndFeedBackActivity. Other sources use the old help page.
        switch (platformInfo.getPlatform_source()) {
            case PLATFORM_SOURCE_KF5:
                createKF5UserAndLogin(platformInfo, companyNickName, () -> {
                    if (!TextUtils.equals(Kf5ActivityManager.getInstance().getCompanyId(), goCompanyId)) {
                        Kf5ActivityManager.getInstance().finishAllActivity();
                    }
                    Kf5ActivityManager.getInstance().registerListener(mContext, goCompanyId);
                    startActivity(new Intent(mContext, HelpAndFeedBackActivity.class));
                });
                break;
            case PLATFORM_SOURCE_ZENDESK:
                goOldHelpPageH5(isSingleCompany);
                break;
            default:
                goOldHelpPageH5(isSingleCompany);
                break;
        }
    }

    /**
     * 去帮助中心页面
     *
     * @param platformInfo
     */
    private void goSupportHelpCenterActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices, AppServiceInfo.DataBean platformInfo, String companyNickName) {
        // For KF5, a successful login opens CommonKefuActivity. Other sources use the old help
        // page.
        switch (platformInfo.getPlatform_source()) {
            case PLATFORM_SOURCE_KF5:
                createKF5UserAndLogin(platformInfo, companyNickName, () -> startActivity(new Intent(this, CommonKefuActivity.class)));
                break;
            case PLATFORM_SOURCE_ZENDESK:
                goOldHelpPageH5(isSingleCompany);
                break;
            default:
                goOldHelpPageH5(isSingleCompany);
                break;
        }
    }

    /**
     * 跳入老版帮助中心
     */
    private void goOldHelpPageH5(boolean isFinish) {
        // Opens HelpAndFeedBackActivity through the router by its class-name path, with
        // newhelpandfeedback false and the feedback flag passed on when present. The activity
        // finishes only when isFinish is true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        if (mFeedBack) {
            bundle.putBoolean("feedback", true);
        }
        com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity")
                .with(bundle)
                .go(this);
        if (isFinish && !isFinishing()) {
            finish();
        }
    }

    /**
     * 是否为检测到信息触发的进入帮助中心
     *
     * @return
     */
    public boolean isMessagePush() {
        return _isMessagePush;
    }

    /**
     * 是否是在线客服过来
     *
     * @return true 是
     */
    public boolean isOnlineService() {
        // Needs both the flag and the chat goUri, e.g. intent(context, GO_URI_CHAT, id) leaves the
        // flag unset and returns false.
        return _isOnlineService && GO_URI_CHAT.equals(goUri);
    }

    /**
     * 是否为 Zendesk 的消息推送
     *
     * @return
     */
    private boolean isZendeskMessagePush() {
        // True for an explicit Zendesk push or for any chat request without a company id.
        // intentOnlineService sets no company id, so its intents also take this path in initData.
        return (GO_URI_CHAT.equals(goUri) && TextUtils.isEmpty(goCompanyId)) || _isZendeskMsgPush;
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    private String getUserId_2() {
        // Lazily takes the second "-"-separated part of the token, e.g. "a-b-c" gives "b". A token
        // without "-" throws inside the try and gives "". Once a non-empty id is cached it is not
        // re-derived, even after onNewIntent refreshes the token.
        if (TextUtils.isEmpty(_userId)) {
            try {
                _userId = TextUtils.isEmpty(mAccessToken) ? ""
                        : mAccessToken.split("-")[1];
            } catch (IndexOutOfBoundsException e) {
                _userId = "";
                e.printStackTrace();
            }
        }
        return _userId;
    }

    /**
     * 校验缓存时间是否还在有效期内
     *
     * @return
     */
    private boolean isTimeValid(long updateTime) {
        // 判断缓存时间是否过期
        return System.currentTimeMillis() - updateTime <= SERVICE_INFO_EXP_TIME;
    }

    /**
     * 是否来自 Zendesk 的数据
     *
     * @param platformSource
     * @return
     */
    private boolean isZendesk(int platformSource) {
        return platformSource == PLATFORM_SOURCE_ZENDESK;
    }

    /**
     * 登陆成功回调
     */
    private interface Kf5LoginSuccess {
        /**
         * 登陆成功
         */
        void onSuccess();
    }

}
