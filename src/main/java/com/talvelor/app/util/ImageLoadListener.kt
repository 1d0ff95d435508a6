/*
 * Callback that KekGlideManager runs when a request whose URL equals id begins.
 */
package com.talvelor.app.util

abstract class ImageLoadListener(
    val id: String
) {

    abstract fun load()

}
