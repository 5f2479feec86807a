/*
 * Renders a terminal snapshot on a Compose Canvas with Android native paint calls, and turns
 * touches into tap, line-scroll and pinch-zoom callbacks. Cell size comes from the font metrics.
 * An effect divides the canvas size by the cell size and reports the grid through onResize, so the
 * caller can build snapshots of matching dimensions. Each frame draws in layers: the default
 * background, runs of other backgrounds, runs of same-coloured text, image overlays, then a
 * translucent cursor block. One gesture loop per touch chooses between pinch, scroll and tap.
 */
package com.selrorex.chuchu.ui.terminal

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import com.selrorex.chuchu.service.terminal.TerminalSnapshot
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max

@Composable
fun TerminalCanvas(
    snapshot: TerminalSnapshot,
    modifier: Modifier = Modifier,
    fontSize: Float = 14f,
    onResize: (cols: Int, rows: Int, cellWidthPx: Int, cellHeightPx: Int, widthPx: Int, heightPx: Int) -> Unit = { _, _, _, _, _, _ -> },
    onTap: () -> Unit = {},
    onScroll: (lines: Int) -> Unit = {},
    onZoom: (scaleFactor: Float) -> Unit = {},
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val density = androidx.compose.ui.platform.LocalDensity.current
    val fontSizePx = with(density) { fontSize.sp.toPx() }
    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    // Loaded once per composition. If createFromAsset throws, runCatching falls back to the
    // platform monospace typeface.
    val typeface = remember {
        runCatching {
            android.graphics.Typeface.createFromAsset(context.assets, "fonts/JetBrainsMono-Regular.ttf")
        }.getOrDefault(android.graphics.Typeface.MONOSPACE)
    }
    val textPaint = remember(typeface, fontSizePx) {
        android.graphics.Paint().apply {
            isAntiAlias = true
            textAlign = android.graphics.Paint.Align.LEFT
            textSize = fontSizePx
            this.typeface = typeface
        }
    }
    val bgPaint = remember { android.graphics.Paint().apply { isAntiAlias = false; style = android.graphics.Paint.Style.FILL } }
    // Maps codepoints to strings so drawing can reuse them instead of building one per cell.
    // Printable ASCII is preloaded, and other codepoints are added by getOrPut the first time they
    // are drawn.
    val stringCache = remember {
        HashMap<Int, String>(256).apply {
            // Pre-fill ASCII printable
            for (i in 0x21..0x7E) put(i, i.toChar().toString())
        }
    }
    val metrics = textPaint.fontMetrics
    // Height spans ascent to descent. Width uses "M", which assumes a monospace face. The 16 and 8
    // fallbacks apply when a measurement is 1px or less.
    val cellHeight = (metrics.descent - metrics.ascent).takeIf { it > 1f }
        ?: 16f
    val cellWidth = textPaint.measureText("M").takeIf { it > 1f }
        ?: 8f
    // Ascent is negative, so negating it gives the distance from a cell's top edge down to the
    // text baseline.
    val baseline = -metrics.ascent
    // Rounded up for reporting only, e.g. 8.4 becomes 9. Drawing keeps the float sizes so cells
    // don't drift.
    val cellWidthInt = max(1, ceil(cellWidth).toInt())
    val cellHeightInt = max(1, ceil(cellHeight).toInt())
    // The gesture coroutine below outlives recompositions, so it reads these latest values.
    val currentCellHeight by rememberUpdatedState(cellHeight)
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnScroll by rememberUpdatedState(onScroll)
    val currentOnZoom by rememberUpdatedState(onZoom)

    // Re-runs when the canvas size or cell metrics change. It does nothing until layout has
    // produced a non-zero size.
    LaunchedEffect(canvasSize.value, cellWidth, cellHeight) {
        if (canvasSize.value.width <= 0 || canvasSize.value.height <= 0) {
            return@LaunchedEffect
        }
        // Floor drops partial cells, e.g. width 1000 with cellWidth 8.4 gives 119 columns. The max
        // keeps the grid at least 1x1.
        val cols = max(1, floor(canvasSize.value.width / cellWidth).toInt())
        val rows = max(1, floor(canvasSize.value.height / cellHeight).toInt())
        onResize(cols, rows, cellWidthInt, cellHeightInt, canvasSize.value.width, canvasSize.value.height)
    }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { canvasSize.value = it }
            .pointerInput(Unit) {
                awaitEachGesture {
                    // Not requiring an unconsumed down lets the gesture start even if something
                    // else already consumed the press.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    var activeId = down.id
                    var accumDy = 0f
                    var prevSpan: Float? = null
                    var scrolled = false
                    var pinched = false

                    while (true) {
                        val event = awaitPointerEvent()
                        // Only pressed pointers count, so the loop ends once every finger has
                        // lifted.
                        val active = event.changes.filter { it.pressed }

                        if (active.isEmpty()) break

                        if (active.size >= 2) {
                            // Two or more fingers: pinch zoom
                            val p0 = active[0].position
                            val p1 = active[1].position
                            val span = hypot(p0.x - p1.x, p0.y - p1.y)

                            // The first two-finger frame only records a baseline span. The factor
                            // is measured against the span at the last emitted zoom, e.g. 200 to
                            // 205 gives 1.025, which fires.
                            if (prevSpan != null && prevSpan > 0f && span > 0f) {
                                val factor = span / prevSpan
                                // Changes within 2% are held until they add up past it. This keeps
                                // zoom events from firing on every small frame, and slow pinches
                                // made of such frames still zoom.
                                if (abs(factor - 1f) > 0.02f) {
                                    currentOnZoom(factor)
                                    prevSpan = span
                                }
                            } else {
                                prevSpan = span
                            }
                            active.forEach { if (it.position != it.previousPosition) it.consume() }
                            pinched = true
                        } else {
                            // Single finger: scroll
                            val change = active.find { it.id == activeId } ?: active.first().also { activeId = it.id }
                            val dy = change.position.y - change.previousPosition.y
                            // Movement is accumulated in lines rather than pixels, so slow drags
                            // still add up.
                            accumDy += dy / currentCellHeight
                            if (abs(accumDy) >= 1f) {
                                // toInt truncates toward zero and the remainder is kept, e.g. 2.3
                                // emits 2 and keeps 0.3. The sign is flipped, so dragging down
                                // reports negative lines.
                                val lines = accumDy.toInt()
                                accumDy -= lines.toFloat()
                                if (lines != 0) {
                                    currentOnScroll(-lines)
                                    scrolled = true
                                }
                            }
                            if (change.position != change.previousPosition) change.consume()
                            // Clearing the span means a later second finger starts a fresh
                            // baseline instead of zooming against a stale one.
                            prevSpan = null
                        }
                    }

                    // Only fire tap if no scroll and no pinch occurred
                    if (!scrolled && !pinched) currentOnTap()
                }
            }
    ) {
        // Snapshot arrays are row-major with cols entries per row, indexed row*cols+col. Clamping
        // to 1 keeps the loops well formed for an empty grid.
        val cols = max(snapshot.cols, 1)
        val rows = max(snapshot.rows, 1)

        drawRect(Color(snapshot.defaultBgArgb))

        val canvas = drawContext.canvas.nativeCanvas
        val sb = StringBuilder(cols)

        for (row in 0 until rows) {
            val rowStart = row * cols
            val y = row * cellHeight
            val baseY = y + baseline
            val rowEnd = rowStart + cols

            // Backgrounds
            var bgStart = rowStart
            while (bgStart < rowEnd) {
                val bg = snapshot.bgArgb[bgStart]
                var bgEnd = bgStart + 1
                while (bgEnd < rowEnd && snapshot.bgArgb[bgEnd] == bg) bgEnd++
                if (bg != snapshot.defaultBgArgb) {
                    bgPaint.color = bg
                    canvas.drawRect(
                        (bgStart - rowStart) * cellWidth,
                        y,
                        (bgEnd - rowStart) * cellWidth,
                        y + cellHeight,
                        bgPaint
                    )
                }
                bgStart = bgEnd
            }

            // Text: batch runs of the same foreground color
            var col = rowStart
            while (col < rowEnd) {
                val cp = snapshot.codepoints[col]
                // Null and space cells are skipped and also end a text run. Each run then starts
                // at its own column's x, which keeps text after a gap aligned to the grid.
                if (cp == 0 || cp == 0x20) {
                    col++
                    continue
                }
                val fg = snapshot.fgArgb[col]
                sb.setLength(0)
                val runStartCol = col - rowStart

                while (col < rowEnd) {
                    val c = snapshot.codepoints[col]
                    if (c == 0 || c == 0x20 || snapshot.fgArgb[col] != fg) break
                    // Character.toChars yields a surrogate pair for codepoints above the BMP, so
                    // those characters also render.
                    sb.append(stringCache.getOrPut(c) { String(Character.toChars(c)) })
                    col++
                }

                textPaint.color = fg
                // Glyphs inside a run are placed by the font's own advance, which matches
                // cellWidth only for monospace glyphs.
                canvas.drawText(sb.toString(), runStartCol * cellWidth, baseY, textPaint)
            }
        }

        // Image overlays
        for (img in snapshot.images) {
            // The source rectangle is in bitmap pixels and the destination is in canvas pixels, so
            // the image is scaled to fit. A null paint draws it with default settings.
            val src = android.graphics.Rect(img.srcX, img.srcY, img.srcX + img.srcW, img.srcY + img.srcH)
            val dst = android.graphics.RectF(
                img.destX,
                img.destY,
                img.destX + img.destW,
                img.destY + img.destH
            )
            canvas.drawBitmap(img.bitmap, src, dst, null)
        }

        // Drawn last, so the translucent block sits over the text and images. A negative
        // coordinate hides it.
        if (snapshot.cursorVisible && snapshot.cursorX >= 0 && snapshot.cursorY >= 0) {
            drawRect(
                color = Color.White.copy(alpha = 0.28f),
                topLeft = androidx.compose.ui.geometry.Offset(
                    snapshot.cursorX * cellWidth,
                    snapshot.cursorY * cellHeight
                ),
                size = androidx.compose.ui.geometry.Size(cellWidth, cellHeight)
            )
        }

    }
}
