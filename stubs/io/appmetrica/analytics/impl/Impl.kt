// Stand-ins for AppMetrica's minified internals: each keeps what it is handed.
package io.appmetrica.analytics.impl

import android.app.usage.UsageStatsManager
import io.appmetrica.analytics.plugins.PluginErrorDetails

class J0_2 {
    var details: PluginErrorDetails? = null

    companion object {
        fun a(reporter: J0_2, details: PluginErrorDetails) {
            reporter.details = details
        }
    }
}

class V_2

class Kb {
    var value: V_2? = null

    companion object {
        fun a(target: Kb, value: V_2) {
            target.value = value
        }
    }
}

class jd {
    var items: List<*>? = null

    companion object {
        fun a(target: jd, items: List<*>) {
            target.items = items
        }
    }
}

class xg {
    var error: Throwable? = null
}

class ng {
    var event: xg? = null

    companion object {
        fun b(event: xg, error: Throwable) {
            event.error = error
        }
    }
}

class mg {
    companion object {
        fun a(target: ng, event: xg) {
            target.event = event
        }
    }
}

class l2_2

class C2_2 {
    companion object {
        // The app's standby bucket, read from the manager.
        fun c(provider: l2_2, manager: UsageStatsManager): Any? = manager.appStandbyBucket
    }
}

class P5 {
    var finished = 0

    companion object {
        fun a(barrier: P5) {
            barrier.finished++
        }
    }
}
