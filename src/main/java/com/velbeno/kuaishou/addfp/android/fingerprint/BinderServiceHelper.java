/*
 * Talks to Android system services directly over Binder, using reflection on the hidden
 * android.os.ServiceManager class to obtain a service's IBinder. getInterfaceDescriptor asks a
 * service for its descriptor. transactService then uses that descriptor to load the matching $Stub
 * class, read a transaction code from a named static field and send the call. One instance,
 * created lazily in a holder class, is shared. getInstance overwrites the static context on every
 * call, and IphoneSubInfoReader later reads that context for the package name.
 */
package com.velbeno.kuaishou.addfp.android.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;

public final class BinderServiceHelper {

    private static class InstanceHolder {
        private final static BinderServiceHelper instance = new BinderServiceHelper();

    }

    public IphoneSubInfoReader subInfoReader;

    @SuppressLint("StaticFieldLeak")
    static Context context;

    /**
     * Null if ServiceManager cannot be loaded; the reflective calls below then throw, are caught,
     * and give null results.
     */
    private final Class serviceManagerClass;

    private StubHelper stubHelper;

    private String[] descriptorCache = null;
    private String[] nameCache = null;

    private BinderServiceHelper() {
        subInfoReader = new IphoneSubInfoReader(this);
        this.serviceManagerClass = loadServiceManagerClass();
        stubHelper = new StubHelper(this);
    }

    public static BinderServiceHelper getInstance(Context context) {
        BinderServiceHelper.context = context;
        return InstanceHolder.instance;
    }

    private static Class loadServiceManagerClass() {
        Class serviceManager = null;
        try {
            serviceManager = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return serviceManager;
    }

    /**
     * Looks up the transaction code in the service's Stub class and sends the call.
     * Returns the reply parcel, or null if the service or the transaction code is unavailable.
     */
    final Parcel transactService(String serviceName, String interfaceName, Parcel data, Parcel reply) {
        String descriptor = getInterfaceDescriptor(serviceName);
        if (descriptor == null || interfaceName == null) return null;
        Object binder = null;
        int transaction = -1;
        try {
            // The transaction code comes from the Stub's static field (for example
            // TRANSACTION_getDeviceId), so it matches the Stub class on the running build instead
            // of being a fixed number.
            binder = serviceManagerClass.getDeclaredMethod("getService", String.class).invoke(null, serviceName);
            Class stubClass = Class.forName(descriptor + "$Stub");

            Field field = stubClass.getDeclaredField(interfaceName);

            field.setAccessible(true);
            transaction = field.getInt(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed lookup leaves binder null or transaction at -1, and then nothing is sent.
        if (binder == null) return null;
        if (transaction < 0) return null;
        try {
            ((IBinder) binder).transact(transaction, data, reply, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The reply is returned whether or not transact threw; the caller's readException surfaces
        // any error the service wrote.
        return reply;
    }

    /**
     * Queries the interface descriptor of a system service.
     */
    String getInterfaceDescriptor(String serviceName) {
        // INTERFACE_TRANSACTION needs no request payload and its reply carries the descriptor
        // string, which is read before the finally block recycles both parcels.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = null;
        try {
            IBinder binder = (IBinder) serviceManagerClass.getDeclaredMethod("getService", String.class).invoke(null, serviceName);
            binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            descriptor = reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
        }
        return descriptor;
    }
}
