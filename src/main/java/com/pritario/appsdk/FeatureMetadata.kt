package com.pritario.appsdk

/**
 * Holds definitions required to support Feature Metadata.
 */
interface FeatureMetadata {

    /**
     * A unique ID that identifies a package in the app.
     *
     * @return A string of a unique identifier for the feature.
     */
    val featureId: String

    /**
     * The class of this feature. Typically this would be a string with a fully qualified class name.
     *
     * @return A string of the class of the feature.
     */
    val featureClass: String

    /**
     * Provides a common name of the Feature package
     *
     * @return An int for a common/display friendly title of the Feature
     */
    val title: Int get() = 0

    /**
     * Provides resource ID of the icon representing this Feature package in the resource bundle
     */
    val icon: Int get() = 0

    /**
     * Provides with a list of static entry points for the feature.
     *
     * @return an ordered list of [EntryPoint] objects to be statically included on the UI.
     */
    val staticEntryPoints: List<EntryPoint> get() = listOf()
}
