/*
 * FileProvider whose MIME type falls back to image/jpeg when the parent returns none or the
 * generic application/octet-stream.
 */
package com.talvelor.app.util

import android.net.Uri
import androidx.core.content.FileProvider

class ImageFileProvider : FileProvider() {

    override fun getType(uri: Uri): String? {
        val type = super.getType(uri)
        return if (type == null || type == "application/octet-stream") {
            "image/jpeg"
        } else {
            type
        }
    }
}
