/*
 * Owns one controller per API area and the handler that reacts to API-wide error messages.
 * initialize creates a process-wide instance with double-checked locking, and getInstance returns
 * null until then. The constructor reads the persisted local-mode flag and passes it, together
 * with a new APIResultHandler, to BaseAPI before building the controllers. enableLocalAPI updates
 * BaseAPI and the stored flag together. APIResultHandler turns message 3003 into a silent re-login
 * with cached credentials and 3002 into a blocking dialog that leads to the login screen.
 */
package com.dalvafen.http.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.api.base.BaseNetworkMapController;
import com.dalvafen.http.api.base.BaseOAuthController;
import com.dalvafen.http.api.base.BasePushController;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.api.cloud.EseeCloudController;
import com.dalvafen.http.api.device.LocalDeviceController;
import com.dalvafen.http.api.iot.EseeIOTController;
import com.dalvafen.http.api.networkmap.EseeNetworkMapController;
import com.dalvafen.http.api.oauth.WeChatController;
import com.dalvafen.http.api.push.TutkPushController;
import com.dalvafen.http.api.share.EseeShareController;
import com.dalvafen.http.api.user.EseeUserController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.juanhttp.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class OpenAPIManager {

    private static final String TAG = "OpenAPIManager";

    public static final String ACTION_UPDATE_TOKEN = "action_update_token";
    public static final String KEY_EXTRA_TOKEN = "key_extra_token";

    private static final String API_INFO = "api_info";
    private static final String KEY_LOCAL_MODE = "local_mode";

    /**
     * Volatile so the double-checked locking in initialize publishes a fully built instance.
     */
    private static volatile OpenAPIManager mAPIManager;

    private BaseUserController mUserController;
    private BaseShareController mShareController;
    private BaseOAuthController mOAuthController;
    private BaseCloudController mCloudController;
    private BasePushController mPushController;
    private BaseIOTController mIOTController;
    private BaseDeviceController mDeviceController;
    private EseeNetworkMapController mNetworkMapController;

    private Context mContext;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static OpenAPIManager initialize(Context context) {
        if (mAPIManager == null) {
            synchronized (OpenAPIManager.class) {
                if (mAPIManager == null) {
                    mAPIManager = new OpenAPIManager(context);
                }
            }
        }

        return mAPIManager;
    }

    public static OpenAPIManager getInstance() {
        return mAPIManager;
    }

    /**
     * Public, so a direct call builds a separate instance and calls BaseAPI.updateLocalAPI and
     * updateHandler again.
     */
    public OpenAPIManager(Context context) {
        mContext = context;

        // mContext must be set first, because isPrivateLocalMode reads preferences through it.
        BaseAPI.updateLocalAPI(isPrivateLocalMode());

        BaseAPI.updateHandler(new APIResultHandler(context));

        mUserController = new EseeUserController();
        mShareController = new EseeShareController();
        mOAuthController = new WeChatController();
        mCloudController = new EseeCloudController();
        mPushController = new TutkPushController();
        mIOTController = new EseeIOTController();
        mDeviceController = new LocalDeviceController();
        mNetworkMapController = new EseeNetworkMapController();

    }


    /**
     * Changes the live API setting and persists it, so the next constructor run starts in the same
     * mode.
     */
    public void enableLocalAPI(boolean enable) {
        BaseAPI.updateLocalAPI(enable);
        enableLocalMode(enable);
    }

    /**
     * Reads the stored flag, not BaseAPI's current state.
     */
    public boolean isLocalMode() {
        return isPrivateLocalMode();
    }

    public BaseUserController getUserController() {
        return mUserController;
    }

    public BaseDeviceController getDeviceController() {
        return mDeviceController;
    }

    public BaseShareController getShareController() {
        return mShareController;
    }

    public BaseOAuthController getOAuthController() {
        return mOAuthController;
    }

    public BaseCloudController getCloudController() {
        return mCloudController;
    }

    public BasePushController getPushController() {
        return mPushController;
    }

    public BaseIOTController getIOTController() {
        return mIOTController;
    }

    public BaseNetworkMapController getNetworkMapController() {
        return mNetworkMapController;
    }

    private boolean isPrivateLocalMode() {
        return mContext.getSharedPreferences(API_INFO, Context.MODE_PRIVATE).getBoolean(KEY_LOCAL_MODE, false);
    }

    private void enableLocalMode(boolean enable) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(API_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_LOCAL_MODE, enable);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Reacts to what codes 3003 and 3002 and ignores all others. Its two flags stop a second
     * re-login or a second dialog from starting while one is still running.
     */
    public static class APIResultHandler extends Handler {

        public static final String INTENT_INVALID_TOKEN = "intent_invalid_token";

        /**
         * Compared with the current and top activity class names, so no dialog or redirect happens
         * while the login screen is already showing.
         */
        private static final String LOGIN_CLASS_NAME = "com.dalvafen.modulelogin.activity.UserLoginActivity";

        private volatile boolean isHandlingToken = false;
        private volatile boolean isLoggingIn = false;
        private Context context;

        private APIResultHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3003: {
                    reLogin();
                    break;
                }

                case 3002: {
                    handleInvalidToken();
                    break;
                }

                default: {
                    break;
                }
            }
        }

        private void reLogin() {
            // Guards against overlapping logins. The flag is cleared on every exit path, including
            // inside the asynchronous callback.
            if (isLoggingIn) {
                return;
            }

            isLoggingIn = true;

            //这几种登录方式不使用缓存的账号密码重新登录
            UserCache cache = UserCache.getInstance();
            // For login types 1, 2 and 3, the flag is reset and the invalid-token dialog is shown
            // instead.
            if (cache.getLoginType() == 1 ||
                    cache.getLoginType() == 2 ||
                    cache.getLoginType() == 3) {
                isLoggingIn = false;
                handleInvalidToken();
                return;
            }

            String admin = cache.getUserName();
            String psw = cache.getUserPassword();
            // Without both a cached name and a cached password, nothing is retried and no dialog
            // appears.
            if (!TextUtils.isEmpty(admin) && !TextUtils.isEmpty(psw)) {
                OpenAPIManager.getInstance().getUserController()
                        .login(admin, psw, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer code, LoginUserInfo data, IOException e) {
                                if (null != data) {
                                    // On code 1 the new token is cached and broadcast under
                                    // ACTION_UPDATE_TOKEN. On -2 only error 3208 leads to the
                                    // dialog. Any other result, including null data, is dropped.
                                    if (code == 1) {
                                        UserCache.getInstance().setAccessToken(data.getAccess_token());
                                        Intent intent = new Intent(ACTION_UPDATE_TOKEN);
                                        intent.putExtra(KEY_EXTRA_TOKEN, data.getAccess_token());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    } else if (code == -2) {
                                        if (data.getError() == 3208) {
                                            handleInvalidToken();
                                        }
                                    }
                                }
                                // Cleared after the result is handled, so the next 3003 can start
                                // a fresh login.
                                isLoggingIn = false;
                            }
                        });
            } else {
                isLoggingIn = false;
            }
        }

        private void handleInvalidToken() {
            if (isHandlingToken) {
                return;
            }

            String className;

            // The current activity is needed to host the dialog. With no activity, or with the
            // login screen in front, the method returns and the flag stays false.
            final Context context = getTopActivityContext();
            if (context == null ||
                    ((className = context.getClass().getName()) != null && className.equals(LOGIN_CLASS_NAME))) {
                return;
            }

            // Set only after the checks pass and cleared by the dismiss listener, so at most one
            // dialog is up at a time.
            isHandlingToken = true;

            showPromptDialog(context, new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    String name = getTopActivityName();
                    // Checks the task's top activity again at click time. If it is already the
                    // login screen nothing is launched; otherwise all activities are finished and
                    // login starts with new-task and clear-top flags and INTENT_INVALID_TOKEN set
                    // to true.
                    if (TextUtils.isEmpty(name) || !LOGIN_CLASS_NAME.equals(name)) {
                        //在多个界面停留，清理所有界面重新登录
                        ApplicationHelper.getInstance().finishAllActivity();
                        Router.build(LOGIN_CLASS_NAME)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .with(INTENT_INVALID_TOKEN, true)
                                .go(context);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isHandlingToken = false;
                }
            });
        }

        private String getTopActivityName() {
            String className;
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Any exception, including one from an empty task list, yields null, which the
                // caller treats as not being on the login screen.
                className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            } catch (Exception e) {
                e.printStackTrace();
                className = null;
            }
            return className;
        }

        private Context getTopActivityContext() {
            Activity activity;
            try {
                // Failures are swallowed and reported as null, so handleInvalidToken skips the
                // dialog.
                activity = ApplicationHelper.getInstance().getCurrentActivity();
            } catch (Exception e) {
                e.printStackTrace();
                activity = null;
            }
            return activity;
        }

        private void showPromptDialog(Context context, AlertDialog.OnAlertDialogClickListener listener, DialogInterface.OnDismissListener dismissListener) {
            final AlertDialog alertDialog = new AlertDialog(context);

            // Back and outside touches cannot close it, and cancel is hidden, so confirm is the
            // only way out.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.show();
            alertDialog.contentTv.setText(SrcStringManager.SRC_myDevice_error_alert_userTonkenInvalid);
            alertDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
            alertDialog.confirmBtn.setTextColor(context.getResources().getColor(R.color.src_c11));
            alertDialog.cancelBtn.setVisibility(View.GONE);
            alertDialog.whenDetachDoDismiss();

            alertDialog.setOnAlertDialogClickListener(listener);

            // This listener is what resets isHandlingToken, so it must stay attached for later
            // token errors to show a dialog again.
            alertDialog.setOnDismissListener(dismissListener);
        }
    }
}
