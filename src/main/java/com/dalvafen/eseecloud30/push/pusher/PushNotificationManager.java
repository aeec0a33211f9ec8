/*
 * Shows push messages as system notifications and routes the user when one is opened.
 * showNotification posts a notification whose tap broadcasts the raw content to
 * PushHandleReceiver, and it records each notification ID so clearAllNotification can cancel them.
 * handleOpenNotification checks login and app state, then reads the content as colon-separated
 * device fields or as JSON. Doorbell calls open the doorbell screen or a head-up window, other
 * device events open the alarm display or message alert screen, and JSON opens the support center
 * or the system message list. The device found by lookup is kept in mWrapper, which handleJump and
 * handleJumpMessageDisplay read, possibly after an asynchronous list refresh.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.eseecloud30.R;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.HeadAlertWindow;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 推送通知信息管理器
 *
 */
public class PushNotificationManager {
    private static final String TAG = "PushNotificationManager";
    private static PushNotificationManager instance;
    /**
     * Channel used for every notification built here from Android O on.
     */
    private static final String CHANNEL_ID = "push";

    private Context mContext;

    /**
     * Incremented per posted notification and used as its notification ID, starting at 0.
     */
    private int mNotifyToken = 0;
    private NotificationManager manager;
    /**
     * IDs of the notifications this instance posted, created lazily; clearAllNotification cancels
     * and empties it.
     */
    private List<Integer> notifyList;
    private HeadAlertWindow mHeadAlertWindow;
    /**
     * When true, showNotification returns without posting anything.
     */
    private volatile boolean isUnbind = false;
    /**
     * Device found for the most recently opened push; it is set before handleJump or
     * handleJumpMessageDisplay runs, and both branch on whether it is null.
     */
    private DeviceWrapper mWrapper;

    private PushNotificationManager() {
        // The application Context is kept and later used for the overlay permission check.
        mContext = ApplicationHelper.getInstance().getContext();
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops a thread
     * that waited on the lock from creating another one.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager();
                }
            }
        }

        return instance;
    }

    public static Notification.Builder createNotificationBuilder(Context context) {
        return createNotificationBuilder(context, R.mipmap.icon_logo);
    }
    /**
     * Before Android O the builder needs no channel. From O on, the channel is created on each
     * call, which the platform accepts because an existing channel ID is treated as an update. A
     * smallIcon of 0 or less is not set on the builder.
     */
    public static Notification.Builder createNotificationBuilder(Context context, int smallIcon) {
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(context.getApplicationContext());
        } else {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getResources().getString(SrcStringManager.SRC_push), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            mBuilder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID);
        }
        if (smallIcon > 0){
            mBuilder.setSmallIcon(smallIcon);
        }
        return mBuilder;
    }

    /**
     * 展示通知
     *
     */
    public void showNotification(Context context, String message, String content, String extra) {
        // Returns without posting when unbound, when the context is null, or when message or extra
        // is empty; extra is only checked here and never displayed.
        if (isUnbind) return;
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(extra)) {
            return;
        }

        // Post-increment gives the first notification ID 0 and the next 1, so each call adds a new
        // notification instead of replacing the previous one.
        final int notifyToken = mNotifyToken++;
        if (manager == null) {
            manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent intent = new Intent();
        // Tapping the notification sends only the raw content to PushHandleReceiver; the message
        // text is used only as the displayed text.
        intent.setClass(context, PushHandleReceiver.class);
        intent.setAction(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, content);
        // A random request code from 0 to 9999 keeps PendingIntents of different notifications
        // apart in most cases, so their content extras are not merged. FLAG_ONE_SHOT lets each one
        // be sent only once; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, new Random().nextInt(10000), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder mBuilder = createNotificationBuilder(context,R.mipmap.icon_logo);
        mBuilder.setContentTitle(AppVersionUtil.getAppName(context));
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSmallIcon(R.mipmap.icon_logo);
        // Auto-cancel removes the notification when it is tapped, but its ID stays in notifyList
        // until clearAllNotification runs.
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setShowWhen(true);
        Notification notification = mBuilder.build();

        manager.notify(notifyToken, notification);

        if (notifyList == null) {
            notifyList = new ArrayList<>();
        }
        notifyList.add(notifyToken);
    }

    /**
     * manager is non-null whenever notifyList has entries, because an ID is added only after
     * manager has been set in showNotification.
     */
    public void clearAllNotification() {
        if (notifyList == null || notifyList.isEmpty()) {
            return;
        }

        for (int token : notifyList) {
            manager.cancel(token);
        }
        notifyList.clear();
    }

    public void handleOpenNotification(Context context, Intent intent) {
        String action = intent.getAction();
        // Only intents carrying the push-handling action are processed; the type flag defaults to
        // false when absent.
        if (ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION.equals(action)) {
            String content = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
            final boolean isTypeNotification = intent.getBooleanExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, false);
            handleOpenNotification(context, content, isTypeNotification);
        }
    }

    /**
     * 处理打开推送通知逻辑
     *
     * @param context 上下文
     * @param content 通知内容
     */
    public void handleOpenNotification(final Context context, String content, final boolean isTypeNotification) {
        // In local mode nothing opens unless TUTK push is supported.
        if (OpenAPIManager.getInstance().isLocalMode() && !TutkOpenAPpi.isSupportTutkPush) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(content)) {
            // Without an access token the user is sent to the login screen, except when TUTK push
            // is supported, in which case the tap is simply dropped.
            if (TextUtils.isEmpty(UserCache.getInstance().getAccessToken())) {
                if (!TutkOpenAPpi.isSupportTutkPush) {
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").go(context);
                }
                return;
            }

            boolean isMainAbsent = ApplicationHelper.getInstance().findActivity(MainActivity.class) == null;

            // A head-up request needs MainActivity to be running, so it is dropped otherwise.
            if (isMainAbsent && isTypeNotification) {
                return;
            }

            // From Android M on, the head-up window needs overlay permission; without it the
            // request is dropped.
            if (isTypeNotification && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    return;
                }
            }

            // When MainActivity is absent, the content is handed to a new MainActivity in its
            // bundle instead of being routed here.
            if (isMainAbsent) {
                Bundle bundle = new Bundle();
                bundle.putString(ApplicationHelper.BUNDLE_KEY_CONTENT, content);
                Router.build("com.bravora.modulemain.activity.MainActivity").with(bundle).go(context);
                return;
            }


            // Non-JSON content is read as colon-separated fields: device ID, action and channel,
            // then optional server time, device time, URL-encoded time zone and DST offset. Fewer
            // than three fields, or no colon at all, means nothing opens. Example: "A1:door bell
            // call:2" opens the doorbell screen for device A1 on channel 2.
            if (!(content.startsWith("{") && content.endsWith("}"))) {

                if (content.contains(":")) {
                    String[] split = content.split(":");
                    if (split.length >= 3) {
                        final String deviceId = split[0].trim();
                        final String action = split[1].trim();
                        final String channel = split[2].trim();

                        if (action.contains("door bell call") || action.contains("dk") || action.contains(context.getResources().getString(SrcStringManager.SRC_bell_call))) {
                            DeviceListManager.initialize(context);
                            mWrapper = DeviceListManager.getDefault().findDevice(deviceId);

                            if (mWrapper != null) {
                                handleJump(deviceId, channel, isTypeNotification, context);
                            } else {
                                // The device is not in the local list, so one refresh is requested
                                // and the jump runs only in the callback for refresh count 1; a
                                // device still missing then goes through handleJump's fallback.
                                DeviceListManager.getDefault().refresh(1, new ListChangedCallback() {
                                    @Override
                                    public void onRefreshCompleted(int refreshFrequency, boolean isDeviceListChanged) {
                                        super.onRefreshCompleted(refreshFrequency, isDeviceListChanged);
                                        if (refreshFrequency == 1) {
                                            mWrapper = DeviceListManager.getDefault().findDevice(deviceId);
                                            handleJump(deviceId, channel, isTypeNotification, context);
                                        }
                                    }
                                });
                            }

                            return;
                        } else {
                            // Non-doorbell events never show a head-up window; they only open
                            // screens when the notification itself is tapped.
                            if (isTypeNotification) {
                                return;
                            }

                            // When the ODM general config turns off message display, every
                            // non-doorbell event opens the alert screen.
                            if (!JAODMManager.mJAODMManager.getJaGeneral().isSupportGoMessageDisplay()) {
                                //进入弹窗提醒界面
                                gotoMessageAlertActivity(context, deviceId);
                                return;
                            }

                            // These actions always go to the alert screen, never to the alarm
                            // display.
                            if ("bc_lowpower".equals(action) ||
                                    "tf_error".equals(action) ||
                                    "tf_not_exist".equals(action) ||
                                    "osscloud".equals(action) ||
                                    "lv".equals(action) ||
                                    "re".equals(action) ||
                                    "nd".equals(action) ||
                                    "de".equals(action) ||
                                    "db".equals(action) ||
                                    "noflow".equals(action) ||
                                    "bc_lowpower2".equals(action) ||
                                    "ppackageexpired".equals(action)) {
                                //进入弹窗提醒界面
                                gotoMessageAlertActivity(context, deviceId);
                                return;
                            }

                            //解析消息推送内容并跳转
                            int splitLength = split.length;
                            // With exactly three fields there are no times, so only the alert
                            // screen opens. Example: "A1:x:1:500:490:UTC%2B1:60#k" gives server
                            // time 500, device time 490, time zone "UTC+1" and DST offset "60".
                            if (splitLength > 3) {
                                final String serverTime = split[3].trim();
                                // A 4-field push has no device time: 0, which the alarm reads
                                // as not sent, so it shows the server time.
                                final String deviceTime = splitLength > 4 ? split[4].trim() : "0";
                                String timeZoneTemp = "";
                                if (splitLength > 5 && split[5].length() > 0) {
                                    try {
                                        // If decoding fails, the time zone stays empty.
                                        timeZoneTemp = URLDecoder.decode(split[5].trim(), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                final String timeZone = timeZoneTemp;
                                String DSTOffsetTemp = "";
                                if (splitLength > 6 && split[6] != null) {
                                    DSTOffsetTemp = split[6];
                                }

                                // Everything from the first '#' in the DST field onward is dropped
                                // before trimming, so "60#k" becomes "60".
                                int index = DSTOffsetTemp.indexOf("#");
                                if (index != -1) {
                                    DSTOffsetTemp = DSTOffsetTemp.substring(0, index);
                                }
                                String elem = DSTOffsetTemp.trim();
                                final String offsetDST = elem;

                                // Uses the same lookup, then a single refresh, as the doorbell
                                // branch.
                                DeviceListManager.initialize(context);
                                mWrapper = DeviceListManager.getDefault().findDevice(deviceId);
                                if (mWrapper != null) {
                                    handleJumpMessageDisplay(deviceId, channel, serverTime, deviceTime, timeZone, offsetDST, context);
                                } else {
                                    DeviceListManager.getDefault().refresh(1, new ListChangedCallback() {
                                        @Override
                                        public void onRefreshCompleted(int refreshFrequency, boolean isDeviceListChanged) {
                                            super.onRefreshCompleted(refreshFrequency, isDeviceListChanged);
                                            if (refreshFrequency == 1) {
                                                mWrapper = DeviceListManager.getDefault().findDevice(deviceId);
                                                handleJumpMessageDisplay(deviceId, channel, serverTime, deviceTime, timeZone, offsetDST, context);
                                            }
                                        }
                                    });
                                }
                            } else {
                                //进入弹窗提醒界面
                                gotoMessageAlertActivity(context, deviceId);
                            }
                            return;
                        }
                    }
                }
                return;
            }

            Log.i(TAG, "handleOpenNotification: ==> " + content);

            // Chat pushes are found by a substring match on the raw JSON before full parsing.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a receiver's, start the
            // screen.
            if (content.contains("\"type\":\"zd.chat.msg\"")) {
                Intent intent = SupportCenterActivity.intentMessagePush(context, null, "HelpCenter_Chat", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            // Other JSON is parsed as a go-interface bean. Help-center targets open the support
            // center with the company ID from goParam when present; any other target opens the
            // system message list, and a null parse result opens nothing.
            SystemMessageInfo.DataBean.ListBean.GoInterfaceBean goInterfaceBean = JAGson.getInstance().fromJson(content, SystemMessageInfo.DataBean.ListBean.GoInterfaceBean.class);
            if (goInterfaceBean != null) {
                String goUri = goInterfaceBean.getGoUri();
                if ("HelpCenter_Ticket".equals(goUri) || "HelpCenter_Chat".equals(goUri)) {
                    String param = null;
                    if (goInterfaceBean.getGoParam() != null) {
                        param = goInterfaceBean.getGoParam().getCompanyId();
                    }
                    Log.i(TAG, "handleOpenNotification: " + goUri + "  id: " + param);
                    Intent supportButtonJump = SupportCenterActivity.intentMessagePush(context, param, goUri, false);

                    supportButtonJump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(supportButtonJump);
                } else {
                    Bundle bundle = new Bundle();
                    Router.build("com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity").with(bundle).go(context);
                }
            }
        }
    }

    /**
     * 根据是否是通知类型，判断是进入弹窗通知还是全屏通知
     *
     * @param deviceId             设备ID
     * @param channel              通道号
     * @param isTypeNotification   是否是通知
     * @param context              上下文
     */
    private void handleJump(String deviceId, String channel, boolean isTypeNotification, Context context) {
        // Posting to the main looper puts the window or activity start on the UI thread, whichever
        // thread calls this, including a refresh callback. With no device, a head-up request is
        // dropped and an opened notification falls back to the alert screen.
        if (mWrapper != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isTypeNotification) {
                        showAlertWindow(channel, deviceId, context);
                    } else {
                        gotoDisplayActivity(context, deviceId, channel);
                    }
                }
            });

        } else {
            if (isTypeNotification) {
                return;
            }
            gotoMessageAlertActivity(context, deviceId);
        }
    }

    /**
     * 显示弹窗通知
     *
     * @param channel  通道号
     * @param deviceId 设备ID
     * @param context  上下文
     */
    private void showAlertWindow(String channel, String deviceId, Context context) {
        mHeadAlertWindow = new HeadAlertWindow(ApplicationHelper.getInstance().getContext());

        HeadAlertWindow.HeadShowInfo headShowInfo = new HeadAlertWindow.HeadShowInfo();
        headShowInfo.setChannel(str2Int(channel));
        headShowInfo.setDeviceId(deviceId);

        mHeadAlertWindow.showHeadView(headShowInfo);
        // On click, the doorbell screen opens and then the window held in mHeadAlertWindow at that
        // moment is dismissed.
        mHeadAlertWindow.setClickHeadWindowListener(new HeadAlertWindow.HeadAlertWindowListener() {
            @Override
            public void onClickHeadWindow() {
                gotoDisplayActivity(context, deviceId, channel);
                mHeadAlertWindow.animDisMiss();
            }
        });
    }

    /**
     * 跳转门铃全屏页面
     *
     * @param context  上下文
     * @param deviceId 设备ID
     * @param channel  通道号
     */
    private void gotoDisplayActivity(final Context context, String deviceId, String channel) {
        // If the doorbell screen is already open, a toast is shown instead of opening a second
        // one.
        boolean isBellPageOpening = ApplicationHelper.getInstance().findActivity(DoorbellDisplayActivity.class) != null;
        if (!isBellPageOpening) {
            Router.build("com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity")
                    .with("uid_key", deviceId)
                    .with("channel", str2Int(channel))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .go(context);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(SrcStringManager.SRC_bell_occupied), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void gotoMessageDisplayActivity(Context context, Bundle bundle) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity").with(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(context);
    }

    /**
     * 进入弹窗提醒界面
     *
     * @param context  上下文
     * @param deviceId 设备ID
     */
    private void gotoMessageAlertActivity(Context context, String deviceId) {
        IRouter router = Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity");
        router.with("uid_key", deviceId);
        router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(context);
    }

    /**
     * 进入报警消息显示界面
     *
     * @param deviceId    设备ID
     * @param channel     通道号
     * @param severTime   服务器时间
     * @param devTime     设备时间
     * @param timeZone    时区
     * @param offset_DST  夏令时
     * @param context     上下文
     */
    private void handleJumpMessageDisplay(String deviceId, String channel, String severTime, String devTime, String timeZone, String offset_DST, Context context) {
        if (mWrapper != null) {
            // A device that is being removed opens nothing.
            if (mWrapper.isRemoving()) {
                return;
            }
            Bundle bundle = new Bundle();
            AlertMessageInfo mAlarmMessageInfo = new AlertMessageInfo();

            // Example: channel "2", device time "0", server time "500" and an empty DST field give
            // channel 2, dev_time 0, time 500 and DST offset 0.
            int channel_ = str2Int(channel);
            long dev_time_ = Long.parseLong(devTime);
            long time_ = Long.parseLong(severTime);
            String timezone_ = timeZone;
            int dst_offset_ = offset_DST.isEmpty() ? 0 : Integer.parseInt(offset_DST);

            mAlarmMessageInfo.setDev_time(dev_time_);
            mAlarmMessageInfo.setTime(time_);
            mAlarmMessageInfo.setTimezone(timezone_);
            mAlarmMessageInfo.setDSTOffset(dst_offset_);

            mAlarmMessageInfo.setChannel(channel_);

            bundle.putString("uid_key", deviceId);
            bundle.putInt("channel", channel_);
            bundle.putSerializable("message_info", mAlarmMessageInfo);
            gotoMessageDisplayActivity(context, bundle);
        } else {
            gotoMessageAlertActivity(context, deviceId);
        }
    }

    /**
     * Returns 0 for null, for empty text, and for any text that is not entirely ASCII digits;
     * digit strings too large for an int also give 0 through the caught exception. Example: "12"
     * gives 12, "ch1" gives 0, and "99999999999" gives 0.
     */
    private int str2Int(String str) {
        int result = 0;
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
