/*
 * Sets the fileSyncClient field of an existing ProductCoreModel to a Lazy that wraps the
 * FileSyncClient provider, so the client is built only when the model first asks for it.
 */
package com.lanretro.nlt.internal.productinstance;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ProductCoreModel_MembersInjector implements MembersInjector<ProductCoreModel> {
  public final Provider<FileSyncClient> fileSyncClientProvider;

  public ProductCoreModel_MembersInjector(Provider<FileSyncClient> fileSyncClientProvider) {
    this.fileSyncClientProvider = fileSyncClientProvider;
  }

  public static MembersInjector<ProductCoreModel> create(
      Provider<FileSyncClient> fileSyncClientProvider) {
    return new ProductCoreModel_MembersInjector(fileSyncClientProvider);
  }

  @Override
  public void injectMembers(ProductCoreModel instance) {
    // The DoubleCheck wrapper calls the provider at most once and returns that same client
    // afterwards; each injection makes its own wrapper.
    injectFileSyncClient(instance, DoubleCheck.lazy(fileSyncClientProvider));
  }

  public static void injectFileSyncClient(ProductCoreModel instance,
      Lazy<FileSyncClient> fileSyncClient) {
    instance.fileSyncClient = fileSyncClient;
  }
}
