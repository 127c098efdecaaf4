/*
 * Wires the product-instance graph around a single ProductInstanceModule. Builder.build requires
 * that module and then calls initialize, which stores the context, file-sync and file-verification
 * providers. Each inject method builds a new FileRepository or FileDownloader on every call from
 * the module's Context or HTTP stack. FileSyncClient and the verification client are handed out
 * only as DoubleCheck.lazy values, created at most once per injected target.
 */
package com.lanretro.nlt.internal;

import com.lanretro.nlt.internal.productinstance.FileDownloader;
import com.lanretro.nlt.internal.productinstance.FileRepository;
import com.lanretro.nlt.internal.productinstance.FileSyncClient;
import com.lanretro.nlt.internal.productinstance.FileSyncClient_CleanWorker_MembersInjector;
import com.lanretro.nlt.internal.productinstance.FileSyncClient_DownloadWorker_MembersInjector;
import com.lanretro.nlt.internal.productinstance.FileSyncClient_Factory;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel_MembersInjector;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel_ProductCoreRepository_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerProductInstanceComponent implements ProductInstanceComponent {
    /**
     * Read directly by the inject methods to create the Context and HTTP stack for each injection.
     */
    public ProductInstanceModule productInstanceModule;

    /**
     * Shared by the FileSyncClient and file-verification factories. It does not cache, so each of
     * them triggers provideContext separately.
     */
    public ProductInstanceModule_ProvideContextFactory provideContextFactory;

    public FileSyncClient_Factory fileSyncClientFactory;

    public ProductInstanceModule_ProvideFileVerificationClientFactory provideFileVerificationClientFactory;

    /**
     * The fields stay null until initialize runs, so a component must come from Builder.build
     * before any inject call.
     */
    public DaggerProductInstanceComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public void inject(FileSyncClient.CleanWorker target) {
        // A new FileRepository is built for each injection, so two workers injected separately do
        // not share one here.
        FileSyncClient_CleanWorker_MembersInjector.injectFileRepository(target, new FileRepository(ProductInstanceModule_ProvideContextFactory.proxyProvideContext(productInstanceModule)));
    }

    @Override
    public void inject(ProductCoreModel.ProductCoreRepository target) {
        ProductCoreModel_ProductCoreRepository_MembersInjector.injectFileRepository(target, new FileRepository(ProductInstanceModule_ProvideContextFactory.proxyProvideContext(productInstanceModule)));
    }

    @Override
    public void inject(FileSyncClient.DownloadWorker target) {
        // The HTTP stack comes from a static proxy, not a stored factory, so each injection calls
        // the module's provideHttpStack again.
        FileSyncClient_DownloadWorker_MembersInjector.injectFileDownloader(target, new FileDownloader(ProductInstanceModule_ProvideHttpStackFactory.proxyProvideHttpStack(productInstanceModule)));
        FileSyncClient_DownloadWorker_MembersInjector.injectFileRepository(target, new FileRepository(ProductInstanceModule_ProvideContextFactory.proxyProvideContext(productInstanceModule)));
        // The verification client is deferred. This worker's Lazy builds it on first use and keeps
        // it for later calls.
        FileSyncClient_DownloadWorker_MembersInjector.injectFileVerificationClient(target, DoubleCheck.lazy(provideFileVerificationClientFactory));
    }

    @Override
    public void inject(ProductCoreModel target) {
        // FileSyncClient is built on the Lazy's first get() from the shared context provider.
        // Later get() calls on the same Lazy return that instance.
        ProductCoreModel_MembersInjector.injectFileSyncClient(target, DoubleCheck.lazy(fileSyncClientFactory));
    }

    public static final class Builder {
        public ProductInstanceModule productInstanceModule;

        public ProductInstanceComponent build() {
            // The module has no default, so building without it throws IllegalStateException
            // instead of failing later in inject.
            if (productInstanceModule == null) {
                throw new IllegalStateException(ProductInstanceModule.class.getCanonicalName() + " must be set");
            }
            DaggerProductInstanceComponent component = new DaggerProductInstanceComponent();
            component.initialize(this);
            return component;
        }

        /**
         * @deprecated Product Instance module doesn't require a ConnectionModule, Use {@link #productInstanceModule(ProductInstanceModule)} instead.
         */
        @Deprecated
        public Builder connectionModule(ConnectionModule connectionModule) {
            // The argument is only checked for null and then dropped. The builder has no
            // ConnectionModule field, so the built component is the same whether or not this is
            // called.
            Preconditions.checkNotNull(connectionModule);
            return this;
        }

        public Builder productInstanceModule(ProductInstanceModule productInstanceModule) {
            // Null is rejected immediately. Otherwise build() would fail later with the less
            // specific "must be set" error.
            this.productInstanceModule = Preconditions.checkNotNull(productInstanceModule);
            return this;
        }
    }

    /**
     * provideContextFactory is created first because the FileSyncClient and file-verification
     * factories take it as input. Swapping the order would hand them a null provider.
     */
    private void initialize(final Builder builder) {
        this.productInstanceModule = builder.productInstanceModule;
        this.provideContextFactory = ProductInstanceModule_ProvideContextFactory.create(builder.productInstanceModule);
        this.fileSyncClientFactory = FileSyncClient_Factory.create(provideContextFactory);
        this.provideFileVerificationClientFactory = ProductInstanceModule_ProvideFileVerificationClientFactory.create(builder.productInstanceModule, provideContextFactory);
    }
}
