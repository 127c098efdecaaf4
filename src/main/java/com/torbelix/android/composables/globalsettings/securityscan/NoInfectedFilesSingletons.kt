package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/** Title of the infected-files top bar shown when there is nothing to list (NoInfectedFilesTopBarLambda). */
internal val infectedFilesTitle: @Composable () -> Unit = { Text(stringResource(R.string.av_infected_files)) }

/** Back icon of that bar (NoInfectedFilesActionsLambda). */
internal val backIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
