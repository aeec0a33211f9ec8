/*
 * Fragment base tied to the view lifecycle. The layout is inflated and ButterKnife-bound in
 * onCreateView. Presenters are registered and attached in onViewCreated before the subclass's
 * init(), and all are detached and the binding released in onDestroyView. Toasts and the loading
 * dialog go through the host Activity's UI thread and are skipped when the fragment has no
 * Activity, except hiding, which still runs.
 */
package com.bravora.commonutils.mvpbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.base.CommonFragment;
import com.bravora.commonutils.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP 的 Fragment 基类。onCreateView 加载 getLayoutId() 的布局并绑定 ButterKnife 控件；
 * onViewCreated 中 addPresenters() 登记 Presenter 并把自己绑定到各个 Presenter，再调用 init()
 * 初始化本页面；onDestroyView 时解绑。
 */
public abstract class BaseMVPFragment extends CommonFragment implements IBaseView {

    private final List<IBasePresenter> mPresenters = new ArrayList<>();
    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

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
        // getString needs an attached context, so an unattached fragment shows nothing.
        if (getContext() != null) {
            showToast(getString(resId), false);
        }
    }

    @Override
    public void showToast(String message) {
        showToast(message, false);
    }

    @Override
    public void showToast(int resId, boolean isLong) {
        if (getContext() != null) {
            showToast(getString(resId), isLong);
        }
    }

    @Override
    public void showToast(final String message, final boolean isLong) {
        if (getActivity() == null) {
            return;
        }
        // Captured before posting, so the toast itself does not reference the fragment or its
        // Activity.
        final android.content.Context app = getActivity().getApplicationContext();
        getActivity().runOnUiThread(() -> Toast.makeText(app, message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showLoadingDialog() {
        final android.app.Activity activity = getActivity();
        // Nothing is shown for a missing or finishing host. The dialog is built on the Activity,
        // not the fragment.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // presenters call this from their requests' callbacks too: the dialog is shown on the UI thread
        activity.runOnUiThread(() -> {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(activity);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        Runnable hide = () -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        };
        // a fragment already detached still closes the dialog it showed
        final android.app.Activity activity = getActivity();
        // Without a host, the dismissal runs on the calling thread.
        if (activity == null) {
            hide.run();
        } else {
            activity.runOnUiThread(hide);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPresenters();
        for (IBasePresenter presenter : mPresenters) {
            // Attached before init(), the reverse of BaseMVPActivity: each BasePresenter's own
            // init() runs before the fragment's init().
            presenter.attachView(this, getContext());
        }
        init();
    }

    @Override
    public void onDestroyView() {
        // The list is cleared here, so a fragment whose view is created again registers its
        // presenters anew in onViewCreated.
        hideLoadingDialog();
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding after super.onDestroyView releases the view references. The null reset
            // makes a second call skip the unbind.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
