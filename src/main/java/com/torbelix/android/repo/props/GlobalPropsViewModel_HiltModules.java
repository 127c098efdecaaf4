/*
 * Registers GlobalPropsViewModel with Hilt's view model lookup. BindsModule, installed in
 * ViewModelComponent, puts the view model into a map under its fully qualified class name.
 * KeyModule, installed in ActivityRetainedComponent, adds that same string to the key set. Both
 * modules use an identical key, so renaming or moving the class means updating both strings.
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
    topLevelClass = GlobalPropsViewModel.class
)
public final class GlobalPropsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torbelix.android.repo.props.GlobalPropsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(GlobalPropsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must equal the StringKey used in BindsModule.
      return "com.torbelix.android.repo.props.GlobalPropsViewModel";
    }
  }
}
