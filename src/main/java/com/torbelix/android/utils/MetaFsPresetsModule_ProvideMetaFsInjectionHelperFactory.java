/*
 * Builds a MetaFsInjectionHelper for Dagger from a MetaFsPresetsModule instance and two providers.
 * Each get call fetches a GlobalPropsRepository and a PinManager and passes them to the module's
 * method, then null-checks the result. The class is marked Singleton-scoped but keeps no cached
 * value itself, so every get call reaches the module again.
 */
package com.torbelix.android.utils;

import com.torbelix.android.metafs.data.MetaFsInjectionHelper;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.repo.props.GlobalPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MetaFsPresetsModule_ProvideMetaFsInjectionHelperFactory implements Factory<MetaFsInjectionHelper> {
  // The module instance whose non-static provideMetaFsInjectionHelper does the construction.
  public final MetaFsPresetsModule module;

  public final Provider<GlobalPropsRepository> repositoryProvider;

  public final Provider<PinManager> managerProvider;

  @Override
  public MetaFsInjectionHelper get() {
    // Both providers are resolved here, repository first and then manager, and their own bindings
    // decide whether fresh instances come back.
    return provideMetaFsInjectionHelper(module, repositoryProvider.get(), managerProvider.get());
  }

  public MetaFsPresetsModule_ProvideMetaFsInjectionHelperFactory(MetaFsPresetsModule module,
      Provider<GlobalPropsRepository> repositoryProvider, Provider<PinManager> managerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
  }

  // A plain pass-through to the constructor with no null checks, so a null provider fails only
  // when get runs.
  public static MetaFsPresetsModule_ProvideMetaFsInjectionHelperFactory create(MetaFsPresetsModule module,
      Provider<GlobalPropsRepository> repositoryProvider, Provider<PinManager> managerProvider) {
    return new MetaFsPresetsModule_ProvideMetaFsInjectionHelperFactory(module, repositoryProvider, managerProvider);
  }

  public static MetaFsInjectionHelper provideMetaFsInjectionHelper(MetaFsPresetsModule instance,
      GlobalPropsRepository repository, PinManager manager) {
    // Throws through checkNotNullFromProvides if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMetaFsInjectionHelper(repository, manager));
  }
}
