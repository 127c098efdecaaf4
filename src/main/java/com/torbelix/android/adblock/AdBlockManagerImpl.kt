/*
 * Forwards the default-qualified profile and application context to AdBlockManagerEmpty and adds
 * no behaviour of its own.
 */
package com.torbelix.android.adblock

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext

class AdBlockManagerImpl(
    @DefaultAdBlockProfile profile: AdBlockProfile,
    @ApplicationContext context: Context
) : AdBlockManagerEmpty(profile, context)
