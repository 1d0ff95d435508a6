package com.talvelor.app

import android.os.Looper
import com.talvelor.app.di.AppComponentImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import javax.inject.Provider

/**
 * The app's own dependency graph, built the way KekApp builds it, with its singletons readable by
 * the tests.
 */
class AppGraph {
    private val component = AppComponentImpl.builder().create(RuntimeEnvironment.getApplication() as KekApp)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: String): T {
        val provider = AppComponentImpl::class.java.getDeclaredField(field).apply { isAccessible = true }
        return (provider.get(component) as Provider<T>).get()
    }
}

/**
 * Runs the block off the main thread and keeps the main looper going, its clock moving with real
 * time, until it ends, since Firebase tasks, LiveData and Dispatchers.Main all answer on the main
 * thread.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> awaitOnMain(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.currentTimeMillis() + 20_000
    while (!result.isCompleted) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        looper.idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
    return result.getCompleted()
}

/**
 * Keeps the main looper going until the condition holds.
 */
fun idleUntil(condition: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        looper.idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
}

/**
 * Keeps the main looper going for a set time, for checks that something did not happen.
 */
fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    idleUntil { System.currentTimeMillis() >= end }
}
