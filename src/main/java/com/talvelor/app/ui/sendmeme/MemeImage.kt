/*
 * Serializable record of a chosen image and its re-encoded cache file.
 */
package com.talvelor.app.ui.sendmeme

import java.io.Serializable

class MemeImage(
    val uri: String,
    val width: Int,
    val height: Int,
    val type: String,
    val tempFile: String
) : Serializable
