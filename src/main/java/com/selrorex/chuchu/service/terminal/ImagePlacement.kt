package com.selrorex.chuchu.service.terminal

import android.graphics.Bitmap

/**
 * The part srcX, srcY, srcW, srcH of bitmap, drawn over the cells into the pixel rect destX,
 * destY, destW, destH.
 */
class ImagePlacement(
    val bitmap: Bitmap,
    val srcX: Int,
    val srcY: Int,
    val srcW: Int,
    val srcH: Int,
    val destX: Float,
    val destY: Float,
    val destW: Float,
    val destH: Float,
)
