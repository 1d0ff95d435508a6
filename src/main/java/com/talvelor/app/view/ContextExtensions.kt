/*
 * Small Context, Fragment and AnimatorSet helpers. The theme helpers share one pattern: they read
 * a one-attribute typed array at index 0 and then recycle it. release and addEndAction both work
 * on the set's listener list, so the order of calls decides whether end actions fire.
 */
package com.talvelor.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale
import org.json.JSONObject

/**
 * use closes the reader even when reading fails, and malformed text makes the JSONObject
 * constructor throw.
 */
fun Context.loadJSONFromAssets(file: String): JSONObject =
    JSONObject(applicationContext.assets.open(file).bufferedReader().use { it.readText() })

/**
 * also returns the value that was read before recycle frees the array. Unset attributes give false
 * here and 0 in the next two helpers.
 */
fun Context.getStyleBoolean(themeAttrId: Int) =
    with(obtainStyledAttributes(intArrayOf(themeAttrId))) {
        getBoolean(0, false).also { recycle() }
    }

fun Context.getStyleColor(themeAttrId: Int) =
    with(obtainStyledAttributes(intArrayOf(themeAttrId))) {
        getColor(0, 0).also { recycle() }
    }

fun Context.getStyleDrawable(themeAttrId: Int) =
    with(obtainStyledAttributes(intArrayOf(themeAttrId))) {
        getResourceId(0, 0).also { recycle() }
    }

fun Context.getColorHexFromAttr(@AttrRes colorAttr: Int): String {
    val typedValue = obtainStyledAttributes(intArrayOf(colorAttr))
    val index = 0
    val colorRes = typedValue.getResourceId(index, 0)
    // Example: 0x80FF5722 masks to "#FF5722". %06X zero-pads, so 0xFF becomes "#0000FF".
    typedValue.recycle()
    // Drops the alpha byte
    return "#" + String.format(Locale.ROOT, "%06X", ContextCompat.getColor(this, colorRes) and 0xFFFFFF)
}

fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * With no host activity the whole call is skipped.
 */
fun Fragment.hideKeyboard() {
    val inputMethodManager =
        activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
}

// Launches the given intent and reports whether it finished with RESULT_OK
fun createIntentContract(): ActivityResultContract<Intent, Boolean> =
    object : ActivityResultContract<Intent, Boolean>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return prepareIntent(context, input)
        }

        // Any other result code, such as a cancel, gives false, and the returned data Intent is
        // ignored.
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }

        open fun prepareIntent(context: Context, input: Intent): Intent = input
    }

/**
 * cancel() runs before the listeners are removed, so a running set still calls its end actions.
 */
fun AnimatorSet.release() {
    cancel()
    removeAllListeners()
}

fun AnimatorSet.addEndAction(endAction: () -> Unit) = addListener(object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) = endAction()
})
