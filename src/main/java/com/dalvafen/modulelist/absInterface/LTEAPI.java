/*
 * Declares queries and requests for a device's LTE SIM card: card and network state, signal, card
 * identity and operator, data-plan amounts and flags, and recharge details. Traffic checks and
 * pack-list refreshes report through a CommandResultListener. The integer constants name codes for
 * card state, network state, traffic requests and pack lists. The LtePackType annotation limits
 * getPackList to the three pack-list constants.
 */
package com.dalvafen.modulelist.absInterface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.device.PackageListInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface LTEAPI {

    /**
     * Card state codes run from 0 to 7, with 0 meaning unknown.
     */
    int LTE_CARD_STATE_UNKNOWN = 0;
    int LTE_CARD_STATE_ACTIVATED = 1;
    int LTE_CARD_STATE_CAN_ACTIVATE = 2;
    int LTE_CARD_STATE_DEACTIVATE = 3;
    int LTE_CARD_STATE_INVALID = 4;
    int LTE_CARD_STATE_CAN_TESTING = 5;
    int LTE_CARD_STATE_RESERVE = 6;
    int LTE_CARD_STATE_REPLACED = 7;


    /**
     * Network state codes for the SIM card, with 0 meaning unknown. SIM_TYPE_VIRTUAL is a string
     * rather than an integer code.
     */
    int SIM_CARD_NETWORK_STATE_UNKNOWN = 0;
    int SIM_CARD_NETWORK_STATE_ONLINE = 1;
    int SIM_CARD_NETWORK_STATE_OFFLINE = 2;
    String SIM_TYPE_VIRTUAL = "virtual";

    /**
     * Traffic request results: the three non-success outcomes are negative, success is 1 and
     * complete is 0, so a sign check separates them.
     */
    int REQUEST_TRAFFIC_ERROR = -1;
    int REQUEST_TRAFFIC_UNKNOWN = -2;
    int REQUEST_TRAFFIC_UNSUPPORTED = -3;
    int REQUEST_TRAFFIC_SUCCESS = 1;
    int REQUEST_TRAFFIC_COMPLETE = 0;

    /**
     * Pack-list request results: failure is -1 and success is 0. In the traffic codes, 0 means
     * complete instead.
     */
    int REQUEST_GET_PACK_LIST_FAIL = -1;
    int REQUEST_GET_PACK_LIST_SUCCESS = 0;

    /**
     * Pack-list kinds 0 to 2 are the only values LtePackType admits for getPackList.
     */
    int LTE_PACK_LIST_UNUSED = 0;
    int LTE_PACK_LIST_USING = 1;
    int LTE_PACK_LIST_USED = 2;

    boolean isSupport();

    boolean isFactoryMode();

    int isAuthCard();

    int getCardStatus();

    int getOnLineStatus();

    int getSignal();

    String getICCID();

    String getPhoneNumber();

    String getOperatorName();

    int getChannelType();

    String getSimType();

    boolean isUnlimited();

    float getLeftFlow();

    float getLeftFlowPercent();

    float getUsedFlow();

    float getAllFlow();

    boolean isLowFlow();

    boolean isExpired();

    boolean isLimitByUsingOtherCard();

    boolean canRecharge();

    String getRechargeUrl();

    /**
     * check mobile traffic
     * @param cmdr cmd result
     * @param immediately whether request immediately
     */
    void checkMobileTraffic(@NonNull CommandResultListener cmdr, boolean immediately);

    /**
     * pack list type: unused, using, used
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LTE_PACK_LIST_UNUSED,
            LTE_PACK_LIST_USING,
            LTE_PACK_LIST_USED})
    @interface LtePackType {
    }

    /**
     * init LTE pack list
     */
    void refreshPackList(@NonNull CommandResultListener cmdr);

    /**
     * get defined type pack list
     * @param packType {@link LtePackType}
     * @return pack list
     */
    List<PackageListInfo.DataBean> getPackList(@LtePackType int packType);

    long getFlowStartTime();

    long getFlowStopTime();

    void trySaveData();
}
