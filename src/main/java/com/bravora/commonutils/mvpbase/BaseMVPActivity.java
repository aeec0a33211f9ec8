/*
 * Activity base that wires presenters to itself. Subclasses register presenters during onCreate,
 * the presenters are attached after the subclass's init(), and they are detached in onDestroy. It
 * also implements IBaseView's toasts and a single reusable loading dialog, both posted to the UI
 * thread.
 */
package com.bravora.commonutils.mvpbase;

import android.os.Bundle;
import android.widget.Toast;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP 的 Activity 基类。onCreate 中依次：设置 getLayoutId() 的布局，addPresenters() 登记 Presenter，
 * init() 初始化本页面，再把自己绑定到各个 Presenter；onDestroy 时解绑。
 * 子类需实现各 Presenter 对应的 IView 接口。
 */
public abstract class BaseMVPActivity extends CommonActivity implements IBaseView {

    private final List<IBasePresenter> mPresenters = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    /**
     * 用 addToPresenters 登记本页面的 Presenter
     */
    protected abstract void addPresenters();

    protected abstract void init();

    protected final void addToPresenters(IBasePresenter presenter) {
        // Null and duplicate presenters are skipped, so each is attached and detached once.
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId), false);
    }

    @Override
    public void showToast(String message) {
        showToast(message, false);
    }

    @Override
    public void showToast(int resId, boolean isLong) {
        showToast(getString(resId), isLong);
    }

    @Override
    public void showToast(final String message, final boolean isLong) {
        // The application context is used so the toast does not reference this Activity.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        // presenters call this from their requests' callbacks too: the dialog is shown on the UI thread
        runOnUiThread(() -> {
            // One dialog is created lazily and reused; the isShowing check keeps repeated calls
            // from showing it twice.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        addPresenters();
        init();
        for (IBasePresenter presenter : mPresenters) {
            // Attached last, so each BasePresenter's init() runs after the Activity's init() and
            // can use the views it set up. The Activity is passed as both view and context.
            presenter.attachView(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // On the UI thread runOnUiThread runs at once, so the dialog is closed before the Activity
        // is torn down. Presenters are then detached and the list emptied.
        hideLoadingDialog();
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
