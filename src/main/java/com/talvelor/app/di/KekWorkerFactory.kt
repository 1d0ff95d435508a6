/*
 * Lets WorkManager build workers through a map of factory providers keyed by worker class.
 */
package com.talvelor.app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

class KekWorkerFactory(
        private val workerFactories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerInstanceFactory>>
) : WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // Takes the first entry whose key is the named class or a subclass of it, so map order
        // decides between several matches.
        val entry = workerFactories.entries.firstOrNull {
            Class.forName(workerClassName).isAssignableFrom(it.key)
        }
        // Returning null lets WorkManager fall back to its default creation.
        val factoryProvider = entry?.value ?: return null
        return factoryProvider.get().create(appContext, workerParameters)
    }
}
