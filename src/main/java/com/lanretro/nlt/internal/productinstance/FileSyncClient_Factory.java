/*
 * Supplies FileSyncClient objects to a Dagger graph: get calls provideInstance, which takes a
 * Context from the stored provider and passes it to the constructor, while newFileSyncClient takes
 * the Context directly.
 */
package com.lanretro.nlt.internal.productinstance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileSyncClient_Factory implements Factory<FileSyncClient> {
  public final Provider<Context> contextProvider;

  public FileSyncClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileSyncClient get() {
    // This factory keeps no instance, so each get call builds a new client from a freshly provided
    // Context.
    return provideInstance(contextProvider);
  }

  public static FileSyncClient_Factory create(Provider<Context> contextProvider) {
    return new FileSyncClient_Factory(contextProvider);
  }

  public static FileSyncClient newFileSyncClient(Context context) {
    return new FileSyncClient(context);
  }

  public static FileSyncClient provideInstance(Provider<Context> contextProvider) {
    return new FileSyncClient(contextProvider.get());
  }
}
