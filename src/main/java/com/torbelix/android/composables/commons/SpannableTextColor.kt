/*
 * Builds one colour span that covers the first place spannableString appears in simpleString, for
 * use as the span styles of an AnnotatedString.
 */
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

import com.torbelix.android.ui.R

@Composable
fun SpannableTextColor(simpleString: String,
                       spannableString: String,
                       simpleColor: Color,
                       spannableColor: Color): List<AnnotatedString.Range<SpanStyle>>{
    val spanStyles: SpanStyle
    val indexOf = simpleString.indexOf(spannableString)
    // The colour is spannableColor only when spannableString equals the ssp_analyze resource text,
    // and simpleColor otherwise; the range is the same either way, so "ab XY" with "XY" gives
    // start 3 and end 5.
    return if(spannableString == stringResource(id = R.string.ssp_analyze)) {
        spanStyles = SpanStyle(color = spannableColor)
        listOf(AnnotatedString.Range(spanStyles, indexOf, indexOf + spannableString.length))
    }else{
        spanStyles = SpanStyle(color = simpleColor)
        listOf(AnnotatedString.Range(spanStyles, indexOf, indexOf + spannableString.length))
    }
}
