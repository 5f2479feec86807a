/*
 * Defines a set of semantic theme colors, one dark instance of that set, and a static composition
 * local whose default is the dark set. Composables get the active colors through
 * ChuColors.current, which returns the palette from the nearest provider of LocalChuColors, or the
 * dark palette when no provider exists. Because the local is static, providing a new palette
 * recomposes the whole subtree under the provider, not just the code that reads it.
 */
package com.selrorex.chuchu.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ---------------------------------------------------------------------------
// Palette data class
// ---------------------------------------------------------------------------

/**
 * Complete set of semantic colors for the Chu theme.
 */
data class ChuColorPalette(
    val background: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val border: Color,
    val text: Color,
    val textSubtle: Color,
    val textMuted: Color,
    val primary: Color,
    val primaryActive: Color,
    val onPrimary: Color,
    val success: Color,
    val warning: Color,
    val error: Color,
    val terminalBackground: Color,
    val overlay: Color,
)

// ---------------------------------------------------------------------------
// Dark theme
// ---------------------------------------------------------------------------

val ChuDarkColors = ChuColorPalette(
    background = Color(0xFF1E1E2E),
    surface = Color(0xFF313244),
    surfaceVariant = Color(0xFF181825),
    border = Color(0xFF45475A),
    text = Color(0xFFCDD6F4),
    textSubtle = Color(0xFFA6ADC8),
    textMuted = Color(0xFF6C7086),
    primary = Color(0xFFB4BEFE),
    primaryActive = Color(0xFF89B4FA),
    onPrimary = Color(0xFF1E1E2E),
    success = Color(0xFFA6E3A1),
    warning = Color(0xFFFAB387),
    error = Color(0xFFF38BA8),
    terminalBackground = Color(0xFF585B70),
    overlay = Color(0xFF6C7086),
)

// ---------------------------------------------------------------------------
// CompositionLocals
// ---------------------------------------------------------------------------

val LocalChuColors = staticCompositionLocalOf { ChuDarkColors }

// ---------------------------------------------------------------------------
// Convenience accessor
// ---------------------------------------------------------------------------

object ChuColors {
    val current: ChuColorPalette
        /**
         * The value is looked up on each read, so a nested provider that overrides LocalChuColors
         * changes the palette only for content below it.
         */
        @Composable get() = LocalChuColors.current
}
