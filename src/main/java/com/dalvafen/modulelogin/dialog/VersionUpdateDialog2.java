/*
 * Shows the same update prompt layout as a plain Dialog, with the initial state, title and content
 * passed to the constructor instead of as arguments. The view is inflated in the constructor and
 * bound in onCreate. onCreate applies the initial state and wires the close, confirm and exit
 * buttons to an OnDialogClickListener. Callers then move it between states with onUpdateProgress,
 * onUpdateFailed, onUpdateInstall and onUpdateDownloadTips. Each of these sets buttonType so the
 * confirm click reaches the matching callback. Nothing is written to a saved state here.
 */
package com.dalvafen.modulelogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelogin.R;

import static com.bravora.modulesrc.SrcStringManager.*;

public class VersionUpdateDialog2 extends Dialog {

    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_RETRY = 2;
    public static final int TYPE_INSTALL = 3;

    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    private Context mAppContext;

    private TextView mTitleView;
    private TextView mContentView;
    private Button mBtnConfirm;
    private ProgressBar mProgressBar;

    private TextView mTvProgress;
    private Button mBtnExit;

    private String mTitle;
    private String mContent;

    private int mCurrentProgress;
    private int buttonType = TYPE_DOWNLOAD;

    private OnDialogClickListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Inflated once with no parent and kept for the dialog's lifetime, so texts and listeners stay
     * in place across repeated show calls.
     */
    private final View view;


    public VersionUpdateDialog2(@NonNull Context context, int buttonType, String title, String content) {
        super(context);
        // Used for the default strings in the state methods.
        mAppContext = context.getApplicationContext();
        view = LayoutInflater.from(context).inflate(R.layout.login_dialog_version_update, null);
        // Taken as given; a value outside the TYPE_ constants leaves the download layout with a
        // confirm button that calls nothing.
        this.buttonType = buttonType;
        mTitle = title;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found only here, so onUpdateFailed, onUpdateInstall and onUpdateDownloadTips
        // must be called after the first show has created the dialog.
        setContentView(view);
        setCancelable(false);
        mTitleView = view.findViewById(R.id.tv_update_title);
        mContentView = view.findViewById(R.id.tv_update_content);
        ImageButton btnClose = view.findViewById(R.id.iv_update_close);
        mBtnConfirm = view.findViewById(R.id.btn_update_confirm);
        mProgressBar = view.findViewById(R.id.pb_update_progress);
        mTvProgress = view.findViewById(R.id.tv_update_progress);
        mBtnExit = view.findViewById(R.id.btn_update_exit);
        mTitleView.setText(mTitle == null ? mAppContext.getString(SRC_Update_Version_update_tips) : mTitle);
        mContentView.setText(mContent == null ? "" : mContent);
        mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnConfirm.setText(SRC_Update_now);
        // Applies the constructor's state to the fresh views before the click listeners are set;
        // TYPE_DOWNLOAD needs nothing more. A retry state starts with the exit button hidden.
        switch (buttonType) {
            case TYPE_PROGRESS:
                onUpdateProgress(0);
                break;
            case TYPE_RETRY:
                onUpdateFailed(false, mTitle, mContent);
                break;
            case TYPE_INSTALL:
                onUpdateInstall(mTitle, mContent);
                break;
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickClose();
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The branch is chosen at click time, so one button downloads, retries or
                    // installs; TYPE_PROGRESS falls to default and calls nothing.
                    switch (buttonType) {
                        case TYPE_DOWNLOAD:
                            mListener.onClickUpdate();
                            break;
                        case TYPE_RETRY:
                            mListener.onClickRetry();
                            break;
                        case TYPE_INSTALL:
                            mListener.onClickInstall();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickExit();
                }
            }
        });
    }

    @Override
    public void show() {
        // The window is adjusted after super.show on every show: transparent background, full
        // width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT).
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(-1, -2);
        }
    }


    public void setDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * update dialog progress
     *
     * @param progress update progress
     */
    public void onUpdateProgress(int progress) {
        // Ignored while the dialog is hidden, so progress reported after dismissal changes
        // nothing.
        if (!isShowing()) {
            return;
        }
        mCurrentProgress = progress;
        // The first call while showing swaps the text for the progress bar and percentage and
        // disables confirm; content goes INVISIBLE so the dialog keeps its size.
        if (null != mProgressBar && mProgressBar.getVisibility() != View.VISIBLE) {
            mContentView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
            mBtnConfirm.setEnabled(false);
            mTitleView.setText(SRC_Update_Downloading);
            mBtnConfirm.setText(SRC_Update_Updating);
        }

        if (null != mProgressBar) {
            mProgressBar.setProgress(progress);
            // E.g. 75 shows "75%".
            mTvProgress.setText(progress + "%");
        }
    }

    /**
     * update dialog update error
     *
     * @param exitMark show exit update button mark
     */
    public void onUpdateFailed(boolean exitMark, String title, String content) {
        // From here the confirm button calls onClickRetry; a null title or content falls back to
        // the failure and check-network strings.
        buttonType = TYPE_RETRY;
        if (title == null) {
            title = mAppContext.getString(SRC_Update_download_failed);
        }
        if (content == null) {
            content = mAppContext.getString(SRC_Update_check_network);
        }

        if (mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
        }

        mTitleView.setText(title);
        mContentView.setText(content);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentView.setVisibility(View.VISIBLE);
        // Only onUpdateFailed sets the exit button; the other state methods leave it as last set.
        mBtnExit.setVisibility(exitMark ? View.VISIBLE : View.GONE);
        mBtnConfirm.setEnabled(true);
        mBtnConfirm.setText(mAppContext.getResources().getString(SRC_retry));
    }

    /**
     * 显示安装
     */
    public void onUpdateInstall(String title, String content) {
        // The confirm button now calls onClickInstall.
        buttonType = TYPE_INSTALL;
        if (title == null) {
            title = mAppContext.getString(SRC_Update_Install_new_version);
        }
        if (content == null) {
            content = mAppContext.getString(SRC_Update_install_it_experience);
        }
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setText(title);
        mContentView.setText(content);
        mContentView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mBtnConfirm.setText(SRC_cloud_install_now);
        mBtnConfirm.setEnabled(true);
    }

    /**
     * 显示下载
     */
    public void onUpdateDownloadTips(String title, String content) {
        // Returns to the initial download offer with the same defaults as onCreate: the generic
        // tip title and empty content.
        buttonType = TYPE_DOWNLOAD;
        if (title == null) {
            title = mAppContext.getString(SRC_Update_Version_update_tips);
        }
        if (content == null) {
            content = "";
        }
        mTitleView.setText(title);
        mContentView.setText(content);
        mBtnConfirm.setText(SRC_Update_now);
        mBtnConfirm.setEnabled(true);
        mContentView.setVisibility(View.VISIBLE);
        // Made visible explicitly; no other state method touches the confirm button's visibility.
        mBtnConfirm.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
    }

    /**
     * dialog button click interface
     */
    public interface OnDialogClickListener {
        /**
         * click dialog close button
         */
        void onClickClose();

        /**
         * click update button
         */
        void onClickUpdate();

        /**
         * click exit update button
         */
        void onClickExit();

        /**
         * click retry update button
         */
        void onClickRetry();

        /**
         * click install button
         */
        void onClickInstall();
    }
}
