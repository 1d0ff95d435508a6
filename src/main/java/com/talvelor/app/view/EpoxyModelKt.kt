package com.talvelor.app.view

import com.airbnb.epoxy.o

/**
 * Returns -1 when no entry has this id. With duplicate ids, the first match wins.
 */
fun o.getModelPositionById(modelId: Long): Int {
    return C().indexOfFirst { it.I() == modelId }
}
