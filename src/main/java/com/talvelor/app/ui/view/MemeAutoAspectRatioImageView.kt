/*
 * Sizes an image view to the full offered width and a height that keeps the source's
 * height-to-width ratio, recomputed on each setSourceSize call.
 */
package com.talvelor.app.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MemeAutoAspectRatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var aspectRatio = 1f

    fun setSourceSize(width: Int, height: Int) {
        // A 1200x600 source gives 0.5, so a 1080 px wide measure yields 540 px of height.
        aspectRatio = height / width.toFloat()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored; height follows only from width and the ratio.
        setMeasuredDimension(width, (width * aspectRatio).toInt())
    }
}
