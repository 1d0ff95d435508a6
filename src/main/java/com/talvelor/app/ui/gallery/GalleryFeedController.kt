/*
 * Builds one GalleryFeedModel for each paged Meme and passes each click to OnMemeClickListener
 * with its position, meme and the parent's view.
 */
package com.talvelor.app.ui.gallery

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.talvelor.app.data.Meme

class GalleryFeedController(
    private val callback: OnMemeClickListener
) : PagedListEpoxyController< Meme>() {

    override fun buildItemModel(currentPosition: Int, item: Meme?): EpoxyModel<*> {
        return GalleryFeedModel().apply {
            // A null item, such as a paging placeholder, throws here, and idHash becomes the
            // model's Epoxy id.
            id(item!!.idHash)
            meme(item)
            onClickListener { model, parentView, clickedView, position ->
                callback.onMemeClick(
                    position,
                    model.meme,
                    parentView.view)
            }
        }
    }
}
