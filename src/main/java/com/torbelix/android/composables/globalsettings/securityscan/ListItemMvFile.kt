/*
 * Renders one selectable file row for a Compose list: a clickable, full-width column holding a
 * fixed-height row and a divider. When selected, the row's background switches to the theme
 * accent. The row puts an image slot on the left and a text column on the right. When unselected,
 * the image slot asks the vault FileManager for a thumbnail and shows it once the callback
 * delivers a bitmap, otherwise a type icon; when selected, it shows a checkmark image. Selection
 * state belongs to the caller, and the row only reports clicks.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.graphics.Bitmap
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager

/**
 * A list item row for a file, with icon image, name, etc.
 */
@Composable
fun ListItemMvFile(
    fileInfo: FileInfo,
    selected: Boolean,
    onClick: (FileInfo, Boolean) -> Unit
) {
    val colors = ASBTheme.colors
    // The click passes the current selected value, not a toggled one, so the caller decides what a
    // click does; the row redraws only when the caller passes a new selected value.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(fileInfo, selected) }
            .background(if (selected) colors.accent else colors.background),
        verticalArrangement = Arrangement.Top
    ) {
        // Text colour follows the same flag as the background: surface on the accent background,
        // onBackgroundSecondary otherwise.
        MvFile(fileInfo, selected)
        Divider(
            color = ASBTheme.colors.onBackgroundExtraLight
        )
    }
}

/**
 * Lays out the padded, fixed-height content of one row, with the image slot first and the text
 * column filling the rest of the width.
 */
@Composable
fun MvFile(
    fileInfo: FileInfo,
    selected: Boolean
) {
    val colors = ASBTheme.colors
    Row(
        modifier = Modifier
            .height(dimensionResource(R.dimen.av_file_row_height))
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.av_file_row_padding_horizontal),
                top = dimensionResource(R.dimen.av_file_row_padding_top),
                end = dimensionResource(R.dimen.av_file_row_padding_horizontal),
                bottom = dimensionResource(R.dimen.av_file_row_padding_bottom)
            ),
        horizontalArrangement = Arrangement.Start
    ) {
        // Image: either a checkmark icon if selected, or a thumbnail if available
        FileThumbnail(fileInfo, selected)

        // Text properties
        FileDetails(
            fileInfo,
            if (selected) colors.surface else colors.onBackgroundSecondary
        )
    }
}

/**
 * Displays a file thumbnail if available, or a check mark when selected.
 */
@Composable
fun FileThumbnail(
    fileInfo: FileInfo,
    selected: Boolean
) {
    if (!selected) {
        // This state is remembered only inside the unselected branch, so selecting the row drops
        // it, and unselecting starts again from null, showing the placeholder until a new
        // thumbnail arrives.
        val thumbnailBitmap = remember { mutableStateOf<Bitmap?>(null) }
        // The type is derived from the file name alone, so only types that FileInfo reports as
        // thumbnail-capable trigger a load; for all others the state stays null.
        if (FileInfo.hasThumbnail(FileInfo.getFileType(fileInfo.name))) {
            // This request sits in the composable body, so it is issued again whenever this branch
            // recomposes.
            FileManager.getFor(LocalContext.current, FileManager.FileSystem.VAULT)
                .loadThumbnail(fileInfo, object : FileManager.Callback<Bitmap> {
                    // Writing the state value triggers recomposition, which replaces the
                    // placeholder with the loaded image; a null result leaves the placeholder.
                    override fun onSuccess(data: Bitmap?) {
                        thumbnailBitmap.value = data
                    }

                    // On failure the state is reset to null, so the type icon is shown.
                    override fun onFailure() {
                        thumbnailBitmap.value = null
                    }
                })
        }

        if (thumbnailBitmap.value != null) {
            Image(
                bitmap = thumbnailBitmap.value!!.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.av_image_size))
                    .width(dimensionResource(R.dimen.av_image_size)),
                alignment = Alignment.CenterStart
            )
        } else {
            PlaceholderImage(fileInfo)
        }
    } else {
        Checkbox()
    }
}

/**
 * Displays the file name, size and date/time
 */
@Composable
fun FileDetails(
    fileInfo: FileInfo,
    textColor: Color
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.av_file_name_padding_horizontal),
                end = dimensionResource(R.dimen.av_file_name_padding_horizontal)
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // A single line keeps every row the same height, whatever the length of the name.
        Text(
            text = fileInfo.name,
            fontWeight = FontWeight.Normal,
            color = textColor,
            fontSize = dimensionResource(R.dimen.av_file_name_size).value.sp,
            textAlign = TextAlign.Left,
            maxLines = 1
        )
        // SpaceBetween pushes the size to the start of the line and the timestamp to the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The size is formatted by TentaUtils.formatFileSize; the timestamp is the date
            // string, a space, then the time string, both following the device's locale and clock
            // settings.
            val fileSize = TentaUtils.formatFileSize(fileInfo.size)
            val context = LocalContext.current
            val fileTimestamp = DateFormat.getDateFormat(context)
                .format(fileInfo.modificationTime) + " " +
                DateFormat.getTimeFormat(context)
                    .format(fileInfo.modificationTime)
            // All three texts reuse the file-name dimension as sp by taking its raw number, so a
            // 14dp dimension becomes 14.sp.
            Text(
                text = fileSize,
                fontWeight = FontWeight.Normal,
                color = textColor,
                fontSize = dimensionResource(R.dimen.av_file_name_size).value.sp,
                textAlign = TextAlign.Left
            )
            Text(
                text = fileTimestamp,
                fontWeight = FontWeight.Normal,
                color = textColor,
                fontSize = dimensionResource(R.dimen.av_file_name_size).value.sp,
                textAlign = TextAlign.Right
            )
        }
    }
}

/**
 * The image shown for a selected file row, shown in place of file thumbnail.
 */
@Composable
fun Checkbox() {
    // This image uses the same square size and start alignment as the thumbnail and placeholder,
    // so the text column does not shift when selection changes.
    Image(
        painterResource(R.drawable.ic_checkmark_gray),
        null,
        modifier = Modifier
            .height(dimensionResource(R.dimen.av_image_size))
            .width(dimensionResource(R.dimen.av_image_size)),
        alignment = Alignment.CenterStart
    )
}

/**
 * Displays a default icon for a file based on file type.
 */
@Composable
fun PlaceholderImage(fileInfo: FileInfo) {
    // The icon resource comes from the file type derived from the name; this is also shown while a
    // thumbnail is loading or after it fails.
    Image(
        painterResource(FileInfo.getFileType(fileInfo.name).iconResource),
        null,
        modifier = Modifier
            .height(dimensionResource(R.dimen.av_image_size))
            .width(dimensionResource(R.dimen.av_image_size)),
        alignment = Alignment.CenterStart
    )
}
