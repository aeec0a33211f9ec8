/*
 * Delivers the final ad list, or an error code and message, to the requester.
 */
package com.ab.ads.abadinterface;

import java.util.List;

public interface ABLogicReturnDataCallback<T> {

    void onLoadSuccess(List<T> list);

    void onLoadFail(int code, String msg);

}
