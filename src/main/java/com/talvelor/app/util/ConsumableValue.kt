/*
 * Hands out its value once: the first consume returns it, and every later call returns null.
 */
package com.talvelor.app.util

open class ConsumableValue<T>(val value: T) {

    private var consumed: Boolean = false

    fun consume(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            value
        }
    }
}
