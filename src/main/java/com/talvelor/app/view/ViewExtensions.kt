/*
 * View, TextView, ViewGroup and StaggeredGridLayoutManager helpers for visibility, HTML text and
 * layout timing. onLayoutCompleted and height share one pattern: if the view already has a size,
 * the callback runs at once. Otherwise they register a global layout listener that removes itself
 * on the first pass with a positive size, so the callback fires once.
 */
package com.talvelor.app.view

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.recyclerview.widget.StaggeredGridLayoutManager

// Only the first two spans are considered
fun StaggeredGridLayoutManager.findLastVisibleItemPosition(): Int =
    findLastVisibleItemPositions(null).let { it[0].coerceAtLeast(it[1]) }

// Only the first two spans are considered
fun StaggeredGridLayoutManager.findFirstVisibleItemPosition(): Int =
    findFirstVisibleItemPositions(null).let { it[0].coerceAtMost(it[1]) }

/**
 * INVISIBLE keeps the view's layout space, unlike setVisible(false), which uses GONE.
 */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Reads true only for VISIBLE, so INVISIBLE views read false. JvmName keeps this setter apart from
 * the setVisible function on the JVM.
 */
@set:JvmName("setVisibleFlag")
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/**
 * Runs once with the view's height as soon as it has one.
 */
fun View.onHeightAvailable(function: (height: Int) -> Unit) = height(function)

fun TextView.setHtmlText(string: String, flags: Int = HtmlCompat.FROM_HTML_MODE_LEGACY) {
    text = HtmlCompat.fromHtml(string, flags)
}

fun View.removeFromParent() {
    (parent as ViewGroup).removeView(this)
}

/**
 * Only direct children change; nested descendants keep their state.
 */
fun ViewGroup.setEnabledChilds(enabled: Boolean) =
    children.forEach { view ->
        view.isEnabled = enabled
    }

inline fun <T : View> T.onLayoutCompleted(
    crossinline function: ((T) -> Unit)
) {
    if (height > 0 && width > 0) {
        function.invoke(this)
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (height > 0 && width > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function.invoke(this@onLayoutCompleted)
                }
            }
        })
    }

}

inline fun <T : View> T.height(
    crossinline function: ((height: Int) -> Unit)
) {
    // The immediate check accepts any non-zero height, while the listener waits for a positive
    // one.
    if (height != 0) {
        function.invoke(height)
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (height > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function.invoke(height)
                }
            }
        })
    }
}
