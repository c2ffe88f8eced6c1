/*
 * ChannelSender encodes outgoing messages with it and decodes each reply.
 */
package channels

// The caller's codec: the form a message takes on a channel, and back.
interface MessageCodec {
    fun encode(message: Any?): Any?

    fun decode(reply: Any?): Any?
}
