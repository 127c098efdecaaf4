/*
 * Constructs a PropsDatabaseAccessor through its own constructor, from an unqualified Context and
 * a RepoKeyProvider. This is a separate, unqualified binding from the PropsDbAccessor-qualified
 * accessor made by PropsDaoModule, and the qualifier decides which one an injection point
 * receives. The Singleton scope keeps one instance of this binding.
 */
package com.torbelix.android.repo.props;

import android.content.Context;

import com.torbelix.android.repo.RepoKeyProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PropsDatabaseAccessor_Factory implements Factory<PropsDatabaseAccessor> {
  public final Provider<Context> contextProvider;

  // Here the accessor receives a RepoKeyProvider object rather than the char[] key that the
  // module-built accessor gets.
  public final Provider<RepoKeyProvider> repoKeyProvider;

  public PropsDatabaseAccessor_Factory(Provider<Context> contextProvider,
      Provider<RepoKeyProvider> repoKeyProvider) {
    this.contextProvider = contextProvider;
    this.repoKeyProvider = repoKeyProvider;
  }

  @Override
  public PropsDatabaseAccessor get() {
    // Both dependencies are resolved on each call and passed straight to the constructor.
    return newInstance(contextProvider.get(), repoKeyProvider.get());
  }

  public static PropsDatabaseAccessor_Factory create(Provider<Context> contextProvider,
      Provider<RepoKeyProvider> repoKeyProvider) {
    return new PropsDatabaseAccessor_Factory(contextProvider, repoKeyProvider);
  }

  public static PropsDatabaseAccessor newInstance(Context context, RepoKeyProvider repoKeyProvider) {
    return new PropsDatabaseAccessor(context, repoKeyProvider);
  }
}
