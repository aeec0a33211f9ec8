package com.bravora.commonutils.mvpbase;

/**
 * MVP 中视图（Activity、Fragment）的标记接口
 */
public interface IBaseView {
}
