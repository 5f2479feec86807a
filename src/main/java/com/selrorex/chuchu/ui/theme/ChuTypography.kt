/*
 * Gives composables the active type scale from LocalChuTypography.
 */
package com.selrorex.chuchu.ui.theme

import androidx.compose.runtime.Composable

object ChuTypography {
    val current: ChuTypeScale
        @Composable get() = LocalChuTypography.current
}
