/*
 * Dagger factory that supplies an AppWidgetManager by calling the AppWidgetModule singleton's
 * provider method. A null result is rejected, and one shared factory instance is created lazily
 * through a nested holder class.
 */
package com.torbelix.android.widgets;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppWidgetModule_ProvideAppWidgetManagerFactory implements Factory<AppWidgetManager> {
  @Override
  public AppWidgetManager get() {
    return provideAppWidgetManager();
  }

  public static AppWidgetModule_ProvideAppWidgetManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppWidgetManager provideAppWidgetManager() {
    // checkNotNullFromProvides throws if the module method returns null, so injection fails at
    // this point instead of handing null to the consumer.
    return Preconditions.checkNotNullFromProvides(AppWidgetModule.INSTANCE.provideAppWidgetManager());
  }

  public static final class InstanceHolder {
    private static final AppWidgetModule_ProvideAppWidgetManagerFactory INSTANCE = new AppWidgetModule_ProvideAppWidgetManagerFactory();

    private InstanceHolder() {}
  }
}
