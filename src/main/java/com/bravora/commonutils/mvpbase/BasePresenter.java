package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * Presenter 基类：绑定视图后调用 init()，解绑后 getView() 返回 null
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mView;
    private Context mContext;

    @Override
    public void attachView(V view, Context context) {
        mView = view;
        mContext = context;
        init();
    }

    /**
     * 视图绑定后调用
     */
    protected void init() {
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }
}
