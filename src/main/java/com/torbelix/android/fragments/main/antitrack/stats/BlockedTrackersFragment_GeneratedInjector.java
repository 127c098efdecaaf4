/*
 * Fragment-component entry point whose single method injects a BlockedTrackersFragment;
 * Hilt_BlockedTrackersFragment.inject reaches it by casting the fragment's component.
 */
package com.torbelix.android.fragments.main.antitrack.stats;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BlockedTrackersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BlockedTrackersFragment_GeneratedInjector {
  void injectBlockedTrackersFragment(BlockedTrackersFragment blockedTrackersFragment);
}
