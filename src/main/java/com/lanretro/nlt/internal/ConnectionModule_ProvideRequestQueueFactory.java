/*
 * Top of the Volley chain. Each get() asks networkProvider for a BasicNetwork and hands it to
 * provideRequestQueue. In the cloud-connect component, that one call runs provideHurlStack, then
 * provideNetwork, then provideRequestQueue.
 */
package com.lanretro.nlt.internal;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideRequestQueueFactory implements Factory<RequestQueue> {
    public final ConnectionModule module;

    public final javax.inject.Provider<BasicNetwork> networkProvider;

    public ConnectionModule_ProvideRequestQueueFactory(ConnectionModule module, javax.inject.Provider<BasicNetwork> networkProvider) {
        this.module = module;
        this.networkProvider = networkProvider;
    }

    @Override
    public RequestQueue get() {
        return provideInstance(module, networkProvider);
    }

    public static ConnectionModule_ProvideRequestQueueFactory create(ConnectionModule module, javax.inject.Provider<BasicNetwork> networkProvider) {
        return new ConnectionModule_ProvideRequestQueueFactory(module, networkProvider);
    }

    /**
     * The network is resolved at call time, so the factory can be wired in initialize before any
     * network exists.
     */
    public static RequestQueue provideInstance(ConnectionModule module, javax.inject.Provider<BasicNetwork> networkProvider) {
        return proxyProvideRequestQueue(module, networkProvider.get());
    }

    /**
     * DaggerCloudConnectComponent also calls this directly, with a network built on the spot, so
     * each of those calls reaches provideRequestQueue afresh.
     */
    public static RequestQueue proxyProvideRequestQueue(ConnectionModule instance, BasicNetwork network) {
        return Preconditions.checkNotNull(instance.provideRequestQueue(network), "Cannot return null from a non-@Nullable @Provides method");
    }
}
