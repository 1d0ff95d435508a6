/*
 * Callback through which a gallery model reports a meme id.
 */
package com.talvelor.app.ui.gallery

interface MemeActionCallback {
    fun onMemeClicked(id: Long)
}
