/*
 * Supplies the dark color set and the default typography to all composable content wrapped by
 * ChuTheme.
 */
package com.selrorex.chuchu.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun ChuTheme(
    content: @Composable () -> Unit,
) {
    // Content reads these through LocalChuColors and LocalChuTypography; no light palette is
    // chosen here.
    CompositionLocalProvider(
        LocalChuColors provides ChuDarkColors,
        LocalChuTypography provides chuDefaultTypography,
        content = content,
    )
}
