// Stand-ins for Sentry's hint and tracing helpers.
package io.sentry.util

import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.PropagationContext

class HintUtils {
    fun interface SentryHintFallback {
        fun accept(hint: Any?, type: Class<*>)
    }

    fun interface SentryNullableConsumer<T> {
        fun accept(value: T?)
    }

    companion object {
        fun a(logger: ILogger, hint: Any?, type: Class<*>) {
            logger.log("$hint is not of type ${type.name}")
        }

        @Suppress("UNCHECKED_CAST")
        fun b(consumer: SentryNullableConsumer<*>, hint: Any?, type: Class<*>) {
            (consumer as SentryNullableConsumer<Any?>).accept(hint)
        }
    }
}

class TracingUtils {
    companion object {
        fun b(scope: IScope, context: PropagationContext) {
            scope.propagationContext = context
        }

        fun c(scope: IScope?, context: PropagationContext) {
            scope?.propagationContext = context
        }
    }
}
