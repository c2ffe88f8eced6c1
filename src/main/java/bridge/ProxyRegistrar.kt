/*
 * A plain holder handed to each pigeon API; it does no work itself, and the codec is reachable
 * only through codec().
 */
package bridge

import channels.MessageCodec
import messaging.Messenger
import webview.InstanceRegistry

// Holds what every pigeon API shares: the messenger to Dart, the instances Dart knows by
// identifier, the message codec, and the channel named when an error is reported.
class ProxyRegistrar(
    val messenger: Messenger,
    val instanceManager: InstanceRegistry,
    private val codec: MessageCodec,
    val channel: Any?
) {
    fun codec(): MessageCodec = codec
}
