/*
 * Initialises this platform module: init hands the ModuleHandler and Context to the
 * BellaLorManager singleton, then registers this instance's NetworkConnectChangedReceiver for
 * three broadcast actions. The receiver is created once in the constructor, so repeated init calls
 * unregister and re-register the same object instead of stacking registrations.
 */
package com.ab.ads.bellalor.modulebase;

import com.ab.ads.bellalor.BellaLorManager;
import android.content.Context;
import android.content.IntentFilter;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.PlatformModule;
import com.StringDecoder3;
import com.bellalor.modulebase.NetworkConnectChangedReceiver;

public class ModuleBaseApplication implements PlatformModule {

    private String className = this.getClass().getName();
    private NetworkConnectChangedReceiver networkReceiver;

    public ModuleBaseApplication() {
        networkReceiver = new NetworkConnectChangedReceiver();
    }

    @Override
    public void init(Context context, ModuleHandler callback, String flag) {
        BellaLorManager.getInstance().setModuleHandler(callback);
        BellaLorManager.getInstance().setContext(context);
        registerNetworkReceiver(context);
    }

    private void registerNetworkReceiver(Context context) {
        try {
            // Unregistering first keeps a repeated init from registering the receiver twice;
            // Android throws IllegalArgumentException for a receiver that is not registered, which
            // the catch swallows.
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // the receiver may not have been registered yet
        }

        // The three actions come from StringDecoder3 at run time; the receiver only gets
        // broadcasts matching them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder3.decode(new byte[]{},
                ""));
        intentFilter.addAction(StringDecoder3.decode(new byte[]{},
                ""));
        intentFilter.addAction(StringDecoder3.decode(new byte[]{},
                ""));
        // Registration is tied to the Context passed to init, so the receiver lives as long as
        // that registration.
        context.registerReceiver(networkReceiver, intentFilter);
    }
}
