package com.talvelor.app.util

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import timber.log.Timber
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Exposes resources from application's assets folder in a form of read-only contents.
 */
class AssetsProvider : ContentProvider() {

    companion object {

        fun buildUri(authority: String, file: String): Uri {
            val prefix =  "file:///android_asset/"
            if (!file.startsWith(prefix)) {
                throw IllegalArgumentException("Unsupported file $file")
            }
            val assetFile = file.substring(prefix.length)
            return Uri.parse("content://$authority/$assetFile")
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * The mode argument is never checked, so every open reads the packaged asset. An IOException
     * from openFd is logged and turned into a null result instead of being thrown.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val assetManager = context!!.assets
        val uriPath = getRelativePath(uri) ?: throw FileNotFoundException()

        return try {
            assetManager.openFd(uriPath)
        } catch (e: IOException) {
            Timber.e(e, "Can't open asset file $uri")
            null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // With no projection, the cursor offers the display name and the size.
        val availableProjection = projection ?: arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE
        )
        // Names and values are filled in step through index, so each recognised column sits at the
        // same position in both arrays. Any column other than the two known ones is passed over
        // without advancing index.
        val projectionNames = Array(availableProjection.size) { "" }
        val projectionValues: Array<Any?> = arrayOfNulls(availableProjection.size)

        var index = 0
        availableProjection.forEach { projectionName ->
            when (projectionName) {
                MediaStore.MediaColumns.DISPLAY_NAME -> {
                    projectionNames[index] = MediaStore.MediaColumns.DISPLAY_NAME
                    // The display name is the last URI path segment, so img/x.png gives x.png.
                    projectionValues[index] = uri.lastPathSegment
                    index++
                }
                MediaStore.MediaColumns.SIZE -> {
                    projectionNames[index] = MediaStore.MediaColumns.SIZE
                    // The size stays 0 when the asset cannot be opened, and the row is still
                    // returned.
                    var length = 0L
                    try {
                        val assetManager = context!!.assets
                        val uriPath = getRelativePath(uri)!!
                        val assetFile = assetManager.openFd(uriPath)
                        length = assetFile.length
                        // The descriptor is only needed for its length, so it is closed at once.
                        assetFile.close()
                    } catch (e: IOException) {
                        Timber.e(e, "Can't open asset file $uri")
                    }
                    projectionValues[index] = length
                    index++
                }
            }
        }

        // The cursor holds exactly one row whatever the selection, arguments or sort order.
        val result = MatrixCursor(projectionNames, 1)
        result.addRow(projectionValues)
        return result
    }

    /**
     * The extension is everything after the last dot, so "a.tar.gz" looks up "gz". A missing
     * or unknown extension falls back to "image/jpeg".
     */
    override fun getType(uri: Uri): String? {
        val lastPathSegment: String? = uri.lastPathSegment
        var fileExtension: String? = ""
        val indexDot = lastPathSegment?.lastIndexOf('.') ?: -1
        if (indexDot >= 0) {
            fileExtension = lastPathSegment!!.substring(indexDot + 1)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            if (mimeType != null) {
                return mimeType
            }
        }

        return "image/jpeg"
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * Drops one leading slash to get the asset name, so /img/x.png becomes img/x.png.
     */
    private fun getRelativePath(uri: Uri): String? {
        var uriPath = uri.path!!
        if (uriPath[0] == '/') {
            uriPath = uriPath.substring(1)
        }

        return uriPath
    }
}
