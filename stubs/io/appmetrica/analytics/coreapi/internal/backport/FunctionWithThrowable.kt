// Stand-in for AppMetrica's function type.
package io.appmetrica.analytics.coreapi.internal.backport

fun interface FunctionWithThrowable<A, B> {
    fun apply(obj: A): B
}
