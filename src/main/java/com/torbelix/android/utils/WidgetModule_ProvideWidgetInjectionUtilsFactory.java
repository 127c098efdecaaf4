/*
 * Supplies WidgetInjectionUtils to Dagger from a WidgetModule instance and seven providers: a
 * Context, the blog news, cards, mimic VPN, VPN center and zone repositories, and a
 * VpnFeatureManager. On each get it pulls one value from every provider and passes them, in that
 * fixed order, to the module's provideWidgetInjectionUtils. It then rejects a null result. The
 * class is marked Singleton-scoped but stores no built value, so each get call constructs again.
 */
package com.torbelix.android.utils;

import android.content.Context;

import com.torbelix.android.repo.main.BlogNewsRepository;
import com.torbelix.android.repo.main.MimicVpnRepository;
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl;
import com.torbelix.android.repo.main.ZoneRepository;
import com.torbelix.android.speeddial.main.data.repository.CardsRepository;
import com.torbelix.android.vpn.VpnFeatureManager;
import com.torbelix.android.widgets.utils.WidgetInjectionUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Scope metadata records the binding as Singleton, and qualifier metadata lists ApplicationContext
 * as a qualifier used in this binding.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WidgetModule_ProvideWidgetInjectionUtilsFactory implements Factory<WidgetInjectionUtils> {
  public final WidgetModule module;

  public final Provider<Context> contextProvider;

  public final Provider<BlogNewsRepository> blogNewsRepositoryProvider;

  public final Provider<CardsRepository> cardsRepositoryProvider;

  public final Provider<MimicVpnRepository> mimicVpnRepositoryProvider;

  // The concrete VpnCenterRepositoryImpl is requested rather than an interface, so the graph must
  // hold a binding for that class itself.
  public final Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider;

  public final Provider<ZoneRepository> zoneRepositoryProvider;

  public final Provider<VpnFeatureManager> vpnFeatureManagerProvider;

  @Override
  public WidgetInjectionUtils get() {
    // Each provider is called once per get, in parameter order. A provider that throws stops
    // construction before the module is reached.
    return provideWidgetInjectionUtils(module, contextProvider.get(), blogNewsRepositoryProvider.get(), cardsRepositoryProvider.get(), mimicVpnRepositoryProvider.get(), vpnCenterRepositoryImplProvider.get(), zoneRepositoryProvider.get(), vpnFeatureManagerProvider.get());
  }

  // Only references are stored here and nothing is resolved until get. Because of this the graph
  // can be wired before any repository exists.
  public WidgetModule_ProvideWidgetInjectionUtilsFactory(WidgetModule module,
      Provider<Context> contextProvider, Provider<BlogNewsRepository> blogNewsRepositoryProvider,
      Provider<CardsRepository> cardsRepositoryProvider,
      Provider<MimicVpnRepository> mimicVpnRepositoryProvider,
      Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider,
      Provider<ZoneRepository> zoneRepositoryProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blogNewsRepositoryProvider = blogNewsRepositoryProvider;
    this.cardsRepositoryProvider = cardsRepositoryProvider;
    this.mimicVpnRepositoryProvider = mimicVpnRepositoryProvider;
    this.vpnCenterRepositoryImplProvider = vpnCenterRepositoryImplProvider;
    this.zoneRepositoryProvider = zoneRepositoryProvider;
    this.vpnFeatureManagerProvider = vpnFeatureManagerProvider;
  }

  // Forwards to the constructor with parameters in the same order. Every provider has a distinct
  // type, so a misordered argument fails to compile.
  public static WidgetModule_ProvideWidgetInjectionUtilsFactory create(WidgetModule module,
      Provider<Context> contextProvider, Provider<BlogNewsRepository> blogNewsRepositoryProvider,
      Provider<CardsRepository> cardsRepositoryProvider,
      Provider<MimicVpnRepository> mimicVpnRepositoryProvider,
      Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider,
      Provider<ZoneRepository> zoneRepositoryProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider) {
    return new WidgetModule_ProvideWidgetInjectionUtilsFactory(module, contextProvider, blogNewsRepositoryProvider, cardsRepositoryProvider, mimicVpnRepositoryProvider, vpnCenterRepositoryImplProvider, zoneRepositoryProvider, vpnFeatureManagerProvider);
  }

  // The static form lets callers that already hold built dependencies skip the providers. It
  // delegates to the module and passes the result through checkNotNullFromProvides, which throws
  // on null.
  public static WidgetInjectionUtils provideWidgetInjectionUtils(WidgetModule instance,
      Context context, BlogNewsRepository blogNewsRepository, CardsRepository cardsRepository,
      MimicVpnRepository mimicVpnRepository, VpnCenterRepositoryImpl vpnCenterRepositoryImpl,
      ZoneRepository zoneRepository, VpnFeatureManager vpnFeatureManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideWidgetInjectionUtils(context, blogNewsRepository, cardsRepository, mimicVpnRepository, vpnCenterRepositoryImpl, zoneRepository, vpnFeatureManager));
  }
}
