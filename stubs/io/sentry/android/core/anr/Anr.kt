// Stand-ins for Sentry's ANR profiling.
package io.sentry.android.core.anr

class AnrProfileManager

class AnrProfilingIntegration {
    var manager: AnrProfileManager? = null

    companion object {
        fun b(integration: AnrProfilingIntegration, manager: AnrProfileManager) {
            integration.manager = manager
        }
    }
}
