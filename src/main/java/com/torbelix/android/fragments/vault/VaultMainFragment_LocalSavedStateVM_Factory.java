/*
 * Builds VaultMainFragment.LocalSavedStateVM instances for Dagger. get pulls a SavedStateHandle
 * from the stored provider and passes it to newInstance, which calls the view model's constructor.
 * create wraps a provider in a new factory. newInstance can also be called directly when a handle
 * is already at hand.
 */
package com.torbelix.android.fragments.vault;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VaultMainFragment_LocalSavedStateVM_Factory implements Factory<VaultMainFragment.LocalSavedStateVM> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public VaultMainFragment_LocalSavedStateVM_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VaultMainFragment.LocalSavedStateVM get() {
    // Each get call builds a new view model, and no instance is cached here.
    return newInstance(savedStateHandleProvider.get());
  }

  public static VaultMainFragment_LocalSavedStateVM_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VaultMainFragment_LocalSavedStateVM_Factory(savedStateHandleProvider);
  }

  public static VaultMainFragment.LocalSavedStateVM newInstance(SavedStateHandle savedStateHandle) {
    return new VaultMainFragment.LocalSavedStateVM(savedStateHandle);
  }
}
