/*
 * Entry point installed in the fragment component; Hilt_AntiTrackStatsFragment.inject casts the
 * component to it to inject an AntiTrackStatsFragment.
 */
package com.torbelix.android.fragments.main.antitrack.stats;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AntiTrackStatsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AntiTrackStatsFragment_GeneratedInjector {
  void injectAntiTrackStatsFragment(AntiTrackStatsFragment antiTrackStatsFragment);
}
