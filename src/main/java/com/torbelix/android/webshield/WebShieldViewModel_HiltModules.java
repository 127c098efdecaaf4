/*
 * Registers WebShieldViewModel with Hilt's view-model lookup in two halves that use the same
 * class-name string. KeyModule adds that name to a key set in the activity-retained component, and
 * BindsModule maps the same name to the view model inside the view-model component.
 */
package com.torbelix.android.webshield;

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
    topLevelClass = WebShieldViewModel.class
)
public final class WebShieldViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.torbelix.android.webshield.WebShieldViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds only upcasts the injected view model to ViewModel, so the map entry needs no factory
     * method of its own.
     */
    @Binds
    @IntoMap
    @StringKey("com.torbelix.android.webshield.WebShieldViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WebShieldViewModel vm);
  }
}
