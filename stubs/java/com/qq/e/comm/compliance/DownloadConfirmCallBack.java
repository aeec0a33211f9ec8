/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. The confirm callback a
 * download dialog answers; the stand-in never asks for one.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
