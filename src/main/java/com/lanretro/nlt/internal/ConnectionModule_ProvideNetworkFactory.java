/*
 * Wraps the module's provideNetwork, feeding it the HurlStack pulled from hurlStackProvider on
 * each get(). It is the middle link of the request-queue chain: the request-queue factory asks it
 * for a BasicNetwork, and it in turn asks the HurlStack factory.
 */
package com.lanretro.nlt.internal;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideNetworkFactory implements Factory<BasicNetwork> {
    public final ConnectionModule module;

    public final javax.inject.Provider<HurlStack> hurlStackProvider;

    public ConnectionModule_ProvideNetworkFactory(ConnectionModule module, javax.inject.Provider<HurlStack> hurlStackProvider) {
        this.module = module;
        this.hurlStackProvider = hurlStackProvider;
    }

    @Override
    public BasicNetwork get() {
        return provideInstance(module, hurlStackProvider);
    }

    public static ConnectionModule_ProvideNetworkFactory create(ConnectionModule module, javax.inject.Provider<HurlStack> hurlStackProvider) {
        return new ConnectionModule_ProvideNetworkFactory(module, hurlStackProvider);
    }

    /**
     * Nothing is cached, so each call here also makes hurlStackProvider run provideHurlStack
     * again.
     */
    public static BasicNetwork provideInstance(ConnectionModule module, javax.inject.Provider<HurlStack> hurlStackProvider) {
        return proxyProvideNetwork(module, hurlStackProvider.get());
    }

    /**
     * A null BasicNetwork throws a NullPointerException before any RequestQueue is built on it.
     */
    public static BasicNetwork proxyProvideNetwork(ConnectionModule instance, HurlStack hurlStack) {
        return Preconditions.checkNotNull(instance.provideNetwork(hurlStack), "Cannot return null from a non-@Nullable @Provides method");
    }
}
