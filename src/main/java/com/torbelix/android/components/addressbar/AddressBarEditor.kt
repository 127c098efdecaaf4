/*
 * Implements an address bar text field with two states: while not editing it shows the committed
 * address with styling spans (a shrunk scheme, a bold coloured host and, when the parser reports
 * file "/", a shrunk path); while editing it shows plain text. Focus changes, the editor action,
 * the back key and autocompletion calls all go through toggleEditing, which strips or reapplies
 * the spans and notifies Listener instances. The view installs itself as its own focus, touch,
 * editor-action and text listener and forwards events to the external listeners stored by its
 * overridden setters. rawAddress keeps the committed address apart from the edited text, and typed
 * text is pushed to browserViewModel. Until setThemeColor runs, clearIcon is null and hostColor is
 * 0.
 */
package com.torbelix.android.components.addressbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.BrowserFragmentBase0
import com.torbelix.android.utils.TentaUtils

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import org.apache.commons.lang3.StringUtils

@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
class AddressBarEditor @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0,
): AppCompatEditText(context, attrs, defStyleAttr), TextWatcher, View.OnFocusChangeListener, View.OnTouchListener,
	TextView.OnEditorActionListener {

	companion object {
		/**
		 * The index order matters: init reads hasValue(0), (1) and (2) as focusable,
		 * focusableInTouchMode and gravity.
		 */
		private val DEFAULT_ATTRIBUTES = intArrayOf(
			android.R.attr.focusable,
			android.R.attr.focusableInTouchMode,
			android.R.attr.gravity)
	}

	interface Listener {
		fun onEditingChanged(isEditing: Boolean)
	}

	/**
	 * Parcels only the committed address next to the superclass state.
	 */
	class SavedState : View.BaseSavedState {
		val rawText: String?

		constructor(superState: Parcelable?, rawText: String?) : super(superState) {
			this.rawText = rawText
		}

		private constructor(parcel: Parcel) : super(parcel) {
			rawText = parcel.readString()
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeString(rawText)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> = object :
				Parcelable.Creator<SavedState> {
				override fun createFromParcel(parcel: Parcel): SavedState {
					return SavedState(parcel)
				}

				override fun newArray(size: Int): Array<SavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	// Written directly where the address is committed without re-highlighting.
	private var rawAddress: String = ""

	/**
	 * A null value is stored as "". Outside edit mode the new address is highlighted at once;
	 * during editing it is only stored and is shown when toggleEditing(false) calls highlightUrl.
	 */
	var address: String?
		get() = rawAddress
		set(value) {
			rawAddress = value ?: ""
			if (!isEditing) highlightUrl()
		}
	var isEditing: Boolean = false
		private set

	@ColorInt
	private var hostColor: Int = 0
	var clearIcon: Drawable? = null

	private val listeners: ArrayList<Listener> = ArrayList()

	private var touchListener: OnTouchListener? = null
	private var editorActionListener: OnEditorActionListener? = null
	private var focusChangeListener: OnFocusChangeListener? = null
	var browserViewModel: BrowserFragmentBase0.BrowserViewModel? = null

	init {
		val typedArray = context.obtainStyledAttributes(attrs, DEFAULT_ATTRIBUTES)
		// Each default applies only when the layout or style left that attribute unset.
		if (!typedArray.hasValue(0)) isFocusable = true
		if (!typedArray.hasValue(1)) isFocusableInTouchMode = true
		if (!typedArray.hasValue(2)) gravity = Gravity.START or Gravity.CENTER_VERTICAL
		typedArray.recycle()
		setClearIconVisible(false)
		setSelectAllOnFocus(true)
		// The super setters are needed because this class's overrides only store external
		// listeners; the view itself becomes the real listener and forwards events.
		super.setOnFocusChangeListener(this)
		super.setOnTouchListener(this)
		addTextChangedListener(this)
		super.setOnEditorActionListener(this)
	}

	/**
	 * Detaching the watcher keeps afterTextChanged from stripping the new spans or overwriting the
	 * view model value with programmatic text.
	 */
	private fun setTextDirectly(text: CharSequence?) {
		removeTextChangedListener(this)
		setText(text)
		addTextChangedListener(this)
	}

	fun addListener(listener: Listener) {
		if (!listeners.contains(listener)) listeners.add(listener)
	}

	/**
	 * Every edit that passes through the watcher clears all character styling and publishes the
	 * raw text.
	 */
	override fun afterTextChanged(editable: Editable) {

		// Remove all spans.

		editable.getSpans(0, editable.length, CharacterStyle::class.java).forEach { editable.removeSpan(it) }

		// Submit text to ViewModel.

		browserViewModel?.addressBarValue = editable.toString()

	}

	fun highlightUrl() {

		if (address != text.toString()) setTextDirectly(address)

		val editable = text
		val string = editable.toString()

		TentaUtils.parseUrl(string)?.apply {

			val protocol = protocol?.let { "$it://" }
			var start = 0
			if (protocol != null && string.startsWith(protocol)) {
				start = protocol.length
				editable!!.setSpan(RelativeSizeSpan(0.01f), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			}

			var end = start
			var index = string.indexOf(host, start)
			if (index >= 0) {
				end = index + host.length
				editable!!.setSpan(ForegroundColorSpan(hostColor), index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
				editable.setSpan(StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			}
			if ("/" == file) {
				index = string.indexOf('/', end)
				if (index >= 0) {
					// With a non-empty ref, the shrink stops at '#' so the fragment stays
					// readable; if no '#' follows, end is -1 and no span is set.
					end = if (StringUtils.isEmpty(ref)) string.length else string.indexOf('#', index)
					if (end >= 0) editable!!.setSpan(RelativeSizeSpan(0.01f), index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
				}
			}

		}

		// Moves the cursor to the start so the beginning of the address is visible.
		setSelection(0)

	}

	override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

	fun onAutoCompletionCancelled() {
		toggleEditing(false)
	}

	/**
	 * With shouldSubmit set, TextView's onEditorAction(int) reaches this class's listener
	 * override, which commits the item and leaves edit mode. Otherwise the cursor is placed at the
	 * end for further typing.
	 */
	fun onAutoCompletionSelected(item: String, shouldSubmit: Boolean) {
		setTextDirectly(item)
		if (shouldSubmit) {
			browserViewModel?.clearAddressBarValue()
			onEditorAction(0)
		} else {
			setSelection(item.length)
		}
	}

	override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
		// Commits the text before leaving edit mode so highlightUrl in toggleEditing(false)
		// renders the new address. Returning true consumes every action.
		rawAddress = text.toString()
		editorActionListener?.onEditorAction(v, actionId, event)
		toggleEditing(false)
		return true
	}

	override fun onFocusChange(view: View, hasFocus: Boolean) {
		toggleEditing(hasFocus)
		focusChangeListener?.onFocusChange(view, hasFocus)
	}

	@SuppressLint("UnsafeOptInUsageError")
	override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
		// Back while the keyboard is up leaves edit mode and clears the view model value,
		// consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toggleEditing(false)
			browserViewModel?.clearAddressBarValue()
			return true
		}
		return super.onKeyPreIme(keyCode, event)
	}

	/**
	 * Restores the committed address without rehighlighting. The getter never returns null, so the
	 * saved text is never null.
	 */
	override fun onRestoreInstanceState(state: Parcelable) {
		if (state !is SavedState) {
			super.onRestoreInstanceState(state)
			return
		}
		super.onRestoreInstanceState(state.superState)
		rawAddress = state.rawText!!
		browserViewModel?.clearAddressBarValue()
	}

	override fun onSaveInstanceState(): Parcelable? {
		return SavedState(super.onSaveInstanceState(), address)
	}

	override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
		// The clear icon appears only during editing and only while there is text.
		if (isEditing) setClearIconVisible(charSequence.isNotEmpty())
	}

	/**
	 * A touch inside a strip as wide as the icon, next to the end padding, is consumed. Example:
	 * width 500, paddingEnd 20 and a 48 px icon give x > 432. On ACTION_UP the text is cleared
	 * through the watcher, so the view model value becomes "".
	 */
	override fun onTouch(view: View, event: MotionEvent): Boolean {
		val touchX = event.x.toInt()
		clearIcon?.let { icon: Drawable ->
			if (!icon.isVisible) return@let
			val totalPadding = width - paddingEnd
			if (touchX > totalPadding - icon.intrinsicWidth) {
				if (event.action == MotionEvent.ACTION_UP) {
					error = null
					setText("")
				}
				return true
			}
		}
		return touchListener?.onTouch(view, event) ?: false
	}

	fun removeListener(listener: Listener) {
		listeners.remove(listener)
	}

	/**
	 * Replaces only the end relative drawable and keeps the other three; does nothing while
	 * clearIcon is null.
	 */
	fun setClearIconVisible(isVisible: Boolean) {
		clearIcon?.let { icon ->
			icon.setVisible(isVisible, false)
			val compoundDrawables = compoundDrawablesRelative
			setCompoundDrawablesRelative(
				compoundDrawables[0],
				compoundDrawables[1],
				if (isVisible) clearIcon else null,
				compoundDrawables[3])
		}
	}

	/**
	 * These overrides only record the external listener, so callers cannot displace the view's own
	 * handling.
	 */
	override fun setOnEditorActionListener(onEditorActionListener: OnEditorActionListener?) {
		editorActionListener = onEditorActionListener
	}

	override fun setOnFocusChangeListener(focusChangeListener: OnFocusChangeListener?) {
		this.focusChangeListener = focusChangeListener
	}

	override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
		touchListener = onTouchListener
	}

	/**
	 * Loads url, host and hint colours and the clear icon from the style for the theme, falling
	 * back to transparent. The hint colour is set twice, and the hintColor value wins.
	 */
	fun setThemeColor(@ColorInt themeColor: Int, theme: AppBarTheme) {

		val styleId = when (theme) {
			AppBarTheme.DEFAULT -> R.style.AddressBarEditor_Default
			AppBarTheme.LIGHT -> R.style.AddressBarEditor_Light
			AppBarTheme.DARK -> R.style.AddressBarEditor_Dark
			else -> R.style.AddressBarEditor_Default
		}

		ContextThemeWrapper(context, styleId).let { context: Context ->

			val typedArray = context.obtainStyledAttributes(styleId, com.torbelix.android.ui.R.styleable.AddressBarEditor)
			setTextColor(typedArray.getColor(com.torbelix.android.ui.R.styleable.AddressBarEditor_urlColor, Color.TRANSPARENT))
			setHintTextColor(typedArray.getColor(com.torbelix.android.ui.R.styleable.AddressBarEditor_urlColor, Color.TRANSPARENT))
			hostColor = typedArray.getColor(com.torbelix.android.ui.R.styleable.AddressBarEditor_hostColor, Color.TRANSPARENT)
			setHintTextColor(typedArray.getColor(com.torbelix.android.ui.R.styleable.AddressBarEditor_hintColor, Color.TRANSPARENT))
			clearIcon = typedArray.getResourceId(com.torbelix.android.ui.R.styleable.AddressBarEditor_clearIcon, 0).let {
				AppCompatResources.getDrawable(context, it)
			}
			// Compound drawables draw with their existing bounds, so the newly loaded icon needs
			// bounds set here.
			clearIcon?.let { icon ->
				icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
			}
			// The icon object was just replaced, so its visibility is applied again.
			if (isEditing) setClearIconVisible(length() > 0)

			typedArray.recycle()

		}

		// Fix host color.

		if (!isEditing) {
			val editable = text!!
			for (span in editable.getSpans(0, editable.length, ForegroundColorSpan::class.java)) {
				val start = editable.getSpanStart(span)
				val end = editable.getSpanEnd(span)
				editable.removeSpan(span)
				editable.setSpan(ForegroundColorSpan(hostColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			}
		}

	}

	fun setZoneId(zoneId: Long) {
	}

	/**
	 * Returns early when the state is unchanged, so listeners hear only real transitions.
	 */
	fun toggleEditing(editing: Boolean) {

		if (isEditing == editing) return

		isEditing = editing

		setClearIconVisible(editing && length() > 0)

		if (editing) {

			// Remove URL coloring spans.

			val editable = text!!
			for (span in editable.getSpans(0, editable.length, CharacterStyle::class.java)) {
				if (span is ForegroundColorSpan || span is StyleSpan || span is RelativeSizeSpan) {
					editable.removeSpan(span)
				}
			}

			// With a selection present, for example after selectAllOnFocus, onFocusChange runs
			// again after the current event. toggleEditing then returns early, but the external
			// focus listener is called a second time.
			if (selectionEnd > selectionStart) {
				post { onFocusChange(this, true) }
			}

		} else {

			// highlightUrl resets the text to rawAddress, so uncommitted edits, for example after
			// Back, are discarded.
			highlightUrl()
			TentaUtils.hideSoftKeyboard(this)
			clearFocus()

		}

		// Submit editing state to listeners.

		for (listener in listeners) listener.onEditingChanged(editing)

	}

}
