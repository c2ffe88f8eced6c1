// Stand-in for the AppMetrica Flutter plug-in's pigeon APIs: each answers with what its api makes
// of the message.
package io.appmetrica.analytics.flutter.pigeon

import messaging.MessageReply

/**
 * Handlers here send bare, uncaught results; pigeon's own wrap results and caught errors in lists.
 */
class Pigeon {
    fun interface AppMetricaConfigConverterPigeon {
        fun handle(message: Any?): Any?

        companion object {
            fun a(api: AppMetricaConfigConverterPigeon, message: Any?, reply: MessageReply) =
                reply.send(api.handle(message))
        }
    }

    fun interface AppMetricaLibraryAdapterPigeon {
        fun handle(message: Any?): Any?

        companion object {
            fun a(api: AppMetricaLibraryAdapterPigeon, message: Any?, reply: MessageReply) =
                reply.send(api.handle(message))
        }
    }

    fun interface InitialDeepLinkHolderPigeon {
        fun handle(message: Any?): Any?

        companion object {
            fun a(api: InitialDeepLinkHolderPigeon, message: Any?, reply: MessageReply) =
                reply.send(api.handle(message))
        }
    }
}
