/*
 * Declares the app's whole dependency-injection graph as one Dagger root component and a tree of
 * subcomponents, one per Android lifetime, from the application down to single views. Seven small
 * modules each name exactly one subcomponent, and listing such a module in a parent's modules
 * makes that subcomponent its child. SingletonC has children ServiceC and ActivityRetainedC.
 * ActivityRetainedC has children ActivityC and ViewModelC, ActivityC has children FragmentC and
 * ViewC, and FragmentC has child ViewWithFragmentC. A child sees all bindings of its ancestors but
 * none of its siblings, so a parent instance must exist before its child builder can be obtained
 * and called.
 */
package com.torbelix.android;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.avast.android.core.app.AppModule;
import com.avast.android.secure.browser.billing.BillingModule;
import com.avast.android.secure.browser.billing.BillingModuleAT;
import com.avast.android.secure.browser.feedback.FeedbackModule;
import com.avast.android.secure.browser.feedback.FeedbackViewModel_HiltModules;
import com.avast.android.secure.browser.mycomm.account.AccountModule;
import com.avast.android.secure.browser.mycomm.account.AccountModuleAT;
import com.torbelix.android.activities.ATentaActivity_GeneratedInjector;
import com.torbelix.android.activities.MainActivity_GeneratedInjector;
import com.torbelix.android.activities.modal.BrowserDialogFragment_GeneratedInjector;
import com.torbelix.android.activities.modal.ClearZoneCookiesWorkManager_ClearZoneCookiesWorker_HiltModule;
import com.torbelix.android.adblock.AdBlockEntryPoint;
import com.torbelix.android.adblock.AdBlockModule;
import com.torbelix.android.adblock.WhitelistVM_HiltModules;
import com.torbelix.android.amp.AmpEntryPoint;
import com.torbelix.android.amp.AmpModule;
import com.torbelix.android.analytics.AnalyticsModule;
import com.torbelix.android.antitrack.AntiTrackEntryPoint;
import com.torbelix.android.antitrack.AntiTrackModule;
import com.torbelix.android.client.model.ClientEntryPoint;
import com.torbelix.android.components.addressbar.AmpTilesViewModel_HiltModules;
import com.torbelix.android.components.notifiable.NotifiableViewModel_HiltModules;
import com.torbelix.android.components.widgets.qrscanner.ScannerSavedState_HiltModules;
import com.torbelix.android.data.AvEntryPoint;
import com.torbelix.android.dns.DnsEntryPoint;
import com.torbelix.android.dns.DnsModule;
import com.torbelix.android.favicons.FaviconsModule;
import com.torbelix.android.foreground.MainContentViewModel_HiltModules;
import com.torbelix.android.foreground.SecurityScanViewModel_HiltModules;
import com.torbelix.android.foreground.cards.HiltWrapper_Split_BillingManagerInjectorEntryPoint;
import com.torbelix.android.fragments.main.AMainFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.AdBlockFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.AdBlockViewModel_HiltModules;
import com.torbelix.android.fragments.main.BrowserFragmentBase0_BrowserViewModel_HiltModules;
import com.torbelix.android.fragments.main.BrowserFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.BrowserVpnFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.BrowserVpnViewModel_HiltModules;
import com.torbelix.android.fragments.main.DWLocationSelectorFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.DnsSelectorFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.DnsSelectorViewModel_HiltModules;
import com.torbelix.android.fragments.main.FeedbackFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.HomeFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.HomeViewModel_HiltModules;
import com.torbelix.android.fragments.main.LocationSelectorFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.LocationSelectorViewModel_HiltModules;
import com.torbelix.android.fragments.main.MainContentFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.MainFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.MainReloadFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.ModeAwareViewModel_HiltModules;
import com.torbelix.android.fragments.main.PrivacyStatisticsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.SearchEnginesFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.SearchEnginesViewModel_HiltModules;
import com.torbelix.android.fragments.main.SecurityScanFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.SplashFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.SplashViewModel_HiltModules;
import com.torbelix.android.fragments.main.TabZoneSwitcherFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.TimePeriodFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.UpsellFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.UpsellViewModel_HiltModules;
import com.torbelix.android.fragments.main.WhitelistFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.ZoneSwitcherViewModel_HiltModules;
import com.torbelix.android.fragments.main.antitrack.AtViewModel_HiltModules;
import com.torbelix.android.fragments.main.antitrack.settings.AntiTrackSettingsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.antitrack.stats.AntiTrackStatsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.antitrack.stats.BlockedTrackersFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.antitrack.stats.SiteTrackersFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.antitrack.stats.SpecificBlockedTrackersFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.antitrack.stats.TopTrackingSitesFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.av.AvInfectedFilesFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.av.AvViewModel_HiltModules;
import com.torbelix.android.fragments.main.bookmark.BookmarkEditorFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.bookmark.BookmarksFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.bookmark.SpeedDialEditorFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.cm.CmPageFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.cm.CmPageViewModel_HiltModules;
import com.torbelix.android.fragments.main.cm.CmVpn1Fragment_GeneratedInjector;
import com.torbelix.android.fragments.main.history.HistoryFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.onboarding.OnboardingFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.onboarding.OnboardingViewModel_HiltModules;
import com.torbelix.android.fragments.main.passwordmanager.ManagePasswordFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.AboutFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.AboutViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.AdvancedSettingsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.AdvancedSettingsViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.AppWidgetsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.AppearanceFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.DevelopersFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.DeviceWideFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.DeviceWideViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.MyAccountViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.SettingsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.SettingsViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.browserlock.BrowserLockFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.browserlock.LockOptionsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.ActivationCodeFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.MyAccountFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.PromoCodeFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.PromoCodeViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.myaccount.ReferAFriendFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.RewardHistoryFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.RewardsFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthBaseFragment_GeneratedInjector;
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel_HiltModules;
import com.torbelix.android.fragments.main.settings.pin.PinViewModel_HiltModules;
import com.torbelix.android.fragments.vault.VaultBaseFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.VaultMainFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.downloads.VaultDownloadManagerFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.downloads.VaultDownloadSettingsFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.viewers.audiovideo.ExoViewerFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.viewers.book.BookViewerFragment_GeneratedInjector;
import com.torbelix.android.fragments.vault.viewers.image.ImageViewFragment_GeneratedInjector;
import com.torbelix.android.jobs.AuthLoaderWorkManager_AuthLoaderWorker_HiltModule;
import com.torbelix.android.jobs.AutocompleteSyncWorkManager_AutocompleteSyncWorker_HiltModule;
import com.torbelix.android.jobs.BrowserSyncModule;
import com.torbelix.android.jobs.ResetWorkManager_ResetWorker_HiltModule;
import com.torbelix.android.legacy.LegacyModule;
import com.torbelix.android.logic.browser.BrowserConnection_HiltModules;
import com.torbelix.android.logic.firebase.AnalyticsHelperModule;
import com.torbelix.android.messaging.MessageHandlerModule;
import com.torbelix.android.messaging.MessagingModule;
import com.torbelix.android.messaging.MessagingService_GeneratedInjector;
import com.torbelix.android.messaging.TokenRefreshWorker_HiltModule;
import com.torbelix.android.metafs.MetaFsModule;
import com.torbelix.android.metafs.MetaFsServiceBase_GeneratedInjector;
import com.torbelix.android.metafs.util.MetaFsEntryPoint;
import com.torbelix.android.mimic.MimicVpnService_GeneratedInjector;
import com.torbelix.android.mimic.ZoneMimicManagerEntryPoint;
import com.torbelix.android.pincode.PinEntryPoint;
import com.torbelix.android.pincode.PinModule;
import com.torbelix.android.pincode.encryption.EncryptionEntryPoint;
import com.torbelix.android.pincode.encryption.EncryptionModule;
import com.torbelix.android.privacystatistics.DeleteOldStatisticsWorkManager_DeleteOldStatisticsWorker_HiltModule;
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepositoryModule;
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel_HiltModules;
import com.torbelix.android.process.ProcessModule;
import com.torbelix.android.repo.DbKeyModule;
import com.torbelix.android.repo.DispatcherModule;
import com.torbelix.android.repo.main.BlogNewsRepositoryModule;
import com.torbelix.android.repo.main.BookmarkViewModel_HiltModules;
import com.torbelix.android.repo.main.CardsViewModel_HiltModules;
import com.torbelix.android.repo.main.MainDaoModule;
import com.torbelix.android.repo.main.MainRepositoryModule;
import com.torbelix.android.repo.main.MetaFsViewModel_HiltModules;
import com.torbelix.android.repo.main.SecurityPresetDefaultsModule;
import com.torbelix.android.repo.main.SyncViewModel_HiltModules;
import com.torbelix.android.repo.main.VpnCenterViewModel_HiltModules;
import com.torbelix.android.repo.main.ZoneViewModel_HiltModules;
import com.torbelix.android.repo.props.GlobalPropsViewModel_HiltModules;
import com.torbelix.android.repo.props.PrefPropsViewModel_HiltModules;
import com.torbelix.android.repo.props.PropsDaoModule;
import com.torbelix.android.repo.props.PropsRepositoryModule;
import com.torbelix.android.repo.utils.AppVMInjectionModule;
import com.torbelix.android.repo.utils.MimicVpnEntryPoint;
import com.torbelix.android.request.RemoteRequestEntryPoint;
import com.torbelix.android.request.RemoteRequestModule;
import com.torbelix.android.request.RequestTunnellerModule;
import com.torbelix.android.reward.RewardsEntryPoint;
import com.torbelix.android.reward.RewardsModule;
import com.torbelix.android.securityscanner.SecurityScanEntryPoint;
import com.torbelix.android.securityscanner.SecurityScanModule;
import com.torbelix.android.speeddial.main.SpeedDialEntryPoint;
import com.torbelix.android.speeddial.main.SpeedDialModule;
import com.torbelix.android.sync.BrowserSyncFeatureEntryPoint;
import com.torbelix.android.sync.BrowserSyncFeatureModule;
import com.torbelix.android.updater.UpdateAssetsWorkerPro_HiltModule;
import com.torbelix.android.updater.UpdateAssetsWorker_HiltModule;
import com.torbelix.android.utils.DayNightViewModel_HiltModules;
import com.torbelix.android.utils.MetaFsPresetsModule;
import com.torbelix.android.utils.WidgetModule;
import com.torbelix.android.utils.datastore.HiltWrapper_DataStoreModule;
import com.torbelix.android.vault.MediaVaultEntryPoint;
import com.torbelix.android.vault.MediaVaultModule;
import com.torbelix.android.vpn.HiltWrapper_BrowserVpnEntryPoint;
import com.torbelix.android.vpn.HiltWrapper_DeviceWideVpnEntryPoint;
import com.torbelix.android.vpn.VpnFeatureEntryPoint;
import com.torbelix.android.vpn.VpnModule;
import com.torbelix.android.vpn.vpncenter.VpnSyncEntryPoint;
import com.torbelix.android.vpn.vpncenter.VpnSyncWorker_HiltModule;
import com.torbelix.android.webshield.WebShieldEntryPoint;
import com.torbelix.android.webshield.WebShieldModule;
import com.torbelix.android.webshield.WebShieldViewModel_HiltModules;
import com.torbelix.android.widgets.AppWidgetModule;
import com.torbelix.android.widgets.utils.WidgetEntryPoint;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import java.util.Set;

import javax.inject.Singleton;

/**
 * Has no fields or methods of its own; it only groups the component and module types so they can
 * be named as TentaApplication_HiltComponents.X in the module lists below. The abstract classes
 * are never built by hand: Dagger fulfils their abstract methods and builders from the bindings
 * reachable at each level.
 */
public final class TentaApplication_HiltComponents {
  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceModule {
  }

  /**
   * Installed in ActivityRetainedC, not ActivityC, so ViewModelC sits beside ActivityC rather than
   * under it. A ViewModel can therefore inject activity-retained and singleton bindings, but
   * nothing bound only in ActivityC or FragmentC. ActivityC still reaches ViewModelC.Builder
   * because that builder is bound in its parent, and it exposes the builder through
   * getViewModelComponentBuilder.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelModule {
  }

  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedModule {
  }

  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityModule {
  }

  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentModule {
  }

  /**
   * Listed in ActivityC beside FragmentModule, so ViewC is a sibling of FragmentC. A view built
   * with ViewC sees activity, retained and singleton bindings but no fragment bindings. Views that
   * need fragment bindings go through ViewWithFragmentC instead. ActivityC hands out the builder
   * via ViewComponentManager.ViewComponentBuilderEntryPoint.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewModule {
  }

  /**
   * Listed in FragmentC, so ViewWithFragmentC sits one level below a fragment. Views built with it
   * see that fragment's bindings as well as everything above it. FragmentC exposes the builder
   * through ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentModule {
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending ViewWithFragmentComponentBuilder means the view instance must be passed in before
     * build() is called. That view then becomes injectable inside this component.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements BrowserDialogFragment_GeneratedInjector,
      AMainFragment_GeneratedInjector,
      AdBlockFragment_GeneratedInjector,
      BrowserFragment_GeneratedInjector,
      BrowserVpnFragment_GeneratedInjector,
      DWLocationSelectorFragment_GeneratedInjector,
      DnsSelectorFragment_GeneratedInjector,
      FeedbackFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      LocationSelectorFragment_GeneratedInjector,
      MainContentFragment_GeneratedInjector,
      MainFragment_GeneratedInjector,
      MainReloadFragment_GeneratedInjector,
      PrivacyStatisticsFragment_GeneratedInjector,
      SearchEnginesFragment_GeneratedInjector,
      SecurityScanFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      TabZoneSwitcherFragment_GeneratedInjector,
      TimePeriodFragment_GeneratedInjector,
      UpsellFragment_GeneratedInjector,
      WhitelistFragment_GeneratedInjector,
      AntiTrackSettingsFragment_GeneratedInjector,
      AntiTrackStatsFragment_GeneratedInjector,
      BlockedTrackersFragment_GeneratedInjector,
      SiteTrackersFragment_GeneratedInjector,
      SpecificBlockedTrackersFragment_GeneratedInjector,
      TopTrackingSitesFragment_GeneratedInjector,
      AvInfectedFilesFragment_GeneratedInjector,
      BookmarkEditorFragment_GeneratedInjector,
      BookmarksFragment_GeneratedInjector,
      SpeedDialEditorFragment_GeneratedInjector,
      CmPageFragment_GeneratedInjector,
      CmVpn1Fragment_GeneratedInjector,
      HistoryFragment_GeneratedInjector,
      OnboardingFragment_GeneratedInjector,
      ManagePasswordFragment_GeneratedInjector,
      PasswordManagerFragment_GeneratedInjector,
      AboutFragment_GeneratedInjector,
      AdvancedSettingsFragment_GeneratedInjector,
      AppWidgetsFragment_GeneratedInjector,
      AppearanceFragment_GeneratedInjector,
      DevelopersFragment_GeneratedInjector,
      DeviceWideFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      BrowserLockFragment_GeneratedInjector,
      LockOptionsFragment_GeneratedInjector,
      ActivationCodeFragment_GeneratedInjector,
      MyAccountFragment_GeneratedInjector,
      PromoCodeFragment_GeneratedInjector,
      ReferAFriendFragment_GeneratedInjector,
      RewardHistoryFragment_GeneratedInjector,
      RewardsFragment_GeneratedInjector,
      AuthBaseFragment_GeneratedInjector,
      VaultBaseFragment_GeneratedInjector,
      VaultMainFragment_GeneratedInjector,
      VaultDownloadManagerFragment_GeneratedInjector,
      VaultDownloadSettingsFragment_GeneratedInjector,
      ExoViewerFragment_GeneratedInjector,
      BookViewerFragment_GeneratedInjector,
      ImageViewFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Extending FragmentComponentBuilder means the fragment instance must be supplied before
    // build(). The fragment can then be injected into bindings of this component and of
    // ViewWithFragmentC.
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Extending ViewComponentBuilder means the view must be handed in before build(). That view
     * then becomes injectable inside ViewC.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          AdBlockViewModel_HiltModules.BindsModule.class,
          AdvancedSettingsViewModel_HiltModules.BindsModule.class,
          AmpTilesViewModel_HiltModules.BindsModule.class,
          AtViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          AvViewModel_HiltModules.BindsModule.class,
          BookmarkViewModel_HiltModules.BindsModule.class,
          BrowserConnection_HiltModules.BindsModule.class,
          BrowserFragmentBase0_BrowserViewModel_HiltModules.BindsModule.class,
          BrowserVpnViewModel_HiltModules.BindsModule.class,
          CardsViewModel_HiltModules.BindsModule.class,
          CmPageViewModel_HiltModules.BindsModule.class,
          DayNightViewModel_HiltModules.BindsModule.class,
          DeviceWideViewModel_HiltModules.BindsModule.class,
          DnsSelectorViewModel_HiltModules.BindsModule.class,
          FeedbackViewModel_HiltModules.BindsModule.class,
          GlobalPropsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LocationSelectorViewModel_HiltModules.BindsModule.class,
          MainContentViewModel_HiltModules.BindsModule.class,
          MetaFsViewModel_HiltModules.BindsModule.class,
          ModeAwareViewModel_HiltModules.BindsModule.class,
          MyAccountViewModel_HiltModules.BindsModule.class,
          NotifiableViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PasswordManagerViewModel_HiltModules.BindsModule.class,
          PinViewModel_HiltModules.BindsModule.class,
          PrefPropsViewModel_HiltModules.BindsModule.class,
          PrivacyStatisticsViewModel_HiltModules.BindsModule.class,
          PromoCodeViewModel_HiltModules.BindsModule.class,
          ScannerSavedState_HiltModules.BindsModule.class,
          SearchEnginesViewModel_HiltModules.BindsModule.class,
          SecurityScanViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SyncViewModel_HiltModules.BindsModule.class,
          UpsellViewModel_HiltModules.BindsModule.class,
          VpnCenterViewModel_HiltModules.BindsModule.class,
          WebShieldViewModel_HiltModules.BindsModule.class,
          WhitelistVM_HiltModules.BindsModule.class,
          ZoneSwitcherViewModel_HiltModules.BindsModule.class,
          ZoneViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Extending ViewModelComponentBuilder means the factory supplies the SavedStateHandle and the
    // ViewModel lifecycle before build(). Both then become injectable into the ViewModels and
    // their @ViewModelScoped dependencies.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ATentaActivity and MainActivity are the only activity classes with injectors here.
   * HiltWrapper_ActivityModule makes the activity instance injectable at this level and below.
   * HiltWrapper_DefaultViewModelFactories_ActivityModule supplies the inputs for the activity's
   * default ViewModel factory. FragmentModule and ViewModule attach FragmentC and ViewC as
   * children. The entry points it implements let the library's fragment and view managers fetch
   * child builders, and let the activity's ViewModel factory reach the key set and ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentModule.class,
          ViewModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ATentaActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Extending ActivityComponentBuilder means the activity instance must be supplied before
    // build(). Callers obtain this builder from the parent ActivityRetainedC, so an activity
    // component is only created after its retained component exists.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }

    // Re-declared from HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint so Dagger can
    // fulfil it at this level. It returns the ViewModelC.Builder that the parent ActivityRetainedC
    // binds through ViewModelModule. This is how the activity's ViewModel factory reaches a
    // component level that is not below ActivityC.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    // Returns the multibound set qualified with @HiltViewModelMap.KeySet, filled by the KeyModules
    // listed in the parent ActivityRetainedC. It is declared with the raw Set type; the element
    // type comes from those modules. If no KeyModule contributed an entry, the set would be empty
    // and the factory would treat no ViewModel as Hilt-managed.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Set getViewModelKeys();
  }

  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.KeyModule.class,
          AdBlockViewModel_HiltModules.KeyModule.class,
          AdvancedSettingsViewModel_HiltModules.KeyModule.class,
          AmpTilesViewModel_HiltModules.KeyModule.class,
          AtViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          AvViewModel_HiltModules.KeyModule.class,
          BookmarkViewModel_HiltModules.KeyModule.class,
          BrowserConnection_HiltModules.KeyModule.class,
          BrowserFragmentBase0_BrowserViewModel_HiltModules.KeyModule.class,
          BrowserVpnViewModel_HiltModules.KeyModule.class,
          CardsViewModel_HiltModules.KeyModule.class,
          CmPageViewModel_HiltModules.KeyModule.class,
          DayNightViewModel_HiltModules.KeyModule.class,
          DeviceWideViewModel_HiltModules.KeyModule.class,
          DnsSelectorViewModel_HiltModules.KeyModule.class,
          FeedbackViewModel_HiltModules.KeyModule.class,
          GlobalPropsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LocationSelectorViewModel_HiltModules.KeyModule.class,
          MainContentViewModel_HiltModules.KeyModule.class,
          MetaFsViewModel_HiltModules.KeyModule.class,
          ModeAwareViewModel_HiltModules.KeyModule.class,
          MyAccountViewModel_HiltModules.KeyModule.class,
          NotifiableViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PasswordManagerViewModel_HiltModules.KeyModule.class,
          PinViewModel_HiltModules.KeyModule.class,
          PrefPropsViewModel_HiltModules.KeyModule.class,
          PrivacyStatisticsViewModel_HiltModules.KeyModule.class,
          PromoCodeViewModel_HiltModules.KeyModule.class,
          ScannerSavedState_HiltModules.KeyModule.class,
          SearchEnginesViewModel_HiltModules.KeyModule.class,
          SecurityScanViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SyncViewModel_HiltModules.KeyModule.class,
          ActivityModule.class,
          ViewModelModule.class,
          UpsellViewModel_HiltModules.KeyModule.class,
          VpnCenterViewModel_HiltModules.KeyModule.class,
          WebShieldViewModel_HiltModules.KeyModule.class,
          WhitelistVM_HiltModules.KeyModule.class,
          ZoneSwitcherViewModel_HiltModules.KeyModule.class,
          ZoneViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Callers obtain it from SingletonC through the ActivityRetainedComponentBuilderEntryPoint the
    // root implements. Each call to build() creates a separate retained component with its own
    // @ActivityRetainedScoped cache.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements MessagingService_GeneratedInjector,
      MetaFsServiceBase_GeneratedInjector,
      MimicVpnService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Extending ServiceComponentBuilder means the service instance must be handed in before
     * build(). The builder is reached from SingletonC through
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AccountModule.class,
          AccountModuleAT.class,
          AdBlockModule.class,
          AmpModule.class,
          AnalyticsHelperModule.class,
          AnalyticsModule.class,
          AntiTrackModule.class,
          AppModule.class,
          AppVMInjectionModule.class,
          AppWidgetModule.class,
          ApplicationContextModule.class,
          AuthLoaderWorkManager_AuthLoaderWorker_HiltModule.class,
          AutocompleteSyncWorkManager_AutocompleteSyncWorker_HiltModule.class,
          AvModule.class,
          BillingModule.class,
          BillingModuleAT.class,
          BlogNewsRepositoryModule.class,
          BrowserSyncFeatureModule.class,
          BrowserSyncModule.class,
          ClearZoneCookiesWorkManager_ClearZoneCookiesWorker_HiltModule.class,
          DbKeyModule.class,
          DeleteOldStatisticsWorkManager_DeleteOldStatisticsWorker_HiltModule.class,
          DispatcherModule.class,
          DnsModule.class,
          EncryptionModule.class,
          FaviconsModule.class,
          FeedbackModule.class,
          HiltWrapper_DataStoreModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LegacyModule.class,
          MainDaoModule.class,
          MainRepositoryModule.class,
          MediaVaultModule.class,
          MessageHandlerModule.class,
          MessagingModule.class,
          MetaFsModule.class,
          MetaFsPresetsModule.class,
          PinModule.class,
          PrivacyStatisticsRepositoryModule.class,
          ProcessModule.class,
          PropsDaoModule.class,
          PropsRepositoryModule.class,
          RemoteRequestModule.class,
          RequestTunnellerModule.class,
          ResetWorkManager_ResetWorker_HiltModule.class,
          RewardsModule.class,
          SecurityPresetDefaultsModule.class,
          SecurityScanModule.class,
          SpeedDialModule.class,
          ActivityRetainedModule.class,
          ServiceModule.class,
          TokenRefreshWorker_HiltModule.class,
          UpdateAssetsWorkerPro_HiltModule.class,
          UpdateAssetsWorker_HiltModule.class,
          VpnModule.class,
          VpnSyncWorker_HiltModule.class,
          WebShieldModule.class,
          WidgetModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements TentaApplication_GeneratedInjector,
      AdBlockEntryPoint,
      AmpEntryPoint,
      AnalyticsModule.AnalyticsEntryPoint,
      AntiTrackEntryPoint,
      ClientEntryPoint,
      AvEntryPoint,
      DnsEntryPoint,
      FaviconsModule.FaviconEntryPoint,
      HiltWrapper_Split_BillingManagerInjectorEntryPoint,
      MessagingModule.MessagingEntryPoint,
      MetaFsEntryPoint,
      ZoneMimicManagerEntryPoint,
      PinEntryPoint,
      EncryptionEntryPoint,
      PrivacyStatisticsRepositoryModule.PrivacyStatisticsEntryPoint,
      BlogNewsRepositoryModule.BlogNewsEntryPoint,
      MainDaoModule.MainDatabaseAccessorEntryPoint,
      MainRepositoryModule.MainEntryPoint,
      PropsDaoModule.PropsDatabaseAccessorEntryPoint,
      PropsRepositoryModule.PropEntryPoint,
      MimicVpnEntryPoint,
      RemoteRequestEntryPoint,
      RewardsEntryPoint,
      SecurityScanEntryPoint,
      SpeedDialEntryPoint,
      BrowserSyncFeatureEntryPoint,
      MediaVaultEntryPoint,
      HiltWrapper_BrowserVpnEntryPoint,
      HiltWrapper_DeviceWideVpnEntryPoint,
      VpnFeatureEntryPoint,
      VpnSyncEntryPoint,
      WebShieldEntryPoint,
      WidgetEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
