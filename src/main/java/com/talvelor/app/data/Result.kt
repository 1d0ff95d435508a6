/*
 * Success-or-error outcome; Error is a Result<Nothing>, so through covariance it fits any
 * Result<R>, and toString labels each case.
 */
package com.talvelor.app.data

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String, val exception: Exception? = null) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[message=$message, exception=$exception]"
        }
    }
}
