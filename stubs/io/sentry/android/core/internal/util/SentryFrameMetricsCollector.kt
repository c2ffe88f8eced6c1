// Stand-in for Sentry's frame metrics collector.
package io.sentry.android.core.internal.util

import io.sentry.ILogger

class SentryFrameMetricsCollector {
    var logger: ILogger? = null

    companion object {
        fun e(collector: SentryFrameMetricsCollector, logger: ILogger) {
            collector.logger = logger
        }
    }
}
