/*
 * A fun interface, so a lambda taking message and reply can serve.
 */
package channels

import messaging.MessageReply

// Handles a message from Dart; the answer goes to reply.
fun interface MessageHandler {
    fun onMessage(message: Any?, reply: MessageReply)
}
