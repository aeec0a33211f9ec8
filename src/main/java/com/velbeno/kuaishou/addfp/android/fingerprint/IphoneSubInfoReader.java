/*
 * Reads string values from the iphonesubinfo system service through BinderServiceHelper. The
 * request parcel is built by hand with the service's interface token and, from API 23, the
 * caller's package name. Each public getter names one Stub transaction field. On API 29 and above,
 * or when the descriptor or the service call is unavailable, the result is an empty string.
 */
package com.velbeno.kuaishou.addfp.android.fingerprint;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

public final class IphoneSubInfoReader {
    private final String serviceName;
    private BinderServiceHelper owner;

    public IphoneSubInfoReader(BinderServiceHelper serviceHelper) {
        this.owner = serviceHelper;
        serviceName = "iphonesubinfo";
    }

    private String transactString(String interfaceName, String serviceName) {
        // On API 29 and above this returns "" without making any Binder call.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String iDescriptor = owner.getInterfaceDescriptor(serviceName);
        if (TextUtils.isEmpty(iDescriptor)) {
            return "";
        }
        data.writeInterfaceToken(iDescriptor);
        if (Build.VERSION.SDK_INT >= 23) {
            // Requires BinderServiceHelper.getInstance to have set the static context first.
            data.writeString(BinderServiceHelper.context.getPackageName());
        }
        Parcel result = owner.transactService(serviceName, interfaceName, data, reply);
        String text = "";
        if (result != null) {
            try {
                // readException rethrows an error written by the service; a SecurityException
                // gives "", and any other exception propagates.
                result.readException();
            } catch (SecurityException e) {
                return "";
            }
            text = result.readString();
        }
        reply.recycle();
        data.recycle();
        return text;
    }

    public final String getIccSerialNumber() {
        return transactString("TRANSACTION_getIccSerialNumber", serviceName);
    }

    public final String getDeviceId() {
        return transactString("TRANSACTION_getDeviceId", serviceName);
    }
}
