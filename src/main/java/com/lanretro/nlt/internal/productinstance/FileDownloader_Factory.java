/*
 * Supplies FileDownloader objects to a Dagger graph: get calls provideInstance, which takes an
 * HttpStack from the stored provider and passes it to the constructor, while newFileDownloader
 * builds one from a stack the caller already holds.
 */
package com.lanretro.nlt.internal.productinstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDownloader_Factory implements Factory<FileDownloader> {
  public final Provider<HttpStack> stackProvider;

  public FileDownloader_Factory(javax.inject.Provider<HttpStack> stackProvider) {
    this.stackProvider = stackProvider;
  }

  @Override
  public FileDownloader get() {
    // Nothing is cached here, so each get call builds a new downloader.
    return provideInstance(stackProvider);
  }

  public static FileDownloader_Factory create(javax.inject.Provider<HttpStack> stackProvider) {
    return new FileDownloader_Factory(stackProvider);
  }

  public static FileDownloader newFileDownloader(HttpStack stack) {
    return new FileDownloader(stack);
  }

  public static FileDownloader provideInstance(javax.inject.Provider<HttpStack> stackProvider) {
    return new FileDownloader(stackProvider.get());
  }
}
