package com.bravora.commonutils.mvpbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.base.CommonFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP 的 Fragment 基类。onCreateView 加载 getLayoutId() 的布局并绑定 ButterKnife 控件；
 * onViewCreated 中 addPresenters() 登记 Presenter 并把自己绑定到各个 Presenter，再调用 init()
 * 初始化本页面；onDestroyView 时解绑。
 */
public abstract class BaseMVPFragment extends CommonFragment {

    private final List<IBasePresenter> mPresenters = new ArrayList<>();
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void addPresenters();

    protected abstract void init();

    protected final void addToPresenters(IBasePresenter presenter) {
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPresenters();
        for (IBasePresenter presenter : mPresenters) {
            presenter.attachView((IBaseView) this, getContext());
        }
        init();
    }

    @Override
    public void onDestroyView() {
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
