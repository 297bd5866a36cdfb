package com.ixnonix.filepicker.models

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.ixnonix.filepicker.mediastore.FileUtils

/**
 * A thumbnail of the picked file at the given size: a frame for a video, the decoded image
 * otherwise. Null when it cannot be decoded.
 */
fun FileData.getThumbnail(context: Context, size: Size): Bitmap? =
    if (mimeType.startsWith("video")) FileUtils.loadVideoThumbnail(context, uri, size)
    else FileUtils.loadImageThumbnail(filePath, size)
