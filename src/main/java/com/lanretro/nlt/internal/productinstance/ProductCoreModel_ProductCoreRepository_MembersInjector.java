/*
 * Sets the fileRepository field of an existing ProductCoreModel.ProductCoreRepository:
 * injectMembers takes a repository from the stored provider and passes it to injectFileRepository,
 * which assigns the field directly.
 */
package com.lanretro.nlt.internal.productinstance;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductCoreModel_ProductCoreRepository_MembersInjector implements MembersInjector<ProductCoreModel.ProductCoreRepository> {
  public final Provider<FileRepository> fileRepositoryProvider;

  public ProductCoreModel_ProductCoreRepository_MembersInjector(
      Provider<FileRepository> fileRepositoryProvider) {
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  public static MembersInjector<ProductCoreModel.ProductCoreRepository> create(
      Provider<FileRepository> fileRepositoryProvider) {
    return new ProductCoreModel_ProductCoreRepository_MembersInjector(fileRepositoryProvider);
  }

  @Override
  public void injectMembers(ProductCoreModel.ProductCoreRepository instance) {
    // Unlike the Lazy used for the model's sync client, the repository is requested at injection
    // time, so the provider is called once per injectMembers call.
    injectFileRepository(instance, fileRepositoryProvider.get());
  }

  public static void injectFileRepository(ProductCoreModel.ProductCoreRepository instance,
      FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }
}
