/*
 * Provides a zoomable, pannable container around an inflated image by keeping one Matrix that is
 * concatenated onto the canvas whenever children draw. Touches go to a ScaleGestureDetector for
 * pinch zoom and a GestureDetectorCompat for drags, flings and double taps, and each of these
 * edits that matrix and invalidates. When a pinch ends, a posted runnable animates the content
 * either back up to minScale or into bounds, and a fling drives a scroller frame by frame; all of
 * them share the matrix and the scaling flag. Touch dispatch also decides when a horizontal swipe
 * goes back to the parent because the content edge has been reached.
 */
package com.talvelor.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.MotionEventCompat
import androidx.core.widget.ScrollerCompat
import com.kek_feed.app.R
import kotlin.math.abs
import kotlin.math.min

class MemeView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Notified on double tap only while doubleTapEnabled is true.
     */
    interface TapCallback {
        fun onDoubleTap()
    }

    /**
     * Vertical margins that the pan, bounds and fling logic keep clear at the top and bottom; init
     * sets both to zero.
     */
    private var topInset: Float = 0f
    private var bottomInset: Float = 0f

    private lateinit var scaleDetector: ScaleGestureDetector
    private lateinit var gestureDetector: GestureDetectorCompat

    private var flingRunnable: FlingRunnable? = null

    /**
     * Position of the latest ACTION_DOWN, used to measure how far a move has travelled.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * True from the start of a pinch until the follow-up animation finishes; while set, scroll and
     * fling are ignored.
     */
    private var scaling: Boolean = false

    lateinit var imageContainer: ImageView

    /**
     * Holds every zoom and pan applied to the children; the identity matrix means unzoomed and
     * unmoved.
     */
    val scaleMatrix: Matrix = Matrix()
    /**
     * Scratch buffer reused by getMatrixValue so reading a value does not allocate.
     */
    private val matrixValues = FloatArray(9)

    /**
     * Scale below which a finished pinch springs back up through ScaleAnimator.
     */
    private var minScale: Float = 1f

    /**
     * While true, touches take the plain FrameLayout dispatch with no zoom or pan handling.
     */
    var loading = true
    var doubleTapEnabled = true

    var eventListener: TapCallback? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        topInset = 0f
        bottomInset = 0f

        LayoutInflater.from(context).inflate(R.layout.meme_view, this, true)
        imageContainer = findViewById(R.id.imageView)

        this.scaleDetector = ScaleGestureDetector(this.context, ScaleListener())
        this.gestureDetector = GestureDetectorCompat(this.context, GestureListener())
        this.gestureDetector.setOnDoubleTapListener(DoubleTapListener())
    }

    private inner class DoubleTapListener : GestureDetector.OnDoubleTapListener {

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            // A disabled double tap is still reported as consumed.
            if (!doubleTapEnabled) return true
            eventListener?.onDoubleTap()
            return true
        }

        override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
            return false
        }

        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            return true
        }

    }

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring around the concat limits the transform to the children and leaves
        // later drawing on this canvas untouched.
        val sc = canvas.save()
        canvas.concat(this.scaleMatrix)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(sc)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (loading) return super.dispatchTouchEvent(event)

        when (MotionEventCompat.getActionMasked(event)) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y

                // Claims the gesture at once so the parent cannot intercept before zoom or pan has
                // been judged.
                parent?.requestDisallowInterceptTouchEvent(true)

                // A new touch halts any running fling so the content stops under the finger.
                flingRunnable?.stop()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // Moves within 5 px of the down point return false without reaching the detectors.
                if (abs(dx) > 5f || abs(dy) > 5f) {
                    if (event.pointerCount == 1 && abs(dx) > abs(dy)) {
                        // A leftward swipe when the content's right edge (translation plus width
                        // times scale) is already at or inside the view edge has nothing left to
                        // reveal, so the parent may take it; with width 1000, scale 2 and
                        // translation -1000 the edge is 1000, which passes.
                        if (dx < 0 && (this.matrixTranslationX + width * scale) <= width) {
                            parent?.requestDisallowInterceptTouchEvent(false)
                            return false
                        }

                        // Likewise a rightward swipe once the left edge sits at or right of zero.
                        if (dx > 0 && this.matrixTranslationX >= 0) {
                            parent?.requestDisallowInterceptTouchEvent(false)
                            return false
                        }
                    }
                } else {
                    return false
                }

            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        // Both detectors see every event that gets this far; the result is true if either handled
        // it.
        val handled = this.scaleDetector.onTouchEvent(event)
        return this.gestureDetector.onTouchEvent(event) or handled
    }

    fun resetScale() {
        scaleMatrix.reset()
        invalidate()
    }

    /**
     * Bounds of the image in this view's coordinates after the current zoom and pan; adding the
     * parent's left and top places it correctly when imageContainer's parent is a direct child of
     * this view.
     */
    private val imageContainerRect: RectF
        get() {
            val parent = imageContainer.parent as View
            val left = (parent.left + imageContainer.left).toFloat()
            val top = (parent.top + imageContainer.top).toFloat()
            val right = (parent.left + imageContainer.right).toFloat()
            val bottom = (parent.top + imageContainer.bottom).toFloat()
            val rect = RectF(left, top, right, bottom)
            scaleMatrix.mapRect(rect)
            return rect
        }

    private val matrixTranslationX: Float
        get() = getMatrixValue(scaleMatrix, Matrix.MTRANS_X)

    private val scale: Float
        get() = Math.sqrt((Math.pow(getMatrixValue(scaleMatrix, Matrix.MSCALE_X).toDouble(), 2.0).toFloat() + Math.pow(getMatrixValue(scaleMatrix, Matrix.MSKEW_Y).toDouble(), 2.0).toFloat()).toDouble()).toFloat()

    private fun getMatrixValue(matrix: Matrix, valueIndex: Int): Float {
        // The shared buffer is read right after being filled, so each call returns the matrix's
        // current value.
        matrix.getValues(matrixValues)
        return matrixValues[valueIndex]
    }

    private inner class GestureListener : GestureDetector.OnGestureListener {

        override fun onShowPress(e: MotionEvent) {}

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // During a pinch flings are ignored but still reported as handled.
            if (scaling) return true
            flingRunnable = FlingRunnable()
            // Velocities are negated because the scroller works in scroll coordinates, which move
            // opposite to the content and finger.
            flingRunnable?.fling(width, height, (-velocityX).toInt(), (-velocityY).toInt())
            post(flingRunnable)
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaling) return true
            val pointerCount = e2.pointerCount
            // Multi-finger drags are left to the scale detector.
            if (pointerCount != 1) return false
            val translationX = 0f
            val horizontalBreak = matrixTranslationX
            val rightPadding = width - (width * scale + horizontalBreak)
            // Horizontal panning is allowed when either content edge is at or past its view edge;
            // when both edges leave a gap, only the vertical component is applied.
            if (horizontalBreak <= translationX || rightPadding <= translationX) {
                scaleMatrix.postTranslate(-distanceX, -distanceY)
                val rightTranslation = matrixTranslationX
                // After the move, a gap at the left or right is closed; with width 1000 and scale
                // 2, translation -300 dragged 400 right becomes 100, so a further -100 pins the
                // left edge at zero.
                val right = width - (width * scale + rightTranslation)
                if (rightTranslation > 0) {
                    scaleMatrix.postTranslate(-rightTranslation, 0f)
                } else {
                    if (right > 0) {
                        scaleMatrix.postTranslate(right, 0f)
                    }
                }
            } else {
                scaleMatrix.postTranslate(0f, -distanceY)
            }
            val matrixRect = imageContainerRect

            // Vertical panning stands only when the scaled image is taller than the room between
            // the insets, and then any gap above topInset or below the bottom inset is shifted
            // back out.
            if (matrixRect.height() > height - (topInset + bottomInset)) {
                val topMargin = matrixRect.top - topInset
                val bottomMargin = height - matrixRect.bottom - bottomInset
                if (topMargin > translationX) {
                    scaleMatrix.postTranslate(0f, -topMargin)
                } else {
                    if (bottomMargin > translationX) {
                        scaleMatrix.postTranslate(0f, bottomMargin)
                    }
                }
            } else {
                // Content that fits vertically has its vertical move undone, cancelling the
                // -distanceY applied above.
                scaleMatrix.postTranslate(0f, distanceY)
            }
            invalidate()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }

    }

    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            val scaleFactor = scaleGestureDetector.scaleFactor
            // NaN or infinite factors are skipped so they cannot corrupt the matrix.
            if (!scaleFactor.isNaN() && !scaleFactor.isInfinite()) {
                val px = scaleGestureDetector.focusX
                val py = scaleGestureDetector.focusY
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                scaleMatrix.postScale(scaleFactor, scaleFactor, px, py)
                invalidate()
                return true
            }
            return false

        }

        override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
            scaling = true
            return true
        }

        override fun onScaleEnd(scaleGestureDetector: ScaleGestureDetector) {
            // Springs back up to minScale or slides into bounds; both animations clear scaling
            // when they finish.
            if (scale < minScale) {
                post(ScaleAnimator())
            } else {
                post(BoundsAnimator())
            }
            // Re-asserts that the parent must not intercept while this gesture continues.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }


    /**
     * Eases over 200 ms from the scale at pinch end to minScale, while moving the image centre
     * toward the view centre in step.
     */
    private inner class ScaleAnimator : Runnable {

        /**
         * Every start value is captured when onScaleEnd constructs the runnable, before the first
         * frame runs.
         */
        private val startTime = System.currentTimeMillis()
        private val startScale = this@MemeView.scale
        private val matrixRect = imageContainerRect
        private val imageCenterX = (matrixRect.left + matrixRect.right) / 2
        private val imageCenterY = (matrixRect.top + matrixRect.bottom) / 2
        private val viewCenterX = (width / 2).toFloat()
        private val viewCenterY = (height / 2).toFloat()

        private val progress
            get() = min(1f, (System.currentTimeMillis() - startTime) * 1.0f / 200).let {
                interpolator.getInterpolation(it)
            }

        override fun run() {
            val progress = this.progress
            // postScale multiplies, so the eased target scale is divided by the current one to get
            // this frame's factor; with start 0.5, minScale 1 and eased progress 0.5 the target is
            // 0.75, and at a current 0.6 the factor is 1.25.
            val scale = ((minScale - startScale) * progress + startScale) / this@MemeView.scale
            scaleMatrix.postScale(scale, scale, (width / 2).toFloat(), (height / 2).toFloat())
            val scaledRect = imageContainerRect
            val scaledCenterX = (scaledRect.left + scaledRect.right) / 2
            val scaledCenterY = (scaledRect.top + scaledRect.bottom) / 2
            // Scaling about the view centre shifts the image, so this moves its centre to the
            // point eased between its starting centre and the view centre.
            scaleMatrix.postTranslate((viewCenterX - imageCenterX) * progress + imageCenterX - scaledCenterX, (viewCenterY - imageCenterY) * progress + imageCenterY - scaledCenterY)
            invalidate()
            if (progress < 1f) {
                postOnAnimation(this)
            } else {
                scaling = false
            }
        }
    }

    /**
     * Slides the content over 200 ms so that on each axis it is centred when it fits, or has no
     * gap at an edge when it overflows.
     */
    private inner class BoundsAnimator : Runnable {

        private val startTime = System.currentTimeMillis()
        /**
         * Running totals of translation already applied, so each frame adds only the increment.
         */
        private var appliedX = 0f
        private var appliedY = 0f

        private val progress
            get() = min(1f, (System.currentTimeMillis() - startTime) * 1.0f / 200).let {
                interpolator.getInterpolation(it)
            }

        private val translateX: Float
        private val translateY: Float

        init {
            val rect = imageContainerRect
            // Horizontal checks use the full width; vertically, centring uses the full height
            // while the edge checks respect the insets.
            translateX = if (rect.width() <= width) {
                width / 2 - (rect.left + rect.right) / 2
            } else {
                when {
                    rect.left > 0 -> -rect.left
                    rect.right < width -> width - rect.right
                    else -> 0f
                }
            }

            translateY = when {
                rect.height() <= height -> height / 2 - (rect.top + rect.bottom) / 2
                rect.top > topInset -> topInset - rect.top
                rect.bottom < height - bottomInset -> height - bottomInset - rect.bottom
                else -> 0f
            }
        }

        override fun run() {
            val progress = this.progress
            // With translateX 100, progress 0.3 applies 30, progress 0.7 applies 40 more and
            // progress 1 the last 30, summing to exactly 100.
            val transX = translateX * progress - appliedX
            appliedX = translateX * progress
            val transY = translateY * progress - appliedY
            appliedY = translateY * progress
            scaleMatrix.postTranslate(transX, transY)
            invalidate()
            if (progress < 1f) {
                postOnAnimation(this)
            } else {
                scaling = false
            }
        }
    }

    /**
     * Drives a fling with a ScrollerCompat in scroll coordinates, the negation of the image's left
     * and top, translating the matrix by each frame's change.
     */
    private inner class FlingRunnable : Runnable {

        private val scroller: ScrollerCompat = ScrollerCompat.create(context)

        private var lastX = 0
        private var lastY = 0

        fun stop() {
            scroller.abortAnimation()
        }

        fun fling(viewWidth: Int, viewHeight: Int, velocityX: Int, velocityY: Int) {
            val rect = imageContainerRect
            val startX = Math.round(-rect.left)
            val minX: Int
            val maxX: Int
            val minY: Int
            val maxY: Int

            // Content wider than the view may scroll from 0 to its overflow; otherwise the range
            // collapses to the start so that axis does not move.
            if (viewWidth.toFloat() < rect.width()) {
                minX = 0
                maxX = Math.round(rect.width() - viewWidth.toFloat())
            } else {
                maxX = startX
                minX = maxX
            }

            val startY = Math.round(-rect.top)

            if (viewHeight.toFloat() < rect.height()) {
                // The vertical range extends by the insets so the content can scroll beneath them.
                minY = -topInset.toInt()
                maxY = Math.round(rect.height() - viewHeight.toFloat()) + bottomInset.toInt()
            } else {
                maxY = startY
                minY = maxY
            }

            lastX = startX
            lastY = startY

            // When both axes already sit at their upper bound no fling starts; the scroller then
            // stays finished and the first run clears flingRunnable.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0)
            }
        }


        override fun run() {
            if (scroller.isFinished) {
                flingRunnable = null
                return
            }

            if (scroller.computeScrollOffset()) {
                val newX = scroller.currX
                val newY = scroller.currY
                // Scroll position and matrix translation move in opposite directions, hence last
                // minus new.
                scaleMatrix.postTranslate((lastX - newX).toFloat(), (lastY - newY).toFloat())
                invalidate()
                lastX = newX
                lastY = newY
                postOnAnimation(this)
            }
        }
    }

    companion object {
        /**
         * Shared by both animators for their 200 ms easing.
         */
        private val interpolator: AccelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()
    }

}
