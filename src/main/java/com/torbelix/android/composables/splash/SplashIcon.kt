/*
 * Shows the animated splash logo by hosting an AppCompatImageView inside Compose and passing it to
 * TentaImageUtils with the intro animation drawable. The caller keeps track of whether the
 * animation has finished. When it has not, a callback is attached that reports the end of the
 * animation back through updateAnimationFinished.
 */
package com.torbelix.android.composables.splash

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.TentaImageUtils

@Composable
@Preview
fun PreviewSplashIcon() {
    Surface(color = ASBTheme.colors.background) {
        SplashIcon(Modifier, true) {}
    }
}

@Composable
fun SplashIcon(modifier: Modifier, animationFinished: Boolean?, updateAnimationFinished: (Boolean) -> Unit) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AppCompatImageView(context).apply {
                // The AndroidView factory runs once, when the view is created, so
                // animationFinished is read at that moment and later recompositions do not repeat
                // this setup.
                TentaImageUtils.setAnimationDrawable(
                    this,
                    R.drawable.logo_intro_animation,
                    false,
                    if (true == animationFinished) {
                        null
                    } else {
                        object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable) {
                                super.onAnimationEnd(drawable)
                                // The callback only reports completion when the value was false,
                                // so with null a callback is attached but never calls
                                // updateAnimationFinished.
                                if (false == animationFinished) {
                                    updateAnimationFinished(true)
                                }
                            }
                        }
                    }
                )
            }
        }
    )
}
