/*
 * Presenter base keeping its view strongly and its context weakly. attachView stores both and then
 * calls the init() hook; onDetach drops only the view.
 */
package com.bravora.commonutils.mvpbase;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：绑定视图后调用 init()，解绑后 getView() 返回 null
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mView;
    /** 视图所在的上下文，弱引用，不阻止页面回收 */
    protected WeakReference<Context> mContextRef = new WeakReference<>(null);

    @Override
    public void attachView(V view, Context context) {
        mView = view;
        mContextRef = new WeakReference<>(context);
        init();
    }

    /**
     * 视图绑定后调用
     */
    protected void init() {
    }

    @Override
    public void onDetach() {
        // The context reference is left as it is. After detaching, getView() returns null and
        // isViewAttached() returns false, so callbacks check them.
        mView = null;
    }

    /**
     * 视图是否仍绑定着
     */
    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContextRef.get();
    }
}
