/*
 * Supplies a Volley HurlStack from a ConnectionModule. It takes no inputs and sits at the bottom
 * of the chain HurlStack, BasicNetwork, RequestQueue.
 */
package com.lanretro.nlt.internal;

import com.android.volley.toolbox.HurlStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideHurlStackFactory implements Factory<HurlStack> {
    public final ConnectionModule module;

    public ConnectionModule_ProvideHurlStackFactory(ConnectionModule module) {
        this.module = module;
    }

    @Override
    public HurlStack get() {
        return provideInstance(module);
    }

    public static ConnectionModule_ProvideHurlStackFactory create(ConnectionModule module) {
        return new ConnectionModule_ProvideHurlStackFactory(module);
    }

    public static HurlStack provideInstance(ConnectionModule module) {
        return proxyProvideHurlStack(module);
    }

    /**
     * A null HurlStack is rejected here, before a BasicNetwork is built on top of it.
     */
    public static HurlStack proxyProvideHurlStack(ConnectionModule instance) {
        return Preconditions.checkNotNull(instance.provideHurlStack(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
