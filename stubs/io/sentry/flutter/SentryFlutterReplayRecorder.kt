// Stand-in for the Sentry Flutter plug-in's replay recorder.
package io.sentry.flutter

import io.sentry.IScope
import io.sentry.android.replay.ScreenshotRecorderConfig
import kotlin.jvm.internal.p_2

class SentryFlutterReplayRecorder {
    var config: ScreenshotRecorderConfig? = null

    companion object {
        fun f(recorder: SentryFlutterReplayRecorder, config: ScreenshotRecorderConfig) {
            recorder.config = config
        }

        fun a(ref: p_2, scope: IScope?) {
            ref.element = scope
        }
    }
}
