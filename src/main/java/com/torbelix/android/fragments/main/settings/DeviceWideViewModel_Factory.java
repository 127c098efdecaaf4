/*
 * Builds DeviceWideViewModel instances from a SavedStateHandle provider and a MimicVpnRepository
 * provider. create wraps the two providers. Each get reads both providers again and passes the
 * values to newInstance, which calls the two-argument constructor.
 */
package com.torbelix.android.fragments.main.settings;

import androidx.lifecycle.SavedStateHandle;

import com.torbelix.android.repo.main.MimicVpnRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceWideViewModel_Factory implements Factory<DeviceWideViewModel> {
  // The factory keeps providers instead of values, so every get call resolves its dependencies at
  // the moment of the call.
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<MimicVpnRepository> mimicVpnRepositoryProvider;

  public DeviceWideViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MimicVpnRepository> mimicVpnRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.mimicVpnRepositoryProvider = mimicVpnRepositoryProvider;
  }

  @Override
  public DeviceWideViewModel get() {
    // The argument order follows the constructor: state handle first, repository second.
    return newInstance(savedStateHandleProvider.get(), mimicVpnRepositoryProvider.get());
  }

  public static DeviceWideViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MimicVpnRepository> mimicVpnRepositoryProvider) {
    return new DeviceWideViewModel_Factory(savedStateHandleProvider, mimicVpnRepositoryProvider);
  }

  // This can be used without the factory when both dependencies are already in hand.
  public static DeviceWideViewModel newInstance(SavedStateHandle savedStateHandle,
      MimicVpnRepository mimicVpnRepository) {
    return new DeviceWideViewModel(savedStateHandle, mimicVpnRepository);
  }
}
