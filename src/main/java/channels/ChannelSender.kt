/*
 * Encodes the message, sends it under the fixed channel name, and decodes Dart's answer before the
 * ReplyCallback sees it.
 */
package channels

import messaging.Messenger

// Sends messages on one named channel and hands each decoded answer on.
class ChannelSender(
    private val messenger: Messenger,
    private val name: String,
    private val codec: MessageCodec,
    taskQueue: Any?,
    kind: Int
) {
    fun send(message: Any?, reply: ReplyCallback) {
        messenger.send(name, codec.encode(message)) { reply.onNewInstanceMessage(codec.decode(it)) }
    }
}
