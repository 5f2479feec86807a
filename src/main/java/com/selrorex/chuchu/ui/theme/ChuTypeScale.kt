package com.selrorex.chuchu.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * Semantic type scale for consistent typography across the app.
 */
data class ChuTypeScale(
    val headline: TextStyle,
    val title: TextStyle,
    val body: TextStyle,
    val bodySmall: TextStyle,
    val label: TextStyle,
    val labelSmall: TextStyle,
)
