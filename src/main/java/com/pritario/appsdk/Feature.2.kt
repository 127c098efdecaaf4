package com.pritario.appsdk

/**
 * Returns the first feature whose id equals [featureId], cast to [T], or null if none matches.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Feature> Collection<Feature>.findWithId(featureId: String): T? {
    for (feature in this) {
        if (feature.featureId.equals(featureId)) {
            return feature as? T
        }
    }
    return null
}
