/*
 * A Picasso transformation that crops a bitmap to a circle with a coloured ring around it. It
 * draws the ring and a white disc on a new bitmap of the same size, clips to that circle, and
 * draws the source scaled into a box inset by borderWidth plus padding. The source is then
 * recycled.
 */
package app.onboarding

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.squareup.picasso.Transformation

class CircleTransformation(private val borderWidth: Float, private val borderColor: Int, private val padding: Int = 0) : Transformation {


    override fun key():String = "rounded"


    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)

        val borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = borderWidth
        }
        // The radius is half the width minus borderWidth, and the stroke is centred on it; e.g.
        // width 200 with border 4 gives centre (100,100), radius 96 and a stroke from 94 to 98.
        canvas.drawCircle((source.width/2).toFloat(), (source.height/2).toFloat(), (source.width/2) - borderWidth, borderPaint)

        val pathPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // The white disc covers the ring's inner half, so in the example only 96 to 98 shows as
        // border; padding areas inside the circle stay white.
        canvas.drawCircle((source.width/2).toFloat(), (source.height/2).toFloat(), (source.width/2) - borderWidth, pathPaint)


        val imagePaint = Paint().apply {
            isAntiAlias = true
        }
        canvas.clipPath(Path().apply { addCircle((source.width/2).toFloat(), (source.height/2).toFloat(), (source.width/2) - borderWidth, Path.Direction.CW) })
        // In the example with padding 0 the source is scaled into Rect(4,4,196,196); a larger
        // padding shrinks the image and leaves a white margin inside the ring.
        canvas.drawBitmap(source, null, Rect((borderWidth + padding).toInt(), (borderWidth + padding).toInt(), (source.width - (borderWidth+padding)).toInt(), (source.height - (borderWidth + padding)).toInt()), imagePaint)
        // A new bitmap is returned, so the source is recycled as Picasso's Transformation contract
        // expects.
        if (source != result) source.recycle()

        return result
    }

}
