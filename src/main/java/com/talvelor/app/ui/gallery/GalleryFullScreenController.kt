/*
 * Builds one full-screen page model per item of a paged meme list, keyed by the meme's idHash and
 * given the shared action callback.
 */
package com.talvelor.app.ui.gallery

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.talvelor.app.data.Meme

class GalleryFullScreenController(private val callback: MemeActionCallback) :
    PagedListEpoxyController<Meme>() {
    override fun buildItemModel(position: Int, meme: Meme?): EpoxyModel<*> {
        return GalleryFullScreenModel()
            .id(meme!!.idHash)
            .meme(meme)
            .callback(callback)
    }
}
