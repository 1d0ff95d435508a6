/*
 * Lets a ConstraintLayout take vertical drags away from its children when interceptType is
 * VERTICAL, while leaving horizontal drags and multi-touch to them. Every event first clears any
 * disallow-intercept request, then the intercept check compares the finger's travel from the down
 * point against a DensityUtils.dp(16) threshold on each axis. While a registered matrix shows zoom
 * on both axes, the default ConstraintLayout interception is used instead.
 */
package com.talvelor.app.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvelor.app.view.DensityUtils
import java.lang.ref.WeakReference
import kotlin.math.abs

class TalveLorConstraintLayout(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var downY: Float = -1f
    private var downX: Float = -1f

    enum class InterceptType { VERTICAL, NONE }

    private var isVerticalMove: Boolean = false
    private var isHorizontalMove: Boolean = false
    private var isMultiTouch: Boolean = false
    /**
     * NONE keeps the default interception; VERTICAL enables the drag test below.
     */
    var interceptType: InterceptType = InterceptType.NONE

    /**
     * Held weakly so this layout does not keep the matrix alive.
     */
    private var watchedScaleMatrix: WeakReference<Matrix>? = null

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Clear any earlier disallow-intercept request so this layout may intercept again
        requestDisallowInterceptTouchEvent(false)
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false

        watchedScaleMatrix?.get()?.also { matrix ->
            val values = FloatArray(9)
            matrix.getValues(values)
            val scaleX = values[Matrix.MSCALE_X]
            val scaleY = values[Matrix.MSCALE_Y]
            // Both scales must differ from 1; zoom on only one axis still goes through the drag
            // test.
            if (scaleX != 1f && scaleY != 1f) {
                return super.onInterceptTouchEvent(ev)
            }
        }

        // ev.action is not masked, so pointer-down and pointer-up events fall into the else branch
        // and update the flags against the stored down point.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                isVerticalMove = false
                isHorizontalMove = false
                isMultiTouch = false
            }
            else -> {
                // Each flag reflects total travel since ACTION_DOWN, not the last step, so it
                // turns back off if the finger returns near the start.
                isHorizontalMove = abs(downX - ev.x) > DensityUtils.dp(16)
                isVerticalMove = abs(downY - ev.y) > DensityUtils.dp(16)
                isMultiTouch = ev.pointerCount > 1
            }
        }

        if (isMultiTouch) {
            return super.onInterceptTouchEvent(ev)
        }

        return when (interceptType) {
            InterceptType.NONE -> super.onInterceptTouchEvent(ev)
            InterceptType.VERTICAL -> {
                when {
                    // Horizontal travel wins, so a diagonal drag past the threshold on both axes
                    // is not intercepted.
                    isHorizontalMove -> false
                    isVerticalMove -> true
                    else -> false
                }
            }
        }
    }

    fun setWatchedScaleMatrix(matrix: Matrix) {
        watchedScaleMatrix = WeakReference(matrix)
    }
}
