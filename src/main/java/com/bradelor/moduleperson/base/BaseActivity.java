/*
 * Base activity that adds title-bar helpers, a loading dialog, a loading animation and image
 * toasts on top of CommonActivity. A subclass that starts a request stores its tag in mHttpTag.
 * That request is removed from JAHttpManager when either loading view is dismissed or when the
 * activity is destroyed, and the tag is reset to 0 each time. The loading dialog and toast methods
 * compare the current thread's name with "main" and otherwise hand their UI work to runOnUiThread.
 * The animation methods always go through runOnUiThread.
 */
package com.bradelor.moduleperson.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.R;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingAnimation;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.util.Locale;

public class BaseActivity extends CommonActivity {

    /**
     * Holds the last image toast so the next one can cancel it first; getImageToast leaves a fresh
     * AlertToast here on each call.
     */
    private Toast mToast;

    /**
     * Tag of the pending request registered with JAHttpManager; 0 means none. Each removal resets
     * it to 0, so the destroy path and the dismiss listeners remove a given request at most once.
     */
    protected long mHttpTag;
    /**
     * Created lazily by handleLoading and reused by later showLoading calls.
     */
    private LoadingDialog mLoadingDialog;
    private LoadingAnimation mLoadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The pending request is removed first so its result does not come back after destruction,
        // and the open dialogs are closed before super.onDestroy so none stays attached to this
        // activity.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }

        if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if ((mLoadingAnimation != null) && mLoadingAnimation.isShowing()) {
            mLoadingAnimation.dismiss();
        }

        super.onDestroy();
    }

    /**
     * 调用findViewById绑定返回事件
     *
     */
    public void bindBack() {
        // The content view must contain common_title_back_fl; otherwise findViewById returns null
        // and setOnClickListener throws.
        View leftLayout = findViewById(R.id.common_title_back_fl);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //适配从右到左的语言
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // A half turn makes the back arrow point toward the start edge in right-to-left
            // locales.
            leftLayout.setRotation(180);
        }

    }

    /**
     * this method start theme title params!
     *
     * @param resId
     */
    public void setThemeTitle(int resId) {
        // Both overloads need common_title_tv in the content view; this one resolves the string
        // resource first.
        TextView titleTextView = (TextView) findViewById(R.id.common_title_tv);
        titleTextView.setText(getResources().getString(resId));
    }

    public void setThemeTitle(String title) {
        TextView titleTextView = (TextView) findViewById(R.id.common_title_tv);
        titleTextView.setText(title);
    }

    @Override
    public void setODMColor(View v) {
       // Nothing changes unless the ODM style flag is on; then the title and right text get the
       // title-bar colour, the back icon is swapped, the bottom divider shows and the bar turns
       // white.
       if (!ListConstants.ODM_STYLE) return;
        TextView mTitle = v.findViewById(com.bradelor.moduleperson.R.id.common_title_tv);
        ImageView mBack = v.findViewById(com.bradelor.moduleperson.R.id.common_title_back_iv);
        ImageView mRightImg = v.findViewById(com.bradelor.moduleperson.R.id.common_title_right_iv);
        TextView mRightTv = v.findViewById(com.bradelor.moduleperson.R.id.common_title_right_tv);
        mTitle.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_titlebar_txcolor));
        mRightTv.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_titlebar_txcolor));
        mBack.setImageResource(com.bradelor.moduleperson.R.mipmap.arrow_left);
        findViewById(com.bradelor.moduleperson.R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
        v.setBackgroundColor(Color.WHITE);
        // The status bar is made white with dark icons only when StatusBarUtils reports that it
        // can be controlled.
        if (!StatusBarUtils.isStatusBarEnable(this)) return;
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    protected void showLoading() {
        // Empty text keeps whatever label the dialog already shows, since setDescText skips empty
        // strings.
        handleLoading("");
    }

    protected void showLoading(String loadingText) {
        handleLoading(loadingText);
    }

    /**
     * On the "main" thread the dialog is built and shown directly; on any other thread the work is
     * posted with runOnUiThread. On a first call from a background thread, the posted runnable
     * both creates and shows the dialog, because the block below still sees a null field and
     * skips. However the dialog is dismissed, its listener removes the request in mHttpTag.
     */
    private void handleLoading(final String handleText) {
        if (mLoadingDialog == null) {
            if (Thread.currentThread().getName().equals("main")) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mHttpTag != 0) {
                            JAHttpManager.getInstance().removeCall(mHttpTag);
                            mHttpTag = 0;
                        }
                    }
                });
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog = new LoadingDialog(BaseActivity.this);
                        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (mHttpTag != 0) {
                                    JAHttpManager.getInstance().removeCall(mHttpTag);
                                    mHttpTag = 0;
                                }
                            }
                        });
                        mLoadingDialog.show();
                        setDescText(handleText);
                    }
                });
            }
        }

        // Showing is skipped when the dialog is already visible or the activity is finishing, so
        // no dialog is attached to a window that is going away.
        if ((mLoadingDialog != null) && !mLoadingDialog.isShowing()
                && !BaseActivity.this.isFinishing()) {
            if (Thread.currentThread().getName().equals("main")) {
                mLoadingDialog.show();
                setDescText(handleText);
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.show();
                        setDescText(handleText);
                    }
                });
            }
        }
    }

    /**
     * Needs mLoadingDialog to exist; only non-empty text replaces the current label.
     */
    private void setDescText(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            mLoadingDialog.setLoadText(txt);
        }
    }

    /**
     * 关闭等待弹窗
     */
    protected void dismissLoading() {
        if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
            if (Thread.currentThread().getName().equals("main")) {
                mLoadingDialog.dismiss();
                // defaultLayout runs after dismiss, so the next showing starts from the dialog's
                // default layout before setDescText applies any new text.
                mLoadingDialog.defaultLayout();
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        mLoadingDialog.defaultLayout();
                    }
                });
            }
        }
    }

    /**
     * 显示等待动画
     */
    protected void showLoadingAnimation() {
        // Follows the same pattern as the loading dialog: it is built once, and its dismissal
        // removes the pending request.
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new LoadingAnimation(this);
            mLoadingAnimation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mHttpTag != 0) {
                        JAHttpManager.getInstance().removeCall(mHttpTag);
                        mHttpTag = 0;
                    }
                }
            });
        }

        if (!mLoadingAnimation.isShowing() && !BaseActivity.this.isFinishing()) {
            // runOnUiThread runs the show at once when already on the UI thread and posts it
            // otherwise.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingAnimation.show();
                }
            });
        }
    }

    /**
     * 关闭等待动画
     */
    protected void dismissLoadingAnimation() {
        if ((mLoadingAnimation != null) && mLoadingAnimation.isShowing()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingAnimation.dismiss();
                }
            });
        }
    }

    protected void showImageToast(final int retId, final int textId) {
        // No toast is shown for an activity that is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            AlertToast toast = getImageToast(retId);
            toast.setImageText(textId);
            toast.show();
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertToast toast = getImageToast(retId);
                    toast.setImageText(textId);
                    toast.show();
                }
            });
        }
    }

    private AlertToast getImageToast(int retId) {
        // Cancelling the previous toast lets the new one appear at once instead of queuing behind
        // it; either branch ends with a new AlertToast in mToast.
        if (mToast != null) {
            mToast.cancel();
            if (mToast instanceof Toast) {
                mToast = new AlertToast(BaseActivity.this);
            }
        } else {
            mToast = new AlertToast(BaseActivity.this);
        }
        AlertToast toast = (AlertToast)mToast;
        toast.setImageResource(retId);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

}
