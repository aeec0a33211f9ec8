/*
 * Base push system holding the bound platform, registered pusher and enabled state for subclasses
 * to fill in; account and device binding default to false.
 */
package com.dalvafen.bussiness.push;

public abstract class PushSystem implements IPushSystem {
    protected Boolean mIsEnabled;
    protected IPusher mRegisteredPusher;
    protected boolean mIsRegistered = false;
    protected IPushFactory.PlatformType mBindingPushPlatform;

    protected PushSystem() {
    }

    @Override
    public boolean isBindingTo(IPushFactory.PlatformType platform) {
        // Enum identity check, so an unset binding matches only a null argument.
        return mBindingPushPlatform == platform;
    }

    @Override
    public final boolean isRegistered() {
        return mIsRegistered;
    }

    @Override
    public boolean isBindingWithAccount() {
        return false;
    }

    @Override
    public boolean isBindingWithDevice() {
        return false;
    }
}
