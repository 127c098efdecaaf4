/*
 * Source-retained annotation whose companion holds Byte action codes. REST, 0, is the value
 * popProposedAction returns when nothing was proposed.
 */
package com.torbelix.android.foreground

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ProposedAction {

  companion object {
    const val PROMT_LOGIN_ON_PURCHASE: Byte = 13
    const val REST: Byte = 0
    const val SHOW_ADDRESSBAR: Byte = 10
    const val SHOW_ADDRESSBAR_VOICE: Byte = 11
    const val SHOW_PROTOUR: Byte = 9
    const val SHOW_TABS: Byte = 12
  }
}
