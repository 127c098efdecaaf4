/*
 * Registers PrefPropsViewModel with Hilt's view model lookup. BindsModule, in ViewModelComponent,
 * maps the view model under its fully qualified class name. KeyModule, in
 * ActivityRetainedComponent, contributes that same string to the key set. Both strings are
 * identical and must stay in step if the class is renamed or moved.
 */
package com.torbelix.android.repo.props;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = PrefPropsViewModel.class
)
public final class PrefPropsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torbelix.android.repo.props.PrefPropsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PrefPropsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must equal the StringKey used in BindsModule.
      return "com.torbelix.android.repo.props.PrefPropsViewModel";
    }
  }
}
