/*
 * Groups device-ownership records by their numeric company id, so callers can fetch every record
 * of one company either by that id or by the id of any device in it. Both constructors end in the
 * same path: the JSON one parses a data bean and passes on its list, and a null list becomes
 * empty. The grouping is built once in the constructor and only read afterwards.
 */
package com.bradelor.moduleperson.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备帮助类
 *
 */
class DeviceBelongHelper {

    private List<SupportCenterInfo.DataBean.DeviceBelongListBean> mRawData;
    private SparseArray<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> mGroupData;

    public DeviceBelongHelper(String json) {
        this(new Gson().fromJson(json, SupportCenterInfo.DataBean.class).getDeviceBelongList());
    }

    public DeviceBelongHelper(List<SupportCenterInfo.DataBean.DeviceBelongListBean> data) {
        // Substituting an empty list keeps group() and getCompanyAllByDeviceId free of null
        // checks.
        this.mRawData = data == null ? Collections.emptyList() : data;
        group();
    }

    /**
     * Walks the raw list once in order and creates a bucket the first time a company id appears;
     * records with companies 5, 5, 7 give key 5 with two records and key 7 with one, each bucket
     * keeping input order.
     */
    private void group() {
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongListBeans;
        mGroupData = new SparseArray<>();
        for (SupportCenterInfo.DataBean.DeviceBelongListBean belongListBean : this.mRawData) {
            belongListBeans = mGroupData.get(belongListBean.getCompany_id());
            if (belongListBeans == null) {
                mGroupData.put(belongListBean.getCompany_id(),
                        belongListBeans = new ArrayList<>());
            }
            belongListBeans.add(belongListBean);
        }
    }

    public SparseArray<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> getGroupData() {
        // Returns the live map rather than a copy, so changes made by a caller show up in later
        // lookups.
        return mGroupData;
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getCompanyAll(int companyId) {
        // An unknown id yields an empty immutable list instead of null.
        return mGroupData.get(companyId, Collections.emptyList());
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getCompanyAllByDeviceId(String eseeId) {
        for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : this.mRawData) {
            // Only the first record with a matching device id decides the company, and
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(bean.getEseeid(), eseeId)){
                return getCompanyAll(bean.getCompany_id());
            }
        }
        return Collections.emptyList();
    }

}
