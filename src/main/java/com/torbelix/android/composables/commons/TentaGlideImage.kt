/*
 * Wraps Landscapist's GlideImage so callers can pass any image model and optional loading or
 * failure slots, all forwarded unchanged. Each request is built as a drawable load bound to the
 * current composition context.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState

/**
 * The requestBuilder lambda reads LocalContext.current, so it must run inside composition.
 */
@Composable
fun RemoteGlideImage(
    modifier: Modifier = Modifier,
    remoteUrl: Any,
    previewPlaceholder: Int = 0,
    loading: (@Composable BoxScope.(GlideImageState.Loading) -> Unit)? = null,
    failure: (@Composable BoxScope.(GlideImageState.Failure) -> Unit)? = null,
) = GlideImage(imageModel = { remoteUrl },
               modifier = modifier,
               previewPlaceholder = previewPlaceholder,
               loading = loading,
               failure = failure,
               requestBuilder = { Glide.with(LocalContext.current).asDrawable() })
