/*
 * Defines a type scale of six styles and a static composition local that falls back to the default
 * scale when no provider supplies one.
 */
package com.selrorex.chuchu.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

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

/**
 * Only font size and weight are set here, so properties such as font family, line height and color
 * stay unspecified in these styles.
 */
val chuDefaultTypography = ChuTypeScale(
    headline = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold),
    title = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Medium),
    body = TextStyle(fontSize = 15.sp),
    bodySmall = TextStyle(fontSize = 13.sp),
    label = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    labelSmall = TextStyle(fontSize = 12.sp),
)

val LocalChuTypography = staticCompositionLocalOf { chuDefaultTypography }
