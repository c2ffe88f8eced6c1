/*
 * ChannelSender passes the encoded message and a callback that decodes the answer.
 */
package messaging

// The caller's transport to Dart: sends a message on a channel; Dart's answer goes to reply.
fun interface Messenger {
    fun send(channel: String, message: Any?, reply: MessageReply)
}
