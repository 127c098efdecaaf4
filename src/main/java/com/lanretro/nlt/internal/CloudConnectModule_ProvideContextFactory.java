/*
 * Supplies the Context held by a CloudConnectModule through Dagger's Factory interface. The get()
 * and provideInstance paths both end in proxyProvideContext, which is the only place in this class
 * that calls provideContext.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideContextFactory implements Factory<Context> {
    public final CloudConnectModule module;

    public CloudConnectModule_ProvideContextFactory(CloudConnectModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static CloudConnectModule_ProvideContextFactory create(CloudConnectModule module) {
        return new CloudConnectModule_ProvideContextFactory(module);
    }

    public static Context provideInstance(CloudConnectModule module) {
        return proxyProvideContext(module);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message if provideContext
     * returns null, so no consumer receives a null Context.
     */
    public static Context proxyProvideContext(CloudConnectModule instance) {
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
