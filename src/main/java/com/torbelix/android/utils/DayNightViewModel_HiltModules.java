/*
 * Registers DayNightViewModel with Hilt's view-model lookup in two halves. One module adds the
 * class-name key to the set of known view-model keys in the activity-retained scope. The other
 * binds the instance into a string-keyed map in the view-model scope. Both use the identical
 * string, so they must change together or Hilt cannot match key to entry.
 */
package com.torbelix.android.utils;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = DayNightViewModel.class
)
public final class DayNightViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.torbelix.android.utils.DayNightViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torbelix.android.utils.DayNightViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DayNightViewModel vm);
  }
}
