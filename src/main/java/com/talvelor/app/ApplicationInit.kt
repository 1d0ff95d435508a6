/*
 * An extension that KekApp.onCreate calls first; its body is empty.
 */
package com.talvelor.app

import android.app.Application

public fun Application.init() {
}
