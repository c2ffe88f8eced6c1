// Stand-in for Google Play services' task completion source: keeps the result or exception.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    /**
     * Overwrites; Play services throws if already complete.
     */
    fun setResult(value: T) {
        result = value
    }

    fun setException(error: Exception) {
        exception = error
    }
}
