/*
 * Lifecycle of a feed fetch: no request, request running, or failed.
 */
package com.talvelor.app.ui.feed

enum class LoadState {
    IDLE, LOADING, ERROR
}
