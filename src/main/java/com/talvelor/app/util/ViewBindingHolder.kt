/*
 * Base Epoxy holder that stores the item view when bound and gives subclasses delegated view
 * properties looked up by id. Each delegate runs findViewById on first access and caches the
 * result. Such properties must therefore not be read before bindView has set view. A missing id
 * fails with IllegalStateException naming the property.
 */
package com.talvelor.app.util

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Epoxy view holder with lazy view binding.
 */
abstract class ViewBindingHolder : EpoxyHolder() {

    /**
     * Set only by bindView(View); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    /**
     * Return property representing view with defined [id].
     */
    protected fun <V : View> viewById(@IdRes id: Int): ReadOnlyProperty<ViewBindingHolder, V> {
        return ViewBindingDelegate { holder, property ->
            holder.view.findViewById(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }
    }

    /**
     * The same lookup as viewById, under the names the holders use.
     */
    protected fun <V : View> bind(@IdRes id: Int) = viewById<V>(id)

    /**
     * This overloads the bindView(View) override by parameter type and returns the same lookup as
     * viewById.
     */
    protected fun <V : View> bindView(@IdRes id: Int) = viewById<V>(id)

    private class ViewBindingDelegate<V : View>(
        private val initializer: (ViewBindingHolder, KProperty<*>) -> V
    ) : ReadOnlyProperty<ViewBindingHolder, V> {

        // A private sentinel marks a view that has not yet been looked up, so the first lookup
        // result is cached and every later read returns it.
        private var value: Any? = Uninitialized
        private object Uninitialized

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: ViewBindingHolder, property: KProperty<*>): V {
            if (value == Uninitialized) {
                value = initializer.invoke(thisRef, property)
            }
            return value as V
        }
    }
}
