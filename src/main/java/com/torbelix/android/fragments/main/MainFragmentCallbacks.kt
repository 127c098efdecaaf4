/*
 * Routes two framework callbacks back to the fragment it holds: CameraX frames go to
 * ScannerFragment.analyzeImage and activity results go to ActivityUtils.onRequestRoleResult.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.torbelix.android.utils.ActivityUtils

class MainFragmentCallbacks(private val fragment: AMainFragment) :
        ActivityResultCallback<ActivityResult>, ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        // This cast throws ClassCastException unless the held fragment is a ScannerFragment, so
        // use this object as an analyzer only for scanners.
        ScannerFragment.analyzeImage(fragment as ScannerFragment, image)
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        // Likewise requires a MainContentFragment, whose activity and navSharedState are passed
        // along with the result.
        val contentFragment = fragment as MainContentFragment
        ActivityUtils.onRequestRoleResult(contentFragment.activity, contentFragment.navSharedState, activityResult)
    }
}
