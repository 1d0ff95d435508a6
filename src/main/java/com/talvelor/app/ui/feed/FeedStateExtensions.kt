/*
 * Null-tolerant checks: a null state counts as empty and never as loading.
 */
package com.talvelor.app.ui.feed

fun FeedState?.isEmptyFeed() = this == null || items.isEmpty()
val FeedState?.isNextDoseLoading get() = this?.nextDoseLoading == LoadState.LOADING
