/*
 * Lets the user start deleting their account. The button opens a confirm dialog at once for login
 * types 1, 2 and 3; every other type is routed to CheckCancellationActivity to verify the password
 * first. On confirm, the device list is checked. If any device exists, no request is sent and the
 * result page opens as failed; otherwise deleteAndClearAccount is called and its ack decides the
 * outcome passed to CancellationResultActivity. A logger created here records step numbers and
 * messages along the way, and it is uploaded on destroy if nothing has uploaded it earlier.
 */
package com.bradelor.moduleperson.activity.information;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.CancellationLogCollector;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.bradelor.moduleperson.pojo.CancellationResultInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class CancellationActivity extends BaseActivity {
    private CommonTipDialog mConfirmDialog;
    private UserCache mUserCache;
    /**
     * Created in onCreate, so it is never null here, unlike in the activities that restore it from
     * memory.
     */
    private CancellationLogCollector collector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_cancellation);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_Cancellation_Account));
        mUserCache = UserCache.getInstance();

        // Starts a fresh logger for this flow and records step 0; the later screens look it up
        // through CancellationLogger.restoreFromMemory.
        collector = new CancellationLogger();
        collector.Step(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing dialog is dismissed so it does not outlive the activity's window.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // The result page uploads only on success, so this upload covers failures and leaving the
        // flow early; the flag check avoids a second upload.
        if(!collector.isUploaded()){
            collector.upload();
        }
    }

    @OnClick(R2.id.cancellation_btn)
    void onClickCancellation(View view) {
        // These login types have no password to verify, so confirm directly
        if (mUserCache.getLoginType() == 3 ||
                mUserCache.getLoginType() == 1
                || mUserCache.getLoginType() == 2) {
            showConfirmDialog();
        } else {
            // Every other login type goes through password verification before anything is
            // deleted.
            Router.build("com.bradelor.moduleperson.activity.information.CheckCancellationActivity").go(this);
        }
    }

    private void showConfirmDialog() {
        // Built once and reused, so later clicks only reshow the same instance.
        if (null == mConfirmDialog) {
            mConfirmDialog = new CommonTipDialog(this);
            mConfirmDialog.show();
            String str = getSourceString(SrcStringManager.SRC_person_really_write_off) + '\n' +
                    getSourceString(SrcStringManager.SRC_person_information_data_cleared);
            mConfirmDialog.mContentTv.setText(str);
            mConfirmDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mConfirmDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mConfirmDialog.mConfirmBtn.setTextColor(Color.parseColor("#EE6055"));
            mConfirmDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Deletion is refused while the device list is non-empty: step 2 and a message
                    // are logged, and the failed result page opens without any request being sent.
                    if(hasDevice()){
                        collector.Step(2);
                        collector.Msg("DeviceList Has Device");

                        gotoResultPage(false);

                        return;
                    }
                    cancellation();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isClickConfirm) {

                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * Initializes the shared manager when no default exists yet, then reports true when its list
     * holds at least one device.
     */
    private boolean hasDevice(){
        if(DeviceListManager.getDefault() == null){
            DeviceListManager.initialize(this);
        }
        return DeviceListManager.getDefault().getList().size() > 0;
    }

    private void cancellation() {
         // The returned tag is kept in mHttpTag while the request is in flight and is reset to 0
         // as soon as a result arrives.
         mHttpTag = OpenAPIManager.getInstance().getUserController().deleteAndClearAccount(UserCache.getInstance().getAccessToken(), CancellationResultInfo.class, new JAResultListener<Integer, CancellationResultInfo>() {
            @Override
            public void onResultBack(Integer code, final CancellationResultInfo info, IOException error) {
                mHttpTag = 0;
                    // Handling is posted to the UI thread because it dismisses the loading view
                    // and starts an activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    dismissLoading();
                            boolean success = false;

                            // A null info counts as failure with no message, and only an ack of
                            // exactly "200" is success. For example, ack "500" logs "500", records
                            // step 2 and shows the failed page.
                            if(info != null) {
                                if ("200".equals(info.getAck())) {
                                    success = true;
                        } else {
                                    collector.Msg(info.getAck());
                                    success = false;
                        }
                    }
                            collector.Step(success ? 3 : 2);

                    gotoResultPage(success);
                        }
                    });
            }
        });
    }

    /**
     * Passes the outcome as the CANCELLATION_RESULT boolean extra, which the result page reads
     * with a default of false.
     */
    private void gotoResultPage(boolean success) {
        Router.build("com.bradelor.moduleperson.activity.information.CancellationResultActivity")
                .with(CancellationResultActivity.CANCELLATION_RESULT, success).go(CancellationActivity.this);
    }
}
