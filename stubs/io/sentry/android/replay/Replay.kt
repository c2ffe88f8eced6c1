// Stand-ins for Sentry's session replay.
package io.sentry.android.replay

import java.util.concurrent.CountDownLatch

class ScreenshotRecorderConfig

class ReplayIntegration {
    companion object {
        fun g(integration: ReplayIntegration, latch: CountDownLatch) {
            latch.countDown()
        }
    }
}
