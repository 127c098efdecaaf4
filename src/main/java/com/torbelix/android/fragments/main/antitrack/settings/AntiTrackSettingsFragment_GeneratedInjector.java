/*
 * Declares the entry point, installed in the fragment component, that
 * Hilt_AntiTrackSettingsFragment.inject calls to fill the injected fields of an
 * AntiTrackSettingsFragment.
 */
package com.torbelix.android.fragments.main.antitrack.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AntiTrackSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AntiTrackSettingsFragment_GeneratedInjector {
  void injectAntiTrackSettingsFragment(AntiTrackSettingsFragment antiTrackSettingsFragment);
}
