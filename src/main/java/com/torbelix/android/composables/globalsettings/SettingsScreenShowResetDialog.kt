/*
 * Same pattern as clearBrowsingData: a remembered MutableState<Boolean>, starting false, one per
 * call site.
 */
package com.torbelix.android.composables.globalsettings

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@SuppressLint("ComposableNaming")
@Composable
internal fun showResetDialog() = remember { mutableStateOf(false) }
