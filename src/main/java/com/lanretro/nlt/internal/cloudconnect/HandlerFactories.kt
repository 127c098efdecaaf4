/*
 * One shared set of handler factories, held by a singleton object.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.lanretro.nlt.NortonLicensing
import java.util.HashSet

internal object HandlerFactories : HashSet<NortonLicensing.HandlerFactory>()
