/*
 * Creates ViewModels from a map of providers keyed by class.
 */
package com.talvelor.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelProviderFactory(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key wins. Otherwise the first registered subclass of the requested class is
        // used, so asking for a base type yields its registered subtype.
        val creator = creators[modelClass] ?: creators.entries.firstOrNull {
            modelClass.isAssignableFrom(it.key)
        }?.value

        if (creator != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                return creator.get() as T;
            } catch (e: Exception) {
                // Provider failures are rethrown wrapped, and a class with no match ends in
                // IllegalArgumentException.
                throw RuntimeException(e)
            }
        }

        throw IllegalArgumentException("Unknown model class: $modelClass")
    }
}
