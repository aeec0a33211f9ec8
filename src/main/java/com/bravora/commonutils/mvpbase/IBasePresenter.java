package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * MVP 中的 Presenter：由视图绑定、解绑
 */
public interface IBasePresenter<V extends IBaseView> {

    /**
     * 绑定视图后 Presenter 开始工作
     */
    void attachView(V view, Context context);

    /**
     * 视图销毁时解绑，之后 getView() 为 null
     */
    void onDetach();
}
