/*
 * Finds a model's adapter position by id, or -1 when absent.
 */
package com.talvelor.app.view

import com.airbnb.epoxy.EpoxyControllerAdapter

fun EpoxyControllerAdapter.getModelPositionById(modelId: Long): Int {
    return copyOfModels.indexOfFirst { it.id() == modelId }
}
