/*
 * Adapts an AssistedFactory to the AndroidX saved-state factory, so the ViewModel receives a
 * SavedStateHandle backed by the owner's registry.
 */
package com.talvelor.app.di

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class AssistedViewModelFactory<V : ViewModel>(
        private val viewModelFactory: AssistedFactory<V>,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The key and the requested class are ignored, and every request gets the wrapped factory's
     * model.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return viewModelFactory.create(handle) as T
    }
}
