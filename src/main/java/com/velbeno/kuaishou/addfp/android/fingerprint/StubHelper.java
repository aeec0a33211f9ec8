/*
 * A package-private holder that keeps a final reference to its BinderServiceHelper owner and
 * exposes nothing else.
 */
package com.velbeno.kuaishou.addfp.android.fingerprint;

/**
 * Helper of BinderServiceHelper for the services' $Stub classes; it only keeps its owner, as
 * nothing in the tree asks it for more.
 */
final class StubHelper {
    private final BinderServiceHelper owner;

    StubHelper(BinderServiceHelper owner) {
        this.owner = owner;
    }
}
