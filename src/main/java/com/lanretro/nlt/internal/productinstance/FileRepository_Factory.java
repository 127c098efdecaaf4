/*
 * Supplies FileRepository objects to a Dagger graph: get calls provideInstance, which takes a
 * Context from the stored provider and hands it to the constructor, while newFileRepository uses a
 * Context the caller passes in.
 */
package com.lanretro.nlt.internal.productinstance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileRepository_Factory implements Factory<FileRepository> {
  public final Provider<Context> contextProvider;

  public FileRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileRepository get() {
    // No instance is kept here, so every get call asks the provider again and builds a new
    // repository.
    return provideInstance(contextProvider);
  }

  public static FileRepository_Factory create(Provider<Context> contextProvider) {
    return new FileRepository_Factory(contextProvider);
  }

  public static FileRepository newFileRepository(Context context) {
    return new FileRepository(context);
  }

  public static FileRepository provideInstance(Provider<Context> contextProvider) {
    return new FileRepository(contextProvider.get());
  }
}
