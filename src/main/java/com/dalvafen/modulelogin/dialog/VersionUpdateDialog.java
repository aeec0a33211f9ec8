/*
 * Shows an app update prompt as a DialogFragment that moves through four states held in
 * buttonType: download offer, downloading with progress, retry after failure, and install. Callers
 * create it with newInstance, register an OnDialogClickListener and show it. They then drive it
 * with onUpdateProgress, onUpdateFailed and onUpdateInstall. Each state method rewrites the title,
 * content, progress views and confirm button, and sets buttonType so the confirm click reaches the
 * matching listener callback. State, title, content and force flag go into the saved instance
 * state, and onViewCreated replays the state after recreation; the listener is not saved and must
 * be set again.
 */
package com.dalvafen.modulelogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvafen.modulelogin.R;

import static com.bravora.modulesrc.SrcStringManager.*;

public class VersionUpdateDialog extends DialogFragment {

    /**
     * State values kept in buttonType; TYPE_PROGRESS has no confirm callback, and onUpdateProgress
     * disables the button in that state.
     */
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_RETRY = 2;
    public static final int TYPE_INSTALL = 3;

    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_FORCE_MARK = "force";

    /**
     * Application context taken in onAttach and used for the default strings in the state methods.
     */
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
    /**
     * Only stored, saved and restored here; callers read it through isMarkForce.
     */
    private boolean mForce;

    private OnDialogClickListener mListener;

    /**
     * Arguments are read back in onViewCreated unless a saved state exists. type should be one of
     * the TYPE_ constants; any other value leaves the download layout with a confirm button that
     * calls nothing.
     */
    public static VersionUpdateDialog newInstance(int type, String title, String content, boolean markForce) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_FORCE_MARK, markForce);
        VersionUpdateDialog fragment = new VersionUpdateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the texts as currently displayed rather than the original arguments, so a dialog
        // recreated in the retry or install state shows the same message.
        outState.putInt(KEY_TYPE, buttonType);
        outState.putString(KEY_CONTENT, mContentView.getText().toString());
        outState.putString(KEY_TITLE, mTitleView.getText().toString());
        outState.putBoolean(KEY_FORCE_MARK, mForce);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type and force flag early; onViewCreated reads the same bundle again and
        // overwrites them.
        if (savedInstanceState != null) {
            buttonType = savedInstanceState.getInt(KEY_TYPE, TYPE_DOWNLOAD);
            mForce = savedInstanceState.getBoolean(KEY_FORCE_MARK, false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAppContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_dialog_version_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back key and outside touches do not dismiss it; closing is left to the code behind
        // the listener.
        setCancelable(false);
        mTitleView = view.findViewById(R.id.tv_update_title);
        mContentView = view.findViewById(R.id.tv_update_content);
        ImageButton btnClose = view.findViewById(R.id.iv_update_close);
        mBtnConfirm = view.findViewById(R.id.btn_update_confirm);
        mProgressBar = view.findViewById(R.id.pb_update_progress);

        mTvProgress = view.findViewById(R.id.tv_update_progress);
        mBtnExit = view.findViewById(R.id.btn_update_exit);
        Bundle data = getArguments();
        // A saved state wins over the arguments, because it holds the latest state and texts
        // rather than the ones given to newInstance.
        if (savedInstanceState != null) {
            data = savedInstanceState;
        }
        if (data != null) {
            mTitle = data.getString(KEY_TITLE);
            mContent = data.getString(KEY_CONTENT);
            buttonType = data.getInt(KEY_TYPE, TYPE_DOWNLOAD);
            mForce = data.getBoolean(KEY_FORCE_MARK, false);
        }
        // A null title falls back to the generic update tip; null content shows as empty.
        mTitleView.setText(mTitle == null ? mAppContext.getString(SRC_Update_Version_update_tips) : mTitle);
        mContentView.setText(mContent == null ? "" : mContent);
        // Lets long content scroll inside the content view.
        mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnConfirm.setText(SRC_Update_now);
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
                    // Dispatches by the state at click time, so the same button starts the
                    // download, retries or installs; in TYPE_PROGRESS nothing is called.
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

        // Replays the restored state onto the fresh views; TYPE_DOWNLOAD needs nothing because the
        // setup above already shows it. A restored retry state passes false, so the exit button
        // stays hidden until onUpdateFailed is called again.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A ColorDrawable with no colour is transparent, so the layout's own background
                // shows. -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, applied here
                // once getDialog has a window.
                window.setBackgroundDrawable(new ColorDrawable());
                window.setLayout(-1, -2);
            }
        }
    }

    public boolean isShowing() {
        // True only while the fragment is attached and its dialog is showing.
        return isAdded() && !isDetached() && getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // First removes, in its own transaction, any fragment already registered under the same
        // tag, so calling show twice with one tag does not leave two update dialogs.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commit();

        super.show(manager, tag);
    }

    public void show(@NonNull FragmentManager manager) {
        // Fixed default tag, so repeated calls through this overload replace one another.
        show(manager, "version_update");
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public boolean isMarkForce() {
        return mForce;
    }

    /**
     * update dialog progress
     *
     * @param progress update progress
     */
    public void onUpdateProgress(int progress) {
        // Ignored when the fragment is not attached, e.g. when progress arrives after dismissal.
        if (isDetached() || !isAdded()) {
            return;
        }
        mCurrentProgress = progress;
        // The first call switches from text to progress layout. Content goes INVISIBLE so the
        // dialog keeps its height, and confirm stays disabled until onUpdateFailed or
        // onUpdateInstall enables it.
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
            // E.g. 42 shows "42%"; the bar's range comes from the layout.
            mTvProgress.setText(progress + "%");
        }
    }

    /**
     * update dialog update error
     *
     * @param exitMark show exit update button mark
     */
    public void onUpdateFailed(boolean exitMark, String title, String content) {
        if (isDetached() || !isAdded()) {
            return;
        }
        // Set before the views change, so the next confirm click calls onClickRetry.
        buttonType = TYPE_RETRY;
        if (title == null) {
            title = mAppContext.getString(SRC_Update_download_failed);
        }
        if (content == null) {
            content = mAppContext.getString(SRC_Update_check_network);
        }

        // Hidden with GONE, unlike the content view in the progress state, so the failure text
        // takes their space.
        if (mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
        }

        mTitleView.setText(title);
        mContentView.setText(content);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentView.setVisibility(View.VISIBLE);
        // exitMark true offers the exit button; false hides it.
        mBtnExit.setVisibility(exitMark ? View.VISIBLE : View.GONE);
        mBtnConfirm.setEnabled(true);
        mBtnConfirm.setText(getResources().getString(SRC_retry));
    }

    public void onUpdateInstall(String title, String content) {
        Log.d("TAG", "onUpdateInstall() called with: title = [" + title + "], content = [" + content + "]  isD:" + isDetached() + "   add:" + isAdded());
        // Only a detached fragment returns early here.
        if (isDetached()) {
            return;
        }
        Log.i("TAG", "onUpdateInstall: --> -------------");
        // From now on the confirm click goes to onClickInstall.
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
        // The exit button is left as the last state set it.
        mProgressBar.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);

        mBtnConfirm.setText(SRC_cloud_install_now);
        mBtnConfirm.setEnabled(true);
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

    /**
     * Current state, one of the TYPE_ constants once any state method has run.
     */
    public int getButtonType() {
        return buttonType;
    }
}
