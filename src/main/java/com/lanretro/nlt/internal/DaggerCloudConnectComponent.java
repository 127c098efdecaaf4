/*
 * Wires the cloud-connect object graph and fills the fields of the rest client, the upgrade
 * checker and the activity. The Builder checks the modules and calls initialize, which creates
 * provider objects in dependency order. The inject methods then either call static proxies for an
 * immediate value, or wrap the shared providers in DoubleCheck.lazy for a deferred, per-target
 * cached value. None of the provider fields cache values themselves.
 */
package com.lanretro.nlt.internal;

import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity;
import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity_MembersInjector;
import com.lanretro.nlt.internal.cloudconnect.CloudConnectRestClient;
import com.lanretro.nlt.internal.cloudconnect.CloudConnectRestClient_Factory;
import com.lanretro.nlt.internal.cloudconnect.CloudConnectRestClient_MembersInjector;
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker;
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerCloudConnectComponent implements CloudConnectComponent {
    /**
     * Held so the inject methods can call the static proxy methods without going through a
     * provider.
     */
    public CloudConnectModule cloudConnectModule;

    public ConnectionModule connectionModule;

    /**
     * One context provider shared by several factories below. It does not cache, so each of them
     * triggers provideContext on its own get().
     */
    public CloudConnectModule_ProvideContextFactory provideContextFactory;

    public CloudConnectModule_ProvideMaltClientFactory provideMaltClientFactory;

    public CloudConnectModule_ProvideLicenseFactory provideLicenseFactory;

    public ConnectionModule_ProvideRequestQueueFactory provideRequestQueueFactory;

    public CloudConnectModule_ProvideRegionLocatorFactory provideRegionLocatorFactory;

    public ConnectionModule_ProvideWebViewClientFactory provideWebViewClientFactory;

    public CloudConnectModule_ProvideProductCoreModelFactory provideProductCoreModelFactory;

    /**
     * Builds CloudConnectRestClient through its constructor from seven providers. The activity and
     * the upgrade checker receive it lazily.
     */
    public CloudConnectRestClient_Factory cloudConnectRestClientFactory;

    /**
     * Only useful after initialize runs. A component made here directly, rather than through
     * Builder.build, has null modules and factories, and its inject methods would throw
     * NullPointerException.
     */
    public DaggerCloudConnectComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public void inject(CloudConnectRestClient target) {
        // The request queue is built eagerly. A new HurlStack, BasicNetwork and RequestQueue chain
        // is created through the static proxies for this injection.
        CloudConnectRestClient_MembersInjector.injectRequestQueue(target, ConnectionModule_ProvideRequestQueueFactory.proxyProvideRequestQueue(connectionModule, ConnectionModule_ProvideNetworkFactory.proxyProvideNetwork(connectionModule, ConnectionModule_ProvideHurlStackFactory.proxyProvideHurlStack(connectionModule))));
        // Each DoubleCheck.lazy call makes a new Lazy that runs the provider on its first get()
        // and caches the result. Two targets, or two lazies, therefore never share an instance
        // through this code.
        CloudConnectRestClient_MembersInjector.injectMaltClient(target, DoubleCheck.lazy(provideMaltClientFactory));
        CloudConnectRestClient_MembersInjector.injectProductCoreModel(target, DoubleCheck.lazy(provideProductCoreModelFactory));
        CloudConnectRestClient_MembersInjector.injectLicense(target, DoubleCheck.lazy(provideLicenseFactory));
        // Builds its own Context and request-queue chain, separate from the one injected above, so
        // provideRequestQueue runs twice for each rest-client injection.
        CloudConnectRestClient_MembersInjector.injectRegionLocator(target, CloudConnectModule_ProvideRegionLocatorFactory.proxyProvideRegionLocator(cloudConnectModule, CloudConnectModule_ProvideContextFactory.proxyProvideContext(cloudConnectModule), ConnectionModule_ProvideRequestQueueFactory.proxyProvideRequestQueue(connectionModule, ConnectionModule_ProvideNetworkFactory.proxyProvideNetwork(connectionModule, ConnectionModule_ProvideHurlStackFactory.proxyProvideHurlStack(connectionModule)))));
        // A null handler-factory set throws here, before the remaining fields are set, so no later
        // field is filled.
        CloudConnectRestClient_MembersInjector.injectHandlerFactories(target, CloudConnectModule_ProvideHandlerFactoriesFactory.proxyProvideHandlerFactories(cloudConnectModule));
    }

    @Override
    public void inject(UpgradeChecker target) {
        // The License is built right away from a freshly provided Context, not through the lazy
        // provider used elsewhere.
        UpgradeChecker_MembersInjector.injectLicense(target, CloudConnectModule_ProvideLicenseFactory.proxyProvideLicense(cloudConnectModule, CloudConnectModule_ProvideContextFactory.proxyProvideContext(cloudConnectModule)));
        UpgradeChecker_MembersInjector.injectProductCoreModel(target, DoubleCheck.lazy(provideProductCoreModelFactory));
        // The rest client is created only on the first get() of this Lazy. Its own constructor
        // then pulls MaltClient, License and the other values from the uncached providers.
        UpgradeChecker_MembersInjector.injectCloudConnectRestClient(target, DoubleCheck.lazy(cloudConnectRestClientFactory));
    }

    @Override
    public void inject(CloudConnectActivity target) {
        CloudConnectActivity_MembersInjector.injectMaltClient(target, DoubleCheck.lazy(provideMaltClientFactory));
        CloudConnectActivity_MembersInjector.injectLicense(target, DoubleCheck.lazy(provideLicenseFactory));
        CloudConnectActivity_MembersInjector.injectRegionLocator(target, DoubleCheck.lazy(provideRegionLocatorFactory));
        // The handler factories are the only value the activity receives eagerly.
        CloudConnectActivity_MembersInjector.injectHandlerFactories(target, CloudConnectModule_ProvideHandlerFactoriesFactory.proxyProvideHandlerFactories(cloudConnectModule));
        CloudConnectActivity_MembersInjector.injectInjectedWebViewClient(target, DoubleCheck.lazy(provideWebViewClientFactory));
        CloudConnectActivity_MembersInjector.injectCloudConnectRestClient(target, DoubleCheck.lazy(cloudConnectRestClientFactory));
    }

    /**
     * Collects the modules before build. Both setters reject null at once with a
     * NullPointerException.
     */
    public static final class Builder {
        public CloudConnectModule cloudConnectModule;

        public ConnectionModule connectionModule;

        public CloudConnectComponent build() {
            // CloudConnectModule has no default, so a missing module fails at build time instead
            // of at the first injection.
            if (cloudConnectModule == null) {
                throw new IllegalStateException(CloudConnectModule.class.getCanonicalName() + " must be set");
            }
            // If no ConnectionModule was given, a default one is created and written back into the
            // builder, so a second build() reuses that same module.
            if (connectionModule == null) {
                this.connectionModule = new ConnectionModule();
            }
            // initialize must run before the component is returned, because every inject method
            // reads the fields it sets.
            DaggerCloudConnectComponent component = new DaggerCloudConnectComponent();
            component.initialize(this);
            return component;
        }

        public Builder cloudConnectModule(CloudConnectModule cloudConnectModule) {
            this.cloudConnectModule = Preconditions.checkNotNull(cloudConnectModule);
            return this;
        }

        public Builder connectionModule(ConnectionModule connectionModule) {
            this.connectionModule = Preconditions.checkNotNull(connectionModule);
            return this;
        }
    }

    /**
     * Order matters here. Each factory must be created after the factories it receives, since Java
     * would pass a still-null field otherwise. For example, provideContextFactory comes first
     * because the MaltClient, License, RegionLocator, ProductCoreModel and rest-client factories
     * all take it.
     */
    private void initialize(final Builder builder) {
        this.cloudConnectModule = builder.cloudConnectModule;
        this.connectionModule = builder.connectionModule;
        this.provideContextFactory = CloudConnectModule_ProvideContextFactory.create(builder.cloudConnectModule);
        // The LicenseManager factory is not kept in a field. It is reachable only through the
        // MaltClient factory.
        this.provideMaltClientFactory = CloudConnectModule_ProvideMaltClientFactory.create(builder.cloudConnectModule, provideContextFactory, CloudConnectModule_ProvideLicenseManagerFactory.create(builder.cloudConnectModule));
        this.provideLicenseFactory = CloudConnectModule_ProvideLicenseFactory.create(builder.cloudConnectModule, provideContextFactory);
        // The network and HurlStack factories are built inline, so this chain exists only as the
        // request-queue provider's inputs.
        this.provideRequestQueueFactory = ConnectionModule_ProvideRequestQueueFactory.create(builder.connectionModule, ConnectionModule_ProvideNetworkFactory.create(builder.connectionModule, ConnectionModule_ProvideHurlStackFactory.create(builder.connectionModule)));
        this.provideRegionLocatorFactory = CloudConnectModule_ProvideRegionLocatorFactory.create(builder.cloudConnectModule, provideContextFactory, provideRequestQueueFactory);
        this.provideWebViewClientFactory = ConnectionModule_ProvideWebViewClientFactory.create(builder.connectionModule);
        this.provideProductCoreModelFactory = CloudConnectModule_ProvideProductCoreModelFactory.create(builder.cloudConnectModule, provideContextFactory);
        // The handler-factory factory is created inline as the seventh input. It is not stored,
        // unlike the other six providers.
        this.cloudConnectRestClientFactory = CloudConnectRestClient_Factory.create(provideContextFactory, provideRequestQueueFactory, provideMaltClientFactory, provideProductCoreModelFactory, provideLicenseFactory, provideRegionLocatorFactory, CloudConnectModule_ProvideHandlerFactoriesFactory.create(builder.cloudConnectModule));
    }

}
