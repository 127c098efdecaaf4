/*
 * Draws one keypad key for the PIN screen. It shows a centered image when a drawable id is given,
 * otherwise the label as text. A tap first gives keyboard-tap haptic feedback through the hosting
 * view, then runs the caller's onClick.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import android.view.HapticFeedbackConstants

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun PinActionButton(
	modifier: Modifier, keypadText: String, @DrawableRes keypadImage: Int? = null,
	onClick: () -> Unit
) {

	// Haptics are issued on an Android View, so the view hosting this composition is captured
	// here.
	val view = LocalView.current

	Box(
		contentAlignment = Alignment.Center,
		modifier = modifier.clickable {

			view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
			onClick()
		}
	) {

		// The label is still used as the image's content description, so screen readers announce
		// the key either way.
		if (keypadImage != null) {
			Image(
				painter = painterResource(id = keypadImage),
				contentDescription = keypadText
			)
		} else {
			Text(
				text = keypadText,
				color = ASBTheme.colors.onSurface,
				fontSize = 24.sp
			)
		}
	}
}
