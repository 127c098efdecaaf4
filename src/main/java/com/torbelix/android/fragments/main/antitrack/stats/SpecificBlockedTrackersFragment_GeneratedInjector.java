/*
 * Fragment-component entry point used by Hilt_SpecificBlockedTrackersFragment.inject: the
 * component is cast to this interface, and its method fills the fields of a
 * SpecificBlockedTrackersFragment.
 */
package com.torbelix.android.fragments.main.antitrack.stats;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SpecificBlockedTrackersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SpecificBlockedTrackersFragment_GeneratedInjector {
  void injectSpecificBlockedTrackersFragment(SpecificBlockedTrackersFragment specificBlockedTrackersFragment);
}
