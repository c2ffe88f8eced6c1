// Stand-in for AppMetrica's activation barrier callback.
package io.appmetrica.analytics.coreapi.internal.servicecomponents

fun interface ActivationBarrierCallback {
    fun onWaitFinished()
}
