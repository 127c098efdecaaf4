/*
 * An address bar icon that reflects a page's security state as a byte: secure, insecure or
 * unknown. Each state change redraws the icon, using a style-specific tint under the default app
 * bar theme and a themed drawable otherwise. Clicks go to an externally set listener only while
 * the state is not unknown. The state is written to and read back from the view's saved instance
 * state.
 */
package com.torbelix.android.components.addressbar

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.core.R
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmField

/**
 * A security indicator component. It handles states and onClick callback.
 */

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class SecurityIndicator @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AddressBarWidget(context, attrs, defStyleAttr), View.OnClickListener {

  @State var state: Byte = State.UNKNOWN
    set(state) {
      // Assigning the current value is a no-op, so applyIcon runs only on a real change.
      if (field == state) return
      field = state
      applyIcon()
    }

  /**
   * With SOURCE retention this annotation only marks which Byte values are intended. Nothing
   * checks it at runtime.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class State {

    companion object {

      const val UNKNOWN: Byte = 0
      const val SECURE: Byte = 1
      const val INSECURE: Byte = -1
    }
  }

  private var clickListener: OnClickListener? = null

  override fun init(context: Context) {
    super.init(context)
    contentDescription = context.getString(com.torbelix.android.ui.R.string.acc_addressbar_security)
    // The state is already UNKNOWN, so this assignment returns early in the setter without calling
    // applyIcon.
    state = State.UNKNOWN
    super.setOnClickListener(this)
  }

  override fun applyIcon() {
    when (state) {
      State.SECURE -> {
        if (theme == AppBarTheme.DEFAULT) {
          setStyledDrawable(R.style.AddressBarWidget_Default_SecurityOk, com.torbelix.android.ui.R.drawable.ic_addressbar_ssl_lock)
        } else {
          setThemedDrawable(com.torbelix.android.ui.R.drawable.ic_addressbar_ssl_lock)
        }
      }
      State.INSECURE -> {
        if (theme == AppBarTheme.DEFAULT) {
          setStyledDrawable(R.style.AddressBarWidget_Default_SecurityWarning, com.torbelix.android.ui.R.drawable.ic_addressbar_alert_square)
        } else {
          setThemedDrawable(com.torbelix.android.ui.R.drawable.ic_addressbar_alert_square)
        }
      }
      // The unknown state shows no icon at all.
      State.UNKNOWN -> setImageDrawable(null)
    }
  }

  override fun onClick(view: View) {
    // Clicks are swallowed while the state is unknown.
    if (state != State.UNKNOWN) clickListener?.onClick(view)
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    state as SavedState
    super.onRestoreInstanceState(state.superState)
    // The saved state is applied only when isActive is true. Otherwise the current state is kept.
    if (isActive) this.state = state.state
  }

  override fun onSaveInstanceState(): Parcelable {
    return SavedState(super.onSaveInstanceState(), state)
  }

  /**
   * The listener is stored rather than registered, so that onClick can filter clicks by state.
   */
  override fun setOnClickListener(l: OnClickListener?) {
    this.clickListener = l
  }

  class SavedState : View.BaseSavedState {

    @State val state: Byte

    constructor(superState: Parcelable?, state: Byte) : super(superState) { this.state = state }

    /**
     * The byte is read in the same order writeToParcel wrote it, right after the superclass data.
     */
    private constructor(input: Parcel) : super(input) { state = input.readByte() }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeByte(state)
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(input: Parcel): SavedState = SavedState(input)
        override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
      }
    }
  }
}
