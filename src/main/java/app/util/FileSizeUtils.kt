package app.util

object FileSizeUtils {

    // Bytes to megabytes (1 MB = 1024 * 1024 bytes).
    fun toMegabytes(bytes: Double): Double = bytes / (1024 * 1024)
}
