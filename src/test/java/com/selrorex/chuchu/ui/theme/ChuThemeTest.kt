/*
 * Renders ChuTheme in a Robolectric activity, captures the palette it provides through ChuColors
 * and checks that the error colour differs from the background.
 */
package com.selrorex.chuchu.ui.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChuThemeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun errorColorStandsOutOnTheBackground() {
        var palette: ChuColorPalette? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The palette can only be read inside the composition, so it is captured here;
            // waitForIdle makes sure the composition has run before the non-null assertion reads
            // it.
            ChuTheme { palette = ChuColors.current }
        }
        compose.waitForIdle()
        assertNotEquals(palette!!.background, palette!!.error)
    }
}
