// Stand-in for Sentry's NDK scope observer: keeps what it observes.
package io.sentry.android.ndk

import io.sentry.Breadcrumb
import io.sentry.SpanContext
import io.sentry.protocol.User

class NdkScopeObserver {
    val observed = ArrayList<Any>()

    /**
     * Only stores these; Sentry's observer passes them to native code.
     */
    companion object {
        fun f(observer: NdkScopeObserver, context: SpanContext) {
            observer.observed.add(context)
        }

        fun e(observer: NdkScopeObserver, breadcrumb: Breadcrumb) {
            observer.observed.add(breadcrumb)
        }

        fun b(observer: NdkScopeObserver, user: User) {
            observer.observed.add(user)
        }
    }
}
