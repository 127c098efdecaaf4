/*
 * Builds a RegionLocator from a Context and a Volley RequestQueue, each pulled from its provider
 * on every get(). In the cloud-connect component, the RequestQueue provider builds a fresh chain
 * on each call: a HurlStack, then a BasicNetwork around it, then the queue. So one get() here
 * calls provideHurlStack, provideNetwork, provideRequestQueue and provideContext once each before
 * provideRegionLocator.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.pritario.regionlocator.RegionLocator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideRegionLocatorFactory implements Factory<RegionLocator> {
    public final CloudConnectModule module;

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<RequestQueue> requestQueueProvider;

    public CloudConnectModule_ProvideRegionLocatorFactory(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestQueue> requestQueueProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.requestQueueProvider = requestQueueProvider;
    }

    @Override
    public RegionLocator get() {
        return provideInstance(module, contextProvider, requestQueueProvider);
    }

    public static CloudConnectModule_ProvideRegionLocatorFactory create(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestQueue> requestQueueProvider) {
        return new CloudConnectModule_ProvideRegionLocatorFactory(module, contextProvider, requestQueueProvider);
    }

    /**
     * Arguments are evaluated left to right, so the Context is obtained before the request-queue
     * chain is built.
     */
    public static RegionLocator provideInstance(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestQueue> requestQueueProvider) {
        return proxyProvideRegionLocator(module, contextProvider.get(), requestQueueProvider.get());
    }

    /**
     * A null RegionLocator throws a NullPointerException here.
     */
    public static RegionLocator proxyProvideRegionLocator(CloudConnectModule instance, Context context, RequestQueue requestQueue) {
        return Preconditions.checkNotNull(instance.provideRegionLocator(context, requestQueue), "Cannot return null from a non-@Nullable @Provides method");
    }
}
