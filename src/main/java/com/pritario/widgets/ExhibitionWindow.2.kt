package com.pritario.widgets

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import java.time.Duration

const val RESERVED_DURATION_FOR_ENTER_AND_EXIT_MILLISECONDS = 250

fun createCircularReveal(
    viewBeingExhibited: View,
    circleColour: Int,
    circleRadiusDp: Float,
    circleAlpha: Int = 240,
    revealDuration: Duration,
    headingText: String = "",
    descriptionText: String = "",
    textColour: Int,
    contentGravity: Int = Gravity.START
): AnimationDrawable {
    val animationDrawable: AnimationDrawable = AnimationDrawable()
    // Nine enter frames of 31 ms with revealTime 0, 0.125 … 1 grow the circle, about 279 ms in
    // all.
    repeat(times = 9) { i ->
        animationDrawable.addFrame(
            Circled(
                viewBeingExhibited = viewBeingExhibited,
                headingText = headingText,
                descriptionText = descriptionText,
                contentGravity = contentGravity,
                textColour = textColour,
                circleColour = circleColour,
                circleRadiusDp = circleRadiusDp,
                circleBlurRadiusDp = 8f,
                revealTime = i / 8f
            ).apply {
                alpha = circleAlpha
            }, 31
        )
    }
    // The enter and exit frames together take twice the reserved duration.
    animationDrawable.addFrame(
        Circled(
            viewBeingExhibited = viewBeingExhibited,
            headingText = headingText,
            descriptionText = descriptionText,
            contentGravity = contentGravity,
            textColour = textColour,
            circleColour = circleColour,
            circleRadiusDp = circleRadiusDp,
            circleBlurRadiusDp = 8f,
            revealTime = 1f
        ).apply {
            alpha = circleAlpha
        }, revealDuration.toMillis().toInt() - RESERVED_DURATION_FOR_ENTER_AND_EXIT_MILLISECONDS * 2
    )
    // Mirrors the enter frames, with revealTime going from 1 back to 0.
    repeat(times = 9) { i ->
        animationDrawable.addFrame(
            Circled(
                viewBeingExhibited = viewBeingExhibited,
                headingText = headingText,
                descriptionText = descriptionText,
                contentGravity = contentGravity,
                textColour = textColour,
                circleColour = circleColour,
                circleRadiusDp = circleRadiusDp,
                circleBlurRadiusDp = 8f,
                revealTime = (8 - i) / 8f
            ).apply {
                alpha = circleAlpha
            }, 31
        )
    }
    // Plays once and stops on the last frame, where revealTime is 0.
    animationDrawable.isOneShot = true
    return animationDrawable
}
