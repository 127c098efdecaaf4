/*
 * Fills the injectable fields of a DevelopersFragment from six providers. The four inherited
 * fields are set through TrackedFragment_MembersInjector and AMainFragment_MembersInjector. The
 * fragment's own rewardManager and applicationContext fields are then set through this class's
 * static helpers. Two providers carry the Context type: appContextProvider feeds the inherited app
 * context field, while applicationContextProvider is bound under the ApplicationContext qualifier.
 * That second binding is why the class-level QualifierMetadata lists that qualifier.
 */
package com.torbelix.android.fragments.main.settings;

import android.content.Context;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.fragments.TrackedFragment_MembersInjector;
import com.torbelix.android.fragments.main.AMainFragment_MembersInjector;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.reward.RewardManager;

import dagger.MembersInjector;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DevelopersFragment_MembersInjector implements MembersInjector<DevelopersFragment> {
  public final Provider<Context> appContextProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<PinManager> pinManagerProvider;

  public final Provider<RewardManager> rewardManagerProvider;

  // This has the same Context type as appContextProvider but is a separate binding, keyed by the
  // ApplicationContext qualifier. Swapping the two constructor arguments would still compile and
  // would put each context into the other field.
  public final Provider<Context> applicationContextProvider;

  public DevelopersFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<RewardManager> rewardManagerProvider,
      Provider<Context> applicationContextProvider) {
    this.appContextProvider = appContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clientVMProvider = clientVMProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<DevelopersFragment> create(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<RewardManager> rewardManagerProvider,
      Provider<Context> applicationContextProvider) {
    return new DevelopersFragment_MembersInjector(appContextProvider, analyticsManagerProvider, clientVMProvider, pinManagerProvider, rewardManagerProvider, applicationContextProvider);
  }

  @Override
  public void injectMembers(DevelopersFragment instance) {
    // Inherited fields go first, in hierarchy order, followed by the two fields declared on
    // DevelopersFragment.
    TrackedFragment_MembersInjector.injectAppContext(instance, appContextProvider.get());
    TrackedFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AMainFragment_MembersInjector.injectClientVM(instance, clientVMProvider.get());
    AMainFragment_MembersInjector.injectPinManager(instance, pinManagerProvider.get());
    injectRewardManager(instance, rewardManagerProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  // This is a direct field write with no null check, so the fragment field must be visible from
  // this package.
  @InjectedFieldSignature("com.torbelix.android.fragments.main.settings.DevelopersFragment.rewardManager")
  public static void injectRewardManager(DevelopersFragment instance,
      RewardManager rewardManager) {
    instance.rewardManager = rewardManager;
  }

  // The ApplicationContext annotation on this helper marks which Context binding the field
  // expects. It keeps that binding apart from the unqualified app context set through
  // TrackedFragment_MembersInjector.
  @ApplicationContext
  @InjectedFieldSignature("com.torbelix.android.fragments.main.settings.DevelopersFragment.applicationContext")
  public static void injectApplicationContext(DevelopersFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
