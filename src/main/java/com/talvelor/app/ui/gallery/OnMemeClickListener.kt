/*
 * Click callback with the item position, its meme and the tapped item view.
 */
package com.talvelor.app.ui.gallery

import android.view.View
import com.talvelor.app.data.Meme

interface OnMemeClickListener {
    fun onMemeClick(position: Int, meme: Meme, view: View)
}
