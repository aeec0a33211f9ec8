/*
 * Keeps one shared instance that connects the KF5 chat SDK to local storage and to the
 * customer-service config API. The init methods register callback objects with Kf5ExtSQLManager
 * that map SDK calls onto local DAOs, so they must run before the SDK asks for answer votes,
 * received greetings or chat settings. refreshChatExtMessage first loads a cached config for the
 * company and country and reports success at once, then fetches from the server once per company
 * per process, turns the reply into a ChatExtMessage, sets it as the default and stores it.
 * canTurnService decides whether the current device may be handed to a human agent, and
 * ParamBuilder collects settings into a Config.
 */
package com.bradelor.moduleperson.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.CustomerServiceConfig;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.CustomerServiceConfigDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.Kf5IMMessageAnswerVoteDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.Kf5IMMessageDeviceReceiveHelloDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.Kf5IMMessageAnswerVoteEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceConfigEntity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;
import com.kf5.sdk.system.init.Kf5ExtSQLManager;
import com.bravora.commonutils.utils.Opt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服管理器
 *
 */
public class HelpCenterHelper {

    /**
     * Set while a refresh runs so overlapping calls return at once without a callback; every exit
     * path of a started refresh clears it again.
     */
    private boolean chatConfigRefreshing = false;
    private Gson mGson;
    /**
     * Company ids whose config was fetched from the server during this process; a company listed
     * here is not fetched again, and the list only grows.
     */
    private List<String> companyChatExtMessageList;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HelpCenterHelper instance = new HelpCenterHelper();
    /**
     * Overwritten by each init call; only getUserId reads it.
     */
    private String accessToken;
    private String _userId;

    private HelpCenterHelper() {
        mGson = new Gson();
        companyChatExtMessageList = new ArrayList<>();
    }

    public static HelpCenterHelper getInstance() {
        return instance;
    }

    /**
     * Stores the token and registers both SDK storage bridges, the answer-vote one first and then
     * the greeting one.
     */
    public void initKf5DBInterface(Context context, String accessToken) {
        this.accessToken = accessToken;
        initKf5IMMessageAnswerDB(context);
        initKf5IMMessageDeviceQuestionReceiveDB(context);
    }


    /**
     * 初始化设备收到问题配置(欢迎语设备状态)
     *
     * @param context
     */
    private void initKf5IMMessageDeviceQuestionReceiveDB(Context context) {
        // The DAO is fetched once here and captured by the anonymous bridge, so every later SDK
        // call reuses this instance.
        Kf5IMMessageDeviceReceiveHelloDao db = Kf5IMMessageDeviceReceiveHelloDao.getInstance(context);
        // Each bridge method forwards directly to the DAO with its arguments unchanged.
        Kf5ExtSQLManager.getInstance().setDevReceiveHelloDB(new Kf5ExtSQLManager.Kf5DeviceQuestionReceiveHelloDBInterface() {

            @Override
            public void insert(long questionId, long deviceId) {
                db.insert(questionId, deviceId);
            }

            @Override
            public List<Long> queryAllMessageId(long kf5UserId) {
                return db.queryAllMessageId(kf5UserId);
            }

            @Override
            public boolean isDeviceReceive(long kf5UserId, long questionId) {
                return db.isDeviceQuestionReceive(kf5UserId, questionId);
            }
        });
    }

    /**
     * 初始化问题解答结果
     *
     * @param context
     */
    private void initKf5IMMessageAnswerDB(Context context) {
        // Captured by the bridge below; the bridge converts between the SDK's vote entity and the
        // local DAO entity in both directions.
        Kf5IMMessageAnswerVoteDao db = Kf5IMMessageAnswerVoteDao.getInstance(context);

        Kf5ExtSQLManager.getInstance().setAnswerDB(new Kf5ExtSQLManager.Kf5IMMessageAnswerDBInterface() {

            @Override
            public List<Kf5ModuleIMMessageAnswerVoteEntity> getAll(long kf5UserId) {
                // Copies each stored row into an SDK entity, keeping the DAO's order.
                List<Kf5IMMessageAnswerVoteEntity> list = db.getAll(kf5UserId);
                List<Kf5ModuleIMMessageAnswerVoteEntity> result = new ArrayList<>();
                for (Kf5IMMessageAnswerVoteEntity entity :
                        list) {
                    result.add(toModuleEntity(entity));
                }
                return result;
            }

            @Override
            public Kf5ModuleIMMessageAnswerVoteEntity queryByAnswerId(long kf5UserId, long answerId) {
                // toModuleEntity passes null through, so a missing answer reaches the SDK as null.
                return toModuleEntity(db.queryByAnswerId(kf5UserId, answerId));
            }

            @Override
            public void put(Kf5ModuleIMMessageAnswerVoteEntity kf5IMMessageAnswerVoteEntity) {
                db.put(toEntity(kf5IMMessageAnswerVoteEntity));
            }

            @Override
            public void updateVote(long kf5UserId, long answerId, int voteType) {
                // Creates a new row with only user id, answer id and vote set when none exists
                // yet; question fields stay unset in that case.
                Kf5IMMessageAnswerVoteEntity entity = db.queryByAnswerId(kf5UserId, answerId);
                if (entity == null) {
                    entity = new Kf5IMMessageAnswerVoteEntity();
                    entity.setAnswerId(answerId);
                    entity.setKf5UserId(kf5UserId);
                }
                entity.setVoteType(voteType);
                db.put(entity);
            }

            // Copies all six fields one to one; any field added to either entity must be added
            // here and in toEntity.
            private Kf5ModuleIMMessageAnswerVoteEntity toModuleEntity(Kf5IMMessageAnswerVoteEntity entity) {
                if (entity == null) {
                    return null;
                }
                Kf5ModuleIMMessageAnswerVoteEntity kf5ModuleIMMessageAnswerVoteEntity = new Kf5ModuleIMMessageAnswerVoteEntity();
                kf5ModuleIMMessageAnswerVoteEntity.set_id(entity.get_id());
                kf5ModuleIMMessageAnswerVoteEntity.setKf5UserId(entity.getKf5UserId());
                kf5ModuleIMMessageAnswerVoteEntity.setAnswerId(entity.getAnswerId());
                kf5ModuleIMMessageAnswerVoteEntity.setQuestionId(entity.getQuestionId());
                kf5ModuleIMMessageAnswerVoteEntity.setQuestionMessage(entity.getQuestionMessage());
                kf5ModuleIMMessageAnswerVoteEntity.setVoteType(entity.getVoteType());
                return kf5ModuleIMMessageAnswerVoteEntity;
            }

            // Unlike toModuleEntity there is no null check, so the SDK must never put a null
            // entity.
            private Kf5IMMessageAnswerVoteEntity toEntity(Kf5ModuleIMMessageAnswerVoteEntity entity) {
                Kf5IMMessageAnswerVoteEntity kf5IMMessageAnswerVoteEntity = new Kf5IMMessageAnswerVoteEntity();
                kf5IMMessageAnswerVoteEntity.set_id(entity.get_id());
                kf5IMMessageAnswerVoteEntity.setKf5UserId(entity.getKf5UserId());
                kf5IMMessageAnswerVoteEntity.setAnswerId(entity.getAnswerId());
                kf5IMMessageAnswerVoteEntity.setQuestionId(entity.getQuestionId());
                kf5IMMessageAnswerVoteEntity.setQuestionMessage(entity.getQuestionMessage());
                kf5IMMessageAnswerVoteEntity.setVoteType(entity.getVoteType());
                return kf5IMMessageAnswerVoteEntity;
            }
        });
    }

    public void initChatExtMessageInterface(Context context, String accessToken, String companyId, String eseeId) {
        this.accessToken = accessToken;
        // Each time the SDK requests chat settings it triggers a full refresh with the ids given
        // here, and the SDK's completion callback receives the Boolean result.
        Kf5ExtSQLManager.getInstance().setChatExtMessageDB(complete ->
                refreshChatExtMessage(context,
                        accessToken,
                        companyId,
                        eseeId,
                        complete::onComplete));
    }

    /**
     * Takes the second part of the token split on dashes, so "a-42-b" gives "42"; an empty token
     * or one without a dash gives "".
     */
    private String getUserId(){
        try {
            _userId = TextUtils.isEmpty(this.accessToken)? "": accessToken.split("-")[1];
        } catch (IndexOutOfBoundsException e) {
            _userId = "";
            e.printStackTrace();
        }
        return _userId;

    }

    /**
     * Single-method callback so callers can pass a lambda or a method reference, as
     * initChatExtMessageInterface does.
     */
    public interface IComplete<T> {
        void onComplete(T t);
    }

    /**
     * 刷新聊天配置
     *
     * @param context
     * @param accessToken
     * @param companyId
     * @param callback
     */
    public void refreshChatExtMessage(Context context,
                                      String accessToken,
                                      final String companyId,
                                      String eseeId,
                                      IComplete<Boolean> callback) {
        // A call that arrives during a running refresh is dropped and its callback is never
        // invoked.
        if (chatConfigRefreshing) {
            return;
        }
        chatConfigRefreshing = true;
        // The device locale's country code keys both the local cache row and the server request,
        // so one company keeps a separate config per country.
        String currentCountry =
                context.getResources().getConfiguration().locale.getCountry();
        // Reading the cache also installs the stored config as the default, so the chat screen has
        // settings before any network reply.
        final boolean chatMessage = readChatExtMessageFromDB(context, companyId, eseeId, currentCountry);

        if (chatMessage) {
            // The callback is told true right away on a cache hit; the later branches check
            // chatMessage so the same callback is not invoked twice.
            if (callback != null) {
                chatConfigRefreshing = false;
                callback.onComplete(true);
            }
        }
        // A company already fetched in this process is never requested again; the cached result
        // stands until the process restarts.
        if (companyChatExtMessageList.contains(companyId)) {
            // Its config was saved as the default when it was fetched, so it is reported as
            // ready even when the local read failed, and the next refresh may run.
            chatConfigRefreshing = false;
            if (!chatMessage) {
                Opt.ofNullable(callback).ifPresent(tictag -> tictag.onComplete(true));
            }
            return;
        }
        BaseUserController baseUserController = OpenAPIManager.getInstance().getUserController();
        // Each refresh builds a new listener that captures companyId, eseeId, currentCountry, the
        // cache-hit flag and the callback.
        JAResultListener listener = new JAResultListener<Integer, CustomerServiceConfig>() {

            @Override
            public void onResultBack(Integer code, CustomerServiceConfig customerServiceConfig, IOException error) {
                // Any failure, including a null response or data after a network error, falls into
                // the catch, which reports false only if nothing was reported from the cache and
                // always clears the refreshing flag.
                try {
                    dealKf5Config(customerServiceConfig.getData().getYc(), companyId, eseeId);
                    if (!chatMessage) {
                        Opt.ofNullable(callback).ifPresent(tictag -> tictag.onComplete(true));
                    }
                    chatConfigRefreshing = false;
                } catch (Exception e) {
                    if (!chatMessage) {
                        Opt.ofNullable(callback).ifPresent(tictag -> tictag.onComplete(false));
                    }
                    chatConfigRefreshing = false;
                    e.printStackTrace();
                }
            }

            // Maps the server's show, input, onOff and limit sections onto one ChatExtMessage; a
            // missing section throws, and the caller turns that into a false result.
            private void dealKf5Config(CustomerServiceConfig.Data.Yc yc, String companyId, String eseeId)
                    throws Exception {
                CustomerServiceConfig.Data.Yc.Show show = yc.getShow();
                CustomerServiceConfig.Data.Yc.Input input = yc.getInput();
                CustomerServiceConfig.Data.Yc.OnOff onOff = yc.getOnOff();
                CustomerServiceConfig.Data.Yc.Limit limit = yc.getLimit();
                ChatExtMessage chatExtMessage = new ChatExtMessage();
                chatExtMessage.setCommHelloTips(show.getMenuMsgOpeningHeader());
                chatExtMessage.setDeviceHelloTips(show.getDeviceMsgOpeningHeader());
                chatExtMessage.setNoPlanTips(show.getMenuMsgNoAnswerHeader());
                chatExtMessage.setFirstRecommendTips(show.getMenuMsgRecommend1Header());
                chatExtMessage.setSecondRecommendTips(show.getMenuMsgRecommend2Header());
                chatExtMessage.setFirstFeedbackTips(show.getMenuMsgFeedback1Header());
                chatExtMessage.setSecondFeedbackTips(show.getMenuMsgFeedback2Header());
                chatExtMessage.setRobotTips(show.getMenuMsgOpeningFooter());
                chatExtMessage.setTurnToServiceSystemTips(show.getMenuMsgFinal());
                chatExtMessage.setCustomerInputTips(input.getMenuSendPlaceholder());
                chatExtMessage.setAnswerHelloTips(show.getMenuMsgAnswerHeader());
                chatExtMessage.setTurnToServiceKeywordList(input.getKeyword().getMenuTurnToHuman());
                List<String[]> quickTips = new ArrayList<>();
                // Each quick-tip menu becomes a two-element array of the text shown and the text
                // sent, in server order.
                for (CustomerServiceConfig.Data.Yc.Input.QuickTips.Menu menu :
                        input.getQuickTips().getMenu()) {
                    quickTips.add(new String[]{menu.getShow(), menu.getSend()});
                }
                chatExtMessage.setQuickTips(quickTips);

                ChatExtMessage.SwitchInfo switchInfo = new ChatExtMessage.SwitchInfo();
                // Collapses the unresolved limit to a flag: a limit of 2 or more gives 1, while 1,
                // 0 or a negative value gives 0.
                switchInfo.setRecommendAgain(limit.getMenuUnresolvedLimit() > 1 ? 1 : 0);
                switchInfo.setRobotTips(onOff.getMenuMsgAnswerFooterStatus());
                switchInfo.setTurnToServiceType(onOff.getMenuFinalStatus());
                switchInfo.setShareDeviceUseService(onOff.getShareDeviceTurnToHumanStatus());
                // A status of 1 lets every device turn to a human agent; otherwise the decision
                // comes from the cached device-company data and canTurnService, and when no such
                // data is cached the device is allowed.
                if (onOff.getShareDeviceTurnToHumanStatus() == 1) {
                    switchInfo.setCurrentDeviceCanTurnService(true);
                } else {
                    Opt.ofNullable(HelpCenterInfoCache.getInstance()
                            .cache(context)
                            .getAllDeviceCompanyInfo())
                            .ifPresentOrElse(dataBean -> switchInfo.setCurrentDeviceCanTurnService(canTurnService(dataBean.getDeviceBelongList(),
                                                    companyId,
                                                    eseeId)),
                                    () -> switchInfo.setCurrentDeviceCanTurnService(true));

                }
                chatExtMessage.setSwitchInfo(switchInfo);
                // Saving also marks the company as fetched, which is what stops later refreshes
                // from calling the server.
                saveChatExtMessage(context, companyId, currentCountry, chatExtMessage);

            }
        };

        baseUserController.getCustomerServiceConfig(accessToken,
                companyId,
                currentCountry,
                CustomerServiceConfig.class,
                listener);

    }

    /**
     * Returns true only when a stored non-empty JSON row exists and parses; any exception, such as
     * a missing switch info or a non-numeric company id in canTurnService, is logged and gives
     * false.
     */
    private boolean readChatExtMessageFromDB(Context context,
                                             String companyId,
                                             String eseeId,
                                             String currentCountry) {
        boolean chatMessage = false;
        try {
            ServiceConfigEntity configEntity = CustomerServiceConfigDao.getInstance(context).query(companyId, currentCountry);
            if (configEntity != null && !TextUtils.isEmpty(configEntity.getJson())) {
                ChatExtMessage extMessage = mGson.fromJson(configEntity.getJson(), ChatExtMessage.class);
                ChatExtMessage.SwitchInfo switchInfo = extMessage.getSwitchInfo();
                // Recomputes whether this device may turn to a human agent instead of trusting the
                // stored value, because the answer depends on the current device and its ownership
                // data.
                if (switchInfo.getShareDeviceUseService() == 1) {
                    switchInfo.setCurrentDeviceCanTurnService(true);
                } else {
                    Opt.ofNullable(HelpCenterInfoCache.getInstance()
                            .cache(context)
                            .getAllDeviceCompanyInfo())
                            .ifPresentOrElse(dataBean -> switchInfo.setCurrentDeviceCanTurnService(canTurnService(dataBean.getDeviceBelongList(), companyId, eseeId)),
                                    () -> switchInfo.setCurrentDeviceCanTurnService(true));
                }
                ChatExtMessage.setDef(extMessage);
                chatMessage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessage;
    }

    private void saveChatExtMessage(Context context,
                                    String companyId,
                                    String currentCountry,
                                    ChatExtMessage chatExtMessage) {
        // The default is set and the company recorded before the row is written, so the in-memory
        // state is updated even if the DAO write throws.
        CustomerServiceConfigDao configDao = CustomerServiceConfigDao.getInstance(context);
        ChatExtMessage.setDef(chatExtMessage);
        companyChatExtMessageList.add(companyId);
        String json = mGson.toJson(chatExtMessage);
        Log.i("TAG", "saveChatExtMessage: ==========>> "+json);
        ServiceConfigEntity serviceConfigEntity = new ServiceConfigEntity();
        serviceConfigEntity.setCompanyId(companyId);
        serviceConfigEntity.setArea(currentCountry);
        serviceConfigEntity.setJson(json);
        // Each save records the current time in milliseconds as the update time.
        serviceConfigEntity.setUpdateTime(System.currentTimeMillis());
        configDao.put(serviceConfigEntity);
    }

    /**
     * Chooses the nickname by the locale's country: CN uses the simplified name, TW the
     * traditional one and any other country the English one.
     */
    public String getCompanyNickName(Context context, SupportCenterInfo.DataBean.DeviceBelongListBean belongListBean) {
        String companyName = null;
        String currentCountry =
                context.getResources().getConfiguration().locale.getCountry();
        if (belongListBean.getCompany_nickname() != null) {
            if ("CN".equals(currentCountry)) {
                companyName = belongListBean.getCompany_nickname().getName_cn();
            } else if ("TW".equals(currentCountry)) {
                companyName = belongListBean.getCompany_nickname().getName_tw();
            } else {
                companyName = belongListBean.getCompany_nickname().getName_en();
            }
        }

        // An empty or missing localized nickname falls back to the plain company name, and a null
        // name becomes "", so the result is never null.
        if (TextUtils.isEmpty(companyName)) {
            companyName = belongListBean.getCompany_name();
        }

        if (companyName == null) {
            companyName = "";
        }
        return companyName;
    }

    public boolean canTurnService(List<SupportCenterInfo.DataBean.DeviceBelongListBean> total,
                                  String companyId,
                                  String eseeId) {
        boolean canTurnService;
        // Without a device id nothing limits the user, so service is allowed.
        if (TextUtils.isEmpty(eseeId)) {
            canTurnService = true;
        } else {
            DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(eseeId);
            // A device found in the local list that was not shared to the user is owned by them,
            // which allows service immediately.
            if (deviceWrapper != null && !deviceWrapper.isFromShare()) {
                canTurnService = true;
            } else {
                canTurnService = false;
                DeviceBelongHelper deviceBelongHelper = new DeviceBelongHelper(total);
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongListBeanList =
                        deviceBelongHelper.getCompanyAll(Integer.parseInt(companyId));
                // For a shared or unknown device, service is allowed if the user owns, unshared,
                // any device of the same company; with devices A (shared) and B (owned) both in
                // company 5, a request for A returns true because of B.
                for (SupportCenterInfo.DataBean.DeviceBelongListBean belongListBean :
                        belongListBeanList) {
                    DeviceWrapper eseeWrapper = DeviceListManager.getDefault().findDevice(belongListBean.getEseeid());
                    if (eseeWrapper != null && !eseeWrapper.isFromShare()) {
                        canTurnService = true;
                        break;
                    }
                }
            }
        }
        return canTurnService;
    }

    /**
     * Lists local devices missing from the given ids as "nickname id" strings, skipping temporary,
     * IP/DDNS and Tuya devices and entries without info; any exception returns the devices
     * collected so far.
     */
    private List<String> getUncreditedDevices(List<String> creditedDevices) {
        List<String> uncreditedDevices = new ArrayList<>();
        try {
            List<DeviceWrapper> deviceList =  DeviceListManager.getDefault().getList();
            if (deviceList == null || deviceList.size() <= 0) {
                return uncreditedDevices;
            }
            for (DeviceWrapper aDeviceList : deviceList) {
                if (aDeviceList == null || aDeviceList.isTemporaryDev() || aDeviceList.isIPDDNSDev() || aDeviceList.isTuyaDevice()) {
                    continue;
                }
                DeviceInfo deviceInfo = aDeviceList.getInfo();
                if (deviceInfo == null) {
                    continue;
                }
                if (creditedDevices.contains(deviceInfo.getEseeid())) {
                    continue;
                }
                uncreditedDevices.add(deviceInfo.getNickname() + " " + deviceInfo.getEseeid());
            }
        } catch (Exception e) {
        }
        return uncreditedDevices;
    }

    /**
     * A null or non-numeric id gives 0 instead of throwing.
     */
    private long parseLong(String uid) {
        long ret = 0;
        try {
            ret = Long.parseLong(uid);
        } catch (NumberFormatException ignored) {
        }
        return ret;
    }


    /**
     * Holds the ParamBuilder it was created from; callers start with Config.with(context), chain
     * setters and finish with ParamBuilder.config().
     */
    public static class Config {
        private final ParamBuilder builder;
        public static ParamBuilder with(Context context) {
            return new ParamBuilder(context);
        }
        private Config(ParamBuilder builder) {
            this.builder = builder;

        }
        public Config config() {
            return this;
        }
    }

    public static class ParamBuilder {
        private String eseeId;
        private boolean isMessagePush;
        private boolean isOnlineService;
        private boolean isSingleCompany;
        /**
         * Starts as an empty list so it is never null unless a caller passes null to
         * setFilteredIds.
         */
        private List<String> filteredIds = new ArrayList<>();
        private List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices;
        private String companyName;
        private String companyId;
        private AppServiceInfo.DataBean appServiceInfo;
        private Context mContext;
        private ParamBuilder(Context context) {
            mContext = context;
        }
        /**
         * Every setter stores the value it is given, including null, and returns this so calls can
         * be chained.
         */
        public ParamBuilder setDevices(List<SupportCenterInfo.DataBean.DeviceBelongListBean> device) {
            this.devices = device;
            return this;
        }

        public ParamBuilder setCompanyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public ParamBuilder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public ParamBuilder setAppServiceInfo(AppServiceInfo.DataBean appServiceInfo) {
            this.appServiceInfo = appServiceInfo;
            return this;
        }

        public ParamBuilder setEseeId(String eseeId) {
            this.eseeId = eseeId;
            return this;
        }

        public ParamBuilder setMessagePush(boolean messagePush) {
            this.isMessagePush = messagePush;
            return this;
        }

        public ParamBuilder setOnlineService(boolean onlineService) {
            this.isOnlineService = onlineService;
            return this;
        }

        public ParamBuilder setSingleCompany(boolean singleCompany) {
            this.isSingleCompany = singleCompany;
            return this;
        }

        public ParamBuilder setFilteredIds(List<String> filteredIds) {
            this.filteredIds = filteredIds;
            return this;
        }

        /**
         * Each call wraps this same builder, so setter calls made afterwards are seen by every
         * Config already returned.
         */
        public Config config() {
            return new Config(this);
        }
    }
}
