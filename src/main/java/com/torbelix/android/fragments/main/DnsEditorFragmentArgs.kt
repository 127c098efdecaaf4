/*
 * Carries the optional DNS argument for the editor destination and converts it to and from a
 * Bundle or a SavedStateHandle under the key "dns". Each direction decides at runtime whether Dns
 * is Parcelable or Serializable, and Parcelable is checked first. When the key is missing, the
 * readers produce a null dns.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.torbelix.android.dns.Dns

import java.io.Serializable

data class DnsEditorFragmentArgs(
  val dns: Dns? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // If Dns is neither Parcelable nor Serializable, nothing is stored and an empty Bundle is
    // returned.
    if (Parcelable::class.java.isAssignableFrom(Dns::class.java)) {
      result.putParcelable("dns", this.dns as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Dns::class.java)) {
      result.putSerializable("dns", this.dns as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Dns::class.java)) {
      result.set("dns", this.dns as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Dns::class.java)) {
      result.set("dns", this.dns as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DnsEditorFragmentArgs {
      // Uses this class's loader so that a parcelled Dns can be rebuilt when the Bundle is read.
      bundle.classLoader = DnsEditorFragmentArgs::class.java.classLoader
      val __dns : Dns?
      if (bundle.containsKey("dns")) {
        // The type check runs only when the key is present, so the exception below is raised only
        // for a stored value.
        if (Parcelable::class.java.isAssignableFrom(Dns::class.java) ||
            Serializable::class.java.isAssignableFrom(Dns::class.java)) {
          __dns = bundle.get("dns") as Dns?
        } else {
          throw UnsupportedOperationException(Dns::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __dns = null
      }
      return DnsEditorFragmentArgs(__dns)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DnsEditorFragmentArgs {
      val __dns : Dns?
      if (savedStateHandle.contains("dns")) {
        if (Parcelable::class.java.isAssignableFrom(Dns::class.java) ||
            Serializable::class.java.isAssignableFrom(Dns::class.java)) {
          __dns = savedStateHandle.get<Dns?>("dns")
        } else {
          throw UnsupportedOperationException(Dns::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __dns = null
      }
      return DnsEditorFragmentArgs(__dns)
    }
  }
}
