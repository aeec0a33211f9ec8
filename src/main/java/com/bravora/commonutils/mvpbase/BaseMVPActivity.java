package com.bravora.commonutils.mvpbase;

import android.os.Bundle;

import com.bravora.commonutils.base.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP 的 Activity 基类。onCreate 中依次：设置 getLayoutId() 的布局，addPresenters() 登记 Presenter，
 * init() 初始化本页面，再把自己绑定到各个 Presenter；onDestroy 时解绑。
 * 子类需实现各 Presenter 对应的 IView 接口。
 */
public abstract class BaseMVPActivity extends CommonActivity {

    private final List<IBasePresenter> mPresenters = new ArrayList<>();

    protected abstract int getLayoutId();

    /**
     * 用 addToPresenters 登记本页面的 Presenter
     */
    protected abstract void addPresenters();

    protected abstract void init();

    protected final void addToPresenters(IBasePresenter presenter) {
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        addPresenters();
        init();
        for (IBasePresenter presenter : mPresenters) {
            presenter.attachView((IBaseView) this, this);
        }
    }

    @Override
    protected void onDestroy() {
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
