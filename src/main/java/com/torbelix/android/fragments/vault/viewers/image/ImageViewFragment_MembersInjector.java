/*
 * Fills the metaFsManager field of an ImageViewFragment. injectMembers takes a value from the
 * provider and passes it to the static injectMetaFsManager, which callers can also use directly to
 * assign a known instance.
 */
package com.torbelix.android.fragments.vault.viewers.image;

import com.torbelix.android.metafs.data.MetaFsManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageViewFragment_MembersInjector implements MembersInjector<ImageViewFragment> {
  public final Provider<MetaFsManager> metaFsManagerProvider;

  public ImageViewFragment_MembersInjector(Provider<MetaFsManager> metaFsManagerProvider) {
    this.metaFsManagerProvider = metaFsManagerProvider;
  }

  public static MembersInjector<ImageViewFragment> create(
      Provider<MetaFsManager> metaFsManagerProvider) {
    return new ImageViewFragment_MembersInjector(metaFsManagerProvider);
  }

  @Override
  public void injectMembers(ImageViewFragment instance) {
    // The provider is queried on every call; whether that yields a new or a shared MetaFsManager
    // depends on how the provider was bound.
    injectMetaFsManager(instance, metaFsManagerProvider.get());
  }

  @InjectedFieldSignature("com.torbelix.android.fragments.vault.viewers.image.ImageViewFragment.metaFsManager")
  public static void injectMetaFsManager(ImageViewFragment instance, MetaFsManager metaFsManager) {
    // Plain field assignment, so the field must stay non-private for this class in the same
    // package to set it.
    instance.metaFsManager = metaFsManager;
  }
}
