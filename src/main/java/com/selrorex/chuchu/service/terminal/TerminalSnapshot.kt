package com.selrorex.chuchu.service.terminal

/**
 * One frame of the terminal screen. The cell arrays are indexed row * cols + col; cursorX and
 * cursorY are a column and a row.
 */
class TerminalSnapshot(
    val cols: Int,
    val rows: Int,
    val codepoints: IntArray,
    val fgArgb: IntArray,
    val bgArgb: IntArray,
    val defaultBgArgb: Int,
    val images: List<ImagePlacement>,
    val cursorVisible: Boolean,
    val cursorX: Int,
    val cursorY: Int,
)
