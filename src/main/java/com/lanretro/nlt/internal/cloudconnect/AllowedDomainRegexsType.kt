package com.lanretro.nlt.internal.cloudconnect

import com.google.gson.reflect.TypeToken

/**
 * This is a hack class to workaround type erasure.
 */
internal class AllowedDomainRegexsType : TypeToken<List<String>>()
