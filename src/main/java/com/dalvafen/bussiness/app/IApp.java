/*
 * Runs the app's remaining service setup as a second step.
 */
package com.dalvafen.bussiness.app;

public interface IApp {
    /**
     * 初始化剩下的服务
     */
    void initSecondStep();
}
