// Stand-in for Sentry's gesture listener.
package io.sentry.android.core.internal.gestures

import io.sentry.IScope
import io.sentry.ITransaction

class SentryGestureListener {
    var scope: IScope? = null

    companion object {
        fun e(listener: SentryGestureListener, scope: IScope?) {
            listener.scope = scope
        }

        // Hands the scope's transaction out through the array.
        fun d(transactions: Array<ITransaction>, scope: IScope?) {
            scope?.transaction?.let { transactions[0] = it }
        }
    }
}
