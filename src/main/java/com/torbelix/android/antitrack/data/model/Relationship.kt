package com.torbelix.android.antitrack.data.model

/** Domains that belong to one organization. */
class Relationship(val organizationId: Double, val domains: List<String>)
