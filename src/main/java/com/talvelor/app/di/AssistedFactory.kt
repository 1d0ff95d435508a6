/*
 * Builds a ViewModel of type T from the SavedStateHandle that a saved-state factory supplies.
 */
package com.talvelor.app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface AssistedFactory<T : ViewModel> {
    fun create(handle: SavedStateHandle): T
}
