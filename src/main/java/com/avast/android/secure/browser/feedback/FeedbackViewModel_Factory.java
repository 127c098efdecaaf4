/*
 * Builds a FeedbackViewModel from a FeedbackManager for Dagger's view-model wiring. get() takes
 * the manager from its provider on each call and passes it to newInstance, and no scope is
 * declared, so every call produces a fresh view model.
 */
package com.avast.android.secure.browser.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  public final Provider<FeedbackManager> managerProvider;

  public FeedbackViewModel_Factory(Provider<FeedbackManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public FeedbackViewModel get() {
    return newInstance(managerProvider.get());
  }

  public static FeedbackViewModel_Factory create(Provider<FeedbackManager> managerProvider) {
    return new FeedbackViewModel_Factory(managerProvider);
  }

  public static FeedbackViewModel newInstance(FeedbackManager manager) {
    return new FeedbackViewModel(manager);
  }
}
