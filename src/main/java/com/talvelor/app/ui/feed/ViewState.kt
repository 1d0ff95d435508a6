/*
 * Three display states for a screen: loading, content or error.
 */
package com.talvelor.app.ui.feed

enum class ViewState {
    LOADING, CONTENT, ERROR
}
