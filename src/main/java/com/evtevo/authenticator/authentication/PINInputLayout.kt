/*
 * Shows a row of dots that mirrors a masked edit text holding the PIN, and tells registered
 * listeners about each change and about completion. The constructor reads pin_length, the dot
 * colors and the animation flag from XML attributes. It then caps the edit text at pin_length
 * characters and builds one dot per character. As the user types, onTextChanged recolors the dot
 * at the edited position, and afterTextChanged notifies listeners, signalling completion when the
 * text reaches pin_length. onLayout shrinks the dots when they are too wide for the view, and
 * resetPIN clears the text and returns every dot to the inactive color.
 */
package com.evtevo.authenticator.authentication

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtevo.authenticator.R
import com.evtevo.authenticator.databinding.ViewPinEditTextBinding
import com.lanretro.symlog.SymLog

internal class PINInputLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    TextWatcher {

    private val binding = ViewPinEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Filled once in init with exactly pinLength dots, in order, so the index of a dot matches the
     * position of its character.
     */
    private val pinDotViews = ArrayList<ImageView>()

    interface Listener {

        /**
         * Called when the PIN text changes.
         *
         * @param text The PIN's current text.
         */
        fun onPINChanged(text: String)

        /**
         * Called when the PIN's maximum length has been reached.
         *
         * @param text The PIN's current text.
         */
        fun onPINInputComplete(text: String)
    }

    private val activeDotColor: Int
    private val inactiveDotColor: Int
    private val animationEnabled: Boolean
    /**
     * init overwrites this from the pin_length attribute before it builds the filter and the dots.
     * It must be at least 1, because onLayout reads the first dot.
     */
    private var pinLength: Int = 4
    private val changeListeners = ArrayList<Listener>()

    fun addPINChangeListener(listener: Listener) {
        changeListeners.add(listener)
    }

    /**
     * Each listener gets onPINChanged first and then, if the text has pinLength characters,
     * onPINInputComplete. Clearing the text reports an empty string and no completion.
     */
    override fun afterTextChanged(s: Editable?) {
        changeListeners.forEach {
            it.onPINChanged(pinText)

            if (pinText.length == pinLength) {
                it.onPINInputComplete(pinText)
            }
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    val pinText: String
        get() {
            return binding.viewPinEditInput.text.toString()
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Each dot gets half of its share of the inner width, and the other half goes to margins.
        // With an inner width of 400 and a pinLength of 4, maxDotSize is 50, and each dot takes 50
        // plus two 25 margins, which fills exactly 400.
        val maxDotSize = ((width - paddingStart - paddingEnd) / (2 * pinLength))

        SymLog.d(TAG, "Current dot size = ${pinDotViews[0].width}, maxSize = $maxDotSize")
        // Dots are only ever shrunk, never enlarged, and only when the first dot is wider than the
        // limit.
        if (pinDotViews[0].width > maxDotSize) {
            pinDotViews.forEach {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.height = maxDotSize
                params.width = maxDotSize
                val horizontalMargin = maxDotSize / 2
                params.setMargins(horizontalMargin, 20, horizontalMargin, 20)
                it.layoutParams = params
            }

            binding.viewPinEditDotGroup.forceLayout()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Coloring the appropriate dot
        val dotPosition = start
        // Typing one character gives before 0 and count 1, so the dot at start turns active.
        // Deleting the third character of a three-character text gives start 2, before 1 and count
        // 0, so dot 2 turns inactive.
        val isActiveDot = before == 0 && count == 1
        val dot = pinDotViews[dotPosition]
        dot.setColorFilter(if (isActiveDot) activeDotColor else inactiveDotColor)
        if (animationEnabled) {
            pulseDot(dot, 0L)
        }
    }

    fun removePINChangeListener(listener: Listener) {
        changeListeners.remove(listener)
    }

    fun resetPIN() {
        // Clearing fires the text watcher with start 0, which recolors only dot 0, so the loop
        // below resets every dot.
        binding.viewPinEditInput.text?.clear()

        pinDotViews.forEachIndexed { ix, it ->
            it.setColorFilter(inactiveDotColor)
            if (animationEnabled) {
                // The pulses are staggered by 80 ms per dot, so with four dots they start at 0,
                // 80, 160 and 240 ms.
                pulseDot(it, 80L * ix)
            }
        }
    }

    fun setFocus(hasFocus: Boolean) {
        SymLog.d(TAG, "Set edittext focus = $hasFocus")

        if (hasFocus) {
            binding.viewPinEditInput.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is only requested implicitly here, and the fragment also sets the
            // window's soft input mode on resume.
            imm.showSoftInput(binding.viewPinEditInput, InputMethodManager.SHOW_IMPLICIT)
        } else {
            binding.viewPinEditInput.clearFocus()
        }
    }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PINInputLayout)
        pinLength = attributes.getInt(R.styleable.PINInputLayout_pin_length, 4)
        activeDotColor = attributes.getColor(
            R.styleable.PINInputLayout_pin_dot_active_color,
            context.getColor(R.color.design_default_color_primary)
        )
        inactiveDotColor = attributes.getColor(
            R.styleable.PINInputLayout_pin_dot_inactive_color,
            context.getColor(R.color.design_default_color_secondary)
        )
        animationEnabled = attributes.getBoolean(R.styleable.PINInputLayout_pin_enable_animation, false)
        attributes.recycle()

        binding.viewPinEditInput.bringToFront()
        binding.viewPinEditInput.transformationMethod = MaskTransformationMethod()
        // Capping the text at pinLength characters lets afterTextChanged detect completion by
        // equality and keeps onTextChanged from indexing past the last dot.
        binding.viewPinEditInput.filters = arrayOf(InputFilter.LengthFilter(pinLength))
        binding.viewPinEditInput.addTextChangedListener(this)
        setOnClickListener{
            setFocus(true)
        }

        for (i in 0 until pinLength) {
            val imageView = ImageView(context).apply {
                setImageResource(R.drawable.ic_dot_circle)
                contentDescription = resources.getString(R.string.authenticator_setup_pin)
                setColorFilter(inactiveDotColor)
                adjustViewBounds = true
                // Each dot starts at 30 by 30 pixels with 20-pixel margins, and onLayout may
                // shrink it to fit.
                layoutParams = LinearLayout.LayoutParams(30, 30).apply {
                    setMargins(20, 20, 20, 20)
                }
            }

            pinDotViews.add(imageView)
            binding.viewPinEditDotGroup.addView(imageView)
        }

        binding.viewPinEditDotGroup.invalidate()
    }

    companion object {
        private const val TAG = "PINInputLayout"

        private fun pulseDot(dot: ImageView, delay: Long) {
            val pulse = ObjectAnimator.ofPropertyValuesHolder(
                dot,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f)
            )
            // One reversed repeat scales the dot up to 1.5 over 80 ms and back over another 80 ms.
            pulse.repeatCount = 1
            pulse.repeatMode = ValueAnimator.REVERSE
            pulse.duration = 80
            pulse.startDelay = delay
            pulse.start()
        }
    }

}
