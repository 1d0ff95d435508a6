/*
 * Creates one worker from the app context and WorkManager's parameters; KekWorkerFactory calls it
 * through a Provider.
 */
package com.talvelor.app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface WorkerInstanceFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
