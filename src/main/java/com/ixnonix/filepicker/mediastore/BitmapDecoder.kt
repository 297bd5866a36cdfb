package com.ixnonix.filepicker.mediastore

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object BitmapDecoder {
    /**
     * @param path : Path of the bitmap file
     * @param reqWidth : Width requested
     * @param reqHeight : Height requested
     */
    fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val bitmap: Bitmap
        val options = BitmapFactory.Options()
        // Bounds-only decode: reads the dimensions without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        // Calculate inSampleSize
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        // Subsample only when both sides exceed the request; otherwise decode at full size.
        if (width > reqWidth && height > reqHeight) {
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateInSampleSize(width, height, reqWidth, reqHeight)
            bitmap = BitmapFactory.decodeFile(path, options)
        } else {
            bitmap = BitmapFactory.decodeFile(path)
        }
        return bitmap
    }

    /**
     * Example: 4000x3000 to 200x200 gives halves 2000x1500. The loop goes 1, 2, 4, 8, then stops
     * because 1500/8=187<200. So 8 is used, decoding to 500x375.
     */
    private fun calculateInSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

}
