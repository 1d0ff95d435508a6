/*
 * Turns raw touches on a view into tap callbacks by feeding them to a GestureDetector whose inner
 * listener calls back into this class. Each touch records the touched view, so a confirmed single
 * tap first tries that view's performClick and falls back to onSingleTap only when the click
 * returns false.
 */
package com.talvelor.app.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

open class GestureTouchListener(context: Context) : View.OnTouchListener {

    /**
     * Held weakly so the listener does not keep a detached view alive; replaced on every touch.
     */
    private var targetView: WeakReference<View>? = null

    private val gestureDetector: GestureDetector

    init {
        this.gestureDetector = GestureDetector(context, TapGestureListener())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        targetView = WeakReference(view)

        return gestureDetector.onTouchEvent(motionEvent)
    }

    open fun consumeDoubleTap(): Boolean {
        return false
    }

    open fun onSingleTap(): Boolean {
        throw NullPointerException()
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Subclasses override consumeDoubleTap to handle double taps; the default leaves them
            // unconsumed.
            return consumeDoubleTap()
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val performClick = targetView?.get()?.performClick() ?: false
            return if (performClick) performClick else onSingleTap()
        }

        /**
         * Returning true makes the detector report ACTION_DOWN as handled, so onTouch returns true
         * and the view keeps delivering the rest of the gesture.
         */
        override fun onDown(e: MotionEvent): Boolean = true

    }

}
