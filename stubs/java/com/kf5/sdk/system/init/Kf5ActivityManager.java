package com.kf5.sdk.system.init;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KF5 help-desk SDK's activity manager (the SDK is not available): tracks the
 * open help-desk screens and the company they were opened for.
 */
public class Kf5ActivityManager {

    private static final Kf5ActivityManager sInstance = new Kf5ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private String mCompanyId;

    public static Kf5ActivityManager getInstance() {
        return sInstance;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void registerListener(Context context, String companyId) {
        mCompanyId = companyId;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
        mCompanyId = null;
    }
}
