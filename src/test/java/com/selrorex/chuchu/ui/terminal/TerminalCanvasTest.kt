/*
 * Robolectric tests that render TerminalCanvas at 200 by 100 dp from a fixed two-row snapshot. The
 * first compares the reported column and row counts with cell sizes measured from the bundled
 * font, then reads pixels from the drawn view. The second drives a tap, a drag and a slow pinch
 * and records which callbacks fire.
 */
package com.selrorex.chuchu.ui.terminal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.selrorex.chuchu.service.terminal.TerminalSnapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.floor

/**
 * Native graphics mode makes font measuring and drawing produce real pixels, which the getPixel
 * checks and the cell-size arithmetic depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TerminalCanvasTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val red = 0xFFCC2222.toInt()
    private val background = 0xFF101018.toInt()

    // Two rows of ten cells: a red run at columns 2 to 5 of row 0, "hi" at the start of row 1
    // with the cursor after it.
    private val snapshot = TerminalSnapshot(
        cols = 10,
        rows = 2,
        codepoints = IntArray(20) { if (it == 10) 'h'.code else if (it == 11) 'i'.code else 0x20 },
        fgArgb = IntArray(20) { -1 },
        bgArgb = IntArray(20) { if (it in 2..5) red else background },
        defaultBgArgb = background,
        images = emptyList(),
        cursorVisible = true,
        cursorX = 2,
        cursorY = 1,
    )

    /**
     * Builds a fresh activity on each call and waits for idle, so layout and the first onResize
     * have run before the caller asserts; callbacks a test does not pass default to no-ops.
     */
    private fun show(
        onResize: (Int, Int, Int, Int, Int, Int) -> Unit = { _, _, _, _, _, _ -> },
        onTap: () -> Unit = {},
        onScroll: (Int) -> Unit = {},
        onZoom: (Float) -> Unit = {},
    ): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Box(Modifier.size(200.dp, 100.dp).testTag("terminal")) {
                TerminalCanvas(snapshot, onResize = onResize, onTap = onTap, onScroll = onScroll, onZoom = onZoom)
            }
        }
        compose.waitForIdle()
        return activity
    }

    @Test
    fun drawsCellsInTheAppFontAndReportsColsAndRows() {
        var colsAndRows: Pair<Int, Int>? = null
        val activity = show(onResize = { cols, rows, _, _, _, _ -> colsAndRows = cols to rows })
        val density = activity.resources.displayMetrics.density
        val paint = Paint().apply {
            // Mirrors a 14-unit text size scaled by density in the bundled font; the expected grid
            // matches only if the canvas measures cells the same way.
            textSize = 14f * density
            typeface = Typeface.createFromAsset(activity.assets, "fonts/JetBrainsMono-Regular.ttf")
        }
        // A cell is as wide as "M" in the monospaced font and as tall as descent minus ascent.
        val cellWidth = paint.measureText("M")
        val cellHeight = paint.fontMetrics.run { descent - ascent }
        // Columns and rows are the floor of the pixel size over the cell size; for example, at
        // density 1 with a cell 8.4 px wide, 200 / 8.4 = 23.8 gives 23 columns.
        assertEquals(floor(200 * density / cellWidth).toInt() to floor(100 * density / cellHeight).toInt(), colsAndRows)

        // The first child of the content root is the compose view that setContent added.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The centre of column 3, row 0 lies inside the red run at columns 2 to 5; the centre of
        // column 8, row 1 is a blank cell away from the text and the cursor, so it must show the
        // default background.
        assertEquals(red, bitmap.getPixel((3.5f * cellWidth).toInt(), (0.5f * cellHeight).toInt()))
        assertEquals(background, bitmap.getPixel((8.5f * cellWidth).toInt(), (1.5f * cellHeight).toInt()))
    }

    @Test
    fun tapDragAndSlowPinch() {
        var cellHeight = 0
        var taps = 0
        val scrolls = mutableListOf<Int>()
        val zooms = mutableListOf<Float>()
        // The fourth resize argument is kept as the cell height in pixels, which the drag below is
        // measured in.
        show({ _, _, _, height, _, _ -> cellHeight = height }, { taps++ }, { scrolls += it }, { zooms += it })
        val terminal = compose.onNodeWithTag("terminal")

        terminal.performTouchInput { click() }
        assertEquals(1, taps)

        // Dragging down three and a half rows reports three lines up, and no tap.
        terminal.performTouchInput {
            down(Offset(20f, 10f))
            // Only whole rows count: 3.5 cell heights down is expected to give a single scroll of
            // -3, so a downward drag reports a negative value.
            moveBy(Offset(0f, 3.5f * cellHeight))
            up()
        }
        assertEquals(listOf(-3), scrolls)
        assertEquals(1, taps)

        // Spreading by 1% a frame still zooms once the frames add up past 2%.
        terminal.performTouchInput {
            down(0, Offset(50f, 50f))
            down(1, Offset(150f, 50f))
            // The two pointers start 100 px apart, and the span grows by about 1% each frame, to
            // 110 px after ten frames.
            repeat(10) { moveBy(1, Offset(1f, 0f)) }
            up(1)
            up(0)
        }
        // Every reported factor must be above 1.02, and the tap count stays at 1 because neither
        // the drag nor the pinch counts as a tap.
        assertTrue(zooms.isNotEmpty() && zooms.all { it > 1.02f })
        assertEquals(1, taps)
    }
}
