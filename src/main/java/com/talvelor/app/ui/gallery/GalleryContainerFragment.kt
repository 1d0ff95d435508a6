/*
 * Fragment that only inflates fragment_gallery_container, and its onDestroyView adds nothing
 * beyond the superclass.
 */
package com.talvelor.app.ui.gallery

import androidx.fragment.app.Fragment
import com.kek_feed.app.R

class GalleryContainerFragment : Fragment(R.layout.fragment_gallery_container){

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
