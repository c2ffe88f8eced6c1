// Stand-ins for Sentry's replay capture strategies: each keeps what it is handed.
package io.sentry.android.replay.capture

import io.sentry.IScope
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref.ObjectRef

class BaseCaptureStrategy {
    var date: Date? = null

    companion object {
        fun a(strategy: BaseCaptureStrategy, date: Date) {
            strategy.date = date
        }
    }
}

class BufferCaptureStrategy {
    var file: File? = null

    companion object {
        fun d(file: File, strategy: BufferCaptureStrategy) {
            strategy.file = file
        }
    }
}

interface CaptureStrategy {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun a(ref: ObjectRef<*>, scope: IScope?) {
            (ref as ObjectRef<Any?>).element = scope
        }
    }
}

class SessionCaptureStrategy {
    var scope: IScope? = null

    companion object {
        fun e(strategy: SessionCaptureStrategy, scope: IScope?) {
            strategy.scope = scope
        }
    }
}
