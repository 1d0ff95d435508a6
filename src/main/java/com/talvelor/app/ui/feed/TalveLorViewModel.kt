/*
 * Drives the meme feed by exposing the feed state, a paged meme list, the selected meme and a
 * loading event as LiveData. A region change reloads items from the repository and, if the feed is
 * then empty, calls loadNextDose. loadNextDose marks the state LOADING, then either swaps in the
 * fetched items or sets ERROR. The like and dislike handlers change the meme's own flags first,
 * return early for ad memes, and otherwise launch repository writes in viewModelScope and adjust
 * the preference counters. The region observer is added in init and removed in onCleared, so those
 * two calls must stay paired.
 */
package com.talvelor.app.ui.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.ConnectivityLiveData
import com.talvelor.app.data.Meme
import com.talvelor.app.data.Region
import com.talvelor.app.data.Result
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.MemesRepository
import com.talvelor.app.data.auth.RegionManager
import com.talvelor.app.util.ConsumableValue
import kotlinx.coroutines.launch

class TalveLorViewModel(
    val preferences: AppPreferences,
    private val memesRepository: MemesRepository,
    val analytics: AnalyticsLogger,
    private val connectivityLiveData: ConnectivityLiveData,
    private val regionManager: RegionManager
) : ViewModel() {
    /**
     * Starts from a default FeedState, so the !! copies below have a value to copy from.
     */
    private val stateData = MutableLiveData(FeedState())
    val state: LiveData<FeedState> = stateData

    private val selectedMemeData = MutableLiveData<Meme?>()
    val selectedMeme: LiveData<Meme?> = selectedMemeData

    /**
     * Pages hold 40 items and prefetch starts 20 items from an edge; with placeholders off, the
     * list size counts only loaded items.
     */
    var memes: LiveData<PagedList<Meme>> = LivePagedListBuilder(
        memesRepository.getDataSourceFactory(),
        PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(40)
            .setPrefetchDistance(20)
            .build()
    )
        .build()
        private set
    /**
     * Set to true once in init; nothing else in this class posts to it.
     */
    private val loadingEventData = MutableLiveData<ConsumableValue<Boolean>>()
    val loadingEvent: LiveData<ConsumableValue<Boolean>> = loadingEventData

    /**
     * Kept as a field so the same instance can be removed in onCleared; observeForever is not tied
     * to a lifecycle, so the observer would otherwise outlive the ViewModel.
     */
    private val regionObserver = object : Observer<Region> {
        override fun onChanged(region: Region) {
            // The region value itself is never read; every change replaces items with a fresh copy
            // of the repository's current list.
            stateData.value = stateData.value!!.copy(
                items = ArrayList(memesRepository.getMemeList())
            )

            if (stateData.value.isEmptyFeed()) {
                loadNextDose()
            }
        }
    }

    init {
        // Set before observing, because observeForever delivers a current region straight away and
        // the observer can run during init.
        loadingEventData.value = ConsumableValue(true)

        regionManager.regionLiveData.observeForever(regionObserver)
    }

    override fun onCleared() {
        super.onCleared()

        regionManager.regionLiveData.removeObserver(regionObserver)
    }

    /**
     * Does nothing until a paged list has been delivered and holds at least one item.
     */
    fun prefetchAround(position: Int) {
        val pagedList = memes.value
        if (pagedList != null && pagedList.size > 0) {
            pagedList.loadAround(position)
        }
    }

    /**
     * Any like is cleared even when the meme is already disliked. The counter and analytics update
     * at once and do not wait for the launched repository writes.
     */
    fun disloysMeme(meme: Meme) {
        if (meme.isNextDoseLoading) {
            return
        }
        if (meme.isLiked) {
            meme.undoLike()
        }
        if (meme.isDisliked) {
            return
        }
        meme.dislike()
        if (meme.isAdMeme) {
            return
        }
        viewModelScope.launch {
            memesRepository.removeLike(meme)
            memesRepository.saveDislike(meme)
        }
        preferences.memeDislikesCount += 1
        analytics.logDislike(meme.id)
    }

    fun setSelectedMeme(meme: Meme?) {
        selectedMemeData.value = meme
    }

    /**
     * Does not check isDisliked first, so each non-ad call launches unsaveDislike and lowers
     * memeDislikesCount by one.
     */
    fun undisloysMeme(meme: Meme) {
        if (meme.isNextDoseLoading) {
            return
        }
        meme.undoDislike()
        if (meme.isAdMeme) {
            return
        }
        viewModelScope.launch {
            memesRepository.unsaveDislike(meme)
        }
        preferences.memeDislikesCount -= 1
    }

    fun unloysMeme(meme: Meme, updateListItem: Boolean = false) {
        if (meme.isNextDoseLoading) {
            return
        }
        meme.undoLike()
        if (updateListItem) {
            // indexOf compares with equals, so the matching item can be a different instance from
            // meme, and its like flag must be cleared separately.
            val memeInListIndex = state.value?.items?.indexOf(meme) ?: -1
            if (memeInListIndex >= 0) {
                val memeInList = state.value?.items?.get(memeInListIndex)
                memeInList?.undoLike()
            }
        }
        if (meme.isAdMeme) {
            return
        }
        viewModelScope.launch {
            memesRepository.removeLike(meme)
            memesRepository.unsaveLike(meme)
        }
        preferences.memeLikesCount -= 1
    }

    /**
     * Returns true only when a new like is recorded for a non-ad meme. Clearing the selection and
     * calling prefetchAround(0) happen even when the call later returns false.
     */
    fun loysMeme(meme: Meme): Boolean {
        if (meme.isNextDoseLoading) {
            return false
        }
        setSelectedMeme(null)
        prefetchAround(0)
        if (meme.isDisliked) {
            meme.undoDislike()
        }
        if (meme.isLiked) {
            return false
        }
        meme.like()
        if (meme.isAdMeme) {
            return false
        }
        viewModelScope.launch {
            memesRepository.removeDislike(meme)
            memesRepository.saveLike(meme)
        }
        preferences.memeLikesCount += 1
        analytics.logLike(meme.id)
        return true
    }

    fun loadNextDose() {
        if (state.value.isNextDoseLoading) {
            return
        }
        // LOADING is set synchronously, before the coroutine starts, so a repeat call sees it at
        // once.
        stateData.value = stateData.value!!.copy(
            nextDoseLoading = LoadState.LOADING
        )

        viewModelScope.launch {
            val result = memesRepository.fetchNextDose()

            if (result is Result.Success) {
                // On success the items are replaced by the returned dose, not appended to. Any
                // other Result keeps the old items.
                stateData.value = stateData.value!!.copy(
                    items = ArrayList(result.data),
                    nextDoseLoading = LoadState.IDLE
                )
            } else {
                stateData.value = stateData.value!!.copy(
                    nextDoseLoading = LoadState.ERROR
                )
            }
        }
    }

    val connectivityMonitor: ConnectivityLiveData
        get() {
        return connectivityLiveData
    }

    /**
     * Reads the id that MemeModel saves under the same key when a meme reaches visibility state 2
     * or 4; it is null until one has been saved.
     */
    val lastViewedMemeId: CharSequence?
        get() {
        return preferences.memesGalleryPreferencesFile.getString("LAST_VIEWED_MEME_ID_PREFERENCE_KEY", null)
    }
}
