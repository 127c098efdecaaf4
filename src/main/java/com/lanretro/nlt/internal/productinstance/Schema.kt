/*
 * Constants naming a schema category and version for shared use.
 */
package com.lanretro.nlt.internal.productinstance

const val SCHEMA_CATEGORY = "SBU_MOBILE"
const val SCHEMA_VERSION = "2.0.0.0"
