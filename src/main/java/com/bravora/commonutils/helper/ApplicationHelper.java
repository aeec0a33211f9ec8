/*
 * Process-wide singleton holding the application context, a list of live Activities, a lazily
 * built WeChat API object and the static push hooks. Activities are added with addActivity and
 * dropped with removeActivity; all list access is synchronized on the instance, and lookups skip
 * destroyed entries. sendPushHandleBroadcast routes push content to the IPushHandler set through
 * setIPushHandler, or broadcasts it when none is set. The public static ids and push strings are
 * read at call time, so they must be set before the first getWXApi call or push.
 */
package com.bravora.commonutils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravora.commonutils.CommonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级帮助类：Activity 栈管理、微信 API、推送消息的分发。
 */
public class ApplicationHelper {

    /* 第三方平台的 id，启动时由 ODM 配置写入 */
    public static String WECHAT_APP_ID = "";
    public static String LINE_CHANNELID = "";

    /* 推送消息处理的 action 与权限，启动时按应用包名写入 */
    public static String HANDLE_PUSH_MESSAGE_ACTION = "com.kyt.msee.push.MESSAGE_HANDLE";
    public static String HANDLE_PUSH_PERMISSION = "com.kyt.msee.permission.HANDLE_PUSH";

    public static final String BUNDLE_KEY_CONTENT = "bundle_key_content";
    public static final String BUNDLE_KEY_SKURL = "bundle_key_skurl";
    public static final String BUNDLE_KEY_IS_TYPE_NOTIFICATION = "bundle_key_is_type_notification";

    private static ApplicationHelper sInstance;
    private static PushIntentServiceListener sPushIntentServiceListener;
    private static IPushHandler sPushHandler;

    private final Context mContext;
    /** 按创建顺序保存的 Activity，最后一个为当前（栈顶）Activity */
    private final List<Activity> mActivities = new ArrayList<>();
    private IWXAPI mWXApi;

    private ApplicationHelper(Context context) {
        mContext = context;
    }

    public static void initialize(Context context) {
        // The application context is kept when available, so the singleton does not hold an
        // Activity.
        sInstance = new ApplicationHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * 未初始化时以 CommonUtils 的 Context 创建
     */
    public static synchronized ApplicationHelper getInstance() {
        if (sInstance == null) {
            // Fallback used when initialize was not called first; the instance then wraps
            // CommonUtils.getContext().
            sInstance = new ApplicationHelper(CommonUtils.getContext());
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and already listed Activities are ignored, so each appears at most once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 当前（最后创建且未销毁）的 Activity，没有时返回 null
     */
    public synchronized Activity getCurrentActivity() {
        // Walks from the newest entry backwards, skipping Activities that are destroyed but not
        // yet removed. For example, a list [A, B] with B destroyed returns A.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized int getCurrentTaskSize() {
        return mActivities.size();
    }

    /**
     * 查找该类的 Activity，没有时返回 null
     */
    public synchronized Activity findActivity(Class<?> cls) {
        return findActivity(cls, null);
    }

    /**
     * 查找该类中除 except 以外的 Activity，没有时返回 null
     */
    public synchronized Activity findActivity(Class<?> cls, Activity except) {
        for (Activity activity : mActivities) {
            // Matches the exact class only, so subclasses of cls are not found. The oldest match
            // wins.
            if (activity.getClass().equals(cls) && activity != except && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束所有 Activity
     */
    public synchronized void finishAllActivity() {
        // A copy is walked so the list may change during the loop. Everything is then cleared,
        // including Activities that were already finishing.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /**
     * 结束除 except 类以外的所有 Activity
     */
    public synchronized void finishAllActivity(Class<?> except) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact-class comparison: instances of except stay listed. Every other Activity is
            // removed even if it was already finishing, which is why a copy is iterated.
            if (!activity.getClass().equals(except)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                mActivities.remove(activity);
            }
        }
    }

    public IWXAPI getWXApi() {
        if (mWXApi == null) {
            // Created and registered once, with the WECHAT_APP_ID value current at the first call.
            // Later changes to the id do not reach this object.
            mWXApi = WXAPIFactory.createWXAPI(mContext, WECHAT_APP_ID, true);
            mWXApi.registerApp(WECHAT_APP_ID);
        }
        return mWXApi;
    }

    /**
     * 把推送内容交给推送处理者；没有设置处理者时以广播发出（HANDLE_PUSH_MESSAGE_ACTION）
     */
    public void sendPushHandleBroadcast(Context context, String content) {
        Intent intent = new Intent(HANDLE_PUSH_MESSAGE_ACTION);
        // Restricting the intent to this app's package keeps the broadcast inside the app. The
        // permission argument delivers it only to receivers holding HANDLE_PUSH_PERMISSION.
        intent.setPackage(context.getPackageName());
        intent.putExtra(BUNDLE_KEY_CONTENT, content);
        // A handler receives the same intent directly, on the calling thread, and no broadcast is
        // sent.
        if (sPushHandler != null) {
            sPushHandler.handlePush(context, intent);
        } else {
            context.sendBroadcast(intent, HANDLE_PUSH_PERMISSION);
        }
    }

    public static void setPushIntentServiceListener(PushIntentServiceListener listener) {
        sPushIntentServiceListener = listener;
    }

    public static PushIntentServiceListener getPushIntentServiceListener() {
        return sPushIntentServiceListener;
    }

    public static void setIPushHandler(IPushHandler handler) {
        sPushHandler = handler;
    }

    public interface PushIntentServiceListener {
        void startPushIntentService();

        void unBindPush(String name);
    }

    public interface IPushHandler {
        void handlePush(Context context, Intent extras);
    }
}
