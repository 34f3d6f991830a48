/*
 * Collects touch strokes into one Path, draws it in onDraw, and renders the same path onto a white
 * bitmap when asked. onTouchEvent extends the path and invalidates the view, bitmap draws the path
 * with the same paint, and clearCanvas empties it. All three share the single path and paint, so
 * the bitmap's strokes match those on screen.
 */
package com.lorvitec.clevergig.worker.widget.sign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Records the strokes drawn on it and gives them as a bitmap on a white background.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Three pixels per unit of density, for example 9 pixels at density 3.
        strokeWidth = 3 * resources.displayMetrics.density
    }

    /**
     * The current drawing, sized as the view (at least 1 x 1 pixel).
     */
    val bitmap: Bitmap
        get() {
            // Before layout the width and height are 0, and coerceAtLeast(1) keeps createBitmap
            // from getting a zero size. Each read makes a new bitmap.
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            canvas.drawPath(path, paint)
            return bitmap
        }

    fun clearCanvas() {
        path.reset()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each down starts a new subpath, so separate strokes are not joined by a line.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            // Up adds the last point. Any other action, such as cancel, returns false and leaves
            // the path as it is.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }
}
