package com.pritario.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.getFloatOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.pritario.theme.getResourceIdFromTheme

/**
 * Wizard-like steps progress bar. For the context of a Wizard, each step
 * knows whether or not it is complete, skipped, in progress, or yet to be progressed to (pending).
 * From the given state of the steps, a fraction is worked out to derive a percentage
 * that is passed to the underlying progress bar.
 *
 * Each step is drawn as an icon laid over the underlying progress bar; steps that are not
 * complete also show their step number on top of the icon.
 */
class StepProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val STEP_VIEW_TEXT_DELTA = 0.6f
    }

    enum class StepState {
        COMPLETE, SKIPPED, IN_PROGRESS, PENDING
    }

    private val completeImageResId: Int
    private val skippedBackgroundImageResId: Int
    private val inProgressBackgroundImageResId: Int

    private val pendingBackgroundImageResId: Int
    private val inProgressTextColourResId: Int
    private val textColourResId: Int
    private val stepViewSizePx: Float
    private val textSizePx: Float

    private val progressBar: ProgressBar

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.StepProgressBar,
            0,
            defStyle
        ).apply {
            // Every attribute read here is required; a missing one throws IllegalArgumentException
            // while the view is inflated.
            completeImageResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepCompleteImageResourceId)
            skippedBackgroundImageResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepSkippedBackgroundImageResourceId)
            inProgressBackgroundImageResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepInProgressBackgroundImageResourceId)
            pendingBackgroundImageResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepPendingBackgroundImageResourceId)
            inProgressTextColourResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepInProgressTextColourAttrResourceId)
            textColourResId = getResourceIdOrThrow(R.styleable.StepProgressBar_stepTextColourAttrResourceId)

            val underlyingProgressBarDrawableId = getResourceIdOrThrow(R.styleable.StepProgressBar_underlyingProgressBarDrawableResourceId)
            val stepViewSizeDp = getFloatOrThrow(R.styleable.StepProgressBar_stepViewSizeDp)
            stepViewSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stepViewSizeDp, context.resources.displayMetrics)
            // The number text is 60% of the step size; for example, a 40 px step gives 24 px text.
            textSizePx = stepViewSizePx * STEP_VIEW_TEXT_DELTA

            // The constraints below refer to this layout's id, so it must not be NO_ID before the
            // ProgressBar's layout params are built.
            if (id == View.NO_ID) { id = ViewCompat.generateViewId() }

            // The horizontal style gives a determinate bar whose progress runs from 0 to the
            // default maximum of 100.
            progressBar = ProgressBar(context, null, 0, R.style.Widget_AppCompat_ProgressBar_Horizontal).apply {
                progressDrawable = ContextCompat.getDrawable(context, underlyingProgressBarDrawableId)

                // The bar is as tall as a step icon, and the icons are centred on it vertically.
                val progressBarLayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    stepViewSizePx.toInt()
                ).apply {
                    topToTop = this@StepProgressBar.id
                    bottomToBottom = this@StepProgressBar.id
                    startToStart = this@StepProgressBar.id
                    endToEnd = this@StepProgressBar.id
                }

                this@StepProgressBar.addView(this, progressBarLayoutParams)
            }

            // Recycle only after the last read; the TypedArray must not be used afterwards.
            recycle()
        }
    }

    private fun setProgressBarVisibility(shouldBeVisible: Boolean) {
        // This changes the visibility of the whole layout, icons included. GONE also releases its
        // space.
        visibility = if (shouldBeVisible) { View.VISIBLE } else { View.GONE }
    }

    private fun setUnderlyingProgressBarsProgress(updatedProgress: Int) {
        progressBar.progress = updatedProgress
    }

    /**
     * Set the state of steps for a wizard-like flow whereby each step can be in
     * various states. The steps are only shown when there are at least two of them and either
     * exactly one step is in progress, or none is in progress and none is pending; otherwise
     * the bar stays hidden.
     *
     * The progress is the index of the in-progress step (or of the last step when none is in
     * progress) as a percentage of the index of the last step.
     *
     * e.g. setProgress(listOf(COMPLETE, SKIPPED, IN_PROGRESS, PENDING))
     *
     * This would then be translated down into a progress of 66%
     */
    fun setProgress(stateOfSteps: List<StepState>) {
        // Hide the whole layout first, so a rejected list leaves it hidden; it is only shown again
        // once every step view has been added.
        setProgressBarVisibility(false)
        val isThereEnoughSteps = stateOfSteps.size >= 2
        val isOneInProgress = stateOfSteps.count { it == StepState.IN_PROGRESS } == 1
        // This reduces to: exactly one step in progress, or no step pending. For example, all
        // COMPLETE or SKIPPED passes, while PENDING with nothing in progress is rejected.
        val isThereAValidNumberOfInProgressSteps = (isOneInProgress || (!isOneInProgress && !stateOfSteps.contains(
            StepState.PENDING)))

        if (isThereEnoughSteps && isThereAValidNumberOfInProgressSteps) {
            setUnderlyingProgressBarsProgress(0)
            // Only step views are ConstraintLayouts, so this drops the previous steps and keeps
            // the ProgressBar. toList() copies the children, so removing views does not disturb
            // the loop.
            children.toList().forEach {
                if (it is ConstraintLayout) {
                    removeView(it)
                }
            }

            // N steps are spread over N - 1 intervals of the bar
            val totalNumberOfSteps = stateOfSteps.size - 1f
            // indexOf gives the first IN_PROGRESS step, or -1 when there is none.
            val currentStep = if (stateOfSteps.indexOf(StepState.IN_PROGRESS) != -1) {
                stateOfSteps.indexOf(StepState.IN_PROGRESS).toFloat()
            } else {
                totalNumberOfSteps
            }

            // Example: 4 steps with IN_PROGRESS at index 2 give 2 / 3 * 100 = 66.67, truncated to
            // 66. With no step in progress this is always 100.
            val updatedProgress = ((currentStep / totalNumberOfSteps) * 100).toInt()
            setUnderlyingProgressBarsProgress(updatedProgress)

            fun buildStepImageView(stepView: ConstraintLayout, imageResId: Int):
                    AppCompatImageView {
                return AppCompatImageView(context).apply {
                    id = ViewCompat.generateViewId()
                    setImageResource(imageResId)
                    val imageViewLayoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        startToStart = stepView.id
                        endToEnd = stepView.id
                        topToTop = stepView.id
                        bottomToBottom = stepView.id
                    }

                    stepView.addView(this, imageViewLayoutParams)
                }
            }

            fun buildStepTextViewOverlayingStepImage(
                stepView: ConstraintLayout,
                stepImageView: AppCompatImageView,
                number: Int,
                colourResId: Int
            ) {
                AppCompatTextView(context).apply {
                    // The text appearance is applied before the colour and size, so these two
                    // override whatever it sets.
                    setTextAppearance(this.context.getResourceIdFromTheme(R.attr.textAppearanceSubtitle1))
                    text = number.toString()
                    setTextColor(ContextCompat.getColor(this.context, colourResId))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                    val textViewLayoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        startToStart = stepImageView.id
                        endToEnd = stepImageView.id
                        topToTop = stepImageView.id
                        bottomToBottom = stepImageView.id
                    }

                    stepView.addView(this, textViewLayoutParams)
                }
            }

            // The inclusive range covers every index from 0 to size - 1.
            for (numberOfStepsCounter in 0..totalNumberOfSteps.toInt()) {
                // Step numbers shown to the user start at 1.
                val step = numberOfStepsCounter+1
                val stepState = stateOfSteps[numberOfStepsCounter]
                val stepView = ConstraintLayout(context).apply {
                    id = ViewCompat.generateViewId()
                }

                when (stepState) {
                    // Complete steps show only the icon, with no number.
                    StepState.COMPLETE -> {
                        buildStepImageView(stepView, completeImageResId)
                    }
                    StepState.SKIPPED -> {
                        buildStepTextViewOverlayingStepImage(
                            stepView,
                            buildStepImageView(stepView, skippedBackgroundImageResId),
                            step,
                            textColourResId
                        )
                    }
                    StepState.IN_PROGRESS -> {
                        buildStepTextViewOverlayingStepImage(
                            stepView,
                            buildStepImageView(stepView, inProgressBackgroundImageResId),
                            step,
                            inProgressTextColourResId
                        )
                    }
                    StepState.PENDING -> {
                        buildStepTextViewOverlayingStepImage(
                            stepView,
                            buildStepImageView(stepView, pendingBackgroundImageResId),
                            step,
                            textColourResId
                        )
                    }
                }

                val stepViewLayoutParams = LayoutParams(
                    stepViewSizePx.toInt(),
                    stepViewSizePx.toInt()
                ).apply {
                    topToTop = progressBar.id
                    bottomToBottom = progressBar.id
                    // LayoutParams has no id of its own, so this is the StepProgressBar's id.
                    // Pinning both edges to the parent lets horizontalBias place the step.
                    startToStart = id
                    endToEnd = id
                    // Index over the last index spreads the steps evenly between the two edges.
                    // With 4 steps the biases are 0, 0.33, 0.67 and 1, so the first and last icons
                    // sit at the ends of the bar.
                    horizontalBias = numberOfStepsCounter.toFloat() / totalNumberOfSteps
                }
                addView(
                    stepView,
                    stepViewLayoutParams
                )
            }
            setProgressBarVisibility(true)
        }
    }
}
